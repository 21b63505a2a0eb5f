/*
 * Holds a username and password as plain strings. getBasic fills both through the public setters,
 * and either can be replaced later, so an instance may change after creation.
 */
package com.sap.xscript.data;

public class LoginCredentials {
  protected String password_;
  protected String username_;

  private static LoginCredentials _new1(String my_username, String my_password) {
    final LoginCredentials credentials = new LoginCredentials();
    credentials.setUsername(my_username);
    credentials.setPassword(my_password);
    return credentials;
  }

  public static LoginCredentials getBasic(String username, String password) {
    return LoginCredentials._new1(username, password);
  }

  public String getPassword() {
    return password_;
  }

  public String getUsername() {
    return username_;
  }

  public void setPassword(String val) {
    password_ = val;
  }

  public void setUsername(String val) {
    username_ = val;
  }
}

/*
 * Mutable flags for a request: errors are thrown unless turned off, and the offline and online
 * flags start false and are set independently, so both may be true together.
 */
package com.sap.xscript.data;

public class RequestOptions
{
  protected boolean throwError_ = true;
  public boolean getThrowError() { return throwError_; }

  protected boolean isOffline_ = false;
  public boolean isOffline() { return isOffline_; }

  protected boolean isOnline_ = false;
  public boolean isOnline() { return isOnline_; }

  public void setOffline(boolean offline) { isOffline_ = offline; }
  
  public void setOnline(boolean online) { isOnline_ = online; }

  public void setThrowError(boolean value) { throwError_ = value; }
}

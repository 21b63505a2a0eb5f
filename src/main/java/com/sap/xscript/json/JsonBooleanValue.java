/*
 * Boolean JSON token. The constructor is private and only `_new1` calls it, at the two static
 * fields, so exactly two instances exist. `of` returns one of them, so equal values are always the
 * same object.
 */
package com.sap.xscript.json;

public class JsonBooleanValue extends JsonToken {

  private JsonBooleanValue () {}

  static JsonBooleanValue TOKEN_FALSE () {
    return TOKEN_FALSE_;
  }
  static JsonBooleanValue TOKEN_TRUE () {
    return TOKEN_TRUE_;
  }

  private static JsonBooleanValue _new1 (boolean value) {
    JsonBooleanValue token = new JsonBooleanValue();
    token.value_ = value;
    return token;
  }

  public static JsonBooleanValue of (boolean value) {
    return value? TOKEN_TRUE() : TOKEN_FALSE();
  }

  private static JsonBooleanValue TOKEN_TRUE_ = _new1(true);
  private static JsonBooleanValue TOKEN_FALSE_ = _new1(false);

  @Override
  public int getType () {
    return JsonToken.BOOLEAN_VALUE;
  }

  public boolean getValue () {
    return value_;
  }

  @Override
  public String toString () {
    return com.sap.xscript.core.BooleanFunction.toString(getValue());
  }

  /**
   * `value_` is set only inside `_new1`, once for each of the two shared instances.
   */
  protected boolean value_;

}

/*
 * Mutable holder with one `JsonArray` slot and one `JsonObject` slot, both null until set through
 * their setters.
 */
package com.sap.xscript.json;

class JsonContentFrame {

  public JsonContentFrame () {}

  public JsonArray getTheArray () {
    return theArray_;
  }
  public JsonObject getTheObject () {
    return theObject_;
  }
  public void setTheArray (JsonArray newTheArray) {
    theArray_ = newTheArray;
  }
  public void setTheObject (JsonObject newTheObject) {
    theObject_ = newTheObject;
  }

  protected JsonArray theArray_;
  protected JsonObject theObject_;

}

package com.sap.xscript.data;

/** Implementation of a typed set collection for non-null data values.
  *
  */
public class DataValueSet extends SetBase {
  /** Creates an empty set with an initial capacity of 16. */
  public DataValueSet() {
    this(16);
  }

  /** Creates an empty set with the specified initial capacity. */
  public DataValueSet(int capacity) {
    super(capacity);
  }

  /** Returns an empty set instance for representing set defaults. */
  public static DataValueSet getEmpty() {
    // Every call returns the same shared instance, so a change made through one caller is seen by
    // all.
    return empty_;
  }

  /** Adds a value to the set.
    * 
    * <p>A check is made for value equality so the value may not
    * be added if another value is considered equal.
    * 
    * @param value The value to be added. 
    * @return Returns <code>this</code> set for method call chaining.
    */
  public DataValueSet add(DataValue value) {
    // Returns this whether or not the value was inserted.
    getUntypedSet().add(value);
    return this;
  }

  /** Removes a value from the set.
    * 
    * <p>Equality is checked in this method.
    * 
    * @param value The value to be removed.
    * @return True if the value was removed otherwise false.
    */
  public boolean delete(DataValue value) {
    return getUntypedSet().delete(value);
  }

  /** Checks if a value is present in the set.
    * 
    * <p>Equality is checked in this method.
    * 
    * @param value The value to check.
    * @return True if the value is present otherwise false.
    */
  public boolean has(DataValue value) {
    return getUntypedSet().has(value);
  }

  /** Returns a DataValueList containing the values of this set. */
  public DataValueList values() {
    // The result is a new list sized to the set, so later changes to the set do not alter it.
    final DataValueList list = new DataValueList(size());
    getUntypedSet().copyValuesTo(list.getUntypedList());
    return list;
  }

  /** Empty instance of a set used to represent default values, when used in the context of constants. */
  private static DataValueSet empty_ = new DataValueSet(Integer.MIN_VALUE);
}

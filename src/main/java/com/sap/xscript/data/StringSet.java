/*
 * Set of strings over an untyped set that stores each string as a StringValue, so membership
 * follows StringValue's content equality and hashing. add returns this for chaining, and values
 * copies the members into a new StringList sized to the set.
 */
package com.sap.xscript.data;

public class StringSet extends SetBase {
    private static StringSet empty_;

    static {
        // Shared instance returned by getEmpty, built once with Integer.MIN_VALUE as its size
        // argument.
        empty_ = new StringSet(Integer.MIN_VALUE);
    }

    public StringSet() {
        this(16);
    }

    public StringSet(int size) {
        super(size);
    }

    public static StringSet getEmpty() {
        return empty_;
    }

    public StringSet add(String value) {
        getUntypedSet().add(StringValue.of(value));
        return this;
    }

    public boolean delete(String value) {
        return getUntypedSet().delete(StringValue.of(value));
    }

    public boolean has(String value) {
        return getUntypedSet().has(StringValue.of(value));
    }

    public StringList values() {
        final StringList list = new StringList(size());
        getUntypedSet().copyValuesTo(list.getUntypedList());
        return list;
    }
}

/*
 * A set of ComplexValue items over SetBase's untyped set. add returns the set for chaining, and
 * delete and has report the untyped set's results. values builds a new ComplexValueList sized by
 * size() and filled by the untyped set. getEmpty returns one shared instance.
 */
package com.sap.xscript.data;

public class ComplexValueSet extends SetBase {
    private static ComplexValueSet empty_ = new ComplexValueSet(Integer.MIN_VALUE);

    public ComplexValueSet() {
        this(16);
    }

    public ComplexValueSet(int initialCapacity) {
        super(initialCapacity);
    }

    public static ComplexValueSet getEmpty() {
        return empty_;
    }

    public ComplexValueSet add(ComplexValue value) {
        getUntypedSet().add(value);
        return this;
    }

    public boolean delete(ComplexValue value) {
        return getUntypedSet().delete(value);
    }

    public boolean has(ComplexValue value) {
        return getUntypedSet().has(value);
    }

    public ComplexValueList values() {
        ComplexValueList result = new ComplexValueList(size());
        getUntypedSet().copyValuesTo(result.getUntypedList());
        return result;
    }
}

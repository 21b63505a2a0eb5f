/*
 * Set of arbitrary objects that forwards add, delete and has to SetBase's untyped set; values
 * copies the members into a new ObjectList.
 */
package com.sap.xscript.data;

public class ObjectSet extends SetBase
{
    /**
     * Shared instance built with the Integer.MIN_VALUE hint, returned by getEmpty to every caller.
     */
    private static ObjectSet empty_ = new ObjectSet(Integer.MIN_VALUE);

    public ObjectSet()
    {
        this(16);
    }

    public ObjectSet(int hint)
    {
        super(hint);
    }

    public static ObjectSet getEmpty()
    {
        return empty_;
    }

    public ObjectSet add(Object element)
    {
        getUntypedSet().add(element);

        return this;
    }

    public boolean delete(Object element)
    {
        return getUntypedSet().delete(element);
    }

    public boolean has(Object element)
    {
        return getUntypedSet().has(element);
    }

    /**
     * Sized to the current entry count before the values are copied in.
     */
    public ObjectList values()
    {
        // Sized to the current member count before the members are copied in.
        ObjectList result = new ObjectList(size());

        getUntypedSet().copyValuesTo(result.getUntypedList());

        return result;
    }
}

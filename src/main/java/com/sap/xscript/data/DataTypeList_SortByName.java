/*
 * Comparer that orders DataType values by name. DataTypeList.getComparer uses its one shared
 * instance, and compare casts both arguments to DataType and compares their names as strings.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.Comparer;
import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.StringFunction;

class DataTypeList_SortByName extends Comparer
{
    private static DataTypeList_SortByName singleton_ = new DataTypeList_SortByName();

    public DataTypeList_SortByName()
    {
    }

    public static DataTypeList_SortByName getSingleton()
    {
        return singleton_;
    }

    @Override
    public int compare(Object a, Object b)
    {
        DataType aa = (DataType)NullableObject.getValue(a);
        DataType bb = (DataType)NullableObject.getValue(b);
        return StringFunction.compareTo(aa.getName(), bb.getName());
    }
}

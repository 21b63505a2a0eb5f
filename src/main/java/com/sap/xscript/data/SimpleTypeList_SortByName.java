/*
 * Comparer that orders data types by the text of getName, through StringFunction.compareTo. One
 * shared instance serves SimpleTypeList.getComparer.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.Comparer;
import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.StringFunction;

class SimpleTypeList_SortByName extends Comparer
{
  public SimpleTypeList_SortByName()
  {
  }
  
  private static SimpleTypeList_SortByName singleton_ = new SimpleTypeList_SortByName();
  
  public static SimpleTypeList_SortByName getSingleton()
  {
    return singleton_;
  }
  
  public int compare(Object a_, Object b_)
  {
    // Both arguments must unwrap to DataType; for a SimpleType, getName is its qualified name.
    DataType a = (DataType) NullableObject.getValue(a_);
    DataType b = (DataType) NullableObject.getValue(b_);
    
    String name_a = a.getName();
    String name_b = b.getName();
    
    return StringFunction.compareTo(name_a,  name_b);
  }
}

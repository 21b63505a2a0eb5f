/*
 * Wraps one short as a DataValue. of and ofNullable create instances, and getShort and toNullable
 * check the type code and read the short back. compare, equal, equals and hashCode all go by the
 * wrapped number.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.NullableShort;
import com.sap.xscript.core.PearsonHashing;
import com.sap.xscript.core.SchemaFormat;

public class ShortValue extends DataValue
{
  protected short value_;

  private ShortValue()
  {
  }

  private static ShortValue create(short value)
  {
    ShortValue result = new ShortValue();
    result.value_ = value;

    return result;
  }

  /**
   * Returns -1, 0 or 1 rather than a difference; for example, compare(of(3), of(7)) gives -1.
   */
  public static int compare(ShortValue left, ShortValue right)
  {
    short left_value = left.getValue();
    short right_value = right.getValue();

    return (left_value == right_value) ? 0 : (left_value < right_value ? -1 : 1);
  }

  /**
   * Two nulls count as equal, and a null against a non-null does not; otherwise the wrapped shorts
   * decide.
   */
  public static boolean equal(ShortValue left, ShortValue right)
  {
    boolean result = true;
    if (left != null && right != null)
    {
      if (left.getValue() != right.getValue())
        result = false;
    }
    else if (left == null && right != null || left != null && right == null)
    {
      result = false;
    }

    return result;
  }

  public static short getShort(Object value)
  {
    // 6 is the type code of short values
    DataValue.checkType(value, 6);
    return ((ShortValue) NullableObject.getValue(value)).getValue();
  }

  public static ShortValue of(short value)
  {
    return create(value);
  }

  public static ShortValue ofNullable(Short value)
  {
    return (value == null) ? null : ShortValue.create(NullableShort.getValue(value));
  }

  public static Short toNullable(Object value)
  {
    return (value == null) ? null : NullableShort.withValue(getShort(value));
  }

  @Override
  public boolean equals(Object o)
  {
    // After the instanceof test, getShort also runs the type check on o.
    return o instanceof ShortValue && getShort(o) == getValue();
  }
  
  @Override
  public DataType getDataType()
  {
    return DataType.forCode(DataType.SHORT);
  }

  public short getValue()
  {
    return value_;
  }

  public int hashCode()
  {
    // Hashes the formatted text, so values that equals treats alike give the same hash.
    return PearsonHashing.hashString(toString());
  }

  public String toString()
  {
    return SchemaFormat.formatShort(getValue());
  }
}

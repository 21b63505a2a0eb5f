package com.sap.xscript.data;

import com.sap.xscript.core.DoubleFunction;
import com.sap.xscript.core.SchemaFormat;

/** A collection of constants for version 2, 3, and 4 of the OData protocol.
  *
  */
public class DataVersion {
  /** OData 2.0. */
  public static final int ODATA_V2 = 200;

  /** OData 3.0. */
  public static final int ODATA_V3 = 300;

  /** OData 4.0. */
  public static final int ODATA_V4 = 400;

  /** Formats a version as a string.
    *
    * @param value A value such as DataVersion.ODATA_V2.
    *
    * @return A string such as "2.0".
    */
  public static String format(int value) {
    // Divides by 100 and keeps one decimal, e.g. 400 gives "4.0".
    return DoubleFunction.toFixed((value) / 100.0, 1);
  }

  /** Parses a version from a string.
    *
    * @param text A string such as "2.0".
    *
    * @return A value such as DataVersion.ODATA_V2.
    */
  public static int parse(String text) {
    // The cast truncates, so "2.0" gives 200 and "3.999" gives 399.
    return (int)(100.0 * SchemaFormat.parseDouble(text));
  }
}

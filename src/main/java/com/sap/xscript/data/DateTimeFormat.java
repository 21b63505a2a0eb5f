/*
 * Writes ISO-8601 style date, time, fractional-second and zone text into a CharBuffer, using
 * fixed-width zero-padded fields. The length helpers return the number of characters the matching
 * append method writes.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.CharBuffer;
import com.sap.xscript.core.IntFunction;
import com.sap.xscript.core.IntMath;

/** Abstract base class implementing low-level primitives for formatting date, time, and other calendar values.
  *
  */
abstract class DateTimeFormat {
  /**
   * Expects 0 to 99, since each half goes to digit unchecked.
   */
  public static void append2(CharBuffer buffer, int value) {
    buffer.add(digit(value / 10));
    buffer.add(digit(value % 10));
  }

  public static void append3(CharBuffer buffer, int value) {
    append2(buffer, value / 10);
    buffer.add(digit(value % 10));
  }

  public static void append4(CharBuffer buffer, int value) {
    // Years above 9999 are written in full rather than cut to four digits; otherwise 2024 splits
    // into 2, 0, 2, 4.
    if (value > 9999) {
      buffer.append(IntFunction.toString(value));
    }
    else {
      final int v3 = value / 1000;
      final int v2 = value % 1000;
      final int v1 = v2 / 100;
      final int v0 = v2 % 100;
      final int d1 = v0 / 10;
      final int d0 = v0 % 10;

      buffer.add(digit(v3));
      buffer.add(digit(v1));
      buffer.add(digit(d1));
      buffer.add(digit(d0));
    }
  }

  public static void dateAppend(CharBuffer buffer, int year, int month, int day) {
    // Negative years write a leading minus and then the absolute value, so -44 becomes -0044.
    if (year < 0) {
      buffer.add('-');
      append4(buffer, -year);
    }
    else {
      append4(buffer, year);
    }

    buffer.add('-');
    append2(buffer, month);
    buffer.add('-');
    append2(buffer, day);
  }

  public static char digit(int v) {
    return (char)('0' + v);
  }

  public static void nanoAppend(CharBuffer buffer, int nanos) {
    // Drops trailing zero groups, writing 3, 6 or 9 digits: 120000000 gives .120 and 1500 gives
    // .000001500.
    if (nanos != 0) {
      buffer.add('.');

      final int millis = nanos / 1000000;
      final int h0 = nanos % 1000000;
      final int ms = h0 / 1000;
      final int u = h0 % 1000;

      if (u != 0) {
        append3(buffer, millis);
        append3(buffer, ms);
        append3(buffer, u);
      }
      else if (ms != 0) {
        append3(buffer, millis);
        append3(buffer, ms);
      }
      else {
        append3(buffer, millis);
      }
    }
  }

  public static int nanoLength(int nanos) {
    // Counts the dot plus 3, 6 or 9 digits, matching what nanoAppend writes.
    return nanos == 0 ? 0 : nanos % 1000000 == 0 ? 4 : nanos % 1000 == 0 ? 7 : 10;
  }

  public static void timeAppend(CharBuffer buffer, int hours, int minutes, int seconds, int nanos) {
    append2(buffer, hours);

    buffer.add(':');
    append2(buffer, minutes);

    buffer.add(':');
    append2(buffer, seconds);

    nanoAppend(buffer, nanos);
  }

  /**
   * The offset is in minutes; -330 becomes -05:30 and zero becomes Z.
   */
  public static void zoneAppend(CharBuffer buffer, int offset) {
    if (offset != 0) {
      final int ma = IntMath.abs(offset);

      if (offset < 0) {
        buffer.add('-');
      }
      else {
        buffer.add('+');
      }

      append2(buffer, ma / 60);
      buffer.add(':');
      append2(buffer, ma % 60);
    }
    else {
      buffer.add('Z');
    }
  }

  public static int zoneLength(int offset) {
    return offset == 0 ? 1 : 6;
  }
}

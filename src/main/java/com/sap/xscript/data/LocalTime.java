/*
 * Represents a time of day from hour down to nanosecond, without a date or zone. Instances come
 * only from of, which asserts each range before _new1 stores the fields; parse and now end in of,
 * and plusNanos in TimeNumber.toLocalTime. Ordering is the sign of minus, a difference in
 * fractions of a day, and equals and every comparison operator build on compareTo. Arithmetic
 * wraps around midnight, so no shift ever carries into a date.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.Assert;
import com.sap.xscript.core.CharBuffer;
import com.sap.xscript.core.PearsonHashing;
import com.sap.xscript.core.StringFunction;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class LocalTime extends DataValue {
  private byte my_hour;
  private byte my_minute;
  private int my_nano;
  private byte my_second;

  /**
   * The argument order (nano, hour, minute, second) differs from of, and no checks happen here.
   */
  private static LocalTime _new1(int my_nano, byte my_hour, byte my_minute, byte my_second) {
    final LocalTime time = new LocalTime();
    time.setMy_nano(my_nano);
    time.setMy_hour(my_hour);
    time.setMy_minute(my_minute);
    time.setMy_second(my_second);
    return time;
  }

  public static int compare(LocalTime left, LocalTime right) {
    return left.compareTo(right);
  }

  public static boolean equal(LocalTime left, LocalTime right) {
    final boolean result;
    // Two nulls count as equal and a single null as unequal; otherwise compareTo decides.
    if ((left != null) && (right != null)) {
      result = left.compareTo(right) == 0;
    }
    else {
      result = (left == null) == (right == null);
    }
    return result;
  }

  public static boolean greaterEqual(LocalTime left, LocalTime right) {
    // Calls left.compareTo, so a null left operand throws NullPointerException.
    return left.compareTo(right) >= 0;
  }

  public static boolean greaterThan(LocalTime left, LocalTime right) {
    return left.compareTo(right) > 0;
  }

  public static boolean lessEqual(LocalTime left, LocalTime right) {
    return left.compareTo(right) <= 0;
  }

  public static boolean lessThan(LocalTime left, LocalTime right) {
    return left.compareTo(right) < 0;
  }

  public static boolean notEqual(LocalTime left, LocalTime right) {
    final boolean result;
    if ((left != null) && (right != null)) {
      result = left.compareTo(right) != 0;
    }
    else {
      result = (left == null) != (right == null);
    }
    return result;
  }

  public static LocalTime now() {
    // Reuses the per-thread calendar from LocalDateTime in the default time zone; the millisecond
    // field times 1000000 becomes the nano field.
    final GregorianCalendar calendar = LocalDateTime.gc();
    calendar.setTimeInMillis(System.currentTimeMillis());
    return LocalTime.of(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND), calendar.get(Calendar.MILLISECOND) * 1000000);
  }

  public static LocalTime of(int hour, int minute, int second, int nano) {
    Assert.isTrue((hour >= 0) && (hour <= 23), "CalendarTypes.xs:549:9");
    Assert.isTrue((minute >= 0) && (minute <= 59), "CalendarTypes.xs:550:9");
    // second may be 60 here, while parse accepts at most 59.
    Assert.isTrue((second >= 0) && (second <= 60), "CalendarTypes.xs:551:9");
    Assert.isTrue((nano >= 0) && (nano <= 999999999), "CalendarTypes.xs:552:9");
    return LocalTime._new1(nano, (byte)hour, (byte)minute, (byte)second);
  }

  public static LocalTime parse(String s) {
    int nano;
    final DateTimeParser parser = DateTimeParser.getInstance("LocalTime", s);
    // Reads hour, minute and second separated by ':', then an optional '.' part whose value
    // nextNumberN returns as the nano.
    final int hour = parser.nextNumber(2, 2, 0, 23);
    parser.assertNext(':');
    final int minute = parser.nextNumber(2, 2, 0, 59);
    parser.assertNext(':');
    final int second = parser.nextNumber(2, 2, 0, 59);
    if (parser.lookingAt('.')) {
      final int fraction = parser.nextNumberN();
      nano = fraction;
    }
    else {
      nano = 0;
    }
    parser.assertDone();
    return LocalTime.of(hour, minute, second, nano);
  }

  private LocalTime() {
    super();
  }

  private byte getMy_hour() {
    return this.my_hour;
  }

  private byte getMy_minute() {
    return this.my_minute;
  }

  private int getMy_nano() {
    return this.my_nano;
  }

  private byte getMy_second() {
    return this.my_second;
  }

  private void setMy_hour(byte value) {
    this.my_hour = value;
  }

  private void setMy_minute(byte value) {
    this.my_minute = value;
  }

  private void setMy_nano(int value) {
    this.my_nano = value;
  }

  private void setMy_second(byte value) {
    this.my_second = value;
  }

  public int compareTo(LocalTime that) {
    final int result;
    // The sign of minus decides the order, so 00:00 sorts before 23:59, with no wrap across
    // midnight.
    final double diff = this.minus(that);
    if (diff < 0d) {
      result = -1;
    }
    else {
      final int sign;
      if (diff == 0d) {
        sign = 0;
      }
      else {
        sign = 1;
      }
      result = sign;
    }
    return result;
  }

  public boolean equals(Object obj) {
    final boolean result;
    if (obj instanceof LocalTime) {
      result = compareTo(LocalTime.class.cast(obj)) == 0;
    }
    else {
      result = false;
    }
    return result;
  }

  public DataType getDataType() {
    return DataType.forCode(DataType.LOCAL_TIME);
  }

  public int getHour() {
    return getMy_hour();
  }

  public int getMinute() {
    return getMy_minute();
  }

  public int getNano() {
    return getMy_nano();
  }

  public int getSecond() {
    return getMy_second();
  }

  public boolean greaterEqual(LocalTime that) {
    return compareTo(that) >= 0;
  }

  public boolean greaterThan(LocalTime that) {
    return compareTo(that) > 0;
  }

  public int hashCode() {
    // Hashes the text form, so values with the same fields hash alike.
    return PearsonHashing.hashString(toString());
  }

  public boolean lessEqual(LocalTime that) {
    return compareTo(that) <= 0;
  }

  public boolean lessThan(LocalTime that) {
    return compareTo(that) < 0;
  }

  // Difference as a fraction of a day.
  public double minus(LocalTime that) {
    // Example: 18:00 minus 06:00 gives 43200 / 86400 = 0.5. 8.64E13 is the nanoseconds in a day
    // and scales the nano difference the same way.
    return ((TimeNumber.getSeconds(getMy_hour(), getMy_minute(), getMy_second(), 0) - (TimeNumber.getSeconds(that.getMy_hour(), that.getMy_minute(), that.getMy_second(), 0))) / 86400.0) + ((getMy_nano() - that.getMy_nano()) / 8.64E13);
  }

  public boolean notEqual(LocalTime that) {
    return compareTo(that) != 0;
  }

  public LocalTime plusHours(long val) {
    // val × 3600000000000 must fit in a long; beyond that, Java long multiplication wraps before
    // plusNanos runs.
    return this.plusNanos((val * 3600000000000L));
  }

  public LocalTime plusMinutes(long val) {
    return this.plusNanos((val * 60000000000L));
  }

  public LocalTime plusNanos(long val) {
    LocalTime result;
    if (val != 0) {
      // The total is the current time of day plus val, and it may lie outside one day.
      final long totalNanos = TimeNumber.fromFields(getMy_hour(), getMy_minute(), getMy_second(), getMy_nano() + val, 0);
      // Wrap around midnight in either direction.
      long nanoOfDay;
      if (totalNanos < 0) {
        // A negative total is counted back from midnight: −1 becomes 86399999999999, which is
        // 23:59:59.999999999. A remainder of 0 maps to 0, so the result stays below a full day.
        final long negated = -totalNanos;
        final long remainder = negated % 86400000000000L;
        final long wrapped = remainder == 0 ? 0 : 86400000000000L - remainder;
        nanoOfDay = wrapped;
      }
      else {
        // 23:00 plus 2 hours totals 25 hours, and the remainder leaves 01:00.
        final long remainder = totalNanos % 86400000000000L;
        nanoOfDay = remainder;
      }
      result = TimeNumber.toLocalTime(nanoOfDay);
    }
    else {
      // A zero shift returns this, since no code outside the class can change the fields.
      result = this;
    }
    return result;
  }

  public LocalTime plusSeconds(long val) {
    return this.plusNanos((val * 1000000000L));
  }

  public String toJSON() {
    return StringFunction.toJSON(toString());
  }

  public String toString() {
    final int nanoLength = DateTimeFormat.nanoLength(getMy_nano());
    // The capacity is 8 plus the fraction digits that DateTimeFormat.nanoLength reports.
    final CharBuffer buffer = new CharBuffer(8 + nanoLength);
    DateTimeFormat.timeAppend(buffer, getMy_hour(), getMy_minute(), getMy_second(), getMy_nano());
    return buffer.toString();
  }
}

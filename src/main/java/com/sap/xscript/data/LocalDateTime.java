/*
 * Represents a calendar date and time of day without a zone, with checked fields, ordering,
 * arithmetic and a text form. Every instance is built by of, which asserts each field's range
 * before _new1 stores it, and parse, ofMillis, now and the plus methods all end in of. Ordering
 * rests on minus, which turns both values into day numbers plus seconds and nanoseconds. equals
 * and the static and instance comparison operators all go through compareTo. The plus methods
 * return new instances, or this when the amount is zero, since the fields have only private
 * setters.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.Assert;
import com.sap.xscript.core.CharBuffer;
import com.sap.xscript.core.IntMath;
import com.sap.xscript.core.PearsonHashing;
import com.sap.xscript.core.StringFunction;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class LocalDateTime extends DataValue {
  private static final ThreadLocal<GregorianCalendar>_gc = new ThreadLocal<GregorianCalendar>();
  /**
   * Only the year and nano fields need an int, because their ranges reach 999999999; hour, minute,
   * second, day and month all fit in a byte.
   */
  private byte my_day;
  private byte my_hour;
  private byte my_minute;
  private byte my_month;
  private int my_nano;
  private byte my_second;
  private int my_year;

  /**
   * The argument order (nano, month, hour, day, minute, year, second) differs from of, so callers
   * must match it by position; no range checks happen here.
   */
  private static LocalDateTime _new1(int my_nano, byte my_month, byte my_hour, byte my_day, byte my_minute, int my_year, byte my_second) {
    final LocalDateTime time = new LocalDateTime();
    time.setMy_nano(my_nano);
    time.setMy_month(my_month);
    time.setMy_hour(my_hour);
    time.setMy_day(my_day);
    time.setMy_minute(my_minute);
    time.setMy_year(my_year);
    time.setMy_second(my_second);
    return time;
  }

  public static int compare(LocalDateTime left, LocalDateTime right) {
    // Calls left.compareTo, so a null left operand throws NullPointerException; the static
    // greaterEqual, greaterThan, lessEqual and lessThan behave the same way.
    return left.compareTo(right);
  }

  public static boolean equal(LocalDateTime left, LocalDateTime right) {
    final boolean result;
    // Two nulls count as equal and a single null as unequal; only when both values are present
    // does compareTo decide.
    if ((left != null) && (right != null)) {
      result = left.compareTo(right) == 0;
    }
    else {
      result = (left == null) == (right == null);
    }
    return result;
  }

  // One calendar per thread, reused because GregorianCalendar is not thread-safe.
  static GregorianCalendar gc() {
    // The calendar is created on first use in each thread and kept for later calls. LocalTime.now
    // borrows the same calendar, so each caller reads its fields right after setting the time.
    GregorianCalendar calendar = _gc.get();
    if (calendar == null) {
      calendar = new GregorianCalendar();
      _gc.set(calendar);
    }
    return calendar;
  }

  public static boolean greaterEqual(LocalDateTime left, LocalDateTime right) {
    return left.compareTo(right) >= 0;
  }

  public static boolean greaterThan(LocalDateTime left, LocalDateTime right) {
    return left.compareTo(right) > 0;
  }

  public static boolean lessEqual(LocalDateTime left, LocalDateTime right) {
    return left.compareTo(right) <= 0;
  }

  public static boolean lessThan(LocalDateTime left, LocalDateTime right) {
    return left.compareTo(right) < 0;
  }

  public static long millisBetween(LocalDateTime start, LocalDateTime end) {
    // Each side becomes its day number times 86400000 plus its time of day from
    // TimeNumber.getMillis, and the result is end minus start. With equal times of day, day
    // numbers two apart give 2 × 86400000 = 172800000, and an end before the start gives a
    // negative count.
    final long startMillisOfDay = TimeNumber.getMillis(start.getMy_hour(), start.getMy_minute(), start.getMy_second(), start.getMy_nano(), 0);
    final long endMillisOfDay = TimeNumber.getMillis(end.getMy_hour(), end.getMy_minute(), end.getMy_second(), end.getMy_nano(), 0);
    return (DateNumber.fromFields(end.getMy_year(), end.getMy_month(), end.getMy_day()) * 86400000L) + endMillisOfDay - ((DateNumber.fromFields(start.getMy_year(), start.getMy_month(), start.getMy_day()) * 86400000L) + startMillisOfDay);
  }

  public static boolean notEqual(LocalDateTime left, LocalDateTime right) {
    final boolean result;
    if ((left != null) && (right != null)) {
      result = left.compareTo(right) != 0;
    }
    else {
      result = (left == null) != (right == null);
    }
    return result;
  }

  public static LocalDateTime now() {
    // The clock reading becomes local fields through the calendar in ofMillis.
    return LocalDateTime.ofMillis(System.currentTimeMillis());
  }

  public static LocalDateTime of(int year, int month, int day, int hour, int minute, int second, int nano) {
    // The assertions run before the narrowing casts to byte, and every accepted value fits a byte.
    // second may be 60 here, while parse stops at 59, so only of can build a leap second.
    Assert.isTrue((year >= -999999999) && (year <= 999999999), "CalendarTypes.xs:1002:9");
    Assert.isTrue((month >= 1) && (month <= 12), "CalendarTypes.xs:1003:9");
    // The upper bound for the day comes from daysInMonth, so it depends on the year and month
    // checked just above.
    Assert.isTrue((day >= 1) && (day <= DateNumber.daysInMonth(year, month)), "CalendarTypes.xs:1004:9");
    Assert.isTrue((hour >= 0) && (hour <= 23), "CalendarTypes.xs:1005:9");
    Assert.isTrue((minute >= 0) && (minute <= 59), "CalendarTypes.xs:1006:9");
    Assert.isTrue((second >= 0) && (second <= 60), "CalendarTypes.xs:1007:9");
    Assert.isTrue((nano >= 0) && (nano <= 999999999), "CalendarTypes.xs:1008:9");
    return LocalDateTime._new1(nano, (byte)month, (byte)hour, (byte)day, (byte)minute, year, (byte)second);
  }

  public static LocalDateTime ofMillis(long millis) {
    // A GregorianCalendar made with no arguments uses the JVM default time zone, so the same
    // millis give different fields under different zone settings.
    final GregorianCalendar calendar = LocalDateTime.gc();
    calendar.setTimeInMillis(millis);
    // Calendar.MONTH counts from 0, hence the + 1. Milliseconds times 1000000 give nanos, so the
    // result is never finer than a millisecond.
    return LocalDateTime.of(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND), calendar.get(Calendar.MILLISECOND) * 1000000);
  }

  public static LocalDateTime parse(String s) {
    int nano;
    final DateTimeParser parser = DateTimeParser.getInstance("LocalDateTime", s);
    // A leading '-' negates the year that follows. The text order is
    // year-month-dayThour:minute:second with an optional '.' part.
    final int sign = parser.lookingAt('-') ? -1 : 1;
    final int year = sign * parser.nextNumber(4, 9, 0, 999999999);
    parser.assertNext('-');
    final int month = parser.nextNumber(2, 2, 1, 12);
    parser.assertNext('-');
    // The day's upper bound depends on the year and month, which is why those two are read first.
    final int day = parser.nextNumber(2, 2, 1, DateNumber.daysInMonth(year, month));
    parser.assertNext('T');
    final int hour = parser.nextNumber(2, 2, 0, 23);
    parser.assertNext(':');
    final int minute = parser.nextNumber(2, 2, 0, 59);
    parser.assertNext(':');
    final int second = parser.nextNumber(2, 2, 0, 59);
    if (parser.lookingAt('.')) {
      // When a '.' follows the seconds, nextNumberN supplies the nano value directly; without it
      // the nano is 0.
      final int fraction = parser.nextNumberN();
      nano = fraction;
    }
    else {
      nano = 0;
    }
    parser.assertDone();
    // The parsed fields still pass through every range check in of.
    return LocalDateTime.of(year, month, day, hour, minute, second, nano);
  }

  private LocalDateTime() {
    super();
  }

  private byte getMy_day() {
    return this.my_day;
  }

  private byte getMy_hour() {
    return this.my_hour;
  }

  private byte getMy_minute() {
    return this.my_minute;
  }

  private byte getMy_month() {
    return this.my_month;
  }

  private int getMy_nano() {
    return this.my_nano;
  }

  private byte getMy_second() {
    return this.my_second;
  }

  private int getMy_year() {
    return this.my_year;
  }

  private void setMy_day(byte value) {
    this.my_day = value;
  }

  private void setMy_hour(byte value) {
    this.my_hour = value;
  }

  private void setMy_minute(byte value) {
    this.my_minute = value;
  }

  private void setMy_month(byte value) {
    this.my_month = value;
  }

  private void setMy_nano(int value) {
    this.my_nano = value;
  }

  private void setMy_second(byte value) {
    this.my_second = value;
  }

  private void setMy_year(int value) {
    this.my_year = value;
  }

  public int compareTo(LocalDateTime that) {
    final int result;
    // Any nonzero difference from minus sets the order, and the result is always -1, 0 or 1.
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
    if (obj instanceof LocalDateTime) {
      // Two values are equal only when minus gives exactly 0.
      result = compareTo(LocalDateTime.class.cast(obj)) == 0;
    }
    else {
      result = false;
    }
    return result;
  }

  public DataType getDataType() {
    return DataType.forCode(DataType.LOCAL_DATE_TIME);
  }

  public LocalDate getDate() {
    return LocalDate.of(getMy_year(), getMy_month(), getMy_day());
  }

  public int getDay() {
    return getMy_day();
  }

  public int getDayOfWeek() {
    final long dayNumber = (DateNumber.fromFields(getMy_year(), getMy_month(), getMy_day()) + 2);
    return (int)(dayNumber % 7) + 1;
  }

  public int getDayOfYear() {
    // The count is the day-number distance from January 1 plus one, so January 1 gives 1 and
    // February 1 gives 32.
    final long firstDay = DateNumber.fromFields(getMy_year(), 1, 1);
    return (int)(DateNumber.fromFields(getMy_year(), getMy_month(), getMy_day()) - firstDay) + 1;
  }

  public int getHour() {
    return getMy_hour();
  }

  public int getMinute() {
    return getMy_minute();
  }

  public int getMonth() {
    return getMy_month();
  }

  public int getNano() {
    return getMy_nano();
  }

  public int getSecond() {
    return getMy_second();
  }

  public LocalTime getTime() {
    return LocalTime.of(getMy_hour(), getMy_minute(), getMy_second(), getMy_nano());
  }

  public int getYear() {
    return getMy_year();
  }

  public boolean greaterEqual(LocalDateTime that) {
    return compareTo(that) >= 0;
  }

  public boolean greaterThan(LocalDateTime that) {
    return compareTo(that) > 0;
  }

  public int hashCode() {
    // Hashes the text form, so values with the same fields hash alike, in line with equals.
    return PearsonHashing.hashString(toString());
  }

  public boolean lessEqual(LocalDateTime that) {
    return compareTo(that) <= 0;
  }

  public boolean lessThan(LocalDateTime that) {
    return compareTo(that) < 0;
  }

  // Difference in days, including the fraction of a day.
  public double minus(LocalDateTime that) {
    // Both sides become day number × 86400 + seconds of day. The nano difference is divided by
    // 8.64E13, the nanoseconds in a day. Example: 12:00 against 00:00 on the same date gives 43200
    // / 86400 = 0.5.
    final long thatSeconds = (DateNumber.fromFields(that.getMy_year(), that.getMy_month(), that.getMy_day()) * 86400L) + (TimeNumber.getSeconds(that.getMy_hour(), that.getMy_minute(), that.getMy_second(), 0));
    return ((DateNumber.fromFields(getMy_year(), getMy_month(), getMy_day()) * 86400L - thatSeconds) + (TimeNumber.getSeconds(getMy_hour(), getMy_minute(), getMy_second(), 0))) / 86400.0 + ((getMy_nano() - that.getMy_nano()) / 8.64E13);
  }

  public boolean notEqual(LocalDateTime that) {
    return compareTo(that) != 0;
  }

  public LocalDateTime plusDays(int val) {
    final LocalDateTime result;
    // The day number is moved by val and turned back into a date, keeping the time of day.
    if (val != 0) {
      final LocalDate date = DateNumber.toLocalDate(DateNumber.fromFields(getMy_year(), getMy_month(), getMy_day()) + val);
      result = LocalDateTime.of(date.getYear(), date.getMonth(), date.getDay(), getMy_hour(), getMy_minute(), getMy_second(), getMy_nano());
    }
    else {
      result = this;
    }
    return result;
  }

  public LocalDateTime plusHours(long val) {
    // val times 3600000000000 must fit in a long; larger counts wrap around under Java long
    // arithmetic before plusNanos sees them.
    return this.plusNanos((val * 3600000000000L));
  }

  public LocalDateTime plusMinutes(long val) {
    return this.plusNanos((val * 60000000000L));
  }

  public LocalDateTime plusMonths(int val) {
    int month;
    int year;
    LocalDateTime result;
    if (val != 0) {
      if (val < 0) {
        // Whole years and leftover months are subtracted, and a year is borrowed when the month
        // drops below 1. Month 3 minus 14 gives year − 1 and month 1; month 1 minus 1 gives year −
        // 1 and month 12.
        final int months = -val;
        final int newYear = getMy_year() - (months / 12);
        int newMonth = getMy_month() - (months % 12);
        int adjustedYear;
        if (newMonth < 1) {
          adjustedYear = newYear - 1;
          newMonth += 12;
        }
        else {
          adjustedYear = newYear;
        }
        year = adjustedYear;
        month = newMonth;
      }
      else {
        // Whole years and leftover months are added, and a year is carried past 12. Month 11 plus
        // 3 gives 14, so the result is year + 1 and month 2.
        final int newYear = getMy_year() + (val / 12);
        int newMonth = getMy_month() + (val % 12);
        int adjustedYear;
        if (newMonth > 12) {
          adjustedYear = newYear + 1;
          newMonth -= 12;
        }
        else {
          adjustedYear = newYear;
        }
        year = adjustedYear;
        month = newMonth;
      }
      // Clamp the day to the length of the target month.
      result = LocalDateTime.of(year, month, IntMath.min(getMy_day(), DateNumber.daysInMonth(year, month)), getMy_hour(), getMy_minute(), getMy_second(), getMy_nano());
    }
    else {
      result = this;
    }
    return result;
  }

  public LocalDateTime plusNanos(long val) {
    int days;
    long nanos;
    LocalTime time;
    LocalDate date;
    LocalDateTime result;
    if (val != 0) {
      // totalNanos is the current time of day plus val as computed by TimeNumber.fromFields, and
      // it may fall outside a single day in either direction.
      final long totalNanos = TimeNumber.fromFields(getMy_hour(), getMy_minute(), getMy_second(), getMy_nano() + val, 0);
      // Split the total into whole days and nanoseconds within the day.
      if (totalNanos < 0) {
        // For a negative total the day count rounds down. A total of −1 gives days −1 and nanos
        // 86399999999999, one nanosecond before midnight of the previous date.
        final long negated = -totalNanos;
        final long daysBack = 1 + (negated / 86400000000000L);
        int daysBackInt = (int)daysBack;
        final long remainder = negated % 86400000000000L;
        long nanosLeft = 86400000000000L - remainder;
        days = -daysBackInt;
        nanos = nanosLeft;
        // An exact multiple of a day would otherwise leave nanos equal to a full day. A total of
        // −86400000000000 first gives daysBack 2, and this step corrects it to days −1 and nanos
        // 0.
        if (remainder == 0) {
          days++;
          nanos = 0;
        }
      }
      else {
        // A total of 90000000000000 (25 hours) gives 1 day and 3600000000000 nanos, which is 01:00
        // on the next date.
        final long wholeDays = totalNanos / 86400000000000L;
        long remainderNanos = (totalNanos % 86400000000000L);
        days = (int)wholeDays;
        nanos = remainderNanos;
      }
      final long nanoOfDay = nanos;
      final int dayOffset = days;
      date = DateNumber.toLocalDate(dayOffset + DateNumber.fromFields(getMy_year(), getMy_month(), getMy_day()));
      time = TimeNumber.toLocalTime(nanoOfDay);
      // Going through of re-checks every field of the new date and time.
      result = LocalDateTime.of(date.getYear(), date.getMonth(), date.getDay(), time.getHour(), time.getMinute(), time.getSecond(), time.getNano());
    }
    else {
      result = this;
    }
    return result;
  }

  public LocalDateTime plusSeconds(long val) {
    return this.plusNanos((val * 1000000000L));
  }

  public LocalDateTime plusWeeks(int val) {
    return this.plusDays(val * 7);
  }

  public LocalDateTime plusYears(int val) {
    int year;
    LocalDateTime result;
    if (val != 0) {
      // Only the year changes. The min with daysInMonth pulls a day such as February 29 back to
      // the last day of that month when the target year's February is shorter.
      year = getMy_year() + val;
      final int month = getMy_month();
      final int day = IntMath.min(getMy_day(), DateNumber.daysInMonth(year, month));
      result = LocalDateTime.of(year, month, day, getMy_hour(), getMy_minute(), getMy_second(), getMy_nano());
    }
    else {
      result = this;
    }
    return result;
  }

  public GlobalDateTime toGlobal(int offset) {
    // The offset goes to GlobalDateTime.of unchanged, together with all seven fields.
    return GlobalDateTime.of(getMy_year(), getMy_month(), getMy_day(), getMy_hour(), getMy_minute(), getMy_second(), getMy_nano(), offset);
  }

  public String toJSON() {
    // Wraps the text form from toString as a JSON string.
    return StringFunction.toJSON(toString());
  }

  public String toString() {
    // The buffer capacity grows with the number of fraction digits that DateTimeFormat.nanoLength
    // reports for the nano field.
    final int nanoLength = DateTimeFormat.nanoLength(getMy_nano());
    final CharBuffer buffer = new CharBuffer(18 + nanoLength);
    // Writes the date, then 'T', then the time, with the formatting done by DateTimeFormat.
    DateTimeFormat.dateAppend(buffer, getMy_year(), getMy_month(), getMy_day());
    buffer.add('T');
    DateTimeFormat.timeAppend(buffer, getMy_hour(), getMy_minute(), getMy_second(), getMy_nano());
    return buffer.toString();
  }
}

package com.sap.xscript.data;

import com.sap.xscript.core.Assert;
import com.sap.xscript.core.CharBuffer;
import com.sap.xscript.core.IntFunction;
import com.sap.xscript.core.PearsonHashing;
import com.sap.xscript.core.StringFunction;
import com.sap.xscript.core.StringOperator;

/** Represents any combination of days, hours, minutes, and seconds.
  *
  */
public class DayTimeDuration extends DataValue {
  /** Internal constructor. Do NOT call directly. */
  private DayTimeDuration() {
  }

  /** Internal constructor. Do NOT call directly. */
  private static DayTimeDuration _new1(int hours, int minutes, byte sign, int days, int nanos, int seconds) {
    final DayTimeDuration o = new DayTimeDuration();
    o.setMy_hours(hours);
    o.setMy_minutes(minutes);
    o.setMy_sign(sign);
    o.setMy_days(days);
    o.setMy_nanos(nanos);
    o.setMy_seconds(seconds);
    return o;
  }

  /** Compare two durations for ordering.
    *
    * <p>Normalization is applied to both durations before checking for
    * equality of fields. Therefore 1D2H3M4.567S and 26H3M4.567S are
    * considered equal.
    *
    * @return <code>left C right</code> where <code>C</code> is
    * <code><</code>, <code>=</code>, or <code>></code>.
    */
  public static int compare(DayTimeDuration left, DayTimeDuration right) {
    return left.compareTo(right);
  }

  public static boolean equal(DayTimeDuration left, DayTimeDuration right) {
    final boolean nl = left == null;
    final boolean nr = right == null;
    // Two nulls are equal; a null and a non-null are not.
    return nl || nr ? nl == nr : left.compareTo(right) == 0;
  }

  private int getMy_days() {
    return this.my_days;
  }

  private int getMy_hours() {
    return this.my_hours;
  }

  private int getMy_minutes() {
    return this.my_minutes;
  }

  private int getMy_nanos() {
    return this.my_nanos;
  }

  private int getMy_seconds() {
    return this.my_seconds;
  }

  private byte getMy_sign() {
    return this.my_sign;
  }

  public static boolean greaterEqual(DayTimeDuration left, DayTimeDuration right) {
    return left.compareTo(right) >= 0;
  }

  public static boolean greaterThan(DayTimeDuration left, DayTimeDuration right) {
    return left.compareTo(right) > 0;
  }

  public static boolean lessEqual(DayTimeDuration left, DayTimeDuration right) {
    return left.compareTo(right) <= 0;
  }

  public static boolean lessThan(DayTimeDuration left, DayTimeDuration right) {
    return left.compareTo(right) < 0;
  }

  public static boolean notEqual(DayTimeDuration left, DayTimeDuration right) {
    final boolean nl = left == null;
    final boolean nr = right == null;
    return nl || nr ? nl != nr : left.compareTo(right) != 0;
  }

  /** Construct a DayTimeDuration from exact field values.
    *
    * <p>This method is a strict constructor and can be used to retrieve non-normal
    * values such as <code>24H</code>. Fields can be supplied initially in any normal or
    * non-normal form and then later normalized with one or more calls to {@link
    * #normalize}.
    */
  public static DayTimeDuration of(int sign, int days, int hours, int minutes, int seconds, int nanos) {
    Assert.isTrue(sign == -1 || sign == 1, "CalendarTypes.xs:2276:9");
    Assert.isTrue(days >= 0, "CalendarTypes.xs:2277:9");
    Assert.isTrue(hours >= 0, "CalendarTypes.xs:2278:9");
    Assert.isTrue(minutes >= 0, "CalendarTypes.xs:2279:9");
    Assert.isTrue(seconds >= 0, "CalendarTypes.xs:2280:9");
    Assert.isTrue(nanos >= 0, "CalendarTypes.xs:2281:9");

    // _new1 takes its arguments in a different order from this method. No normalization is done,
    // so 24H stays 24H until normalize is called.
    return _new1(hours, minutes, (byte)sign, days, nanos, seconds);
  }

  /** Parses a DayTimeDuration from a string.
    *
    * @param text The string to parse.
    * @return The parsed DayTimeDuration value.
    */
  public static DayTimeDuration parse(String text) {
    final DateTimeParser p = DateTimeParser.getInstance("DayTimeDuration", text);

    // Accepted forms include "P1D", "PT5M" and "-P1DT2H3.5S"; a minus sign may only precede P.
    final boolean neg = p.lookingAt('-');
    final int sign = neg ? -1 : 1;
    p.assertNext('P');

    int days = 0;
    int hours = 0;
    int minutes = 0;
    int seconds = 0;
    int nanos = 0;

    boolean empty = true;

    // Without T a day count followed by D is required, so a bare "P" is rejected.
    if (!p.lookingAt('T')) {
      days = p.nextNumberP();
      p.assertNext('D');
      empty = false;
    }

    // When no days were read the T was already consumed above and is not looked for again.
    if (empty || p.lookingAt('T')) {
      // The first number is read before its unit is known; if the unit is not H it shifts down to
      // minutes, then to seconds, so for "PT5S" it ends up in seconds.
      hours = p.nextNumberP();

      if (p.lookingAt('H')) {
        // Text ending right after H or M is complete, so no assertDone is needed.
        if (!p.hasMore()) return of(sign, days, hours, 0, 0, 0);
        minutes = p.nextNumberP();
      }
      else {
        minutes = hours;
        hours = 0;
      }

      if (p.lookingAt('M')) {
        if (!p.hasMore()) return of(sign, days, hours, minutes, 0, 0);
        seconds = p.nextNumberP();
      }
      else {
        seconds = minutes;
        minutes = 0;
      }

      if (p.lookingAt('S')) {
        p.assertDone();
        return of(sign, days, hours, minutes, seconds, 0);
      }
      else {
        // A number with no unit letter is the whole seconds of a fraction, e.g. "PT1.5S".
        p.assertNext('.');
        // The fraction is scaled to nanoseconds, so ".5" gives 500000000.
        nanos = p.nextNumberN();
        p.assertNext('S');
        p.assertDone();
        return of(sign, days, hours, minutes, seconds, nanos);
      }
    }
    else {
      p.assertDone();
      return of(sign, days, 0, 0, 0, 0);
    }
  }

  private void setMy_days(int my_days) {
    this.my_days = my_days;
  }

  private void setMy_hours(int my_hours) {
    this.my_hours = my_hours;
  }

  private void setMy_minutes(int my_minutes) {
    this.my_minutes = my_minutes;
  }

  private void setMy_nanos(int my_nanos) {
    this.my_nanos = my_nanos;
  }

  private void setMy_seconds(int my_seconds) {
    this.my_seconds = my_seconds;
  }

  private void setMy_sign(byte my_sign) {
    this.my_sign = my_sign;
  }

  /** Compare this duration with another duration for ordering.
    *
    * <p>Normalization is applied to both durations before checking for
    * equality of fields. Therefore <code>1D2H3M4.567S</code> and
    * <code>26H3M4.567S</code> are considered equal.
    *
    * @return A negative value if this duration is less than
    * <code>other</code>, zero if they are equal, and a positive value
    * if this duration is greater than <code>other</code>.
    */
  public int compareTo(DayTimeDuration other) {
    // Signs are compared first, so "-PT0S" orders before "PT0S" even though both are zero.
    int d = getMy_sign() - other.getMy_sign();

    if (d == 0) {
      // Fields are compared only after normalizing, so 1D and 24H compare equal.
      final DayTimeDuration left = this.normalize();
      final DayTimeDuration right = other.normalize();

      d = left.getMy_days() - right.getMy_days();

      if (d == 0) {
        d = left.getMy_hours() - right.getMy_hours();

        if (d == 0) {
          d = left.getMy_minutes() - right.getMy_minutes();

          if (d == 0) {
            d = left.getMy_seconds() - right.getMy_seconds();

            if (d == 0) {
              d = left.getMy_nanos() - right.getMy_nanos();
            }
          }
        }
      }

      d *= left.getMy_sign();
    }

    return d;
  }

  @Override
  public boolean equals(Object other) {
    // Equality follows compareTo, so equal durations written with different fields are equal.
    return other instanceof DayTimeDuration && this.compareTo((DayTimeDuration)other) == 0;
  }

  @Override
  public DataType getDataType() {
    return DataType.forCode(DataType.DAY_TIME_DURATION);
  }

  /** Get the number of days in this duration.
    *
    * @return A non-negative value or 0 if not set.
    */
  public int getDays() {
    return getMy_days();
  }

  /** Get the number of hours in this duration.
    *
    * @return A non-negative value or 0 if not set.
    */
  public int getHours() {
    return getMy_hours();
  }

  /** Get the number of minutes in this duration.
    *
    * @return A non-negative value or 0 if not set.
    */
  public int getMinutes() {
    return getMy_minutes();
  }

  /** Get the number of nanoseconds in this duration.
    *
    * @return A non-negative value or 0 if not set.
    */
  public int getNanos() {
    return getMy_nanos();
  }

  /** Get the number of seconds in this duration.
    *
    * @return A non-negative value or 0 if not set.
    */
  public int getSeconds() {
    return getMy_seconds();
  }

  /** Get the sign of this duration.
    *
    * <p>Note this value does not correspond to the sign of individual fields
    * but rather to the sign of the entire duration including all fields.
    *
    * @return 1, -1, or 0 if not set.
    */
  public int getSign() {
    return getMy_sign();
  }

  public boolean greaterEqual(DayTimeDuration other) {
    return this.compareTo(other) >= 0;
  }

  public boolean greaterThan(DayTimeDuration other) {
    return this.compareTo(other) > 0;
  }

  @Override
  public int hashCode() {
    return PearsonHashing.hashString(this.normalize().toString());
  }

  public boolean lessEqual(DayTimeDuration other) {
    return this.compareTo(other) <= 0;
  }

  public boolean lessThan(DayTimeDuration other) {
    return this.compareTo(other) < 0;
  }

  /** Returns a new DayTimeDuration with all fields normalized to be in the proper range.
    *
    * <p>For example, <code>1D25H</code> is normalized to <code>2D1H</code>. The value
    * of <code>this</code> duration is unchanged.
    *
    * @return A new DayTimeDuration in normalized form.
    */
  public DayTimeDuration normalize() {
    // Each field carries its overflow into the next larger one and days are never capped, e.g. 90M
    // becomes 1H30M and 1500000000 nanos become 1S plus 500000000.
    final int n = (int)(getMy_nanos() % 1000000000L);
    int R = (int)(getMy_nanos() / 1000000000L);

    R += getMy_seconds();

    final int s = R % 60;
    R /= 60;

    R += getMy_minutes();

    final int m = R % 60;
    R /= 60;

    R += getMy_hours();

    final int h = R % 24;
    R /= 24;

    final int d = getMy_days() + R;

    return of(getMy_sign(), d, h, m, s, n);
  }

  public boolean notEqual(DayTimeDuration other) {
    return this.compareTo(other) != 0;
  }

  @Override
  public String toJSON() {
    // Serialized as the JSON string of the toString form.
    return StringFunction.toJSON(this.toString());
  }

  @Override
  public String toString() {
    final CharBuffer buffer = new CharBuffer();

    if (getMy_sign() == -1) {
      buffer.add('-');
    }

    buffer.add('P');

    // Zero fields are omitted, and fields are written as stored, not normalized.
    if (getMy_days() != 0) {
      buffer.append(IntFunction.toString(getMy_days()));
      buffer.add('D');
    }

    if (getMy_hours() != 0 || getMy_minutes() != 0 || getMy_seconds() != 0 || getMy_nanos() != 0) {
      buffer.add('T');

      if (getMy_hours() != 0) {
        buffer.append(IntFunction.toString(getMy_hours()));
        buffer.add('H');
      }

      if (getMy_minutes() != 0) {
        buffer.append(IntFunction.toString(getMy_minutes()));
        buffer.add('M');
      }

      // Seconds are written whenever nanos are non-zero, e.g. "PT0.5S".
      if (getMy_seconds() != 0 || getMy_nanos() != 0) {
        buffer.append(IntFunction.toString(getMy_seconds()));

        if (getMy_nanos() != 0) {
          DateTimeFormat.nanoAppend(buffer, getMy_nanos());
        }

        buffer.add('S');
      }
    }

    final String text = buffer.toString();

    // A duration with every field zero prints as "PT0S", dropping any minus sign.
    return (StringOperator.equal(text, "P") || StringOperator.equal(text, "-P")) ? "PT0S" : text;
  }

  private byte my_sign;
  private int my_days;
  private int my_hours;
  private int my_minutes;
  private int my_seconds;
  private int my_nanos;
}

package com.sap.xscript.data;

import com.sap.xscript.core.Assert;
import com.sap.xscript.core.CharBuffer;
import com.sap.xscript.core.IntMath;
import com.sap.xscript.core.PearsonHashing;
import com.sap.xscript.core.StringFunction;

import java.util.GregorianCalendar;

/**
 * Represents a calendar date made of year, month and day.
 */
public class LocalDate extends DataValue {
    // creation methods

    private LocalDate() {
        super();
    }

    /**
     * Creates an instance from its fields.
     * 
     * @param month
     *            the month, one-based
     * @param year
     *            the year
     * @param day
     *            the day of month, one-based
     * 
     * @return the new instance
     */
    private static LocalDate _new1(final byte month, final int year, final byte day) {
        // The parameter order is month, year, day, unlike of(year, month, day); callers must pass
        // month first.
        final LocalDate this_ = new LocalDate();
        this_.setMy_month(month);
        this_.setMy_year(year);
        this_.setMy_day(day);
        return this_;
    }

    // methods

    /**
     * Java {@code static} comparison method used internally for providing an
     * ordering on all instances of this type.
     * 
     * @param x
     *            first instance
     * @param y
     *            second instance
     * 
     * @return {@code -1} if the first instance is less than the second, {@code 0} if x and
     *         y are equal, or {@code 1} if x is greater than y
     * 
     * @see DataComparer
     */
    public static int compare(final LocalDate x, final LocalDate y) {
        // Both arguments must be non-null because x.compareTo(y) dereferences both.
        return x.compareTo(y);
    }

    /**
     * Java {@code static} equality method used internally for providing
     * equality for all instances of this type.
     * 
     * @param x
     *            first instance
     * @param y
     *            second instance
     * 
     * @return {@code true} if the instances are equal
     * 
     * @see DataEquality
     * @see #hashCode()
     */
    public static boolean equal(final LocalDate x, final LocalDate y) {
        boolean result = true;
        if (x == null || y == null) {
            if ((x == null) != (y == null)) {
                result = false;
            }
        } else {
            // Equal exactly when the day difference is zero, so equality follows the same rule as
            // ordering.
            if (x.compareTo(y) != 0) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Accessor for the data property {@link #my_day}.
     * 
     * @return the day of month
     */
    private byte getMy_day() {
        return this.my_day;
    }

    /**
     * Accessor for the data property {@link #my_month}.
     * 
     * @return the month
     */
    private byte getMy_month() {
        return this.my_month;
    }

    /**
     * Accessor for the data property {@link #my_year}.
     * 
     * @return the year
     */
    private int getMy_year() {
        return this.my_year;
    }

    /**
     * Java {@code static} comparison method making the {@code >=} operator
     * available between literal data objects.
     * 
     * @param x
     *            the first operand
     * @param y
     *            the second operand
     * 
     * @return Equivalent to {@code x.compareTo(y) >= 0}.
     * 
     * @see LocalDate#compareTo(LocalDate)
     */
    public static boolean greaterEqual(final LocalDate x, final LocalDate y) {
        // x must be non-null; the same holds for the other static comparison operators below.
        return x.compareTo(y) >= 0;
    }

    /**
     * Java {@code static} comparison method making the {@code >} operator
     * available between literal data objects.
     * 
     * @param x
     *            the first operand
     * @param y
     *            the second operand
     * 
     * @return {@code true} if the first argument is the later LocalDate<br/>
     *         Equivalent to {@code x.compareTo(y) > 0}.
     * 
     * @see LocalDate#compareTo(LocalDate)
     */
    public static boolean greaterThan(final LocalDate x, final LocalDate y) {
        return x.compareTo(y) > 0;
    }

    /**
     * Java {@code static} comparison method making the {@code <=} operator
     * available between literal data objects.
     * 
     * @param x
     *            the first operand
     * @param y
     *            the second operand
     * 
     * @return Equivalent to {@code x.compareTo(y) <= 0}.
     * 
     * @see LocalDate#compareTo(LocalDate)
     */
    public static boolean lessEqual(final LocalDate x, final LocalDate y) {
        return x.compareTo(y) <= 0;
    }

    /**
     * Java {@code static} comparison method making the {@code <} operator
     * available between literal data objects.
     * 
     * @param x
     *            the first operand
     * @param y
     *            the second operand
     * 
     * @return {@code true} if the first argument is the earlier LocalDate<br/>
     *         Equivalent to {@code x.compareTo(y) < 0}.
     * 
     * @see LocalDate#compareTo(LocalDate)
     */
    public static boolean lessThan(final LocalDate x, final LocalDate y) {
        return x.compareTo(y) < 0;
    }

    /**
     * Java {@code static} inequality method for all instances of this type.
     * 
     * @param x
     *            first instance
     * @param y
     *            second instance
     * 
     * @return {@code true} if the instances are unequal
     * 
     * @see #equal(LocalDate, LocalDate)
     */
    public static boolean notEqual(final LocalDate x, final LocalDate y) {
        boolean result = true;
        if (x == null || y == null) {
            // Two nulls are not unequal; exactly one null is unequal. This is the exact negation
            // of equal.
            if ((x == null) == (y == null)) {
                result = false;
            }
        } else {
            if (x.compareTo(y) == 0) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Creates a LocalDate for the current date, as given by the calendar from
     * {@link LocalDateTime#gc()}.
     * 
     * @return the current date
     */
    public static LocalDate now() {
        final GregorianCalendar cal = LocalDateTime.gc();
        // The calendar is set to the current instant before its fields are read, so the date
        // follows that calendar's own settings.
        cal.setTimeInMillis(System.currentTimeMillis());
        // GregorianCalendar.MONTH is zero-based, hence the +1 to get 1 to 12.
        return LocalDate.of(cal.get(GregorianCalendar.YEAR),
                1 + cal.get(GregorianCalendar.MONTH), cal.get(GregorianCalendar.DAY_OF_MONTH));
    }

    /**
     * Creates a LocalDate from its fields, which are checked for range.
     * 
     * @param year
     *            the calendar year to create
     * @param month
     *            the calendar month, one-based
     * @param day
     *            the day of month, one-based
     * 
     * @return a new calendar date object
     */
    public static LocalDate of(final int year, final int month, final int day) {
        // Each check fails with its own label so a range error can be traced to the field that
        // failed.
        Assert.isTrue(year >= -999999999 && year <= 999999999, "CalendarTypes.xs:141:9");
        Assert.isTrue(month >= 1 && month <= 12, "CalendarTypes.xs:142:9");
        // The upper bound depends on both year and month, so the day is checked last.
        Assert.isTrue(day >= 1 && day <= DateNumber.daysInMonth(year, month), "CalendarTypes.xs:143:9");
        // The byte casts lose nothing because the checks above bound month to 1..12 and day to the
        // month's length.
        return LocalDate._new1((byte) month, year, (byte) day);
    }

    /**
     * Parses a calendar date of the form {@code [-]yyyy-MM-dd}, where the year
     * has four to nine digits. Succeeds only if the whole input is parsed.
     * 
     * @param localDate
     *            the date string
     * 
     * @return the calendar date defined by the argument
     */
    public static LocalDate parse(final String localDate) {
        final DateTimeParser parser = DateTimeParser.getInstance("LocalDate", localDate);
        // The sign is read first and the digits as a magnitude of 0 to 999999999, e.g.
        // "-0044-03-15" gives year -44.
        final int year = (parser.lookingAt('-') ? -1 : 1) * parser.nextNumber(4, 9, 0, 999999999);
        parser.assertNext('-');
        final int month = parser.nextNumber(2, 2, 1, 12);
        parser.assertNext('-');
        // The day bound needs the year and month already parsed.
        final int day = parser.nextNumber(2, 2, 1, DateNumber.daysInMonth(year, month));
        // Any trailing characters make the parse fail instead of being ignored.
        parser.assertDone();
        return LocalDate.of(year, month, day);
    }

    /**
     * Mutator for the data property {@link #my_day}.
     * 
     * @param value
     *            the new {@link #my_day}
     */
    private void setMy_day(final byte value) {
        this.my_day = value;
    }

    /**
     * Mutator for the data property {@link #my_month}.
     * 
     * @param value
     *            the new {@link #my_month}
     */
    private void setMy_month(final byte value) {
        this.my_month = value;
    }

    /**
     * Mutator for the data property {@link #my_year}.
     * 
     * @param value
     *            the new {@link #my_year}
     */
    private void setMy_year(final int value) {
        this.my_year = value;
    }

    /**
     * This method defines the ordering relation on all instances of this type
     * by forwarding to {@link #minus(LocalDate)}. <code>that</code> cannot be
     * <code>null</code>.
     * 
     * @param that
     *            the object to compare with this instance
     * 
     * @return <code>-1</code> if this is earlier, <code>0</code> if the same
     *         date, <code>1</code> if this is later
     * 
     * @see #minus(LocalDate)
     */
    public int compareTo(final LocalDate that) {
        final double result;
        // Ordering reduces to the sign of the day difference, e.g. 2024-01-10 minus 2024-01-03 is
        // 7, so the result is 1.
        final double difference = this.minus(that);
        result = difference < 0
                ? -1
                : difference == 0 ? 0 : 1;
        return (int) result;
    }

    @Override
    public boolean equals(final Object that) {
        // Equal only to another LocalDate with a zero day difference.
        return that instanceof LocalDate
                && this.compareTo((com.sap.xscript.data.LocalDate) that) == 0;
    }

    @Override
    public DataType getDataType() {
        return DataType.forCode(DataType.LOCAL_DATE);
    }

    /**
     * Gets the 1-based day of the month.
     * 
     * @return the day part of the calendar date
     * 
     * @see LocalDate#getMonth()
     * @see LocalDate#getYear()
     */
    public int getDay() {
        return this.getMy_day();
    }

    /**
     * Computes the 1-based day of the week.
     * 
     * @return a number between <code>1</code> and <code>7</code> inclusive
     */
    public int getDayOfWeek() {
        // The +2 aligns the zero point of the day number with the 1-based weekday numbering; dates
        // seven days apart get the same result.
        final long dayNumber = (DateNumber.fromFields(this.getMy_year(),
                this.getMy_month(), this.getMy_day()) + 2);
        return (int) (dayNumber % 7 + 1);
    }

    /**
     * Computes the 1-based day within this date's year.
     * 
     * @return a number between <code>1</code> and <code>366</code> inclusive
     * 
     * @see LocalDate#getDayOfWeek()
     * @see LocalDate#getDay()
     * @see LocalDate#getMonth()
     */
    public int getDayOfYear() {
        // The offset from January 1 plus one, e.g. January 1 gives 1 and February 1 gives 32.
        return (int) (DateNumber.fromFields(this.getMy_year(), this.getMy_month(),
                this.getMy_day()) - DateNumber.fromFields(this.getMy_year(), 1, 1)) + 1;
    }

    /**
     * Gets the 1-based month of the year.
     * 
     * @return a number between <code>1</code> and <code>12</code> inclusive
     * 
     * @see LocalDate#getYear()
     * @see LocalDate#getDay()
     * @see LocalDate#getDayOfWeek()
     */
    public int getMonth() {
        return this.getMy_month();
    }

    /**
     * Gets the calendar year.
     * 
     * @return the year
     * 
     * @see LocalDate#getMonth()
     * @see LocalDate#getDay()
     * @see LocalDate#getDayOfWeek()
     */
    public int getYear() {
        return this.getMy_year();
    }

    /**
     * Forwards to {@link LocalDate#compareTo(LocalDate)}. <code>that</code>
     * cannot be <code>null</code>.
     * 
     * @param that
     *            the object to compare with this instance
     * 
     * @return {@code true} if this date is the same as or later than the
     *         argument
     * 
     * @see LocalDate#greaterThan(LocalDate)
     * @see LocalDate#lessEqual(LocalDate)
     * @see LocalDate#lessThan(LocalDate)
     * @see LocalDate#notEqual(LocalDate)
     * @see LocalDate#equal(LocalDate, LocalDate)
     */
    public boolean greaterEqual(final LocalDate that) {
        return this.compareTo(that) >= 0;
    }

    /**
     * Forwards to {@link LocalDate#compareTo(LocalDate)}. <code>that</code>
     * cannot be <code>null</code>.
     * 
     * @param that
     *            the object to compare with this instance
     * 
     * @return {@code true} if this date is later than the argument
     */
    public boolean greaterThan(final LocalDate that) {
        return this.compareTo(that) > 0;
    }

    @Override
    public int hashCode() {
        // The hash comes from the formatted date, so dates equal under compareTo format alike and
        // hash alike.
        return PearsonHashing.hashString(this.toString());
    }

    /**
     * Forwards to {@link LocalDate#compareTo(LocalDate)}. <code>that</code>
     * cannot be <code>null</code>.
     * 
     * @param that
     *            the object to compare with this instance
     * 
     * @return {@code true} if this date is the same as or earlier than the
     *         argument
     */
    public boolean lessEqual(final LocalDate that) {
        return this.compareTo(that) <= 0;
    }

    /**
     * Forwards to {@link LocalDate#compareTo(LocalDate)}. <code>that</code>
     * cannot be <code>null</code>.
     * 
     * @param that
     *            the object to compare with this instance
     * 
     * @return {@code true} if this date is earlier than the argument
     * 
     * @see LocalDate#greaterEqual(LocalDate)
     * @see LocalDate#greaterThan(LocalDate)
     * @see LocalDate#lessEqual(LocalDate)
     * @see LocalDate#notEqual(LocalDate)
     * @see LocalDate#equal(LocalDate, LocalDate)
     */
    public boolean lessThan(final LocalDate that) {
        return this.compareTo(that) < 0;
    }

    /**
     * Computes the difference of this date and a second date as a number of
     * days. If the result is negative, this LocalDate is earlier than the
     * <code>that</code> date.
     * 
     * @param that
     *            the second date to calculate the difference from this; may
     *            not be <code>null</code>
     * 
     * @return the difference in days
     */
    public double minus(final LocalDate that) {
        // that must be non-null because its fields are read directly.
        return DateNumber.fromFields(this.getMy_year(), this.getMy_month(),
                this.getMy_day())
                - DateNumber.fromFields(that.getMy_year(), that.getMy_month(),
                        that.getMy_day());
    }

    /**
     * Forwards to {@link LocalDate#compareTo(LocalDate)}. <code>that</code>
     * cannot be <code>null</code>.
     * 
     * @param that
     *            the object to compare with this instance
     * 
     * @return {@code false} if the instances are equal
     * 
     * @see #lessEqual(LocalDate)
     * @see #lessThan(LocalDate)
     * @see #greaterEqual(LocalDate)
     * @see #greaterThan(LocalDate)
     */
    public boolean notEqual(final LocalDate that) {
        return this.compareTo(that) != 0;
    }

    /**
     * Adds a day count to this date.
     * 
     * @param value
     *            the day count to add to this date
     * 
     * @return the resulting LocalDate
     */
    public LocalDate plusDays(final int value) {
        // A zero count returns this same instance. Any other count goes through day numbers, so
        // month and year rollovers follow, e.g. January 31 plus 1 day is February 1.
        return value != 0
                ? DateNumber.toLocalDate(DateNumber.fromFields(this.getMy_year(),
                        this.getMy_month(), this.getMy_day())
                        + value)
                : this;
    }

    /**
     * Adds a number of months to this date. When the result is an
     * out-of-range day of month, that day is replaced by the last day of that
     * month.
     * 
     * @param value
     *            the month count to add to this date
     * 
     * @return the resulting LocalDate
     */
    public LocalDate plusMonths(final int value) {
        final LocalDate result;
        if (value != 0) {
            int newYear, newMonth;
            if (value < 0) {
                // Works on the magnitude, e.g. March 2024 minus 14 months gives year 2023 and
                // month 1. January 2024 minus 2 gives month -1, which the branch below turns into
                // November 2023.
                newYear = this.getMy_year() - -value / 12;
                newMonth = this.getMy_month() - -value % 12;
                if (newMonth < 1) {
                    newYear--;
                    newMonth += 12;
                }
            } else {
                // For example, November 2024 plus 3 months gives month 14, which the branch below
                // turns into February 2025.
                newYear = this.getMy_year() + value / 12;
                newMonth = this.getMy_month() + value % 12;
                if (newMonth > 12) {
                    newYear++;
                    newMonth -= 12;
                }
            }
            // The day is clamped to the target month's length, e.g. 2024-01-31 plus one month
            // gives 2024-02-29.
            result = LocalDate.of(newYear, newMonth, IntMath.min(
                    this.getMy_day(), DateNumber.daysInMonth(newYear, newMonth)));
        } else {
            // A zero count returns this same instance instead of a copy.
            result = this;
        }
        return result;
    }

    /**
     * Convenience method for {@code return plusDays(value*7)}.
     * 
     * @param value
     *            the week count to add to this date
     * 
     * @return this date after adding the given number of weeks
     */
    public LocalDate plusWeeks(final int value) {
        return this.plusDays(value * 7);
    }

    /**
     * Adds a number of years to this date. When the result is an
     * out-of-range day of month, that day is replaced by the last day of that
     * month.
     * 
     * @param value
     *            the year count to add to this date
     * 
     * @return the resulting LocalDate
     * 
     * @see #plusMonths(int)
     */
    public LocalDate plusYears(final int value) {
        final LocalDate result;
        if (value != 0) {
            final int newYear = this.getMy_year() + value;
            final int newMonth = this.getMy_month();
            // The same clamping as plusMonths, e.g. 2024-02-29 plus one year gives 2025-02-28.
            result = LocalDate.of(newYear, newMonth, IntMath.min(
                    this.getMy_day(), DateNumber.daysInMonth(newYear, newMonth)));
        } else {
            result = this;
        }
        return result;
    }

    @Override
    public String toJSON() {
        // The JSON form is the quoted text of toString, so it matches the format parse accepts.
        return StringFunction.toJSON(this.toString());
    }

    /**
     * Produces the text representation of this date.
     * 
     * @return the date as formatted by {@code DateTimeFormat.dateAppend}
     */
    @Override
    public String toString() {
        // The initial capacity of 10 fits the common yyyy-MM-dd form.
        final CharBuffer buffer = new CharBuffer(10);
        DateTimeFormat.dateAppend(buffer, this.getMy_year(), this.getMy_month(),
                this.getMy_day());
        return buffer.toString();
    }

    /**
     * The 1-based day of month.
     * 
     * @see LocalDate#getMy_day()
     * @see #my_year
     * @see #my_month
     */
    private byte my_day;

    /**
     * The calendar year.
     * 
     * @see LocalDate#getMy_year()
     * @see #my_day
     */
    private int my_year;

    /**
     * The 1-based month, from {@code 1} to {@code 12}.
     * 
     * @see LocalDate#getMy_month()
     * @see #my_day
     * @see #my_year
     */
    private byte my_month;
}

/*
 * Represents a date and time of day with a UTC offset in minutes, kept in separate year, month,
 * day, hour, minute, second, nano and offset fields that are set only in create and never change
 * afterwards. Every value is built through of, which range-checks the fields; parse, ofMillis, now
 * and the plus methods all end there. Comparison, equality and hashing work on the instant: minus
 * normalizes any side with a nonzero offset to offset 0 and returns the difference in days, and
 * compareTo, equals and the relational methods take its sign. The plus methods keep the offset and
 * change only the fields.
 */
package com.sap.xscript.data;

import java.util.GregorianCalendar;
import java.util.TimeZone;

public class GlobalDateTime
	extends com.sap.xscript.data.DataValue
{
	private int my_year;

	private byte my_month;

	private byte my_day;

	private byte my_hour;

	private byte my_minute;

	private byte my_second;

	private int my_nano;

	private short my_offset;

	private GlobalDateTime()
	{
	}

	/**
	 * Parameters come in the order hour, month, nano, year, second, day, minute, offset, so a
	 * caller must match it exactly; of passes them this way.
	 */
	private static GlobalDateTime create(byte hour, byte month, int nano, int year, byte second, byte day, byte minute, short offset)
	{
		GlobalDateTime result = new GlobalDateTime();

		result.setMy_hour(hour);
		result.setMy_month(month);
		result.setMy_nano(nano);
		result.setMy_year(year);
		result.setMy_second(second);
		result.setMy_day(day);
		result.setMy_minute(minute);
		result.setMy_offset(offset);

		return result;
	}

	/**
	 * No null check here: a null a throws NullPointerException; equal and notEqual are the
	 * null-tolerant forms.
	 */
	public static int compare(GlobalDateTime a, GlobalDateTime b)
	{
		return a.compareTo(b);
	}

	/**
	 * Two nulls are equal, one null never equals a value, and two values are equal when compareTo
	 * gives 0, so 10:00+01:00 equals 09:00Z on the same date.
	 */
	public static boolean equal(GlobalDateTime a, GlobalDateTime b)
	{
		boolean result = true;

		boolean n_a = (a == null);
		boolean n_b = (b == null);

		if ((!n_a) && (!n_b))
		{
			int cmp = a.compareTo(b);
			if (cmp != 0)
				result = false;
		}
		else if (n_a != n_b)
			result = false;

		return result;
	}

	/**
	 * Returns this thread's GMT calendar, creating and storing it on first use; GregorianCalendar
	 * is mutable and ofMillis sets its time, so each thread keeps its own.
	 */
	static GregorianCalendar gc()
	{
		GregorianCalendar result = com.sap.xscript.data.GlobalDateTime._gc.get();
		if (result == null)
		{
			result = new java.util.GregorianCalendar(TimeZone.getTimeZone("GMT"));
			com.sap.xscript.data.GlobalDateTime._gc.set(result);
		}

		return result;
	}

	private byte getMy_day()
	{
		return this.my_day;
	}

	private byte getMy_hour()
	{
		return this.my_hour;
	}

	private byte getMy_minute()
	{
		return this.my_minute;
	}

	private byte getMy_month()
	{
		return this.my_month;
	}

	private int getMy_nano()
	{
		return this.my_nano;
	}

	private short getMy_offset()
	{
		return this.my_offset;
	}

	private byte getMy_second()
	{
		return this.my_second;
	}

	private int getMy_year()
	{
		return this.my_year;
	}

	public static boolean greaterEqual(GlobalDateTime a, GlobalDateTime b)
	{
		return a.compareTo(b) >= 0;
	}

	public static boolean greaterThan(GlobalDateTime a, GlobalDateTime b)
	{
		return a.compareTo(b) > 0;
	}

	public static boolean lessEqual(GlobalDateTime a, GlobalDateTime b)
	{
		return a.compareTo(b) <= 0;
	}

	public static boolean lessThan(GlobalDateTime a, GlobalDateTime b)
	{
		return a.compareTo(b) < 0;
	}

	/**
	 * Returns b minus a in milliseconds, each side taken as its day number times 86400000 plus
	 * TimeNumber.getMillis of its time fields and offset; unlike minus it does not normalize first
	 * but passes the offset on.
	 */
	public static long millisBetween(GlobalDateTime a, GlobalDateTime b)
	{
		long v_a = (
			(com.sap.xscript.data.DateNumber.fromFields(
				a.getMy_year(),
				a.getMy_month(),
				a.getMy_day()
			)
			* 86400000l)
			+
			com.sap.xscript.data.TimeNumber.getMillis(
				a.getMy_hour(),
				a.getMy_minute(),
				a.getMy_second(),
				a.getMy_nano(),
				a.getMy_offset()
			)
		);

		long v_b = (
			(com.sap.xscript.data.DateNumber.fromFields(
				b.getMy_year(),
				b.getMy_month(),
				b.getMy_day()
			)
			* 86400000l)
			+
			com.sap.xscript.data.TimeNumber.getMillis(
				b.getMy_hour(),
				b.getMy_minute(),
				b.getMy_second(),
				b.getMy_nano(),
				b.getMy_offset()
			)
		);

		return (v_b - v_a);
	}

	/**
	 * Inverse of equal: two nulls give false, exactly one null gives true.
	 */
	public static boolean notEqual(GlobalDateTime a, GlobalDateTime b)
	{
		boolean result = true;

		boolean n_a = (a == null);
		boolean n_b = (b == null);

		if ((!n_a) && (!n_b))
		{
			int cmp = a.compareTo(b);
			if (cmp == 0)
				result = false;
		}
		else if (n_a == n_b)
			result = false;

		return result;
	}

	public static GlobalDateTime now()
	{
		// Goes through ofMillis, so the result has offset 0 and only millisecond precision in
		// nano.
		return com.sap.xscript.data.GlobalDateTime.ofMillis(java.lang.System.currentTimeMillis());
	}

	/**
	 * Ranges are checked before the narrowing casts so byte and short values cannot wrap. Second
	 * accepts up to 60 here, while parse accepts at most 59. An offset of ±840 minutes
	 * is ±14 hours.
	 */
	public static GlobalDateTime of(int year, int month, int day, int hour, int minute, int second, int nano, int offset)
	{
		com.sap.xscript.core.Assert.isTrue(year >= -999999999 && year <= 999999999, "CalendarTypes.xs:1636:9");
		com.sap.xscript.core.Assert.isTrue(month >= 1 && month <= 12, "CalendarTypes.xs:1637:9");
		com.sap.xscript.core.Assert.isTrue(day >= 1 && day <= com.sap.xscript.data.DateNumber.daysInMonth(year, month), "CalendarTypes.xs:1638:9");
		com.sap.xscript.core.Assert.isTrue(hour >= 0 && hour <= 23, "CalendarTypes.xs:1639:9");
		com.sap.xscript.core.Assert.isTrue(minute >= 0 && minute <= 59, "CalendarTypes.xs:1640:9");
		com.sap.xscript.core.Assert.isTrue(second >= 0 && second <= 60, "CalendarTypes.xs:1641:9");
		com.sap.xscript.core.Assert.isTrue(nano >= 0 && nano <= 999999999, "CalendarTypes.xs:1642:9");
		com.sap.xscript.core.Assert.isTrue(offset >= -840 && offset <= 840, "CalendarTypes.xs:1643:9");

		return com.sap.xscript.data.GlobalDateTime.create(
			((byte) hour),
			((byte) month),
			nano,
			year,
			((byte) second),
			((byte) day),
			((byte) minute),
			((short) offset)
		);
	}

	/**
	 * The calendar is in GMT, so the fields are UTC and offset is 0; MONTH counts from 0, hence
	 * the + 1, and milliseconds times 1000000 give nano. Value 0 yields 1970-01-01 00:00:00 with
	 * offset 0.
	 */
	public static GlobalDateTime ofMillis(long value)
	{
		GregorianCalendar cal = gc();
		cal.setTimeInMillis(value);

		return com.sap.xscript.data.GlobalDateTime.of(
			cal.get(GregorianCalendar.YEAR),
			cal.get(GregorianCalendar.MONTH) + 1,
			cal.get(GregorianCalendar.DAY_OF_MONTH),
			cal.get(GregorianCalendar.HOUR_OF_DAY),
			cal.get(GregorianCalendar.MINUTE),
			cal.get(GregorianCalendar.SECOND),
			cal.get(GregorianCalendar.MILLISECOND) * 1000000,
			0
		);
	}

	/**
	 * Reads the form [-]year-MM-DDThh:mm:ss with an optional fraction, then Z or a signed hh:mm
	 * offset, in that order, and builds the value through of.
	 */
	public static GlobalDateTime parse(String text)
	{
		com.sap.xscript.data.DateTimeParser p = com.sap.xscript.data.DateTimeParser.getInstance("GlobalDateTime", text);

		int yearSign = p.lookingAt('-') ? -1 : 1;
		int year = yearSign * p.nextNumber(4, 9, 0, 999999999);
		p.assertNext('-');

		int month = p.nextNumber(2, 2, 1, 12);
		p.assertNext('-');

		// The day bound depends on the length of the month for the year and month already read, so
		// those two must be parsed first.
		int day = p.nextNumber(2, 2, 1, com.sap.xscript.data.DateNumber.daysInMonth(year, month));
		p.assertNext('T');

		int hour = p.nextNumber(2, 2, 0, 23);
		p.assertNext(':');

		int minute = p.nextNumber(2, 2, 0, 59);
		p.assertNext(':');

		int second = p.nextNumber(2, 2, 0, 59);

		int nano = 0;
		if (p.lookingAt('.'))
			nano = p.nextNumberN();

		int offset = 0;
		// Offset stays 0 for Z; otherwise a sign, '-' or '+', is required.
		if (!p.lookingAt('Z'))
		{
			int sign = 1;
			if (p.lookingAt('-'))
				sign = -1;
			else
				p.assertNext('+');

			// Hours go up to 14 and minutes are capped at 0 when hours are 14, so the widest
			// offset is ±14:00, the ±840 that of accepts; for example -05:30 gives -(300 + 30) =
			// -330.
			int oh = p.nextNumber(2, 2, 0, 14);
			p.assertNext(':');

			// offset in minutes; the sign applies to hours and minutes alike
			int om = p.nextNumber(2, 2, 0, (oh == 14) ? 0 : 59);
			offset = sign * ((oh * 60) + om);
		}

		p.assertDone();
		return com.sap.xscript.data.GlobalDateTime.of(year, month, day, hour, minute, second, nano, offset);
	}

	private void setMy_day(byte my_day)
	{
		this.my_day = my_day;
	}

	private void setMy_hour(byte my_hour)
	{
		this.my_hour = my_hour;
	}

	private void setMy_minute(byte my_minute)
	{
		this.my_minute = my_minute;
	}

	private void setMy_month(byte my_month)
	{
		this.my_month = my_month;
	}

	private void setMy_nano(int my_nano)
	{
		this.my_nano = my_nano;
	}

	private void setMy_offset(short my_offset)
	{
		this.my_offset = my_offset;
	}

	private void setMy_second(byte my_second)
	{
		this.my_second = my_second;
	}

	private void setMy_year(int my_year)
	{
		this.my_year = my_year;
	}

	/**
	 * Orders by instant using the sign of minus; 12:00Z minus 06:00Z on the same date is 0.25
	 * days, so the result is 1.
	 */
	public int compareTo(GlobalDateTime other)
	{
		double diff = this.minus(other);
		return ((diff < 0.0)? -1 : ((diff == 0.0)? 0 : 1));
	}

	/**
	 * Equality is by instant, not by fields, so 10:00+01:00 and 09:00Z on the same date are equal;
	 * hashCode matches this by hashing the normalized text.
	 */
	public boolean equals(Object other)
	{
		return ((other instanceof GlobalDateTime) && (this.compareTo(((GlobalDateTime) other)) == 0));
	}

	public com.sap.xscript.data.DataType getDataType()
	{
		return com.sap.xscript.data.DataType.forCode(com.sap.xscript.data.DataType.GLOBAL_DATE_TIME);
	}

	public com.sap.xscript.data.LocalDate getDate()
	{
		return com.sap.xscript.data.LocalDate.of(this.getMy_year(), this.getMy_month(), this.getMy_day());
	}

	public int getDay()
	{
		return this.getMy_day();
	}

	/**
	 * Adds 2 to the day number, reduces mod 7 and adds 1, giving 1 to 7 for non-negative day
	 * numbers; which weekday is 1 depends on the epoch DateNumber uses.
	 */
	public int getDayOfWeek()
	{
		return ((int) (((com.sap.xscript.data.DateNumber.fromFields(this.getMy_year(), this.getMy_month(), this.getMy_day()) + 2l) % 7l) + 1l));
	}

	/**
	 * Counts days from January 1 of the same year and adds 1, so January 1 is 1 and February 1 is
	 * 32.
	 */
	public int getDayOfYear()
	{
		return ((int) ((com.sap.xscript.data.DateNumber.fromFields(this.getMy_year(), this.getMy_month(), this.getMy_day()) - com.sap.xscript.data.DateNumber.fromFields(this.getMy_year(), 1, 1)) + 1l));
	}

	public int getHour()
	{
		return this.getMy_hour();
	}

	public int getMinute()
	{
		return this.getMy_minute();
	}

	public int getMonth()
	{
		return this.getMy_month();
	}

	public int getNano()
	{
		return this.getMy_nano();
	}

	public int getOffset()
	{
		return this.getMy_offset();
	}

	public int getSecond()
	{
		return this.getMy_second();
	}

	public com.sap.xscript.data.LocalTime getTime()
	{
		return com.sap.xscript.data.LocalTime.of(this.getMy_hour(), this.getMy_minute(), this.getMy_second(), this.getMy_nano());
	}

	public int getYear()
	{
		return this.getMy_year();
	}

	public boolean greaterEqual(GlobalDateTime other)
	{
		return this.compareTo(other) >= 0;
	}

	public boolean greaterThan(GlobalDateTime other)
	{
		return this.compareTo(other) > 0;
	}

	public int hashCode()
	{
		return com.sap.xscript.core.PearsonHashing.hashString(this.normalize().toString());
	}

	public boolean lessEqual(GlobalDateTime other)
	{
		return this.compareTo(other) <= 0;
	}

	public boolean lessThan(GlobalDateTime other)
	{
		return this.compareTo(other) < 0;
	}

	/**
	 * Any side with a nonzero offset is normalized and the call recurses, so the arithmetic below
	 * always runs with both offsets 0 and getSeconds receives offset 0.
	 */
	public double minus(GlobalDateTime other)
	{
		if (this.getMy_offset() != 0)
		{
			GlobalDateTime o_a = this.normalize();

			GlobalDateTime o_b = (other.getMy_offset() != 0) ? other.normalize() : other;
			return o_a.minus(o_b);
		}

		if (other.getMy_offset() != 0)
		{
			return this.minus(other.normalize());
		}

		long v_a = (
			(com.sap.xscript.data.DateNumber.fromFields(
				this.getMy_year(),
				this.getMy_month(),
				this.getMy_day()
			)
			* 86400l)
			+
			com.sap.xscript.data.TimeNumber.getSeconds(
				this.getMy_hour(),
				this.getMy_minute(),
				this.getMy_second(),
				this.getMy_offset()
			)
		);

		long v_b = (
			(com.sap.xscript.data.DateNumber.fromFields(
				other.getMy_year(),
				other.getMy_month(),
				other.getMy_day()
			)
			* 86400l)
			+
			com.sap.xscript.data.TimeNumber.getSeconds(
				other.getMy_hour(),
				other.getMy_minute(),
				other.getMy_second(),
				other.getMy_offset()
			)
		);

		// Seconds and nanos are subtracted separately, so dn may be negative, down to -999999999,
		// and still combine correctly; 86400 seconds and 8.64E13 nanos each make one day.
		long ds = (v_a - v_b);
		long dn = (this.getMy_nano() - other.getMy_nano());

		// difference in days, including the fraction of a day
		return ((((double) ds) / 86400.0) + (((double) dn) / 8.64E13));
	}

	/**
	 * Moves the fields to UTC by subtracting the offset: 10:00+01:00 goes through plusMinutes(-60)
	 * to 09:00 still marked +01:00, which of then rebuilds with offset 0. A value already at
	 * offset 0 is returned as is.
	 */
	public GlobalDateTime normalize()
	{
		GlobalDateTime result = this;

		if (this.getMy_offset() != 0)
		{
			GlobalDateTime o_d = this.plusMinutes(-this.getMy_offset());
			result = com.sap.xscript.data.GlobalDateTime.of(
				o_d.getMy_year(),
				o_d.getMy_month(),
				o_d.getMy_day(),
				o_d.getMy_hour(),
				o_d.getMy_minute(),
				o_d.getMy_second(),
				o_d.getMy_nano(),
				0
			);
		}
		return result;
	}

	public boolean notEqual(GlobalDateTime other)
	{
		return this.compareTo(other) != 0;
	}

	/**
	 * Shifts the day number and converts it back, keeping time and offset; a count of 0 returns
	 * this.
	 */
	public GlobalDateTime plusDays(int count)
	{
		GlobalDateTime result = this;

		if (count != 0)
		{
			com.sap.xscript.data.LocalDate part = com.sap.xscript.data.DateNumber.toLocalDate(com.sap.xscript.data.DateNumber.fromFields(this.getMy_year(), this.getMy_month(), this.getMy_day()) + ((long) count));
			result = com.sap.xscript.data.GlobalDateTime.of(
				part.getYear(),
				part.getMonth(),
				part.getDay(),
				this.getMy_hour(),
				this.getMy_minute(),
				this.getMy_second(),
				this.getMy_nano(),
				this.getMy_offset()
			);
		}
		return result;
	}

	public GlobalDateTime plusHours(long count)
	{
		return this.plusNanos((count * 3600000000000l));
	}

	public GlobalDateTime plusMinutes(long count)
	{
		return this.plusNanos((count * 60000000000l));
	}

	/**
	 * Splits the count into whole years and leftover months and wraps the month into 1..12,
	 * clamping the day to the target month's length. Month 11 plus 3 gives 14, so month 2 of the
	 * next year; month 2 minus 3 gives -1, so month 11 of the previous year.
	 */
	public GlobalDateTime plusMonths(int count)
	{
		GlobalDateTime result = this;

		if (count != 0)
		{
			long y = 0l;
			long m = 0l;
			if (count < 0)
			{
				int nc = -count;

				y = this.getMy_year() - nc / 12;
				m = this.getMy_month() - nc % 12;
				if (m < 1)
				{
					m = m + 12;
					y = y - 1;
				}
			}
			else
			{
				y = this.getMy_year() + count / 12;
				m = this.getMy_month() + count % 12;
				if (m > 12)
				{
					m = m - 12;
					y = y + 1;
				}
			}

			result = com.sap.xscript.data.GlobalDateTime.of(
				((int) y),
				((int) m),
				com.sap.xscript.core.IntMath.min(this.getMy_day(), com.sap.xscript.data.DateNumber.daysInMonth(((int) y), ((int) m))),
				this.getMy_hour(),
				this.getMy_minute(),
				this.getMy_second(),
				this.getMy_nano(),
				this.getMy_offset()
			);
		}
		return result;
	}

	/**
	 * Combines the time of day with count + nano through TimeNumber.fromFields, treated as nanos,
	 * then splits it into whole days and nanos within a day, rounding days down so nano stays in
	 * 0..86399999999999. Part -1 gives days -1 and nano 86399999999999, the last nanosecond of the
	 * previous day; part 90000000000000 gives days 1 and nano 3600000000000. The offset is kept,
	 * not applied.
	 */
	public GlobalDateTime plusNanos(long count)
	{
		GlobalDateTime result = this;

		if (count != 0l)
		{
			long part = com.sap.xscript.data.TimeNumber.fromFields(this.getMy_hour(), this.getMy_minute(), this.getMy_second(), count + this.getMy_nano(), 0);
			int days = 0;
			long nano = 0l;
			if (part < 0l)
			{
				part = -part;
				days = -1 - ((int) ((part - 1l) / 86400000000000l));
				nano = 86400000000000l - 1l - (part - 1l) % 86400000000000l;
			}
			else
			{
				days = ((int) (part / 86400000000000l));
				nano = part % 86400000000000l;
			}

			com.sap.xscript.data.LocalDate oc_d = com.sap.xscript.data.DateNumber.toLocalDate(days + com.sap.xscript.data.DateNumber.fromFields(this.getMy_year(), this.getMy_month(), this.getMy_day()));
			com.sap.xscript.data.LocalTime oc_t = com.sap.xscript.data.TimeNumber.toLocalTime(nano);

			result = com.sap.xscript.data.GlobalDateTime.of(
				oc_d.getYear(),
				oc_d.getMonth(),
				oc_d.getDay(),
				oc_t.getHour(),
				oc_t.getMinute(),
				oc_t.getSecond(),
				oc_t.getNano(),
				this.getMy_offset()
			);
		}
		return result;
	}

	public GlobalDateTime plusSeconds(long count)
	{
		return this.plusNanos((count * 1000000000l));
	}

	public GlobalDateTime plusWeeks(int count)
	{
		return this.plusDays((count * 7));
	}

	/**
	 * Keeps the month and clamps the day to that month's length in the new year, which matters for
	 * a February 29 start.
	 */
	public GlobalDateTime plusYears(int count)
	{
		GlobalDateTime result = this;

		if (count != 0)
		{
			int y = this.getMy_year() + count;
			int m = this.getMy_month();
			result = com.sap.xscript.data.GlobalDateTime.of(
				y,
				m,
				com.sap.xscript.core.IntMath.min(this.getMy_day(), com.sap.xscript.data.DateNumber.daysInMonth(y, m)),
				this.getMy_hour(),
				this.getMy_minute(),
				this.getMy_second(),
				this.getMy_nano(),
				this.getMy_offset()
			);
		}
		return result;
	}

	public String toJSON()
	{
		return com.sap.xscript.core.StringFunction.toJSON(this.toString());
	}

	/**
	 * Drops the offset without adjusting the fields, so 10:00+01:00 becomes local 10:00, not
	 * 09:00.
	 */
	public com.sap.xscript.data.LocalDateTime toLocal()
	{
		return com.sap.xscript.data.LocalDateTime.of(this.getMy_year(), this.getMy_month(), this.getMy_day(), this.getMy_hour(), this.getMy_minute(), this.getMy_second(), this.getMy_nano());
	}

	/**
	 * The buffer is presized to 18 characters plus the lengths DateTimeFormat reports for the nano
	 * and zone parts; the text is date, 'T', time, then zone.
	 */
	public String toString()
	{
		com.sap.xscript.core.CharBuffer result = new com.sap.xscript.core.CharBuffer(
			18
			+ com.sap.xscript.data.DateTimeFormat.nanoLength(this.getMy_nano())
			+ com.sap.xscript.data.DateTimeFormat.zoneLength(this.getMy_offset())
		);

		com.sap.xscript.data.DateTimeFormat.dateAppend(result, this.getMy_year(), this.getMy_month(), this.getMy_day());

		result.add('T');

		com.sap.xscript.data.DateTimeFormat.timeAppend(
			result,
			this.getMy_hour(),
			this.getMy_minute(),
			this.getMy_second(),
			this.getMy_nano()
		);

		com.sap.xscript.data.DateTimeFormat.zoneAppend(result, this.getMy_offset());

		return result.toString();
	}

	/**
	 * Empty for each thread until gc() creates and stores a calendar.
	 */
	private static final java.lang.ThreadLocal<GregorianCalendar> _gc = new java.lang.ThreadLocal<GregorianCalendar>();
}

// end of file

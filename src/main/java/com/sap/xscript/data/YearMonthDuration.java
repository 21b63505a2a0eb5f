/*
 * Represents a signed duration of whole years and months, held as a sign of -1 or 1 plus
 * non-negative year and month counts. parse reads text such as "-P1Y6M", and toString writes the
 * same form. Comparison and hashing both go through normalize, which carries whole years out of
 * the months, so P14M and P1Y2M count as equal. The static and instance comparison helpers all
 * delegate to compareTo.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.Assert;
import com.sap.xscript.core.CharBuffer;
import com.sap.xscript.core.IntFunction;
import com.sap.xscript.core.PearsonHashing;
import com.sap.xscript.core.StringFunction;
import com.sap.xscript.core.StringOperator;

public class YearMonthDuration extends DataValue {

	/**
	 * Months are not limited to 0..11 here. normalize folds the excess into years, so 14 months
	 * becomes 1 year and 2 months.
	 */
	private int my_months;
	private byte my_sign;
	private int my_years;

	private YearMonthDuration() {
	}

	private static YearMonthDuration create(int months, byte sign, int years) {
		YearMonthDuration self = new YearMonthDuration();

		self.setMy_months(months);
		self.setMy_sign(sign);
		self.setMy_years(years);

		return self;
	}

	public static int compare(YearMonthDuration left, YearMonthDuration right) {
		return left.compareTo(right);
	}

	/**
	 * Two nulls are equal, and a null never equals a non-null value. compareTo decides only when
	 * both values exist.
	 */
	public static boolean equal(YearMonthDuration value1, YearMonthDuration value2) {
		boolean bothExist = ((value1 == null || value2 == null) == false);
		boolean result = (value1 == null) == (value2 == null);

		if (bothExist) {
			result = value1.compareTo(value2) == 0;
		}

		return result;
	}

	private int getMy_months() {
		return my_months;
	}

	private byte getMy_sign() {
		return my_sign;
	}

	private int getMy_years() {
		return my_years;
	}

	public static boolean greaterEqual(YearMonthDuration left, YearMonthDuration right) {
		return left.compareTo(right) >= 0;
	}

	public static boolean greaterThan(YearMonthDuration left, YearMonthDuration right) {
		return left.compareTo(right) > 0;
	}

	public static boolean lessEqual(YearMonthDuration left, YearMonthDuration right) {
		return left.compareTo(right) <= 0;
	}

	public static boolean lessThan(YearMonthDuration left, YearMonthDuration right) {
		return left.compareTo(right) < 0;
	}

	/**
	 * Null handling mirrors equal. Exactly one null gives true, and two nulls give false.
	 */
	public static boolean notEqual(YearMonthDuration value1, YearMonthDuration value2) {
		boolean bothExist = ((value1 == null || value2 == null) == false);
		boolean result = (value1 == null) != (value2 == null);

		if (bothExist) {
			result = value1.compareTo(value2) != 0;
		}

		return result;
	}

	/**
	 * Every value built here or by parse keeps its magnitude in non-negative counts, with the
	 * direction held only in the sign.
	 */
	public static YearMonthDuration of(int sign, int years, int months) {
		Assert.isTrue(sign == -1 || sign == 1, "CalendarTypes.xs:2654:9");
		Assert.isTrue(years >= 0, "CalendarTypes.xs:2655:9");
		Assert.isTrue(months >= 0, "CalendarTypes.xs:2656:9");

		return create(months, (byte) sign, years);
	}

	public static YearMonthDuration parse(String text) {
		DateTimeParser parser = DateTimeParser.getInstance("YearMonthDuration", text);

		int sign = 1;

		// A leading minus makes the duration negative. Without one it stays positive, so "P1Y" and
		// "-P1Y" differ only in sign.
		if (parser.lookingAt('-')) {
			sign = -1;
		}

		parser.assertNext('P');

		int firstInt = parser.nextNumberP();
		Integer first = firstInt;

		int years = 0;
		Integer months = 0;

		// toString leaves out a zero field, so "P1Y" and "P14M" are both complete.
		if (parser.lookingAt('Y')) {
			years = first;

			if (parser.hasMore()) {
				months = parser.nextNumberP();

				parser.assertNext('M');
			}
		} else {
			months = first;

			parser.assertNext('M');
		}

		parser.assertDone();

		return YearMonthDuration.of(sign, years, months);
	}

	private void setMy_months(int my_months) {
		this.my_months = my_months;
	}

	private void setMy_sign(byte my_sign) {
		this.my_sign = my_sign;
	}

	private void setMy_years(int my_years) {
		this.my_years = my_years;
	}

	/**
	 * Differing signs decide at once, with the negative value first, because -1 - 1 = -2. With
	 * equal signs, the normalized years and then months are compared, and the result is multiplied
	 * by the sign. So -P2Y compares less than -P1Y.
	 */
	public int compareTo(YearMonthDuration other) {
		int a = getMy_sign() - other.getMy_sign();

		if (a == 0) {
			YearMonthDuration a1 = normalize();
			YearMonthDuration b1 = other.normalize();

			a = a1.getMy_years() - b1.getMy_years();

			if (a == 0) {
				a = a1.getMy_months() - b1.getMy_months();
			}

			a *= a1.getMy_sign();
		}

		return a;
	}

	@Override
	public boolean equals(Object other) {
		return (other instanceof YearMonthDuration) && (compareTo((YearMonthDuration) other) == 0);
	}

	@Override
	public DataType getDataType() {
		return DataType.forCode(DataType.YEAR_MONTH_DURATION);
	}

	public int getMonths() {
		return getMy_months();
	}

	public int getSign() {
		return getMy_sign();
	}

	public int getYears() {
		return getMy_years();
	}

	public boolean greaterEqual(YearMonthDuration other) {
		return compareTo(other) >= 0;
	}

	public boolean greaterThan(YearMonthDuration other) {
		return compareTo(other) > 0;
	}

	@Override
	public int hashCode() {
		// The hash is taken from the normalized text, so values that compareTo treats as equal,
		// such as P14M and P1Y2M, give the same hash.
		return PearsonHashing.hashString(normalize().toString());
	}

	public boolean lessEqual(YearMonthDuration other) {
		return compareTo(other) <= 0;
	}

	public boolean lessThan(YearMonthDuration other) {
		return compareTo(other) < 0;
	}

	/**
	 * Example: 1 year and 26 months gives 26 % 12 = 2 months and 1 + 26 / 12 = 3 years, and the
	 * sign is kept.
	 */
	public YearMonthDuration normalize() {
		int months = (getMy_months() % 12);
		int years = getMy_years() + (getMy_months() / 12);

		return YearMonthDuration.of(getMy_sign(), years, months);
	}

	public boolean notEqual(YearMonthDuration other) {
		return compareTo(other) != 0;
	}

	@Override
	public String toJSON() {
		return StringFunction.toJSON(toString());
	}

	@Override
	public String toString() {
		CharBuffer buffer = new CharBuffer();

		if (getMy_sign() == -1) {
			buffer.add('-');
		}

		buffer.add('P');

		if (getMy_years() != 0) {
			buffer.append(IntFunction.toString(getMy_years()));
			buffer.add('Y');
		}

		if (getMy_months() != 0) {
			buffer.append(IntFunction.toString(getMy_months()));
			buffer.add('M');
		}

		String result = buffer.toString();

		// An all-zero duration leaves only the prefix, so it is written as P0M, which also drops a
		// minus sign.
		if (StringOperator.equal(result, "P") || StringOperator.equal(result, "-P")) {
			result = "P0M";
		}

		return result;
	}

}

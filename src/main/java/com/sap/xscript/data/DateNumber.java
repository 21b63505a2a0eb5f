/*
 * Converts a Gregorian date to a day count and back, using years that start in March so the leap
 * day ends each year. toLocalDate inverts fromFields, and daysInMonth checks the month range.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.Assert;

/** Abstract base class implementing date number and boundary calculations.
  *
  */
abstract class DateNumber {
  public static int daysInMonth(int year, int month) {
    Assert.isTrue(month >= 1 && month <= 12, "CalendarTypes.xs:2906:9");

    switch (month) {
      case 2: return year % 4 == 0 && (year % 100 != 0 || year % 400 == 0) ? 29 : 28;
      case 9:
      case 4:
      case 6:
      case 11: return 30;
      case 12:
      case 1:
      case 3:
      case 5:
      case 7:
      case 8:
      case 10: return 31;
    }

    return 0;
  }

  public static long fromFields(int year, int month, int day) {
    // March maps to 0, and January and February map to 10 and 11, which count toward the prior
    // year; 2000-03-01 gives 730485.
    final int doy = (month + 9) % 12;
    final long y = (long)(year) - doy / 10;
    return y * 365 + y / 4 - y / 100 + y / 400 + (doy * 306 + 5) / 10 + ((day - 1));
  }

  public static LocalDate toLocalDate(long number) {
    long y = (10000 * number + 14780) / 3652425;
    long ddd = number - (y * 365 + y / 4 - y / 100 + y / 400);

    // The year estimate can overshoot by one near a year boundary, which leaves a negative day
    // offset.
    if (ddd < 0) {
      y -= 1;
      ddd = number - (y * 365 + y / 4 - y / 100 + y / 400);
    }

    long mi = (100 * ddd + 52) / 3060;

    int month = (int)((mi + 2) % 12) + 1;
    int year = (int)(y + (mi + 2) / 12);
    int day = (int)(ddd - (mi * 306 + 5) / 10 + 1);

    return LocalDate.of(year, month, day);
  }
}

/*
 * Declares a duration split into years, months, days, hours, minutes and seconds, with a separate
 * sign flag. Durations are comparable to one another and can be added to or subtracted from a
 * Calendar or a Date. Seconds use BigDecimal so that fractional values fit.
 */
package com.sap.smp.client.odata;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;

public interface ODataDuration extends Serializable, Comparable<ODataDuration> {

	void addTo(Calendar calendar);

	void addTo(Date date);

	int getDays();

	int getHours();

	int getMinutes();

	int getMonths();

	BigDecimal getSeconds();

	int getYears();

	boolean isNegative();

	void setDays(int days);

	void setHours(int hours);

	void setMinutes(int minutes);

	void setMonths(int months);

	void setNegative(boolean negative);

	void setSeconds(BigDecimal seconds);

	void setYears(int years);

	void subtractFrom(Calendar calendar);

	void subtractFrom(Date date);
}

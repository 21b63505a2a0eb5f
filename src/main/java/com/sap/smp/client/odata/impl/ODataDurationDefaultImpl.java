/*
 * Represents an OData duration as separate non-negative year, month, day, hour and minute counts
 * plus decimal seconds, with the sign held in one flag. The setters reject negative parts, so a
 * negative duration is built by setting positive parts and then calling setNegative(true). addTo
 * and subtractFrom apply the parts to a Calendar one field at a time, and the Date overloads go
 * through a Calendar and write the result back into the same Date. compareTo, equals and hashCode
 * work on the fields exactly as stored, and toString writes them in the P…Y…M…DT…H…M…S form.
 */
package com.sap.smp.client.odata.impl;

import com.sap.smp.client.odata.ODataDuration;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;

/**
 * ODataDuration implementation class
 */
public class ODataDurationDefaultImpl implements ODataDuration {
	private static final long serialVersionUID = 652132958419403598L;
	
	private int minutes = 0;
	private int hours = 0;
	private int days = 0;
	private int months = 0;
	private int years = 0;
	/**
	 * Seconds start at ZERO rather than null, so toString, compareTo and the calendar methods can
	 * call methods on them on a fresh instance.
	 */
	private BigDecimal seconds = BigDecimal.ZERO;
	/**
	 * Carries the sign for the whole duration; every part stays zero or greater.
	 */
	private boolean isNegative = false;

	public ODataDurationDefaultImpl() {
		super();
	}

	/* (non-Javadoc)
	 * @see com.sap.smp.client.odata.ODataDuration#addTo(java.util.Calendar)
	 */
	public void addTo(Calendar calendar) {
		// Fields are added from largest to smallest, and Calendar.add clamps the day of month at
		// each step. For example, 31 January of a non-leap year plus P1M1D becomes 28 February
		// after the month step and 1 March after the day step. When the duration is negative, each
		// part is negated instead.
		calendar.add(Calendar.YEAR, isNegative ? -years : years);
		calendar.add(Calendar.MONTH, isNegative ? -months : months);
		calendar.add(Calendar.DAY_OF_MONTH, isNegative ? -days : days);
		calendar.add(Calendar.HOUR_OF_DAY, isNegative ? -hours : hours);
		calendar.add(Calendar.MINUTE, isNegative ? -minutes : minutes);
		// Only the integer part of the seconds is applied: 2.9 seconds moves the calendar by 2
		// seconds.
		calendar.add(Calendar.SECOND, isNegative ? -seconds.intValue() : seconds.intValue());
	}

	/* (non-Javadoc)
	 * @see com.sap.smp.client.odata.ODataDuration#addTo(java.util.Date)
	 */
	public void addTo(Date date) {
		// Uses Calendar.getInstance, so the default time zone and locale take part in the
		// arithmetic; the given Date is then changed in place.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		addTo(calendar);
		date.setTime(calendar.getTime().getTime());
	}

	/* (non-Javadoc)
	 * @see com.sap.smp.client.odata.ODataDuration#compareTo(com.sap.smp.client.odata.ODataDuration)
	 */
	public int compareTo(ODataDuration duration) {
		// After the equality check and the sign, fields are compared as stored from years down to
		// seconds with no normalisation, so PT25H sorts below P1D and P1M above P30D.
		if (this.equals(duration)) {
			return 0; // the same
		}
		// Any negative duration sorts below any non-negative one, whatever the size of its parts.
		if (isNegative != duration.isNegative()) {
			return isNegative ? -1 : 1;
		}
		// For two negative durations the order of their sizes is reversed: with -P2D against -P1D
		// the day difference is 1, and multiplying by sign -1 gives -1, so -P2D sorts first.
		int sign = isNegative ? -1 : 1;
		int dif = years - duration.getYears();
		if (dif != 0) {
			return dif < 0 ? -sign : sign;
		}

		dif = months - duration.getMonths();
		if (dif != 0) {
			return dif < 0 ? -sign : sign;
		}
		
		dif = days - duration.getDays();
		if (dif != 0) {
			return dif < 0 ? -sign : sign;
		}
		
		dif = hours - duration.getHours();
		if (dif != 0) {
			return dif < 0 ? -sign : sign;
		}
		
		dif = minutes - duration.getMinutes();
		if (dif != 0) {
			return dif < 0 ? -sign : sign;
		}
		
		// Seconds are the last tie-breaker and are compared as BigDecimal values, so 1.50 and 1.5
		// count as the same here even though equals treats them as different.
		return sign * seconds.compareTo(duration.getSeconds());
	}

	/* (non-Javadoc)
	 * @see com.sap.smp.client.odata.ODataDuration#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// A duration of another ODataDuration class never equals this one, even with identical
		// parts; compareTo still returns 0 for such a pair because all its field comparisons tie.
		if (getClass() != obj.getClass())
			return false;
		final ODataDuration other = (ODataDuration) obj;
		if (days != other.getDays())
			return false;
		if (hours != other.getHours())
			return false;
		if (isNegative != other.isNegative())
			return false;
		if (minutes != other.getMinutes())
			return false;
		if (months != other.getMonths())
			return false;
		if (seconds == null) {
			if (other.getSeconds() != null)
				return false;
		} else if (!seconds.equals(other.getSeconds()))
			return false;
		if (years != other.getYears())
			return false;
		return true;
	}

	/* (non-Javadoc)
	 * @see com.sap.smp.client.odata.ODataDuration#getDays()
	 */
	public int getDays() {
		return days;
	}

	/* (non-Javadoc)
	 * @see com.sap.smp.client.odata.ODataDuration#getHours()
	 */
	public int getHours() {
		return hours;
	}

	/* (non-Javadoc)
	 * @see com.sap.smp.client.odata.ODataDuration#getMinutes()
	 */
	public int getMinutes() {
		return minutes;
	}

	/* (non-Javadoc)
	 * @see com.sap.smp.client.odata.ODataDuration#getMonths()
	 */
	public int getMonths() {
		return months;
	}

	/* (non-Javadoc)
	 * @see com.sap.smp.client.odata.ODataDuration#getSeconds()
	 */
	public BigDecimal getSeconds() {
		return seconds;
	}

	/* (non-Javadoc)
	 * @see com.sap.smp.client.odata.ODataDuration#getYears()
	 */
	public int getYears() {
		return years;
	}

	/* (non-Javadoc)
	 * @see com.sap.smp.client.odata.ODataDuration#hashCode()
	 */
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + days;
		result = prime * result + hours;
		// Mixes in the sign flag so that a duration and its negation hash differently, matching
		// equals, which uses the same seven fields.
		result = prime * result + (isNegative ? 1231 : 1237);
		result = prime * result + minutes;
		result = prime * result + months;
		result = prime * result + ((seconds == null) ? 0 : seconds.hashCode());
		result = prime * result + years;
		return result;
	}

	/* (non-Javadoc)
	 * @see com.sap.smp.client.odata.ODataDuration#isNegative()
	 */
	public boolean isNegative() {
		return isNegative;
	}

	/* (non-Javadoc)
	 * @see com.sap.smp.client.odata.ODataDuration#setDays(int)
	 */
	public void setDays(int days) {
		// Zero is accepted; only values below zero raise IllegalArgumentException, and the stored
		// value then stays unchanged.
		if (days >= 0) {
			this.days = days;
		}
		else {
			throw new IllegalArgumentException("Argument 'days' must be always positive");
		}
	}

	/* (non-Javadoc)
	 * @see com.sap.smp.client.odata.ODataDuration#setHours(int)
	 */
	public void setHours(int hours) {
		if (hours >= 0) {
			this.hours = hours;
		}
		else {
			throw new IllegalArgumentException("Argument 'hours' must be always positive");
		}
	}

	/* (non-Javadoc)
	 * @see com.sap.smp.client.odata.ODataDuration#setMinutes(int)
	 */
	public void setMinutes(int minutes) {
		if (minutes >= 0) {
			this.minutes = minutes;
		}
		else {
			throw new IllegalArgumentException("Argument 'minutes' must be always positive");
		}
	}

	/* (non-Javadoc)
	 * @see com.sap.smp.client.odata.ODataDuration#setMonths(int)
	 */
	public void setMonths(int months) {
		if (months >= 0) {
			this.months = months;
		}
		else {
			throw new IllegalArgumentException("Argument 'months' must be always positive");
		}
	}

	/* (non-Javadoc)
	 * @see com.sap.smp.client.odata.ODataDuration#setNegative(boolean)
	 */
	public void setNegative(boolean isNegative) {
		this.isNegative = isNegative;		
	}

	/* (non-Javadoc)
	 * @see com.sap.smp.client.odata.ODataDuration#setSeconds(java.math.BigDecimal)
	 */
	public void setSeconds(BigDecimal seconds) {
		// The seconds value must not be null, because doubleValue is called on it before any
		// check; zero passes.
		if (seconds.doubleValue() >= 0.0d) {
			this.seconds = seconds;
		}
		else {
			throw new IllegalArgumentException("Argument 'seconds' must be always positive");
		}
	}

	/* (non-Javadoc)
	 * @see com.sap.smp.client.odata.ODataDuration#setYears(int)
	 */
	public void setYears(int years) {
		if (years >= 0) {
			this.years = years;
		}
		else {
			throw new IllegalArgumentException("Argument 'years' must be always positive");
		}
	}

	/* (non-Javadoc)
	 * @see com.sap.smp.client.odata.ODataDuration#subtractFrom(java.util.Calendar)
	 */
	public void subtractFrom(Calendar calendar) {
		// Mirrors addTo with every sign flipped, so subtracting a duration gives the same result
		// as adding its negation.
		calendar.add(Calendar.YEAR, isNegative ? years : -years);
		calendar.add(Calendar.MONTH, isNegative ? months : -months);
		calendar.add(Calendar.DAY_OF_MONTH, isNegative ? days : -days);
		calendar.add(Calendar.HOUR_OF_DAY, isNegative ? hours : -hours);
		calendar.add(Calendar.MINUTE, isNegative ? minutes : -minutes);
		calendar.add(Calendar.SECOND, isNegative ? seconds.intValue() : -seconds.intValue());
	}

	/* (non-Javadoc)
	 * @see com.sap.smp.client.odata.ODataDuration#subtractFrom(java.util.Date)
	 */
	public void subtractFrom(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		subtractFrom(calendar);
		date.setTime(calendar.getTime().getTime());
	}

	/* (non-Javadoc)
	 * @see com.sap.smp.client.odata.ODataDuration#toString()
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		if (isNegative) {
			sb.append("-");
		}
		sb.append("P");
		// A duration whose parts are all zero is written as "P0Y", so the output always has at
		// least one part after P.
		if (years == 0 && months == 0 && days == 0 && 
			hours == 0 && minutes == 0 && seconds.compareTo(BigDecimal.ZERO) == 0) {
			sb.append(years + "Y");
		} 
		if (years != 0) {
			sb.append(years + "Y");
		} 
		if (months != 0) {
			sb.append(months + "M");
		} 
		if (days != 0) {
			sb.append(days + "D");
		} 
		// The T separator appears only when some time part is nonzero. For example, one year, two
		// hours and 30 seconds gives "P1YT2H30S", and the same with the sign flag set gives
		// "-P1YT2H30S".
		if (hours != 0 || minutes != 0 || seconds.compareTo(BigDecimal.ZERO) != 0) {
			sb.append("T");
		} 
		if (hours != 0) {
			sb.append(hours + "H");
		} 
		if (minutes != 0) {
			sb.append(minutes + "M");
		} 
		if (seconds.compareTo(BigDecimal.ZERO) != 0) {
			// Only the integer part of the seconds is written, so 90.7 seconds appears as "90S".
			sb.append(seconds.intValue() + "S");
		}
		return sb.toString();
	}
}

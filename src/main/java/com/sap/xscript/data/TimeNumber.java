/*
 * Holds time-unit constants and converts clock fields into counts of seconds, milliseconds or
 * nanoseconds, with the reverse step from nanoseconds back to a LocalTime. In each forward
 * conversion the minute offset is added to the minute field before scaling.
 */
package com.sap.xscript.data;

abstract class TimeNumber {
    public static final double DOUBLE_NANOS_PER_DAY = 86400000000000.0;

    public static final double DOUBLE_SECONDS_PER_DAY = 86400.0;

    public static final long MILLIS_PER_DAY = 86400000L;

    public static final long NANOS_PER_DAY = 86400000000000L;

    public static final long NANOS_PER_HOUR = 3600000000000L;

    public static final long NANOS_PER_MINUTE = 60000000000L;

    public static final long NANOS_PER_SECOND = 1000000000L;

    public static final long SECONDS_PER_DAY = MILLIS_PER_DAY / 1000;

    /**
     * getSeconds returns an int that is widened when multiplied by the long NANOS_PER_SECOND.
     * Example: 1:02:03 with offset 0 gives 3723 seconds, so nanos 5 yields 3723000000005.
     */
    public static long fromFields(final int hour, int minute, final int second, final long nanos, final int minuteOffset) {
        return NANOS_PER_SECOND * getSeconds(hour, minute, second, minuteOffset) + nanos;
    }

    /**
     * Nanoseconds are truncated to whole milliseconds. For example, 1:00:00 with 1500000 nanos
     * gives 3600001.
     */
    public static int getMillis(final int hour, final int minute, final int second, final int nanos, final int minuteOffset) {
        return 3600000 * hour + 60000 * (minute + minuteOffset) + 1000 * second + nanos / 1000000;
    }

    public static int getSeconds(final int hour, final int minute, final int second, final int minuteOffset) {
        return 3600 * hour + (minute + minuteOffset) * 60 + second;
    }

    /**
     * Peels units off by remainder and division, so 3723000000005 gives 1:02:03 and 5 nanos. The
     * hour is not reduced modulo 24.
     */
    public static LocalTime toLocalTime(long nanos) {
        final int nanoOfSecond = (int) (nanos % NANOS_PER_SECOND);
        final long totalSeconds = nanos / NANOS_PER_SECOND;
        final int secondOfMinute = (int) (totalSeconds % 60);
        final long totalMinutes = totalSeconds / 60;
        final int minuteOfHour = (int) (totalMinutes % 60);
        final int hourOfDay = (int) (totalMinutes / 60);
        return LocalTime.of(hourOfDay, minuteOfHour, secondOfMinute, nanoOfSecond);
    }
}

package com.sap.smp.client.odata.offline.lodata;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Value of Property instances.
 */
public class Value {

    /**
     * Argument 1 is the Calendar, 2 the offset sign, 3 and 4 the offset hours and minutes. This
     * gives "yyyy-mm-dd hh:mm:ss.mmm +05:30", with the date fields read in the Calendar's own time
     * zone.
     */
    private static final String DURATION_FORMAT = "%1$tY-%1$tm-%1$td %1$tH:%1$tM:%1$tS.%1$tL %2$s%3$02d:%4$02d";

    private static final int MILLISECONDS_PER_HOUR = 60 * 60 * 1000;

    private static final int MILLISECONDS_PER_MINUTE = 60 * 1000;

    /**
     * Instantiate a Value object from a pointer to the JNI initialization
     * layer. Internal use only.
     *
     * @param obj
     *            The C++ object.
     */
    Value(long obj) {
        // Wraps a native pointer. The static factories below allocate it from an arena, and Value
        // has no release method.
        this.handle = obj;
    }

    native private static long initBinary(ArenaAllocator allocator, byte[] arrayOfBytes);

    native private static long initBoolean(ArenaAllocator allocator, boolean value);

    native private static long initByte(ArenaAllocator allocator, byte value);

    native private static long initDatetime(ArenaAllocator allocator, long utcMillisSinceEpoch);

    native private static long initDouble(ArenaAllocator allocator, double value);

    native private static long initEmpty(ArenaAllocator allocator);

    native private static long initFloat(ArenaAllocator allocator, float value);

    native private static long initGuid(ArenaAllocator allocator, String value);

    native private static long initInt16(ArenaAllocator allocator, short value);

    native private static long initInt32(ArenaAllocator allocator, int value);

    native private static long initInt64(ArenaAllocator allocator, long value);

    native private static long initInt8(ArenaAllocator allocator, byte value);

    native private static long initString(ArenaAllocator allocator, String value);

    native private static String jniToEdmLiteralForm(Value value, int edmType);

    native private static String jniToEdmUriLiteralForm(Value value, int edmType);

    // ================================================================
    // Public Methods

    /**
     * Create a binary Value object.
     *
     * @param binaryValue The data passed in, in the form of a byte array.
     * @return Value Object.
     */
    public static Value binaryValue(ArenaAllocator allocator, byte[] binaryValue) {
        return new Value(initBinary(allocator, binaryValue) );
    }

    /**
     * Create a boolean Value object.
     *
     * @param boolValue The boolean data passed in.
     * @return Value Object.
     */
    public static Value boolValue(ArenaAllocator allocator, Boolean boolValue) {
        // Unboxing means a null Boolean throws NullPointerException before the native call.
        return new Value(initBoolean(allocator, boolValue) );
    }

    /**
     * Create a byte Value object.
     *
     * @param byteValue A number, narrowed to a byte.
     * @return Value Object.
     */
    public static Value byteValue(ArenaAllocator allocator, Number byteValue) {
        // byteValue narrows by dropping high bits: 300 becomes 44 and 255 becomes -1. A null
        // Number throws NullPointerException.
        return new Value(initByte(allocator, byteValue.byteValue()) );
    }

    /**
     * Convenience method in converting the specifed datetime into an OData string representation of it.
     *
     * There is no validation performed on this datetime.
     *
     * @param datetime The datetime to be converted to an OData specific string. May not be NULL
     * @return OData Datetime string representation.
     */
    public static String dateTimeoffsetToString(Calendar datetime) {
        // Checked only when assertions are enabled. Otherwise a null fails with
        // NullPointerException on the next line.
        assert datetime != null : "null datetime provided to datetimeoffsettostring";

        // Despite its name, this holds milliseconds until divided below. The zone offset plus the
        // daylight-saving offset in effect. For example, GMT-05:30 gives -19800000.
        int minutesFromGMT = datetime.get(Calendar.ZONE_OFFSET) + datetime.get(Calendar.DST_OFFSET);
        // Integer division truncates toward zero: -19800000 / 3600000 = -5.
        int hoursFromGMT = minutesFromGMT / MILLISECONDS_PER_HOUR;
        // Leaves the sub-hour remainder, -1800000 in the example.
        minutesFromGMT -= (hoursFromGMT * MILLISECONDS_PER_HOUR);
        // Now minutes: -1800000 / 60000 = -30.
        minutesFromGMT /= MILLISECONDS_PER_MINUTE;

        // The sign is taken from the hours, then both parts are made positive, giving -05:30 in
        // the example.
        String hoursSign = hoursFromGMT < 0 ? "-" : "+";
        hoursFromGMT = Math.abs(hoursFromGMT);
        minutesFromGMT = Math.abs(minutesFromGMT);

        return String.format(DURATION_FORMAT, datetime, hoursSign, hoursFromGMT, minutesFromGMT);
    }

    /**
     * Create a Value object holding the datetimeoffset as its OData string
     * representation, including the calendar's timezone offset.
     *
     * @param datetimeoffset The data passed in, as a {@link Calendar} object.
     * @return Value Object.
     */
    public static Value datetimeOffsetValue(ArenaAllocator allocator, Calendar datetimeoffset) {
        // Stored as a string rather than a datetime, so the time zone offset survives.
        return new Value(initString(allocator, dateTimeoffsetToString(datetimeoffset)));
    }

    /**
     * Create a datetime Value object.
     *
     * @param datetime The data passed in, as a {@link Calendar} object.
     * @return Value Object.
     */
    public static Value datetimeValue(ArenaAllocator allocator, Calendar datetime) {
        // Only the instant is kept; the Calendar's time zone is dropped, and getDatetime returns
        // the value in GMT.
        return new Value(initDatetime(allocator, datetime.getTimeInMillis()) );
    }

    /**
     * Create a double Value object.
     *
     * @param doubleValue The data passed in.
     * @return Value Object.
     */
    public static Value doubleValue(ArenaAllocator allocator, Number doubleValue) {
        return new Value(initDouble(allocator, doubleValue.doubleValue()));
    }

    /**
     * Create a float Value object.
     *
     * @param floatValue The data passed in.
     * @return Value Object.
     */
    public static Value floatValue(ArenaAllocator allocator, Number floatValue) {
        return new Value(initFloat(allocator, floatValue.floatValue()) );
    }

    /**
     * Create a GUID Value object.
     *
     * @param guidValue often uuid-extension-nodash standard but can be any
     *            string.
     * @return Value Object.
     */
    public static Value guidValue(ArenaAllocator allocator, String guidValue) {
        return new Value( initGuid(allocator, guidValue) );
    }

    public static Value int16Value(ArenaAllocator allocator, Number int16Value) {
        // shortValue narrows: 70000 becomes 4464.
        return new Value(initInt16(allocator, int16Value.shortValue()) );
    }

    /**
     * Create a 32 bit integer Value object.
     *
     * @param int32Value The data passed in.
     * @return Value Object.
     */
    public static Value int32Value(ArenaAllocator allocator, Number int32Value) {
        // intValue narrows a long: 2147483648 becomes -2147483648.
        return new Value(initInt32(allocator, int32Value.intValue()) );
    }

    /**
     * Create a 64 bit integer Value object.
     *
     * @param int64Value The data passed in.
     * @return Value Object.
     */
    public static Value int64Value(ArenaAllocator allocator, Number int64Value) {
        return new Value(initInt64(allocator, int64Value.longValue()) );
    }

    /**
     * Create an 8 bit integer Value object.
     *
     * @param int8Value The data passed in.
     * @return Value Object.
     */
    public static Value int8Value(ArenaAllocator allocator, Number int8Value) {
        // byteValue narrows exactly as in byteValue above: 300 becomes 44.
        return new Value(initInt8(allocator, int8Value.byteValue()) );
    }
    
    public static Calendar msToDateTime(long milliseconds) {
        // The GMT zone makes the calendar fields read back as UTC.
        Calendar result = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        result.clear();
        result.setTimeInMillis(milliseconds);
        return result;
    }

    public static Value nullValue(ArenaAllocator allocator) {
        return new Value(initEmpty(allocator));
    }
    
    public static Calendar partsToDateTimeoffset(int year,
                                                 int month,
                                                 int day,
                                                 int hours,
                                                 int minutes,
                                                 int seconds,
                                                 long microseconds,
                                                 int minutesFromGMT) {
        // With a zero offset the zone ID stays plain "GMT".
        String timezoneStr = "GMT";
        if(minutesFromGMT != 0)
        {
            String sign = minutesFromGMT < 0 ? "-" : "+";
            timezoneStr += sign;
            minutesFromGMT = Math.abs(minutesFromGMT);

            // Example: -330 minutes gives sign "-", 5 hours and 30 minutes, so "GMT-5:30".
            int hoursDisplacement = minutesFromGMT / 60;
            minutesFromGMT %= 60;

            timezoneStr += String.valueOf(hoursDisplacement) + ":" + String.format("%02d",minutesFromGMT);
        }

        // TimeZone.getTimeZone falls back to GMT for an ID it cannot parse.
        Calendar result = Calendar.getInstance(TimeZone.getTimeZone(timezoneStr));
        // Cleared first, so no field keeps a value taken from the current time.
        result.clear();
        // month goes straight to Calendar, so it is zero-based: 0 means January.
        result.set(year, month, day, hours, minutes, seconds);
        // Truncates to milliseconds: 123456 microseconds becomes 123.
        result.set(Calendar.MILLISECOND, (int)(microseconds / 1000));
        return result;
    }


    /**
     * Create a string Value object.
     *
     * @param stringValue The data passed in.
     * @return Value Object.
     */
    public static Value stringValue(ArenaAllocator allocator, String stringValue) {
        return new Value(initString(allocator, stringValue));
    }

    public static String toEdmLiteralForm(Value value, EdmType edmType) {
        // edmType is sent as its code from getValue(). A null edmType throws NullPointerException.
        return jniToEdmLiteralForm(value, edmType.getValue());
    }
    
    public static String toEdmUriLiteralForm(Value value, EdmType edmType) {
        // Same code conversion as toEdmLiteralForm, for the URI literal form.
        return jniToEdmUriLiteralForm(value, edmType.getValue());
    }

    /**
     * Get the type of the Value object.
     *
     * @return The type.
     */
    native public ValueType getType();

    /**
     * Get whether the Value object is negative.
     *
     * @return {@code true} if object is negative; {@code false} otherwise.
     */
    native public boolean isNegative();

    /**
     * Get whether the Value object is a null value.
     *
     * @return {@code true} if object is a null value; {@code false} otherwise.
     */
    native public boolean isNull();

    /**
     * Get the binary content.
     *
     * @return The binary data buffer.
     */
    native public byte[] getBinary();

    /**
     * Get the Boolean value.
     *
     * @return The boolean value.
     */
    native public boolean getBoolean();

    /**
     * Get the byte value.
     *
     * @return The byte value.
     */
    native public short getByte();

    private native long jniGetDatetime();
    /**
     * Get the datetime value.
     *
     * @return The datetime value.
     */
    public Calendar getDatetime() {
        // The native side returns milliseconds since the epoch; msToDateTime wraps them in a GMT
        // Calendar.
        return msToDateTime(this.jniGetDatetime());
    }

    /**
     * Get the datetimeoffset value.
     * The Calendar returned by this method will have a timezone even if it is that of UTC.
     *
     * @return The datetimeoffset value.
     */
    native public Calendar getDatetimeOffset();

    /**
     * Get the double value.
     *
     * @return The double value.
     */
    native public double getDouble();

    /**
     * Get the float value.
     *
     * @return The float value.
     */
    native public float getFloat();

    /**
     * Get the GUID value.
     *
     * Any buffer pointed to by the response is valid until the next call
     * to this method.
     *
     * @return The GUID value.
     */
    native public String getGuid();

    /**
     * Get the short value.
     *
     * @return The short value.
     */
    native public short getInt16();

    /**
     * Get the int value.
     *
     * @return The int value.
     */
    native public int getInt32();

    /**
     * Get the long value.
     *
     * @return The long value.
     */
    native public long getInt64();

    /**
     * Get the byte value.
     *
     * @return The byte value.
     */
    native public byte getInt8();

    /**
     * Get the string value.
     *
     * @return The string value.
     */
    native public String getString();

    // ================================================================
    // Implementation Fields

    /** Java to C++ pointer (handle) for C++ state. */
    private long handle;
}

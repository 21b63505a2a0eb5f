/*
 * Stand-in for the natives of com.sap.smp.client.odata.offline.lodata.Value (libodataofflinejni can't
 * be had): a Robolectric shadow that answers them from the stand-in engine's objects (Engine,
 * Model, Heap).
 */
package standin.lodata;

import com.sap.smp.client.odata.offline.lodata.ArenaAllocator;
import com.sap.smp.client.odata.offline.lodata.Value;
import com.sap.smp.client.odata.offline.lodata.ValueType;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.Calendar;

@Implements(Value.class)
public class ShadowValue {

    @RealObject
    private Value real;

    private Model.Value value() {
        return Heap.of(real);
    }

    private static long init(ValueType type, Object value) {
        return Heap.handle(new Model.Value(type, value));
    }

    @Implementation
    protected static long initBinary(ArenaAllocator allocator, byte[] arrayOfBytes) {
        return init(ValueType.BINARY_TYPE, arrayOfBytes.clone());
    }

    @Implementation
    protected static long initBoolean(ArenaAllocator allocator, boolean value) {
        return init(ValueType.BOOLEAN_TYPE, value);
    }

    @Implementation
    protected static long initByte(ArenaAllocator allocator, byte value) {
        // An unsigned byte: -1 stands for 255.
        return init(ValueType.BYTE_TYPE, (short) (value & 0xff));
    }

    @Implementation
    protected static long initDatetime(ArenaAllocator allocator, long utcMillisSinceEpoch) {
        return init(ValueType.DATETIME_TYPE, utcMillisSinceEpoch);
    }

    @Implementation
    protected static long initDouble(ArenaAllocator allocator, double value) {
        return init(ValueType.DOUBLE_TYPE, value);
    }

    @Implementation
    protected static long initEmpty(ArenaAllocator allocator) {
        return init(ValueType.NULL_TYPE, null);
    }

    @Implementation
    protected static long initFloat(ArenaAllocator allocator, float value) {
        return init(ValueType.FLOAT_TYPE, value);
    }

    @Implementation
    protected static long initGuid(ArenaAllocator allocator, String value) {
        return init(ValueType.GUID_TYPE, value);
    }

    @Implementation
    protected static long initInt16(ArenaAllocator allocator, short value) {
        return init(ValueType.INT16_TYPE, value);
    }

    @Implementation
    protected static long initInt32(ArenaAllocator allocator, int value) {
        return init(ValueType.INT32_TYPE, value);
    }

    @Implementation
    protected static long initInt64(ArenaAllocator allocator, long value) {
        return init(ValueType.INT64_TYPE, value);
    }

    @Implementation
    protected static long initInt8(ArenaAllocator allocator, byte value) {
        return init(ValueType.INT8_TYPE, value);
    }

    @Implementation
    protected static long initString(ArenaAllocator allocator, String value) {
        return init(ValueType.STRING_TYPE, value);
    }

    /** The binary literal X'0A1B' for binary values; the payload text for all others. */
    @Implementation
    protected static String jniToEdmLiteralForm(Value value, int edmType) {
        Model.Value v = Heap.of(value);
        if (v.type == ValueType.BINARY_TYPE) {
            StringBuilder b = new StringBuilder("X'");
            for (byte x : (byte[]) v.value) {
                b.append(String.format("%02X", x));
            }
            return b.append('\'').toString();
        }
        return Engine.toText(v);
    }

    @Implementation
    protected static String jniToEdmUriLiteralForm(Value value, int edmType) {
        Model.Value v = Heap.of(value);
        return v.type == ValueType.STRING_TYPE ? "'" + ((String) v.value).replace("'", "''") + "'" : jniToEdmLiteralForm(value, edmType);
    }

    @Implementation
    protected ValueType getType() {
        return value().type;
    }

    @Implementation
    protected boolean isNegative() {
        Object v = value().value;
        return v instanceof Number && ((Number) v).doubleValue() < 0;
    }

    @Implementation
    protected boolean isNull() {
        return value().type == ValueType.NULL_TYPE;
    }

    @Implementation
    protected byte[] getBinary() {
        return ((byte[]) value().value).clone();
    }

    @Implementation
    protected boolean getBoolean() {
        return (Boolean) value().value;
    }

    @Implementation
    protected short getByte() {
        return ((Number) value().value).shortValue();
    }

    @Implementation
    protected long jniGetDatetime() {
        return (Long) value().value;
    }

    /** Read from the store's text form "yyyy-mm-dd hh:mm:ss.mmm +hh:mm". */
    @Implementation
    protected Calendar getDatetimeOffset() {
        String s = (String) value().value;
        int minutes = Integer.parseInt(s.substring(25, 27)) * 60 + Integer.parseInt(s.substring(28, 30));
        return Value.partsToDateTimeoffset(Integer.parseInt(s.substring(0, 4)), Integer.parseInt(s.substring(5, 7)) - 1,
                Integer.parseInt(s.substring(8, 10)), Integer.parseInt(s.substring(11, 13)), Integer.parseInt(s.substring(14, 16)),
                Integer.parseInt(s.substring(17, 19)), Long.parseLong(s.substring(20, 23)) * 1000,
                s.charAt(24) == '-' ? -minutes : minutes);
    }

    @Implementation
    protected double getDouble() {
        return ((Number) value().value).doubleValue();
    }

    @Implementation
    protected float getFloat() {
        return ((Number) value().value).floatValue();
    }

    @Implementation
    protected String getGuid() {
        return (String) value().value;
    }

    @Implementation
    protected short getInt16() {
        return ((Number) value().value).shortValue();
    }

    @Implementation
    protected int getInt32() {
        return ((Number) value().value).intValue();
    }

    @Implementation
    protected long getInt64() {
        return ((Number) value().value).longValue();
    }

    @Implementation
    protected byte getInt8() {
        return ((Number) value().value).byteValue();
    }

    /** The text of a value of any type, as the converter reads non-string values through it too. */
    @Implementation
    protected String getString() {
        return Engine.toText(value());
    }
}

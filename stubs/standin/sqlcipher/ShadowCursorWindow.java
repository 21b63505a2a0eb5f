/*
 * Stand-in for the natives of net.sqlcipher.CursorWindow (libsqlcipher can't load on the build host): a
 * Robolectric shadow that keeps the window's rows in Java. Encryption is NOT reproduced (see Engine).
 */
package standin.sqlcipher;

import android.database.CharArrayBuffer;

import net.sqlcipher.Cursor;
import net.sqlcipher.CursorWindow;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Rows are indexed from the window's start position, as the natives receive them. It extends Robolectric's
 * shadow of android.database.CursorWindow (the superclass) so that the superclass's shadowed methods still work.
 */
@Implements(CursorWindow.class)
public class ShadowCursorWindow extends org.robolectric.shadows.ShadowCursorWindow {

    private final List<Object[]> rows = new ArrayList<Object[]>();
    private int columns;

    private Object value(int row, int col) {
        if (row < 0 || row >= rows.size() || col < 0 || col >= columns) {
            throw new IllegalStateException("Couldn't read row " + row + ", col " + col + " from CursorWindow");
        }
        return rows.get(row)[col];
    }

    private boolean put(Object value, int row, int col) {
        if (row < 0 || row >= rows.size() || col < 0 || col >= columns) {
            return false;
        }
        rows.get(row)[col] = value;
        return true;
    }

    /**
     * The localOnly flag is ignored and nothing is allocated here, while the native init sets up
     * the window's memory; rows live only in the list above.
     */
    @Implementation
    protected void native_init(boolean localOnly) {
    }

    @Implementation
    protected int getNumRows_native() {
        return rows.size();
    }

    @Implementation
    protected boolean setNumColumns_native(int columnNum) {
        if (!rows.isEmpty() && columnNum != columns) {
            return false;
        }
        columns = columnNum;
        return true;
    }

    /**
     * Always succeeds and adds a row to an in-memory list, whereas SQLCipher's native window has a
     * fixed block of memory and returns false from allocRow once that block is full, so a result
     * set never spills past one window in this stub.
     */
    @Implementation
    protected boolean allocRow_native() {
        rows.add(new Object[columns]);
        return true;
    }

    @Implementation
    protected void freeLastRow_native() {
        if (!rows.isEmpty()) {
            rows.remove(rows.size() - 1);
        }
    }

    @Implementation
    protected boolean putBlob_native(byte[] value, int row, int col) {
        return put(value == null ? null : value.clone(), row, col);
    }

    @Implementation
    protected boolean putString_native(String value, int row, int col) {
        return put(value, row, col);
    }

    @Implementation
    protected boolean putLong_native(long value, int row, int col) {
        return put(value, row, col);
    }

    @Implementation
    protected boolean putDouble_native(double value, int row, int col) {
        return put(value, row, col);
    }

    @Implementation
    protected boolean putNull_native(int row, int col) {
        return put(null, row, col);
    }

    @Implementation
    protected int getType_native(int row, int col) {
        Object v = value(row, col);
        if (v == null) {
            return Cursor.FIELD_TYPE_NULL;
        } else if (v instanceof Long) {
            return Cursor.FIELD_TYPE_INTEGER;
        } else if (v instanceof Double) {
            return Cursor.FIELD_TYPE_FLOAT;
        } else if (v instanceof byte[]) {
            return Cursor.FIELD_TYPE_BLOB;
        }
        return Cursor.FIELD_TYPE_STRING;
    }

    @Implementation
    protected boolean isNull_native(int row, int col) {
        return value(row, col) == null;
    }

    @Implementation
    protected boolean isBlob_native(int row, int col) {
        Object v = value(row, col);
        return v == null || v instanceof byte[];
    }

    @Implementation
    protected boolean isString_native(int row, int col) {
        Object v = value(row, col);
        return v == null || v instanceof String;
    }

    @Implementation
    protected boolean isInteger_native(int row, int col) {
        return value(row, col) instanceof Long;
    }

    @Implementation
    protected boolean isFloat_native(int row, int col) {
        return value(row, col) instanceof Double;
    }

    @Implementation
    protected byte[] getBlob_native(int row, int col) {
        Object v = value(row, col);
        if (v == null || v instanceof byte[]) {
            return (byte[]) v;
        }
        return v.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Implementation
    protected String getString_native(int row, int col) {
        Object v = value(row, col);
        if (v instanceof byte[]) {
            return new String((byte[]) v, StandardCharsets.UTF_8);
        }
        return v == null ? null : v.toString();
    }

    /** As SQLite converts text to numbers: the leading number, else 0. */
    private static double number(Object v) {
        if (v == null) {
            return 0;
        }
        if (v instanceof Number) {
            return ((Number) v).doubleValue();
        }
        String s = v instanceof byte[] ? new String((byte[]) v, StandardCharsets.UTF_8) : v.toString();
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("^\\s*[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?").matcher(s);
        return m.find() ? Double.parseDouble(m.group().trim()) : 0;
    }

    @Implementation
    protected long getLong_native(int row, int col) {
        Object v = value(row, col);
        if (v instanceof Long) {
            return (Long) v;
        }
        if (v instanceof String) {
            try {
                return Long.parseLong(((String) v).trim());
            } catch (NumberFormatException ignored) {
                // falls through to the numeric prefix
            }
        }
        return (long) number(v);
    }

    @Implementation
    protected double getDouble_native(int row, int col) {
        return number(value(row, col));
    }

    @Implementation
    protected char[] copyStringToBuffer_native(int row, int col, int bufferSize, CharArrayBuffer buffer) {
        String s = getString_native(row, col);
        char[] chars = s == null ? new char[0] : s.toCharArray();
        buffer.sizeCopied = chars.length;
        if (chars.length <= bufferSize) {
            System.arraycopy(chars, 0, buffer.data, 0, chars.length);
            return null;
        }
        return chars;
    }

    @Implementation
    protected void native_clear() {
        rows.clear();
        columns = 0;
    }

    @Implementation
    protected void close_native() {
        rows.clear();
    }
}

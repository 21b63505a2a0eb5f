/*
 * Stand-in for the natives of net.sqlcipher.database.SQLiteQuery (libsqlcipher can't load on the build host): a
 * Robolectric shadow that answers them from the stand-in engine (Engine), which runs the SQL on Robolectric's
 * android.database.sqlite. Encryption is NOT reproduced (see Engine).
 */
package standin.sqlcipher;

import android.database.Cursor;

import net.sqlcipher.CursorWindow;
import net.sqlcipher.database.SQLiteQuery;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SQLiteQuery.class)
public class ShadowSQLiteQuery extends ShadowSQLiteProgram {

    /** Puts the rows from startPos on into the window and returns the number of rows of the whole result. */
    @Implementation
    protected int native_fill_window(CursorWindow window, int startPos, int offsetParam, int maxRead, int lastPos) {
        Cursor c = Engine.query(statement());
        try {
            int columns = c.getColumnCount();
            window.setNumColumns(columns);
            int row = 0;
            while (c.moveToNext()) {
                if (row >= startPos) {
                    window.allocRow();
                    for (int col = 0; col < columns; col++) {
                        switch (c.getType(col)) {
                            case Cursor.FIELD_TYPE_NULL:
                                window.putNull(row, col);
                                break;
                            case Cursor.FIELD_TYPE_INTEGER:
                                window.putLong(c.getLong(col), row, col);
                                break;
                            case Cursor.FIELD_TYPE_FLOAT:
                                window.putDouble(c.getDouble(col), row, col);
                                break;
                            case Cursor.FIELD_TYPE_BLOB:
                                window.putBlob(c.getBlob(col), row, col);
                                break;
                            default:
                                window.putString(c.getString(col), row, col);
                        }
                    }
                }
                row++;
            }
            return row;
        } finally {
            c.close();
        }
    }

    @Implementation
    protected int native_column_count() {
        Cursor c = Engine.query(statement());
        try {
            return c.getColumnCount();
        } finally {
            c.close();
        }
    }

    @Implementation
    protected String native_column_name(int index) {
        Cursor c = Engine.query(statement());
        try {
            return c.getColumnName(index);
        } finally {
            c.close();
        }
    }
}

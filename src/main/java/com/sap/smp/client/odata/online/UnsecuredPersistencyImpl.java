/*
 * Stores Java-serialized values under string keys, one row per key, in a single table of an SQLite
 * database file. newInstance resolves the file through the context's database path and opens it,
 * so the instance starts open. get, put and reset then work on the open handle, close drops it,
 * and reopen opens it again. Every public method is synchronized on the instance, so the handle
 * field is swapped and used under one lock. SQLite failures are rethrown as IOException, and get,
 * put or reset on a closed instance fail through open.
 */
package com.sap.smp.client.odata.online;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * A {@link Persistency} in a plain SQLite database file of the app: one table of keys and
 * serialized values.
 */
class UnsecuredPersistencyImpl<T> implements Persistency<T> {

    private final File file;
    private final String table;
    /**
     * Null means closed: reopen sets it, and close or a failed reopen clears it.
     */
    private SQLiteDatabase db;

    private UnsecuredPersistencyImpl(final File file, final String table) {
        this.file = file;
        this.table = table;
    }

    /**
     * Opens (or creates) the database of the given name among the app's databases, with the
     * given table.
     */
    static <T> Persistency<T> newInstance(final Context context, final String databaseName, final String table)
            throws IOException {
        final UnsecuredPersistencyImpl<T> result =
                new UnsecuredPersistencyImpl<T>(context.getDatabasePath(databaseName), table);
        // reopen demands a null handle, which a fresh instance has; if opening fails the
        // IOException propagates and no instance is returned.
        result.reopen(null);
        return result;
    }

    /** The statement that creates a table of keys, serialized values and write times. */
    static String createTableSql(final String table) {
        // IF NOT EXISTS lets reopen run this on every open of an existing file; the primary key
        // keeps at most one row per key, which the replace in put relies on.
        return "CREATE TABLE IF NOT EXISTS " + table
                + " (key TEXT PRIMARY KEY, value BLOB NOT NULL, written INTEGER NOT NULL)";
    }

    static byte[] serialize(final Object value) throws IOException {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(value);
        // Closing flushes the stream's buffered data into bytes; reading the array before that
        // could give an incomplete stream.
        out.close();
        return bytes.toByteArray();
    }

    static Object deserialize(final byte[] data) throws IOException, ClassNotFoundException {
        final ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
        try {
            // The stored object's classes must be loadable here, otherwise ClassNotFoundException
            // reaches the caller.
            return in.readObject();
        } finally {
            in.close();
        }
    }

    /**
     * Single guard for get, put and reset: a closed instance fails here before any SQL runs.
     */
    private SQLiteDatabase open() throws IOException {
        if (db == null) {
            throw new IOException("Persistency is closed");
        }
        return db;
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized T get(final String key) throws IOException, ClassNotFoundException {
        final Cursor cursor;
        try {
            cursor = open().query(table, new String[] { "value" }, "key = ?", new String[] { key }, null, null, null);
        } catch (final SQLiteException e) {
            throw new IOException(e);
        }
        try {
            // No row gives null; because put deletes on null, a null result always means the key
            // is absent. The cast is unchecked, so a value of another type fails only at the
            // caller.
            return cursor.moveToFirst() ? (T) deserialize(cursor.getBlob(0)) : null;
        } finally {
            cursor.close();
        }
    }

    @Override
    public synchronized void put(final String key, final T value) throws IOException {
        try {
            // A null value removes the row instead of storing it.
            if (value == null) {
                open().delete(table, "key = ?", new String[] { key });
            } else {
                final ContentValues row = new ContentValues();
                row.put("key", key);
                row.put("value", serialize(value));
                row.put("written", System.currentTimeMillis());
                // Replace on conflict overwrites an existing row: put("a", x) then put("a", y)
                // leaves one row holding y and the later time.
                open().insertWithOnConflict(table, null, row, SQLiteDatabase.CONFLICT_REPLACE);
            }
        } catch (final SQLiteException e) {
            throw new IOException(e);
        }
    }

    @Override
    public synchronized boolean isClosed() {
        return db == null;
    }

    @Override
    public synchronized void reopen(final String key) throws IOException {
        if (db != null) {
            throw new IOException("Persistency is already open");
        }
        try {
            // SQLite needs the parent directory to exist before it can create the file.
            file.getParentFile().mkdirs();
            db = SQLiteDatabase.openOrCreateDatabase(file, null);
            db.execSQL(createTableSql(table));
        } catch (final SQLiteException e) {
            // If the file opened but the table statement failed, the handle is closed and cleared
            // so the instance stays closed and reopen can be tried again.
            if (db != null) {
                db.close();
            }
            db = null;
            throw new IOException(e);
        }
    }

    @Override
    public synchronized void reset() throws IOException {
        try {
            // A null where clause deletes every row but keeps the table.
            open().delete(table, null, null);
        } catch (final SQLiteException e) {
            throw new IOException(e);
        }
    }

    @Override
    public synchronized void close() throws IOException {
        if (db == null) {
            throw new IOException("Persistency is already closed");
        }
        // The handle is cleared after closing, so a second close throws.
        db.close();
        db = null;
    }
}

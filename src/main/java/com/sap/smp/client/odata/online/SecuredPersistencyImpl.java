package com.sap.smp.client.odata.online;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

import java.io.File;
import java.io.IOException;

/**
 * A {@link Persistency} in a database file encrypted with a key (SQLCipher). Its size is bounded:
 * once the stored values exceed the maximum size (in KB), the oldest values are removed until
 * the rest fills at most the cleanup threshold (in percent) of it.
 */
class SecuredPersistencyImpl<T> implements Persistency<T> {

    private final Context context;
    private final File file;
    private final String table;
    private final long maximumSizeBytes;
    private final int cleanupThreshold;
    private SQLiteDatabase db;

    private SecuredPersistencyImpl(final Context context, final File file, final String table, final long maximumSize,
            final int cleanupThreshold) {
        this.context = context;
        this.file = file;
        this.table = table;
        this.maximumSizeBytes = maximumSize * 1024L;
        this.cleanupThreshold = cleanupThreshold;
    }

    static <T> Persistency<T> newInstance(final Context context, final String databaseName, final String table,
            final String encryptionKey, final long maximumSize, final int cleanupThreshold) {
        final SecuredPersistencyImpl<T> result = new SecuredPersistencyImpl<T>(context,
                context.getDatabasePath(databaseName), table, maximumSize, cleanupThreshold);
        try {
            result.reopen(encryptionKey);
        } catch (final IOException e) {
            throw new IllegalStateException("Cannot open the encrypted cache", e);
        }
        return result;
    }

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
            return cursor.moveToFirst() ? (T) UnsecuredPersistencyImpl.deserialize(cursor.getBlob(0)) : null;
        } finally {
            cursor.close();
        }
    }

    @Override
    public synchronized void put(final String key, final T value) throws IOException {
        try {
            if (value == null) {
                open().delete(table, "key = ?", new String[] { key });
            } else {
                final ContentValues row = new ContentValues();
                row.put("key", key);
                row.put("value", UnsecuredPersistencyImpl.serialize(value));
                row.put("written", System.currentTimeMillis());
                open().insertWithOnConflict(table, null, row, SQLiteDatabase.CONFLICT_REPLACE);
                cleanUp();
            }
        } catch (final SQLiteException e) {
            throw new IOException(e);
        }
    }

    /** Removes the oldest values while the stored size is above the threshold after an overflow. */
    private void cleanUp() throws IOException {
        if (storedSize() <= maximumSizeBytes) {
            return;
        }
        final long target = maximumSizeBytes * cleanupThreshold / 100;
        final Cursor cursor = open().query(table, new String[] { "key" }, null, null, null, null, "written ASC");
        try {
            while (storedSize() > target && cursor.moveToNext()) {
                open().delete(table, "key = ?", new String[] { cursor.getString(0) });
            }
        } finally {
            cursor.close();
        }
    }

    private long storedSize() throws IOException {
        final Cursor cursor = open().rawQuery("SELECT TOTAL(LENGTH(value)) FROM " + table, new String[0]);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0L;
        } finally {
            cursor.close();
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
            SQLiteDatabase.loadLibs(context);
            file.getParentFile().mkdirs();
            db = SQLiteDatabase.openOrCreateDatabase(file, key, null);
            db.execSQL(UnsecuredPersistencyImpl.createTableSql(table));
        } catch (final SQLiteException e) {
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
        db.close();
        db = null;
    }
}

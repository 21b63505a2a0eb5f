/*
 * Maps row objects to tables by reflection. db opens the encrypted database once and makes sure
 * the row class's table exists, columns picks the fields that become columns, and where builds the
 * filters that storing, reading and deleting share. persistEntry turns every store into
 * delete-then-insert, persistEntries groups many stores in one transaction, and getEntry rebuilds
 * rows through the row class's constructor. close drops the shared handle, and the next call
 * reopens it.
 */
package com.sap.mobile.lib.persistence;

import android.content.ContentValues;
import android.content.Context;

import com.sap.mobile.lib.persistence.dao.model.IDbSchema;
import com.sap.mobile.lib.supportability.ILogger;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps {@link IDbSchema} rows in the SQLCipher database odata_offline.db, opened with the key
 * of {@link EncryptionKeyManager}. A row is found or deleted by example: the String fields that
 * are set and the number fields that are not 0 must match. Storing a row first deletes the rows
 * with the same key, i.e. the same values in its set fields whose names end in Id, Key or Type.
 */
@Deprecated
public class PersistenceManagerImpl {

	private static final String LOG_TAG = "PersistenceManagerImpl";

	private final Context context;
	private final ILogger logger;
	private SQLiteDatabase database;
	/**
	 * Keeps the native-library failure so that the constructor does not throw; db rethrows it
	 * wrapped on every later use.
	 */
	private Throwable loadError;

	/**
	 * Loads the SQLCipher native library. The database is opened on first use; if the library
	 * could not be loaded, that use throws.
	 */
	public PersistenceManagerImpl(Context context, ILogger logger) throws PersistenceException {
		this.context = context;
		this.logger = logger;
		try {
			SQLiteDatabase.loadLibs(context);
		} catch (Throwable e) {
			loadError = e;
		}
	}

	/**
	 * Reopens when there is no handle or it was closed, and runs CREATE TABLE IF NOT EXISTS on
	 * every call, so a new row class gets its table on first use while an existing table is left
	 * as it is.
	 */
	private synchronized SQLiteDatabase db(Class<?> type) throws PersistenceException {
		if (loadError != null) {
			throw new PersistenceException("SQLCipher could not be loaded: " + loadError, loadError);
		}
		if (database == null || !database.isOpen()) {
			String key = EncryptionKeyManager.getEncryptionKey(context);
			database = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("odata_offline.db").getPath(), key, null);
		}
		// The simple class name is the table, and String maps to TEXT, byte[] to BLOB and int,
		// long and boolean to INTEGER; e.g. fields String entryId and long size give (entryId
		// TEXT, size INTEGER).
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(type.getSimpleName()).append(" (");
		List<Field> fields = columns(type);
		for (int i = 0; i < fields.size(); i++) {
			Class<?> t = fields.get(i).getType();
			sql.append(i > 0 ? ", " : "").append(fields.get(i).getName())
					.append(t == String.class ? " TEXT" : t == byte[].class ? " BLOB" : " INTEGER");
		}
		database.execSQL(sql.append(")").toString());
		return database;
	}

	private static List<Field> columns(Class<?> type) {
		List<Field> result = new ArrayList<Field>();
		// Only the class's own non-static fields of the five column types count; setAccessible
		// lets private fields be read and written.
		for (Field field : type.getDeclaredFields()) {
			Class<?> t = field.getType();
			if (!Modifier.isStatic(field.getModifiers())
					&& (t == String.class || t == byte[].class || t == int.class || t == long.class || t == boolean.class)) {
				field.setAccessible(true);
				result.add(field);
			}
		}
		return result;
	}

	/** "col = ? and ..." over the matching fields, their values appended to args. */
	private static String where(IDbSchema row, boolean keyOnly, List<String> args) throws IllegalAccessException {
		// Skips byte[] and boolean fields, null values and numbers equal to 0, so these never
		// filter. Example: entryId "7", size 0 and itemType "x" give "entryId = ? and itemType =
		// ?" with args "7", "x". The result is null when nothing qualifies, and a null filter
		// makes query and delete act on every row of the table.
		StringBuilder where = new StringBuilder();
		for (Field field : columns(row.getClass())) {
			String name = field.getName();
			if (keyOnly && !(name.endsWith("Id") || name.endsWith("Key") || name.endsWith("Type"))) {
				continue;
			}
			Object value = field.get(row);
			if (field.getType() == byte[].class || field.getType() == boolean.class || value == null
					|| (value instanceof Number && ((Number) value).longValue() == 0)) {
				continue;
			}
			where.append(where.length() > 0 ? " and " : "").append(name).append(" = ?");
			args.add(value.toString());
		}
		return where.length() > 0 ? where.toString() : null;
	}

	/**
	 * A row whose key fields are all unset skips the delete and is only added. Booleans are stored
	 * as 1 or 0 and ints and longs as long; a null String is not put, so its column stays NULL.
	 */
	public void persistEntry(IDbSchema row) throws PersistenceException {
		try {
			SQLiteDatabase db = db(row.getClass());
			List<String> args = new ArrayList<String>();
			String key = where(row, true, args);
			if (key != null) {
				db.delete(row.getClass().getSimpleName(), key, args.toArray(new String[0]));
			}
			ContentValues values = new ContentValues();
			for (Field field : columns(row.getClass())) {
				Object value = field.get(row);
				if (value instanceof String) {
					values.put(field.getName(), (String) value);
				} else if (value instanceof byte[]) {
					values.put(field.getName(), (byte[]) value);
				} else if (value instanceof Boolean) {
					values.put(field.getName(), ((Boolean) value) ? 1 : 0);
				} else if (value instanceof Number) {
					values.put(field.getName(), ((Number) value).longValue());
				}
			}
			db.insert(row.getClass().getSimpleName(), null, values);
		} catch (PersistenceException e) {
			// A PersistenceException passes unchanged; reflection and SQL errors are wrapped with
			// the table name.
			throw e;
		} catch (Exception e) {
			throw new PersistenceException("Storing " + row.getClass().getSimpleName() + " failed", e);
		}
	}

	public void persistEntries(List<? extends IDbSchema> rows) throws PersistenceException {
		// Returns before db, so an empty list neither opens the database nor creates a table.
		if (rows.isEmpty()) {
			return;
		}
		// The transaction is begun on the shared handle that each persistEntry below also uses, so
		// all rows commit together or a failing row rolls the earlier ones back.
		SQLiteDatabase db = db(rows.get(0).getClass());
		db.beginTransaction();
		try {
			for (IDbSchema row : rows) {
				persistEntry(row);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public void updateEntry(IDbSchema row) throws PersistenceException {
		// Same delete-then-insert as a store, so the row it replaces is found only through the set
		// key fields.
		persistEntry(row);
	}

	/**
	 * The rows matching the example, in orderBy order (a column name, or null); null when none.
	 */
	public List<IDbSchema> getEntry(IDbSchema example, String orderBy) throws PersistenceException {
		List<IDbSchema> result = new ArrayList<IDbSchema>();
		Cursor cursor = null;
		try {
			List<String> args = new ArrayList<String>();
			String where = where(example, false, args);
			List<Field> fields = columns(example.getClass());
			String[] names = new String[fields.size()];
			for (int i = 0; i < names.length; i++) {
				names[i] = fields.get(i).getName();
			}
			cursor = db(example.getClass()).query(example.getClass().getSimpleName(), names, where,
					args.toArray(new String[0]), null, null, orderBy);
			while (cursor.moveToNext()) {
				// Needs the public no-argument constructor; column i of the cursor is field i,
				// because names was built from the same field list.
				IDbSchema row = example.getClass().newInstance();
				for (int i = 0; i < names.length; i++) {
					Field field = fields.get(i);
					Class<?> t = field.getType();
					if (t == String.class) {
						field.set(row, cursor.getString(i));
					} else if (t == byte[].class) {
						field.set(row, cursor.getBlob(i));
					} else if (t == boolean.class) {
						// Any non-zero integer reads back as true.
						field.set(row, cursor.getInt(i) != 0);
					} else if (t == int.class) {
						field.set(row, cursor.getInt(i));
					} else {
						// Only long fields reach here after the filter in columns.
						field.set(row, cursor.getLong(i));
					}
				}
				result.add(row);
			}
		} catch (PersistenceException e) {
			throw e;
		} catch (Exception e) {
			throw new PersistenceException("Reading " + example.getClass().getSimpleName() + " failed", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		if (logger != null) {
			logger.d(LOG_TAG, result.size() + " " + example.getClass().getSimpleName() + " rows read");
		}
		return result.isEmpty() ? null : result;
	}

	public void deleteEntry(IDbSchema example) throws PersistenceException {
		try {
			List<String> args = new ArrayList<String>();
			String where = where(example, false, args);
			db(example.getClass()).delete(example.getClass().getSimpleName(), where, args.toArray(new String[0]));
		} catch (PersistenceException e) {
			throw e;
		} catch (Exception e) {
			throw new PersistenceException("Deleting " + example.getClass().getSimpleName() + " failed", e);
		}
	}

	public void deleteEntries(List<IDbSchema> examples) throws PersistenceException {
		// There is no shared transaction: each delete takes effect on its own, and a failure stops
		// the loop after the earlier ones.
		for (IDbSchema example : examples) {
			deleteEntry(example);
		}
	}

	/**
	 * Synchronized with db so that closing cannot race the open check.
	 */
	public synchronized void close() {
		if (database != null) {
			database.close();
			database = null;
		}
	}
}

/*
 * Stand-in for the native engine of SQLCipher (net.zetetic android-database-sqlcipher, libsqlcipher.so is
 * built for Android's libc and can't load on the build host). The shadows in this package replace only the
 * JNI methods; SQLCipher's own Java layer runs unchanged on top of them. Statements run on Robolectric's
 * android.database.sqlite engine against a plain SQLite file at the same path. Encryption is NOT
 * reproduced: keys are accepted and ignored, the files are unencrypted, a wrong key is not detected, and
 * SQLCipher-only SQL (ATTACH ... KEY, sqlcipher_export) fails as it would on plain SQLite.
 */
package standin.sqlcipher;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/** Open connections and compiled statements, keyed by the handles written into SQLCipher's fields. */
final class Engine {

    static final class Db {
        final SQLiteDatabase db;
        long lastInsertRow;
        int lastChangeCount;

        Db(SQLiteDatabase db) {
            this.db = db;
        }
    }

    static final class Stmt {
        final long db;
        final String sql;
        final List<Object> args = new ArrayList<Object>();

        Stmt(long db, String sql) {
            this.db = db;
            this.sql = sql;
        }
    }

    private static final AtomicLong HANDLES = new AtomicLong();
    private static final Map<Long, Db> DBS = new ConcurrentHashMap<Long, Db>();
    private static final Map<Long, Stmt> STMTS = new ConcurrentHashMap<Long, Stmt>();

    private Engine() {
    }

    static long open(String path, int flags) {
        try {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, flags | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            long handle = HANDLES.incrementAndGet();
            DBS.put(handle, new Db(db));
            return handle;
        } catch (RuntimeException e) {
            throw translate(e);
        }
    }

    static void close(long handle) {
        Db db = DBS.remove(handle);
        if (db != null) {
            db.db.close();
        }
    }

    static Db db(long handle) {
        Db db = DBS.get(handle);
        if (db == null) {
            throw new net.sqlcipher.database.SQLiteMisuseException("database not open");
        }
        return db;
    }

    static long compile(long dbHandle, String sql) {
        db(dbHandle);
        long handle = HANDLES.incrementAndGet();
        STMTS.put(handle, new Stmt(dbHandle, sql));
        return handle;
    }

    static void finalizeStmt(long handle) {
        STMTS.remove(handle);
    }

    static Stmt stmt(long handle) {
        Stmt st = STMTS.get(handle);
        if (st == null) {
            throw new net.sqlcipher.database.SQLiteMisuseException("statement not compiled");
        }
        return st;
    }

    /** Binds a value at SQLite's 1-based index. */
    static void bind(long handle, int index, Object value) {
        List<Object> args = stmt(handle).args;
        while (args.size() < index) {
            args.add(null);
        }
        args.set(index - 1, value);
    }

    private static void bindTo(SQLiteProgram p, List<Object> args) {
        for (int i = 0; i < args.size(); i++) {
            Object v = args.get(i);
            if (v == null) {
                p.bindNull(i + 1);
            } else if (v instanceof Long) {
                p.bindLong(i + 1, (Long) v);
            } else if (v instanceof Double) {
                p.bindDouble(i + 1, (Double) v);
            } else if (v instanceof byte[]) {
                p.bindBlob(i + 1, (byte[]) v);
            } else {
                p.bindString(i + 1, v.toString());
            }
        }
    }

    private static boolean isTransactionControl(String sql) {
        int type = DatabaseUtils.getSqlStatementType(sql);
        return type == DatabaseUtils.STATEMENT_BEGIN || type == DatabaseUtils.STATEMENT_COMMIT
                || type == DatabaseUtils.STATEMENT_ABORT;
    }

    /** sqlite3_exec: runs SQL that may return rows and ignores them; BEGIN/COMMIT/ROLLBACK go to the session. */
    static void exec(long dbHandle, String sql) {
        Db db = db(dbHandle);
        try {
            if (isTransactionControl(sql)) {
                db.db.execSQL(sql);
                return;
            }
            Cursor c = db.db.rawQuery(sql, null);
            try {
                c.getCount();
            } finally {
                c.close();
            }
        } catch (RuntimeException e) {
            throw translate(e);
        }
    }

    /** Runs a compiled statement; keeps changes() and last_insert_rowid() for lastChangeCount/lastInsertRow. */
    static void execute(long handle) {
        Stmt st = stmt(handle);
        Db db = db(st.db);
        try {
            if (isTransactionControl(st.sql)) {
                db.db.execSQL(st.sql);
                return;
            }
            db.db.beginTransaction();
            try {
                android.database.sqlite.SQLiteStatement s = db.db.compileStatement(st.sql);
                try {
                    bindTo(s, st.args);
                    s.executeUpdateDelete();
                } finally {
                    s.close();
                }
                Cursor c = db.db.rawQuery("SELECT changes(), last_insert_rowid()", null);
                try {
                    c.moveToFirst();
                    db.lastChangeCount = c.getInt(0);
                    db.lastInsertRow = c.getLong(1);
                } finally {
                    c.close();
                }
                db.db.setTransactionSuccessful();
            } finally {
                db.db.endTransaction();
            }
        } catch (RuntimeException e) {
            throw translate(e);
        }
    }

    /** The first column of the first row, as simpleQueryForLong/String ask for it. */
    static String oneByOne(long handle) {
        Stmt st = stmt(handle);
        Db db = db(st.db);
        try {
            android.database.sqlite.SQLiteStatement s = db.db.compileStatement(st.sql);
            try {
                bindTo(s, st.args);
                return s.simpleQueryForString();
            } finally {
                s.close();
            }
        } catch (RuntimeException e) {
            throw translate(e);
        }
    }

    /** A cursor over the statement with its bound arguments, typed as bound. */
    static Cursor query(long handle) {
        final Stmt st = stmt(handle);
        Db db = db(st.db);
        try {
            return db.db.rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
                @Override
                public Cursor newCursor(SQLiteDatabase d, android.database.sqlite.SQLiteCursorDriver driver,
                                        String editTable, android.database.sqlite.SQLiteQuery query) {
                    bindTo(query, st.args);
                    return new SQLiteCursor(driver, editTable, query);
                }
            }, st.sql, null, null);
        } catch (RuntimeException e) {
            throw translate(e);
        }
    }

    /** Android's exceptions as the native layer throws them: SQLCipher's class of the same name. */
    static RuntimeException translate(RuntimeException e) {
        if (!(e instanceof android.database.SQLException)) {
            return e;
        }
        String name = e.getClass().getSimpleName();
        try {
            Class<?> c = Class.forName("net.sqlcipher.database." + name);
            return (RuntimeException) c.getConstructor(String.class).newInstance(e.getMessage());
        } catch (ReflectiveOperationException | ClassCastException ignored) {
            return new net.sqlcipher.database.SQLiteException(e.getMessage());
        }
    }
}

/*
 * Stand-in for the natives of net.sqlcipher.database.SQLiteDatabase (libsqlcipher can't load on the build host): a
 * Robolectric shadow that answers them from the stand-in engine (Engine), which runs the SQL on Robolectric's
 * android.database.sqlite. Encryption is NOT reproduced (see Engine).
 */
package standin.sqlcipher;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** The key natives (key, key_mutf8, native_key, rekey, native_rekey) are left as Robolectric's no-ops. */
@Implements(SQLiteDatabase.class)
public class ShadowSQLiteDatabase {

    @RealObject
    private SQLiteDatabase real;

    private long handle() {
        return ReflectionHelpers.<Long>getField(real, "mNativeHandle");
    }

    /** Nothing to load: the engine is Robolectric's. */
    @Implementation
    protected static void loadLibs(Context context, File workingDir, SQLiteDatabase.LibraryLoader libraryLoader) {
    }

    @Implementation
    protected void dbopen(String path, int flags) {
        ReflectionHelpers.setField(real, "mNativeHandle", Engine.open(path, flags));
    }

    @Implementation
    protected void dbclose() {
        Engine.close(handle());
        ReflectionHelpers.setField(real, "mNativeHandle", 0L);
    }

    @Implementation
    protected void native_execSQL(String sql) {
        Engine.exec(handle(), sql);
    }

    @Implementation
    protected void native_rawExecSQL(String sql) {
        Engine.exec(handle(), sql);
    }

    @Implementation
    protected long lastInsertRow() {
        return Engine.db(handle()).lastInsertRow;
    }

    @Implementation
    protected int lastChangeCount() {
        return Engine.db(handle()).lastChangeCount;
    }
}

/*
 * Stand-in for the natives of net.sqlcipher.database.SQLiteProgram (libsqlcipher can't load on the build host): a
 * Robolectric shadow that answers them from the stand-in engine (Engine), which runs the SQL on Robolectric's
 * android.database.sqlite. Encryption is NOT reproduced (see Engine).
 */
package standin.sqlcipher;

import net.sqlcipher.database.SQLiteProgram;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

@Implements(SQLiteProgram.class)
public class ShadowSQLiteProgram {

    @RealObject
    protected SQLiteProgram real;

    protected long statement() {
        return ReflectionHelpers.<Long>getField(real, "nStatement");
    }

    @Implementation
    protected void native_compile(String sql) {
        long db = ReflectionHelpers.<Long>getField(real, "nHandle");
        ReflectionHelpers.setField(real, "nStatement", Engine.compile(db, sql));
    }

    @Implementation
    protected void native_finalize() {
        Engine.finalizeStmt(statement());
        ReflectionHelpers.setField(real, "nStatement", 0L);
    }

    @Implementation
    protected void native_bind_null(int index) {
        Engine.bind(statement(), index, null);
    }

    @Implementation
    protected void native_bind_long(int index, long value) {
        Engine.bind(statement(), index, value);
    }

    @Implementation
    protected void native_bind_double(int index, double value) {
        Engine.bind(statement(), index, value);
    }

    @Implementation
    protected void native_bind_string(int index, String value) {
        Engine.bind(statement(), index, value);
    }

    @Implementation
    protected void native_bind_blob(int index, byte[] value) {
        Engine.bind(statement(), index, value.clone());
    }

    @Implementation
    protected void native_clear_bindings() {
        Engine.stmt(statement()).args.clear();
    }
}

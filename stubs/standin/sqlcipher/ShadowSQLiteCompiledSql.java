/*
 * Stand-in for the natives of net.sqlcipher.database.SQLiteCompiledSql (libsqlcipher can't load on the build host): a
 * Robolectric shadow that answers them from the stand-in engine (Engine), which runs the SQL on Robolectric's
 * android.database.sqlite. Encryption is NOT reproduced (see Engine).
 */
package standin.sqlcipher;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

@Implements(className = "net.sqlcipher.database.SQLiteCompiledSql")
public class ShadowSQLiteCompiledSql {

    @RealObject
    private Object real;

    @Implementation
    protected void native_compile(String sql) {
        long db = ReflectionHelpers.<Long>getField(real, "nHandle");
        ReflectionHelpers.setField(real, "nStatement", Engine.compile(db, sql));
    }

    @Implementation
    protected void native_finalize() {
        Engine.finalizeStmt(ReflectionHelpers.<Long>getField(real, "nStatement"));
        ReflectionHelpers.setField(real, "nStatement", 0L);
    }
}

/*
 * Stand-in for the natives of net.sqlcipher.database.SQLiteStatement (libsqlcipher can't load on the build host): a
 * Robolectric shadow that answers them from the stand-in engine (Engine), which runs the SQL on Robolectric's
 * android.database.sqlite. Encryption is NOT reproduced (see Engine).
 */
package standin.sqlcipher;

import net.sqlcipher.database.SQLiteStatement;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SQLiteStatement.class)
public class ShadowSQLiteStatement extends ShadowSQLiteProgram {

    @Implementation
    protected void native_execute() {
        Engine.execute(statement());
    }

    @Implementation
    protected long native_1x1_long() {
        String value = Engine.oneByOne(statement());
        return value == null ? 0 : Long.parseLong(value);
    }

    @Implementation
    protected String native_1x1_string() {
        return Engine.oneByOne(statement());
    }
}

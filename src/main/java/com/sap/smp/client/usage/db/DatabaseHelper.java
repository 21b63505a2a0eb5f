/*
 * Defines the encrypted SQLCipher database that stores usage data: its file name, version, table
 * and column names, and the CREATE statements for its six tables. The SQLCipher open helper this
 * class extends runs onCreate when the file has no schema yet, and onUpgrade when the stored
 * version is below DATABASE_VERSION. The static checkDBExitence and deleteDatabase methods work on
 * the file through the Android Context without opening it. The column order in each CREATE
 * statement is also the index order that ModelCreator uses when it reads cursor rows.
 */
package com.sap.smp.client.usage.db;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * Database helper.
 */
@SuppressWarnings("cast")
public class DatabaseHelper extends SQLiteOpenHelper
{
    /**
     * These names are shared by the CREATE statements and code that queries the tables, so
     * renaming one renames the column everywhere it is used.
     */
    public final static String APPLICATION_NAME = "appName";
    public final static String APPLICATION_VERSION = "appVersion";
    public final static String CORDOVA = "cordova";
    /**
     * Database name.
     */
    public final static String DATABASE_NAME = "usagedb.db";

    /**
     * Database version.
     */
    public final static int DATABASE_VERSION = 1;

    public final static String DEVICEINFO_ID = "deviceinfoid";
    public final static String DEVICEINFO_TABLE_NAME = "DeviceInfo";
    public final static String DURATION = "duration";
    public final static String INFO = "info";
    public final static String INFO_FK = "info_fk";
    /**
     * IS_CURRENT is a column in three tables (DeviceInfo, Report and UserSession), and START,
     * DURATION, TYPE and RECORD_FK each appear in two, so one constant can name columns in
     * different tables.
     */
    public final static String IS_CURRENT = "isCurrent";
    public final static String IS_UNIQUE = "isUnique";
    public final static String KEY = "key";
    public final static String LAST_MODIFIED = "lastmodified";
    public final static String LIBRARY_ID = "libraryid";
    public final static String PHONE_MODEL = "phoneModel";
    public final static String PLUGIN_NAME = "pluginname";
    public final static String RECORD_FK = "record";
    public final static String RECORD_ID = "recordid";
    public final static String RECORD_TABLE_NAME = "Record";
    public final static String RECORD_UUID = "recordUUId";
    public final static String REPORT_FK = "report";
    public final static String REPORT_ID = "reportid";
    public final static String REPORT_TABLE_NAME = "Report";
    public final static String REPORT_UUID = "reportUUId";
    public final static String SDKINFO_FK = "sdkinfo_fk";
    public final static String SDKINFO_ID = "sdkinfoid";
    public final static String SDKINFO_TABLE_NAME = "SDKInfo";
    public final static String SESSION_ID = "sessionId";
    public final static String SESSION_UUID = "sessionUUId";
    public final static String START = "start";
    public final static String SYSTEM_VERSION = "version";
    public final static String TIMER_ID = "timerid";
    public final static String TIMER_TABLE_NAME = "Timer";
    public final static String TIMESTAMP = "timestamp";
    public final static String TYPE = "type";
    public final static String USERSESSION_FK = "userSession";

    public final static String USERSESSION_TABLE_NAME = "UserSession";

    /**
     * Column order here is id, appName, appVersion, phoneModel, version, sdkinfo_fk, isCurrent;
     * createDeviceInfo reads indices 1 to 4, so inserting a column before version would shift
     * those reads.
     */
    private static String CREATE_DEVICEINFO_TABLE =
        "create table " + DEVICEINFO_TABLE_NAME + " ( " + DEVICEINFO_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + APPLICATION_NAME + " TEXT, " + APPLICATION_VERSION +
            " TEXT, " + PHONE_MODEL + " TEXT, " + SYSTEM_VERSION + " TEXT, " + SDKINFO_FK + " INTEGER, " + IS_CURRENT + " INTEGER, " + "FOREIGN KEY( " + SDKINFO_FK +
            " ) REFERENCES " + SDKINFO_TABLE_NAME + " ( " + SDKINFO_ID + " ) );";

    private static String CREATE_SDKINFO_TABLE =
        "create table " + SDKINFO_TABLE_NAME + " ( " + SDKINFO_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + LIBRARY_ID + " TEXT, " + CORDOVA + " TEXT, " +
            PLUGIN_NAME + "TEXT" + " );";

    /**
     * Order is info, key, timestamp, type, report, userSession, recordid, recordUUId, matching
     * createRecord's indices 0 to 7; an insert without info or recordUUId fails on NOT NULL. The
     * userSession column points at UserSession's text sessionUUId, not its integer sessionId.
     */
    private static String CREATE_RECORD_TABLE =
        "create table " + RECORD_TABLE_NAME + " ( " + INFO + " TEXT NOT NULL, " + KEY + " TEXT, " + TIMESTAMP + " INTEGER, " + TYPE + " TEXT, " + REPORT_FK +
            " INTEGER, " + USERSESSION_FK + " INTEGER, " + RECORD_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + RECORD_UUID + " TEXT NOT NULL, " + "FOREIGN KEY( " +
            REPORT_FK + " ) REFERENCES " + REPORT_TABLE_NAME + " ( " + REPORT_ID + " ), " + "FOREIGN KEY( " + USERSESSION_FK + " ) REFERENCES " +
            USERSESSION_TABLE_NAME + " ( " + SESSION_UUID + " ) );";

    /**
     * Column order matches createReport, which reads indices 0 to 5, from reportid through
     * reportUUId.
     */
    private static String CREATE_REPORT_TABLE =
        "create table " + REPORT_TABLE_NAME + " ( " + REPORT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + IS_CURRENT + " INTEGER, " + TYPE + " TEXT, " + LAST_MODIFIED +
            " INTEGER, " + INFO_FK + " INTEGER, " + REPORT_UUID + " TEXT NOT NULL, " + "FOREIGN KEY( " + INFO_FK + " ) REFERENCES " + DEVICEINFO_TABLE_NAME + " ( " +
            DEVICEINFO_ID + " ) );";

    /**
     * Timer rows are keyed by the text id rather than an autoincrement number, so a second row
     * with the same id conflicts with the first.
     */
    private static String CREATE_TIMER_TABLE =
        "create table " + TIMER_TABLE_NAME + " ( " + TIMER_ID + " TEXT PRIMARY KEY, " + KEY + " TEXT NOT NULL, " + IS_UNIQUE + " BOOLEAN, " + START + " INTEGER, " +
            DURATION + " INTEGER, " + RECORD_FK + " INTEGER, " + "FOREIGN KEY( " + RECORD_FK + " ) REFERENCES " + RECORD_TABLE_NAME + " ( " + RECORD_ID + " ) );";

    /**
     * createUserSession reads isCurrent at index 1, start at index 2 and sessionUUId at index 4,
     * so this column order must be kept.
     */
    private static String CREATE_USERSESSION_TABLE =
        "create table " + USERSESSION_TABLE_NAME + " ( " + SESSION_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + IS_CURRENT + " INTEGER, " + START + " INTEGER, " +
            DURATION + " INTEGER, " + SESSION_UUID + " TEXT NOT NULL," + RECORD_FK + " INTEGER, " + "FOREIGN KEY( " + RECORD_FK + " ) REFERENCES " + RECORD_TABLE_NAME +
            " ( " + RECORD_ID + " ) );";

    public DatabaseHelper(Context context)
    {
        // The null argument selects the default cursor factory; the file itself is opened only
        // when a database is requested from the helper.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Check database existence.
     *
     * @param ctx any Android context
     * @return check result
     */
    public static boolean checkDBExitence(Context ctx)
    {

        // Looks only for the file in the context's database directory, so it reports true even if
        // the file has no tables yet.
        return ctx.getDatabasePath(DATABASE_NAME).exists();
    }

    /**
     * Delete database.
     *
     * @param ctx any Android context
     */
    public static void deleteDatabase(Context ctx)
    {

        // Usage.destroy calls this only after checkDBExitence returns true.
        ctx.deleteDatabase(DATABASE_NAME);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // Runs only for a file with no schema; a file that already has these tables is not touched
        // here.
        db.execSQL(CREATE_DEVICEINFO_TABLE);
        db.execSQL(CREATE_RECORD_TABLE);
        db.execSQL(CREATE_REPORT_TABLE);
        db.execSQL(CREATE_TIMER_TABLE);
        db.execSQL(CREATE_USERSESSION_TABLE);
        db.execSQL(CREATE_SDKINFO_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Every table is dropped, so raising DATABASE_VERSION discards all stored usage data; IF
        // EXISTS keeps a drop from failing when a table is already missing.
        db.execSQL("DROP TABLE IF EXISTS " + DEVICEINFO_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + RECORD_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + REPORT_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + TIMER_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + USERSESSION_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + SDKINFO_TABLE_NAME);
        // Rebuilds the schema from the current CREATE statements after the drops.
        onCreate(db);
    }
}

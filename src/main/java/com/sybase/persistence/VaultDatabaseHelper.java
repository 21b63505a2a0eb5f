package com.sybase.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * This is a helper class to manage the database creation and
 * version management.
 *
 */
class VaultDatabaseHelper extends SQLiteOpenHelper {

  private static VaultDatabaseHelper instance = null;
  private SQLiteDatabase database = null;
  private Context appContext = null;
  
  /**
   * Constructs a new VaultDatabaseHelper
   * @param context is the context of the application
   */
  private VaultDatabaseHelper(Context context)
  {
    super(context,"DataVault",null,2);
    appContext = context;
    database = this.getWritableDatabase();
  }
  
  /**
   * helper to create the singleton instance of this class
   */
  static synchronized VaultDatabaseHelper getInstance(Context context){
    if(instance == null){
      instance = new VaultDatabaseHelper(context);
    }
    
    return instance;
  }
  
  /**
   * gets a reference to the database object
   * @return SQLiteDatabase
   */
  SQLiteDatabase getDatabase() {
    return database;
  }

  @Override
  public void onCreate(SQLiteDatabase db) {    
    
    final String []satements = {

       "create table DATA_VAULT_2("
        + " vault_id text, item_key text, is_config int,"
        + " item_value blob,"
        + " PRIMARY KEY ( vault_id,item_key,is_config ) )"
    };
    
    for( String statement : satements ) {
      db.execSQL( statement );
    }    
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    Log.w("Upgrade", "Upgrading database from version " + oldVersion + " to " + newVersion);

    if( 1 == oldVersion && 2 == newVersion ) {

      String sql = "create table DATA_VAULT_2("
          + " vault_id text, item_key text, is_config int,"
          + " item_value blob,"
          + " PRIMARY KEY ( vault_id,item_key,is_config ) )";

      db.execSQL(sql);
    }	  
  }
}

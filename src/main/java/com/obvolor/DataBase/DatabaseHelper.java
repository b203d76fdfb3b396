/*
 * Defines the local SQLite schema and rebuilds it when the schema version changes. It has two
 * tables: one holds name/number pairs with a unique number, and the other holds per-name alert
 * rows with a phone number. SQLiteOpenHelper calls onCreate on the first open and onUpgrade when
 * the stored version differs from DATABASE_VERSION.
 */
package com.obvolor.DataBase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper{

	  public static  String DATABASENAME = "VTSLocal" ;
      public static String  PRODUCTTABLE = "vts" ;
      public static String ALERT_TABLE = "alerttable";
      /**
       * Raising this value makes the framework call onUpgrade on the next open, which drops both
       * tables and all their rows.
       */
      private static final int DATABASE_VERSION = 8;

      /**
       * The unique constraint on number makes an insert that repeats a stored number fail, so
       * SQLiteDatabase.insert returns -1 for it.
       */
      private static final String DATABASE_CREATE =
                  "create table "+PRODUCTTABLE +"( _id integer primary key autoincrement, "
                              + "name text not null, number varchar unique);";

      private static final String DATABASE_CREATE_ALERT =
              "create table "+ALERT_TABLE +" ( "
                         + " _id integer primary key autoincrement,"
                      + " name text, number varchar, phno varchar);";
   
      private Context context = null;

      public DatabaseHelper(Context context) {
    	  super(context,DATABASENAME,null,DATABASE_VERSION);
    	  this.context = context;
      }

      @Override
      public void onCreate(SQLiteDatabase database) {
    	  database.execSQL(DATABASE_CREATE);
    	  database.execSQL(DATABASE_CREATE_ALERT);
    	  
      }
      
      /**
       * Runs only the alert-table create statement; if that table already exists, execSQL throws
       * SQLException.
       */
      public void createTable(SQLiteDatabase database){
    	
    	  database.execSQL(DATABASE_CREATE_ALERT);
    	  Log.e("SQLITE", ALERT_TABLE);
    	  
      }

      @Override
      public void onUpgrade(SQLiteDatabase db, int oldVersion,
    		  int newVersion) {
    	  Log.w(DatabaseHelper.class.getName(),
    			  "Upgrading database from version " + oldVersion + " to "
    					  + newVersion + ", which will destroy all old data");
    	  // Both tables are dropped before onCreate runs so its create statements do not meet
    	  // existing tables.
    	  db.execSQL("DROP TABLE IF EXISTS " + PRODUCTTABLE);
    	  db.execSQL("DROP TABLE IF EXISTS " + ALERT_TABLE);
    	  onCreate(db);
      }
}

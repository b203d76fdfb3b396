/*
 * Copies the bundled commands.sqlite asset into the app's database directory when the helper is
 * built, then answers lookups on its commandlist table through static methods. The constructor
 * stores the context in a static field that commandsDbPath and the lookups read, so an instance
 * must exist before those static calls. getdata, getCmd and getIcons follow one pattern: open the
 * copied file and read one column from the row with _id 1. Unless the requested id is 1, they then
 * add the same column from that row, and they close the shared checkDB handle before returning.
 */
package com.obvolor.DataBase;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class OfflineHelper extends SQLiteOpenHelper{
	String outFileName = "";
	/**
	 * Shared by every static lookup; each call opens it anew and closes it before returning, so it
	 * is valid only within one call.
	 */
	static SQLiteDatabase checkDB;
	/**
	 * Set by the constructor and read by commandsDbPath and the three lookup methods.
	 */
	static Context context;
	

	public OfflineHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		OfflineHelper.context = context;
		// Both branches write the same asset to the same getDatabasePath location; the storage
		// state only chooses which method does the copy.
		try {
			 	if(isSdReadable()){
					copy();
			 	}
			 	else{
			 		System.out.println(isSdReadable()+"    LLLLLLLLLLLLLLLL");
			 		writeFileInternalStorage(context);
			 	}
			
			 	readInternalStorageOption();
		} catch (IOException e) {
			e.printStackTrace();
		} 
	}
	/**
	 * Overwrites the database file with the asset in 1024-byte chunks. An exception during the
	 * copy is printed, and the finally block still closes the asset stream.
	 */
	void copy() throws IOException {
	       
		InputStream input = context.getAssets().open("commands.sqlite");
		  try {
	             
	            	 File myFile = new File(commandsDbPath());
	            	 if(!myFile.exists()){
	            		 myFile.createNewFile();
	            	 }
	            	 FileOutputStream fOut = new FileOutputStream(myFile);
	            	 
	                 int size = 1024;
	                 byte[] buffer = new byte[size];
	                 int length = 0;

	                 // read returns -1 at end of stream, so the loop ends on any count that is not
	                 // positive.
	                 while ((length = input.read(buffer)) > 0) {

	                         fOut.write(buffer, 0, length);
	                 	}
	             
	 		
		     	
			fOut.close();

		} catch (Exception e) {

			e.printStackTrace();

		} finally {
			input.close();
		}

	}


/**
 * Creates the missing databases directory so that the output stream and openDatabase can create
 * the file inside it.
 */
private static String commandsDbPath() {
	File dbFile = context.getDatabasePath("commands.sqlite");
	File dir = dbFile.getParentFile();
	if (dir != null && !dir.exists()) {
		dir.mkdirs();
	}
	return dbFile.getPath();
}

/**
 * Returns true for a mounted or read-only mounted external storage state, and false for any other
 * state or when the query throws.
 */
public static boolean isSdReadable() {
    
    boolean mExternalStorageAvailable = false;
    try {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            
            mExternalStorageAvailable = true;
            Log.i("isSdReadable", "External storage card is readable.");
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            
            Log.i("isSdReadable", "External storage card is readable.");
            mExternalStorageAvailable = true;
        } else {
           mExternalStorageAvailable = false;
        }
    } catch (Exception ex) {
    
    }

    return mExternalStorageAvailable;
 }



/**
 * Does the same chunked copy as copy() but takes the context as an argument; any failure,
 * including a missing asset, only prints its message.
 */
public static void writeFileInternalStorage(Context context) {
	System.out.println(" writing SD ");
	try {
	InputStream input = context.getAssets().open("commands.sqlite");
	 File dbFile = context.getDatabasePath("commands.sqlite");
	 File dbDir = dbFile.getParentFile();
	 if (dbDir != null && !dbDir.exists()) {
		 dbDir.mkdirs();
	 }
	 FileOutputStream fos = new FileOutputStream(dbFile);
    
	 int size = 1024;
     byte[] buffer = new byte[size];
     int length = 0;

     while ((length = input.read(buffer)) > 0) {

             fos.write(buffer, 0, length);
     	}
     
     fos.close();
     input.close();
	} catch (Exception e) {
		
		System.out.println(e.getMessage());
	}

	
}
public void readInternalStorageOption() {
	
	 File f;
try {
	 Intent intent = new Intent();
     intent.setAction(android.content.Intent.ACTION_VIEW);
     intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
     intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
     String filePath = "/data/data/"+context.getPackageName()+"/databases/commands.sqlite";
	    f = new File(filePath);
		if (!f.exists()) {
		
				
		}

		
	} catch (NullPointerException e) {
	
		
	}
	
}



/**
 * Returns column 4 of the row with _id 1 followed by column 4 of the row with the given id. For
 * example, getdata(3) yields [row 1 value, row 3 value], or only [row 1 value] when no row 3
 * exists.
 */
public static ArrayList<String> getdata(int id) {
	ArrayList<String> list = new ArrayList<String>();
	
	if(isSdReadable()){
		// CREATE_IF_NECESSARY creates an empty file when the copy produced none; the commandlist
		// query then throws SQLiteException because the table is absent.
		checkDB = SQLiteDatabase.openDatabase(commandsDbPath(), null,
				SQLiteDatabase.NO_LOCALIZED_COLLATORS
						| SQLiteDatabase.CREATE_IF_NECESSARY);
	}
		else{
	try {
	     // Opens the same file by a path built from the package name. A NullPointerException here
	     // is printed, and checkDB keeps its previous, already closed, handle.
	     String filePath = "/data/data/"+context.getPackageName()+"/databases/commands.sqlite";
	   
		 checkDB = SQLiteDatabase.openDatabase(
					filePath,
					null,SQLiteDatabase.NO_LOCALIZED_COLLATORS| SQLiteDatabase.CREATE_IF_NECESSARY);

		
		
	} catch (NullPointerException e) {
		System.out.println(":::::::::::::::::::::::::::::::::::::::::: hi"+e.getMessage());
		
	}

			
		}
	
	
	// Because id is an int, concatenating it puts only digits, with an optional minus sign, into
	// the SQL text.
	String selectQuery = "SELECT * FROM commandlist where _id=" + id;
	String initQuery = "SELECT * FROM commandlist where _id=" + 1;

	Cursor initcursor = checkDB.rawQuery(initQuery, null);
	if (initcursor.moveToFirst()) {

		do {
	
			list.add(initcursor.getString(4));

		} while (initcursor.moveToNext());
	}
	initcursor.close();

	// Skipping id 1 keeps the first row's value from being listed twice.
	if (id != 1) {
		
		Cursor cursor = checkDB.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {

			do {
	System.out.println("::::::::::::::::::::::::::::::::::::::::::"+ cursor.getString(4));
				list.add(cursor.getString(4));

			} while (cursor.moveToNext());
		}
		cursor.close();

	}
	
	checkDB.close();
	return list;
}

/**
 * Follows the same two-step lookup as getdata but reads column 2, so getCmd(1) gives one entry and
 * other ids give up to two.
 */
public static ArrayList<String> getCmd(int id) {
	ArrayList<String> list = new ArrayList<String>();
	if(isSdReadable()){
		checkDB = SQLiteDatabase.openDatabase(commandsDbPath(), null,
				SQLiteDatabase.NO_LOCALIZED_COLLATORS
						| SQLiteDatabase.CREATE_IF_NECESSARY);
	}
		else{
	try {
	     String filePath = "/data/data/"+context.getPackageName()+"/databases/commands.sqlite";
		 checkDB = SQLiteDatabase.openDatabase(
					filePath,
					null,SQLiteDatabase.NO_LOCALIZED_COLLATORS| SQLiteDatabase.CREATE_IF_NECESSARY);

		
	} catch (NullPointerException e) {
		
	}

			
		}
	
	
String selectQuery = "SELECT * FROM commandlist where _id=" + id;
	String initQuery = "SELECT * FROM commandlist where _id=" + 1;
	Cursor initcursor = checkDB.rawQuery(initQuery, null);
System.out.println("::::::::::::::::::::::::::::::::::::::::::"+initcursor.getColumnCount());
	if (initcursor.moveToFirst()) {

		do {
	
			list.add(initcursor.getString(2));

		} while (initcursor.moveToNext());
	}
	initcursor.close();
	
	

	if (id != 1) {
		
		Cursor cursor = checkDB.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {

			do {
	System.out.println("::::::::::::::::::::::::::::::::::::::::::"+ cursor.getString(2));
				list.add(cursor.getString(2));

			} while (cursor.moveToNext());
		}
		cursor.close();

	}
	
	
	
	checkDB.close();
	return list;
}


/**
 * Follows the same two-step lookup as getdata but returns column 3 of the matching rows.
 */
public static ArrayList<String> getIcons(int id) {
	ArrayList<String> list = new ArrayList<String>();
	if(isSdReadable()){
		checkDB = SQLiteDatabase.openDatabase(commandsDbPath(), null,
				SQLiteDatabase.NO_LOCALIZED_COLLATORS
						| SQLiteDatabase.CREATE_IF_NECESSARY);
	}
		else{
	try {
	     String filePath = "/data/data/"+context.getPackageName()+"/databases/commands.sqlite";
		 checkDB = SQLiteDatabase.openDatabase(
					filePath,
					null,SQLiteDatabase.NO_LOCALIZED_COLLATORS| SQLiteDatabase.CREATE_IF_NECESSARY);

		
	} catch (NullPointerException e) {
		
	}

			
		}
	
	
	String selectQuery = "SELECT * FROM commandlist where _id=" + id;
	String initQuery = "SELECT * FROM commandlist where _id=" + 1;
	Cursor initcursor = checkDB.rawQuery(initQuery, null);
System.out.println("::::::::::::::::::::::::::::::::::::::::::"+initcursor.getColumnCount());
	if (initcursor.moveToFirst()) {

		do {
	
			list.add(initcursor.getString(3));

		} while (initcursor.moveToNext());
	}
	initcursor.close();
	
	

	if (id != 1) {
		
		Cursor cursor = checkDB.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {

			do {
	System.out.println("::::::::::::::::::::::::::::::::::::::::::"+ cursor.getString(3));
				list.add(cursor.getString(3));

			} while (cursor.moveToNext());
		}
		cursor.close();

	}
	
	
	
	checkDB.close();
	return list;
}



	/**
	 * Left empty because the lookups open the copied file directly; this helper's own database,
	 * named by the constructor argument, gets no schema.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}

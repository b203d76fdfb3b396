/*
 * Wraps DatabaseHelper to insert, update, read and drop rows in the two local tables. It also
 * keeps a "mydb" flag in shared preferences, which the constructor and the inserts set and delete
 * clears. Callers must call open before any write method, delete or recreate, since those use the
 * database field that only open assigns. The read methods instead fetch their own readable handle
 * from the helper. Rows come back as VTSData objects, and alert rows get a selected state taken
 * from their number column.
 */
package com.obvolor.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.obvolor.ParseUtilities.LocationData;

import java.util.ArrayList;

public class MyDataSource {
           	private boolean myDB = false;
    		SharedPreferences myPrefs;
	    	SharedPreferences.Editor prefsEditor;
	    	
	    	Context context;
	    	/**
	    	 * Building any instance sets "mydb" to true at once, so dbExists returns true even
	    	 * before a row is written.
	    	 */
	    	public MyDataSource(Context context) {
	    	 this.context=context; 
	    	dbHelper = new DatabaseHelper(context);
	    	
	    	myPrefs = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
	    	prefsEditor = myPrefs.edit();
	    	myDB = true;
			prefsEditor.putBoolean("mydb", myDB);
			prefsEditor.commit();
	    	}

	    	// Database fields
			private SQLiteDatabase database;
	    	private DatabaseHelper dbHelper;
	    	

	    	/**
	    	 * Must run before the write methods; getWritableDatabase creates or upgrades the file
	    	 * through DatabaseHelper when needed.
	    	 */
	    	public void open() throws SQLException {
    		database =  dbHelper.getWritableDatabase();
	    	}
	    	public void close() {
	    	dbHelper.close();
	    	}
	    	
	    	/**
	    	 * Reads the stored preference, not the field; it is false only if the flag was never
	    	 * set or the last call was delete.
	    	 */
	    	public boolean dbExists(){

	    		boolean exists = myPrefs.getBoolean("mydb", false);
	    	 return exists;
	    	} 
	    	
	    	public DatabaseHelper getDBInstance(){
	    		
	    		return dbHelper;
	    	}
	    	
	    	
	    	/**
	    	 * Returns the new row id, or -1 when the insert fails, for example when number repeats
	    	 * a stored value under the unique constraint.
	    	 */
	    	public long insertValues(String name,String number){
	    		myDB = true;
				prefsEditor.putBoolean("mydb", myDB);
				prefsEditor.commit();
				long id;
				ContentValues values = new ContentValues();

				values.put("name",name);
				values.put("number",number);
				System.out.println(database.isOpen());
				id = database.insert(DatabaseHelper.PRODUCTTABLE,null,values);
				
				return id;
	    	}
	    	
	    	
	    	/**
	    	 * Sets number on every row whose name matches exactly and returns how many rows
	    	 * changed, 0 when none match.
	    	 */
	    	public long update(String number,String name){

	    		ContentValues values = new ContentValues();

                values.put("number",number);
                
	    		long id = database.update(DatabaseHelper.PRODUCTTABLE,values,"name = ?",new String[]{name});
                      
                return id;
	    	}
	    	
	    	
	    	
	    	
	    	/**
	    	 * Each element becomes one alert row holding its vehicle name with all whitespace
	    	 * removed, number "0" and its phone number. For example, "KA 01 AB" is stored as
	    	 * "KA01AB". A null list inserts nothing.
	    	 */
	    	public void insertValues_for_alerts(ArrayList<LocationData>tempArray){
	    		myDB = true;
				prefsEditor.putBoolean("mydb", myDB);
				prefsEditor.commit();
				if(tempArray!=null){
					for(int i=0;i<tempArray.size();i++){

					ContentValues values = new ContentValues();
					values.put("name",tempArray.get(i).vehiclename.replaceAll("\\s+","")+"");
					// "0" leaves the row unselected, because getdata_for_alerts treats only "1" as
					// selected.
					values.put("number",0+"");
					values.put("phno",tempArray.get(i).phoneno+"");
					database.insert(DatabaseHelper.ALERT_TABLE,null,values);
					System.out.println("Inserted");
					}
				}
				
	    	}
	    	
	    	
	    	/**
	    	 * The name is stripped of whitespace as on insert so that it matches the stored row;
	    	 * passing "1" as number marks that row selected.
	    	 */
	    	public long update_for_alerts(String number,String name){

	    		ContentValues values = new ContentValues();

                values.put("number",number);
                
	    		long id = database.update(DatabaseHelper.ALERT_TABLE,values,"name = ?",new String[]{name.replaceAll("\\s+","")});
                      
                return id;
	    	}
	    	
	    	
	    	
	    	/**
	    	 * Uses the same whitespace-stripped name match as update_for_alerts but writes the
	    	 * phno column.
	    	 */
	    	public long update_phone_for_alerts(String number,String name){

	    		ContentValues values = new ContentValues();

                values.put("phno",number);
                
	    		long id = database.update(DatabaseHelper.ALERT_TABLE,values,"name = ?",new String[]{name.replaceAll("\\s+","")});
                      
                return id;
	    	}
	    	
	    	
	    	
	    	/**
	    	 * The number argument is matched against the _id column and name is written into that
	    	 * row; returns the count of rows changed.
	    	 */
	    	public long update1(String number,String name){

	    		ContentValues values = new ContentValues();

                values.put("name",name);
                
	    		long id = database.update(DatabaseHelper.PRODUCTTABLE,values,"_id = ?",new String[]{number});
                      
                return id;
	    	}
	    	
	    	/**
	    	 * Clears the flag, then drops both tables. They stay absent until recreated, since
	    	 * SQLiteOpenHelper calls onCreate only for a new database file and onUpgrade only on a
	    	 * version change.
	    	 */
	    	public void delete(){
	    		
	    		System.out.println("my number is ");
	   	        
	   	        myDB = false;
				prefsEditor.putBoolean("mydb", myDB);
				prefsEditor.commit();
				   	    	database.execSQL("DROP TABLE IF EXISTS " + DatabaseHelper.ALERT_TABLE);
				   	    	database.execSQL("DROP TABLE IF EXISTS " + DatabaseHelper.PRODUCTTABLE);
				   	    	Log.i("AutocopTP", "droped");
			
	    	}

	    	/**
	    	 * Reads columns by position following the create statement, where 0 is _id, 1 is name
	    	 * and 2 is number. An empty table gives an empty list.
	    	 */
	    	public ArrayList<VTSData> getdata(){
	    		ArrayList<VTSData> list = new ArrayList<VTSData>();
	    		SQLiteDatabase db  = dbHelper.getReadableDatabase();
	            String selectQuery = "SELECT * FROM " + DatabaseHelper.PRODUCTTABLE;
	         
	    		Cursor cursor = db.rawQuery(selectQuery, null);
	          
	    		if (cursor.moveToFirst()) {

	    			do {
	    				VTSData vehicle = new VTSData();
	                    vehicle.name = cursor.getString(1);
	    				vehicle.number = cursor.getString(2);
	    				
	    					list.add(vehicle);
	    				
	    	            
	    			} while (cursor.moveToNext());
	    		}
	    		cursor.close();
	    		return list;
	    	}
	    	
	    	public ArrayList<VTSData> getdata_for_alerts(){
	    		ArrayList<VTSData> list = new ArrayList<VTSData>();
	    		SQLiteDatabase db  = dbHelper.getReadableDatabase();
	            String selectQuery = "SELECT * FROM " + DatabaseHelper.ALERT_TABLE;
	         
	    		Cursor cursor = db.rawQuery(selectQuery, null);
	          
	    		if (cursor.moveToFirst()) {

	    			do {
	    				VTSData  vehicle = new VTSData();
	                    vehicle.name = cursor.getString(1);
	    				vehicle.number = cursor.getString(2);
	    				vehicle.phNo = cursor.getString(3);
	    				// Only the exact string "1" selects the row; "0" or any other value leaves
	    				// it unselected.
	    				if(cursor.getString(2).equals("1")){
	    					vehicle.setSelected(true);
	    				}
	    				else
	    					vehicle.setSelected(false);
	    					list.add(vehicle);
	    				
	    	            
	    			} while (cursor.moveToNext());
	    		}
	    		cursor.close();
	    		return list;
	    	}
	    	 /**
	    	  * Empties the alert table but keeps its schema, then reads it back through
	    	  * getdata_for_alerts.
	    	  */
	    	 public void recreate(){
	    		 database.delete(DatabaseHelper.ALERT_TABLE, null, null);
	    		 getdata_for_alerts();
	    	 }
}

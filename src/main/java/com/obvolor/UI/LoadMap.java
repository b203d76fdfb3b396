/*
 * Runs the login off the main thread. It fetches current-location XML for the user, parses the
 * vehicles and, when that fetch succeeded, the command list, and refreshes the alert table for a
 * new user. Back on the UI thread it routes to a vehicle list, a single-vehicle map or an
 * offline-mode prompt. A network failure is detected only by getXML returning an empty string. The
 * task reads and writes the shared myPrefs preferences and the static Utility.vehicle_ids,
 * VehicleListAdapter.status_array and Utility.SINGLE_DATA.
 */
package com.obvolor.UI;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;

import com.obvolor.DataBase.MyDataSource;
import com.obvolor.ParseUtilities.Commands;
import com.obvolor.ParseUtilities.LocationData;
import com.obvolor.ParseUtilities.ParseUtilities;
import com.obvolor.UI.Tracking.AndroidMaps2;
import com.obvolor.Utilities.Utility;

import java.util.ArrayList;

public class LoadMap extends AsyncTask<String, String, String> {
	Context context;
	String userName = "";
	String password = "";
	ProgressDialog pd;
	SharedPreferences myPrefs;
	SharedPreferences.Editor prefsEditor;
	String xml = "";
	Activity activity;
	ArrayList<LocationData> locationVector;

	ArrayList<String> lat,lon;
	ArrayList<Commands> commandList;

	public LoadMap(Context context, String userName, String password,
			Activity activity) {
		this.context = context;
		this.userName = userName;
		this.password = password;
		this.activity = activity;
		// Created here, and not only in onPreExecute, so pd is never null for LoginActivity.onStop
		// or onPostExecute, even when the task is launched from SplashActivity and no dialog is
		// shown.
		pd = new ProgressDialog(context);
		pd.setTitle("Logging in");
		myPrefs = activity.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		prefsEditor = myPrefs.edit();
	}

	@Override
	protected void onPreExecute() {
		// From SplashActivity no dialog appears; elsewhere pd is replaced by a shown,
		// indeterminate, cancelable dialog.
		if (!(context instanceof SplashActivity))
			pd = ProgressDialog.show(context, "Logging in", "", true, true);
	}

	@Override
	protected String doInBackground(String... params) {
		xml = ParseUtilities.getXML(Utility.API_CURRENT_LOCATION
				+ Uri.encode(userName) + "&password="
				+ Uri.encode(password), context);
		System.out.println(xml);
		// An empty body means getXML failed; the commands request is then skipped and commandList
		// stays null.
		if (xml.equals("")) {
			System.out.println(Utility.isOnline(context) + "123");
		} else {
			locationVector = ParseUtilities.getGeoPoint(xml);
 
			String commandsXml = ParseUtilities.getXML(Utility.GET_COMMANDS
					+ Uri.encode(userName) + "&password="
					+ Uri.encode(password), context);
			System.out.println(Utility.isOnline(context) + "123");
			commandList = ParseUtilities.getCommands(commandsXml);

		}
		Utility.vehicle_ids=new ArrayList<String>();
		MyDataSource myDataSource = new MyDataSource(context);
		myDataSource.open();
		//check for the same user is logged in; a login that brought no vehicles leaves the alert rows
		if(!Utility.lastLogin(userName, myPrefs) && locationVector != null && locationVector.size() > 0) {
			// The table is rebuilt before insertion, so afterwards it holds only this login's
			// vehicles.
			myDataSource.recreate();
			myDataSource.insertValues_for_alerts(locationVector);
		}
		myDataSource.close();

		return "";
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		try {

			// Dismissed first, so the dialog is gone before any alert or new activity appears.
			if (!(context instanceof SplashActivity))
				pd.cancel();
			// An empty xml covers timeouts and unreachable hosts, and the user is offered offline
			// mode.
			if (xml.equals("")) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						callOfflineMode("Error in connecting to network. Do you wish to switch to offline mode?");
					}
				});
			} else {
				boolean dbinsert = myPrefs.getBoolean(
						"dbinsert", false);
				
				// lastlogin is recorded only when vehicles came back, so a failed login for
				// another user leaves it unchanged.
				if (locationVector != null && locationVector.size() > 0) {
					prefsEditor.putString("lastlogin", userName);
					prefsEditor.commit();
				}
				Utility.vehicle_ids.clear();

				Utility.vehicle_ids = new ArrayList<String>();

				// locationVector is non-null here because getGeoPoint always returns a list;
				// status_array gets one slot per vehicle.
				if (locationVector != null) {
					VehicleListAdapter.status_array = new boolean[locationVector
							.size()];
					if (locationVector.size() > 1) {
						Utility.SINGLE_DATA = false;
						System.out
								.println(":::::::::::::::::::::::::::::::::::next"
										+ locationVector.size());
						Intent intent = new Intent(context,
								VehicleListActivity.class);
						// commandList is non-null on this path, because getCommands returns a list
						// even for a failed request.
						intent.putParcelableArrayListExtra("mylist",
								locationVector);
						intent.putParcelableArrayListExtra("commands",
								commandList);
						intent.putExtra("username", userName);
						intent.putExtra("password", password);
						// dbinsert becomes true on the first login that returns vehicles; the loop
						// writes the same flag once per vehicle and prints each vehicle's name and
						// phone.
						if (!dbinsert) {

							for (int j = 0; j < locationVector.size(); j++) {

								LocationData locationData = locationVector
										.get(j);

								System.out.println(locationData.vehiclename +":"+ locationData.phoneno);
								prefsEditor.putBoolean( "dbinsert", true);
								prefsEditor.commit();

							}
						}
						System.out.println();
						System.out
								.println("::::");
						prefsEditor.putString("username", userName);
						prefsEditor.putString("password", password);
						prefsEditor.commit();
						// Credentials are committed before the next activity starts and this one
						// finishes.
						context.startActivity(intent);
						activity.finish();
					} else if (locationVector.size() == 1) {
						
						prefsEditor.putString("username", userName);
						prefsEditor.putString("password", password);
						prefsEditor.commit();
						Intent intent = new Intent(context, AndroidMaps2.class);
						LocationData locationData = locationVector.get(0);
						
					
						
						Utility.vehicle_ids.add(locationData.vehiclename);
						
						ArrayList<String> cmdList = new ArrayList<String>();
						ArrayList<String> mylist = new ArrayList<String>();
						// command_list and desc_list are filled in step from the same Commands, so
						// index i in each list refers to one command.
						for (int i = 0; i < commandList.size(); i++) {
							Commands commands = commandList.get(i);
							mylist.add(commands.desc);
							cmdList.add(commands.command);

						}
						intent.putStringArrayListExtra("command_list", cmdList);
						intent.putStringArrayListExtra("desc_list", mylist);
						intent.putStringArrayListExtra("vehicleList",
								Utility.vehicle_ids);
						intent.putExtra("single", true);
				// A static flag read elsewhere to mark single-vehicle mode; the multi-vehicle
				// branch sets it false.
				Utility.SINGLE_DATA=true;
						intent.putParcelableArrayListExtra("mylist",
								locationVector);
						if (!dbinsert) {

							for (int j = 0; j < locationVector.size(); j++) {
								LocationData locationData1 = locationVector
										.get(j);
								System.out.println(locationData1.vehiclename +":"+ locationData1.phoneno);
								prefsEditor.putBoolean( "dbinsert", true);
								prefsEditor.commit();
							}
						}
						System.out.println();
						context.startActivity(intent);
						activity.finish();

					} else {
						// Zero vehicles were parsed from a non-empty reply, which the message
						// treats as bad credentials.
						callOfflineMode("Please verify the Credentials or Do you wish to switch to offline mode?");
					}
				}
			}
		} catch (Exception e) {
			// Any exception in the routing above shows this alert instead.
			Utility.Alert("No Internet", context);
		}
	}

	/**
	 * Shows a dialog, so it must run on the UI thread. Yes opens OfflineMode and finishes the
	 * caller; No starts a fresh LoginActivity without finishing the current one.
	 */
	public void callOfflineMode(String text) {
		new AlertDialog.Builder(context)
				.setMessage(text)
				.setCancelable(false)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								Intent intent = new Intent(context,
										OfflineMode.class);
								context.startActivity(intent);
								dialog.cancel();
								activity.finish();
							}
						})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						Intent intent = new Intent(context, LoginActivity.class);
							context.startActivity(intent);
						
						dialog.cancel();
					}
				}).show();

	}
}

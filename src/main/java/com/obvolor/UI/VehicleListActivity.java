/*
 * Lists the vehicles passed in "mylist", each with a tick box, and opens the map for the ticked
 * ones or for all. The ticks live in VehicleListAdapter's static status_array, which this screen
 * replaces only when its length no longer matches the list. Either button fills the static
 * Utility.vehicle_ids with vehicle names. showMap then hands the vehicles, the commands and those
 * names to the map screen and ends this one. Back offers to log out.
 */
package com.obvolor.UI;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.obvolor.ParseUtilities.Commands;
import com.obvolor.ParseUtilities.LocationData;
import com.obvolor.R;
import com.obvolor.UI.Tracking.AndroidMaps2;
import com.obvolor.Utilities.Utility;

import java.util.ArrayList;

/**
 * Vehicle list of an account with several vehicles: the ticked ones, or all, are shown on the map.
 */
public class VehicleListActivity extends Activity {
	/**
	 * Static and set by the last button pressed: true only after Show All.
	 */
	public static boolean showAllClicked = false;
	ArrayList<LocationData> vehicleList;
	ArrayList<Commands> commandList;
	SharedPreferences myPrefs;
	SharedPreferences.Editor prefsEditor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vehicles);
		myPrefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
		prefsEditor = myPrefs.edit();
		Bundle data = getIntent().getExtras();
		vehicleList = data.getParcelableArrayList("mylist");
		commandList = data.getParcelableArrayList("commands");
		// Replaced only when it is missing or of another size. With 3 vehicles and a 3-long array
		// the earlier ticks stay; a new array starts all false.
		if (VehicleListAdapter.status_array == null
				|| VehicleListAdapter.status_array.length != vehicleList.size())
			VehicleListAdapter.status_array = new boolean[vehicleList.size()];
		ListView listView = (ListView) findViewById(R.id.vehicleList);
		listView.setAdapter(new VehicleListAdapter(this, vehicleList));

		// Show puts the ticked vehicles on the map, Show All every vehicle
		View.OnClickListener show = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// One listener serves both buttons, and the view id tells them apart.
				showAllClicked = v.getId() == R.id.showall;
				Utility.vehicle_ids = new ArrayList<String>();
				for (int i = 0; i < vehicleList.size(); i++) {
					// Index i of status_array belongs to row i of vehicleList. With nothing ticked
					// and Show pressed, the list is empty but the map still opens.
					if (showAllClicked || VehicleListAdapter.status_array[i])
						Utility.vehicle_ids.add(vehicleList.get(i).vehiclename);
				}
				showMap();
			}
		};
		findViewById(R.id.show).setOnClickListener(show);
		findViewById(R.id.showall).setOnClickListener(show);
	}

	private void showMap() {
		ArrayList<String> cmdList = new ArrayList<String>();
		ArrayList<String> mylist = new ArrayList<String>();
		// Splits each command into two lists, descriptions and command strings, that line up index
		// by index.
		for (int i = 0; i < commandList.size(); i++) {
			mylist.add(commandList.get(i).desc);
			cmdList.add(commandList.get(i).command);
		}
		Intent intent = new Intent(this, AndroidMaps2.class);
		intent.putParcelableArrayListExtra("mylist", vehicleList);
		intent.putParcelableArrayListExtra("commands", commandList);
		intent.putStringArrayListExtra("command_list", cmdList);
		intent.putStringArrayListExtra("desc_list", mylist);
		intent.putStringArrayListExtra("vehicleList", Utility.vehicle_ids);
		intent.putExtra("single", false);
		startActivity(intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		new AlertDialog.Builder(this)
				.setMessage("Do you want to logout ?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Clearing autologin stops SplashActivity from logging in with the saved
						// credentials at the next launch.
						prefsEditor.putBoolean("autologin", false);
						prefsEditor.putBoolean("dbinsert", false);
						prefsEditor.commit();
						startActivity(new Intent(VehicleListActivity.this, LoginActivity.class));
						finish();
					}
				}).setNegativeButton("No", null).show();
	}
}

/*
 * Shows the selected vehicles as markers on a Google map, reloads their locations from a server
 * every REFRESH interval, and lets the user change the map type, change the marker icon set, or
 * leave. onCreate reads the intent extras and hands off to initvehicleLocations, which draws the
 * stored locations, wires the buttons and starts locationHandler. Each handler message runs a
 * LoadMap task whose result is filtered into myArray and redrawn by uploadMap. The options button
 * opens a two-level popup whose level is tracked in mode, and the marker icons follow the
 * "vehicle_type" preference written there. Much state is shared through static fields of this
 * class and of Utility, VehicleListActivity and VehicleListAdapter, which onSaveInstanceState and
 * onRestoreInstanceState carry across recreation.
 */
package com.obvolor.UI.Tracking;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.obvolor.DataBase.MyDataSource;
import com.obvolor.DataBase.VTSData;
import com.obvolor.ParseUtilities.Commands;
import com.obvolor.ParseUtilities.LocationData;
import com.obvolor.ParseUtilities.ParseUtilities;
import com.obvolor.R;
import com.obvolor.UI.LoginActivity;
import com.obvolor.UI.SplashActivity;
import com.obvolor.UI.VehicleListActivity;
import com.obvolor.UI.VehicleListAdapter;
import com.obvolor.Utilities.Utility;

import java.util.ArrayList;
import java.util.List;

public class AndroidMaps2 extends SlidingFragmentActivity
         {
	/**
	 * All vehicles received in the "mylist" extra; it is passed on to AlertSettings and back to
	 * VehicleListActivity, and its size chooses the branch taken in finish.
	 */
	public static ArrayList<LocationData> vehicleList;
	/**
	 * One slot per selected id in Utility.vehicle_ids, filled at the index of the matching id;
	 * only slot 0 is read, as a null test in initvehicleLocations.
	 */
	private LatLng[] geoPoint;
	/**
	 * Popup level for manageList: 1 while the top options list is showing, 2 while the vehicle
	 * type list is showing.
	 */
	private int mode = 0;
	private GoogleMap map;
	private Bundle data;
	String xml;
	private String username, password;
	private SharedPreferences myPrefs;
	private android.content.SharedPreferences.Editor prefsEditor;
	/**
	 * Latest list parsed from the server by LoadMap; it starts as vehicleList and is replaced only
	 * when a fetch returns non-empty XML.
	 */
	public static ArrayList<LocationData> locationVector;
	int icon = 0;
	int REQUEST_CODE = 1;
	// for sliding
	protected ListFragment mFrag;
	private boolean menuOut = false;
	private AndroidMaps2 me = this;
	private Context context = me;
	private String command = "";
	/**
	 * Zero means the next LoadMap shows its progress dialog; LoadMap raises it after showing one,
	 * and back and logout reset it.
	 */
	public int clickOnce = 0;
	private Animation anim;
	private Animation animHide;
	private Animation animShow;
	private View app, menu;
	private MyDataSource dataSource;
	private ArrayList<VTSData> vtsArrayList;
	LocationData locationData;
	private ArrayList<String> lattitudes, longitudes;
	private ImageView btnSlide;
	PopupWindow popupWindowOptions;
	/**
	 * Vehicles currently drawn on the map, rebuilt from locationVector on each refresh and redrawn
	 * when the map type or icon set changes.
	 */
	public static ArrayList<LocationData> myArray;
	private ArrayList<Commands> commandList;
	ProgressDialog pd;
	LatLng latLng;
	/**
	 * Last address looked up by ShowAdress; being static, it keeps its value between lookups.
	 */
	public static String address = "";
	static final int SUBJECT = 0;
	/**
	 * Thirty seconds in milliseconds, the delay between location reloads.
	 */
	static final long REFRESH = 30 * 1000;
	private int btnWidth;
	public static ArrayList<String> cmds;
	public static ArrayList<String> items;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.example);
		try {
			// Every value used below comes from the launch extras; if they are missing, the
			// exception is swallowed here but data stays null, so initvehicleLocations stops in
			// its own catch at its first use of data.
			data = getIntent().getExtras();
			items = data.getStringArrayList("desc_list");
			cmds = data.getStringArrayList("command_list");
			// for sliding
			SlidingMenu sm = getSlidingMenu();
			sm.setMode(SlidingMenu.LEFT);
			sm.setShadowWidthRes(R.dimen.shadow_width);
			sm.setShadowDrawable(R.drawable.shadow);
			sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
			sm.setFadeDegree(0.35f);
			sm.setTouchModeAbove(2);
			
			setBehindContentView(R.layout.menu_frame);
			// On a fresh start a new MenuActivity fragment is put in the menu frame; after
			// recreation the fragment manager has already restored it, so it is only looked up,
			// which avoids a second copy.
			if (savedInstanceState == null) {

				FragmentTransaction t = this.getSupportFragmentManager()
						.beginTransaction();
				mFrag = new MenuActivity();
				t.replace(R.id.menu_frame, mFrag);
				t.commit();
			} else {
				mFrag = (ListFragment) this.getSupportFragmentManager()
						.findFragmentById(R.id.menu_frame);
			}

		} catch (Exception e) {
		}
		// These run outside the try, so the map is still set up when the sliding menu setup threw.
		initvehicleLocations();
		setSlidingDrawer();
	}
	
	/**
	 * Opens or closes the sliding menu; the View parameter lets it serve as a click handler.
	 */
	public void ActivateMenu(View v)
	{
		toggle();
	}

	@Override
	protected void onStop() {
        super.onStop();
    }
	/*****************************************************
	 * Add the pins to the map
	 *****************************************************/
  
	private void uploadMap(
			final ArrayList<LocationData> locationVector) {
		// Redraws every entry of the given list as a marker titled with its vehicle name, with the
		// icon chosen by getIconId, and replaces the info window listener with one bound to this
		// list. The map is cleared only when the list has entries, so an empty refresh leaves the
		// previous markers in place. A coordinate that does not parse as a double ends the loop in
		// the catch, and later vehicles are not drawn.
		try {
			// The map is null when the map fragment returned none; then nothing is drawn.
			if (map != null) {
				if (locationVector.size() > 0) {
					map.clear();
				}
				System.out.println();
				for (int j = 0; j < locationVector.size(); j++) {
					
					locationData = locationVector.get(j);
					double lat = Double.valueOf(locationData.LATTITUDE);
					double lon = Double.valueOf(locationData.LONGITUDE);
					latLng = new LatLng(lat, lon);
					int resID = getIconId(locationData.ignition,
							locationData.time_gap);
					map.addMarker(new MarkerOptions()
							.position(latLng)
							.snippet("Click for more info")
							.title(locationData.vehiclename)
							.icon(BitmapDescriptorFactory.fromResource(resID)));
		
				}
				// Markers are matched back to their data by title, so every entry whose vehicle
				// name equals the tapped marker's title gets its own alert.
				map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
					public void onInfoWindowClick(Marker marker) {
						marker.showInfoWindow();
						for (int j = 0; j < locationVector.size(); j++) {
							LocationData locationData = locationVector.get(j);
							double lat = Double
									.valueOf(locationData.LATTITUDE);
							double lon = Double
									.valueOf(locationData.LONGITUDE);
							LatLng latLng = new LatLng(lat, lon);
							if (marker.getTitle().equals(
									locationData.vehiclename)) {
								if (Utility.isOnline(AndroidMaps2.this)) {
									String message = "";
									// "NA" marks an address the data did not supply; in that case,
									// while online, ShowAdress looks it up from the coordinates
									// and shows the alert itself.
									if (!locationData.address.equals("NA")) {
										message = "Name: "
												+ locationData.vehiclename
												+ "\nIgnition Status:"
												+ locationData.ignition
												+ "\nSpeed :"
												+ locationData.SPEED
												+ " kmph\nAc Status:"
												+ locationData.acstatus
												+ "\nAddress:"
												+ locationData.address
												+ "\nDate: " + locationData.dt
												+ "\n";
										Utility.Alert(message,
												AndroidMaps2.this);
									} else {
										ShowAdress showAdress = new ShowAdress(
												"" + locationData.LATTITUDE,
												"" + locationData.LONGITUDE,
												locationData.SPEED,
												locationData.dt,
												locationData.ignition,
												locationData.vehiclename,
												locationData.acstatus);
										showAdress
												.execute(new String[] { "" });
									}
								} else {
									// Offline, the stored address is not shown, and the alert says
									// no data is available instead.
									String message = "Name: "
											+ locationData.vehiclename
											+ "\nIgnition Status:"
											+ locationData.ignition
											+ "\nSpeed :" + locationData.SPEED
											+ " kmph\nAc Status:"
											+ locationData.acstatus
											+ "\nAddress:No data Available"
											+ "\nDate: " + locationData.dt
											+ "\n";
									Utility.Alert(message, AndroidMaps2.this);
								}
							}
						}
					}
				});
			}
		} catch (Exception e) {
		}
	}
	
	/*****************************************************
	 * Sets up the buttons and the map, shows the selected vehicles' stored
	 * locations, starts the periodic location refresh and builds the menu
	 * for the map view and vehicle type choices
	 *****************************************************/
	private void initvehicleLocations() 
	{
		try {
			Button setAlerts = (Button) findViewById(R.id.handle);
			setAlerts.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(AndroidMaps2.this,
							AlertSettings.class);
					intent.putParcelableArrayListExtra("mylist", vehicleList);
					startActivity(intent);
				}
			});
			// getMap can return null, which is why uploadMap and the camera code below test the
			// map before using it.
			map = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map)).getMap();
			menu = findViewById(R.id.menu);
			app = findViewById(R.id.app);
			// The database opened here is closed in onDestroy; vtsArrayList is filled only when
			// the database already exists.
			dataSource = new MyDataSource(this);
			dataSource.open();
			if (dataSource.dbExists()) {
				vtsArrayList = dataSource.getdata();
			}

			vehicleList = data.getParcelableArrayList("mylist");
			commandList = data.getParcelableArrayList("commands");
			// Sized by the selected ids, not by the vehicle count, so index j lines up with
			// Utility.vehicle_ids.
			geoPoint = new LatLng[Utility.vehicle_ids.size()];
			myPrefs = this.getSharedPreferences("myPrefs", MODE_PRIVATE);
			this.getSharedPreferences("myPrefs", MODE_PRIVATE);
			prefsEditor = myPrefs.edit();
			username = myPrefs.getString("username", "");
			password = myPrefs.getString("password", "");
			// The message is handled only after onCreate returns, so the first LoadMap starts once
			// the loop below has built myArray; each handled message then schedules the next.
			locationHandler.sendEmptyMessage(SUBJECT);
			myArray = new ArrayList<LocationData>();
			// Keeps each vehicle whose name is among the selected ids and skips one with
			// unparsable coordinates through the inner catch. Example: vehicle_ids [A, C] and
			// vehicleList [A, B, C] give myArray [A, C] and fill geoPoint[0] and geoPoint[1].
			for (int i = 0; i < vehicleList.size(); i++) {
				LocationData locationData = vehicleList.get(i);
				for (int j = 0; j < Utility.vehicle_ids.size(); j++) {
					if (locationData.vehiclename.equals(Utility.vehicle_ids
							.get(j))) {
						try {
							float lat = Float.valueOf(locationData.LATTITUDE);
							float lon = Float.valueOf(locationData.LONGITUDE);
							geoPoint[j] = new LatLng((int) (lat * 1E6),
									(int) (lon * 1E6));
							myArray.add(locationData);
						} catch (Exception e) {
						}
					}
				}
			}
			// Markers and camera are set only when the first selected id was found. Example: with
			// vehicle_ids [X, A] and no vehicle named X, geoPoint[0] stays null and the map stays
			// empty until the first reload.
			if (geoPoint.length > 0) {
				if (geoPoint[0] != null) {
					uploadMap(myArray);
					// The camera moves to the first kept vehicle in vehicleList order, then zooms
					// to level 10 over 2000 ms.
					locationData = myArray.get(0);
					double lat = Double.valueOf(locationData.LATTITUDE);
					double lon = Double.valueOf(locationData.LONGITUDE);
					LatLng latLng = new LatLng(lat, lon);
					if (map != null) {
						map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
						map.animateCamera(CameraUpdateFactory.zoomTo(10), 2000,
								null);
						map.setMyLocationEnabled(true);
						map.setTrafficEnabled(true);
					}
				}
			}
			// Seeds the static list with the stored locations until LoadMap replaces it.
			locationVector = vehicleList;
			Button logout = (Button) findViewById(R.id.logoutme);
			// A single vehicle opened with the "single" extra has no list to go back to, so the
			// button reads "Settings" and its popup ends with Logout instead of Back.
			if (myArray.size() == 1
					&& data.getBoolean("single") == true) {
				logout.setText("Settings");

			}
			logout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						Log.i("AUTOCOPTP", "IF");
						List<String> optionsList = new ArrayList<String>();
						// mode is set before the popup shows, so manageList treats the pick as a
						// top-level choice.
						mode = 1;
						optionsList.add("Vehicle Type");
						optionsList.add("Terrain View");
						optionsList.add("Satellite View");
						optionsList.add("Hybrid View");
						optionsList.add("Normal View");
						if (myArray.size() == 1
								&& data.getBoolean("single") == true) {
							optionsList.add("Logout");
						} else {
							optionsList.add("Back");
						}
						popupWindowOptions = popupWindowOptions(optionsList);
						popupWindowOptions.showAsDropDown(v, -5, 0);
					} catch (Exception e) {
					}
				}
			});

		} catch (Exception e) {
			Log.i("AUTOCOPTP", "IF " + e.getMessage());
		}
	}

	public void setSlidingDrawer() {
	}

	/**
	 * Method to hold the items for the different vehicle types
	 * 
	 * @param optionsList
	 * @return PopupWindow
	 */
	public PopupWindow popupWindowOptions(final List<String> optionsList) {
		// The new popup is only returned; the row listener dismisses whatever popup is in the
		// popupWindowOptions field, so callers store the result there before showing it. If the
		// list setup throws, the popup comes back with no content.
		PopupWindow popupWindow = new PopupWindow(this);
		try {
			String[] popUpContents = new String[optionsList.size()];
			optionsList.toArray(popUpContents);
			ListView listViewOptions = new ListView(this);
			listViewOptions.setAdapter(optionsAdapter(popUpContents));
			listViewOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					popupWindowOptions.dismiss();
					manageList(optionsList.get(position), view);
				}
			});
			popupWindow.setFocusable(true);
			// PopupWindow takes this width in pixels.
			popupWindow.setWidth(250);
			popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
			popupWindow.setContentView(listViewOptions);
		} catch (Exception e) {
		}
		return popupWindow;

	}

	/**
	 * Method to handle selecting a vehicle type from the list, or to handle
	 * selecting an map view type
	 * 
	 * @param item
	 * @param v
	 */
	private void manageList(String item, View v) 
	{
		// In mode 1, "Vehicle Type" opens the second list and moves to mode 2, a map type pick
		// changes the map, and Back or Logout calls logout; every mode 1 pick then redraws the
		// markers. In any mode other than 1 and 3, the pick is a vehicle type. It is saved as the
		// "vehicle_type" preference and the markers are redrawn, so getIconId uses the new icon
		// set. For example, choosing "Bus" turns every marker into a bus icon.
		try {
			List<String> optionsList = new ArrayList<String>();
			if (mode == 1) {
				if (item.equals("Vehicle Type")) {
					optionsList.add("Truck");
					optionsList.add("Bike");
					optionsList.add("Car");
					optionsList.add("Bus");
					optionsList.add("Boat");
					optionsList.add("Ambulance");
					optionsList.add("Train");
					optionsList.add("Van");
					optionsList.add("Taxi");
					optionsList.add("Jeep");
					optionsList.add("Bulldozer");
					popupWindowOptions = popupWindowOptions(optionsList);
					// v is a row of the popup just dismissed: the list hangs from the options button
					popupWindowOptions.showAsDropDown(findViewById(R.id.logoutme), -5, 0);
					mode = 2;
				}
				if (item.equals("Terrain View"))
					map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
				if (item.equals("Satellite View"))
					map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
				if (item.equals("Hybrid View"))
					map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
				if (item.equals("Normal View"))
					map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
				else if (item.equals("Back") || item.equals("Logout"))
					logout();
				uploadMap(myArray);
			} else if (mode == 3) {
				mode = 1;
			} else {

				prefsEditor.putString("vehicle_type", item);
				// commit writes synchronously, so the redraw just below already reads the new
				// type.
				prefsEditor.commit();
				uploadMap(myArray);
				mode = 1;

			}
		} catch (Exception e) {
		}

	}

	private void logout() {
		try {
			// In the single-vehicle case the session ends after a confirmation; otherwise the user
			// goes back to the vehicle list through onBackPressed.
			if (myArray.size() == 1
					&& data.getBoolean("single") == true) {
				DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case DialogInterface.BUTTON_POSITIVE:
							clickOnce = 0;
							// Both preference flags are cleared before LoginActivity starts, and
							// then finish takes this screen off the stack.
							prefsEditor.putBoolean("autologin", false);
							prefsEditor.putBoolean("dbinsert", false);
							prefsEditor.commit();
							Intent intent = new Intent(AndroidMaps2.this,
									LoginActivity.class);
							startActivity(intent);
							finish();
							break;
						case DialogInterface.BUTTON_NEGATIVE:
							break;
						}
					}
				};
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("Do you want to logout ?")
						.setPositiveButton("Yes", dialogClickListener)
						.setNegativeButton("No", dialogClickListener).show();
			} else {
				clickOnce = 0;
				// When every vehicle was shown, the shared selection is emptied and the flag reset
				// before leaving, so neither carries over.
				if (VehicleListActivity.showAllClicked) {
					Utility.vehicle_ids.clear();
					Utility.vehicle_ids = new ArrayList<String>();
					VehicleListActivity.showAllClicked = false;
				}
				onBackPressed();
			}
		} catch (Exception e) {

		}

	}

	/**
	 * Method to get the adapter used, and to handle font size to change the
	 * text, and to set the text
	 * 
	 * @param optionsArray
	 * @return ArrayAdapter<String>
	 */
	private ArrayAdapter<String> optionsAdapter(String[] optionsArray) {
		// Each row is built as a new white TextView of 22 sp with 10-pixel padding, and
		// convertView is not reused.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, optionsArray) {
			public View getView(int position, View convertView, ViewGroup parent) {
				String text = getItem(position);
				TextView listItem = new TextView(AndroidMaps2.this);
				listItem.setText(text);
				listItem.setTag(position);
				listItem.setTextSize(22);
				listItem.setPadding(10, 10, 10, 10);
				listItem.setTextColor(Color.WHITE);
				return listItem;
			}
		};
		return adapter;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The selection state lives in static fields of other classes, so it is copied into the
		// bundle to survive recreation, and onRestoreInstanceState writes it back.
		try {

			outState.putStringArrayList("ids", Utility.vehicle_ids);
			outState.putBoolean("singledata", Utility.SINGLE_DATA);
			outState.putBoolean("showll", VehicleListActivity.showAllClicked);
			outState.putBooleanArray("status",
					VehicleListAdapter.status_array);

		} catch (Exception e) {
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		try {
			// Overwrites the static fields with the saved values; a missing key yields null or
			// false.
			Utility.vehicle_ids = savedInstanceState
					.getStringArrayList("ids");
			Utility.SINGLE_DATA = savedInstanceState
					.getBoolean("singledata");
			VehicleListActivity.showAllClicked = savedInstanceState
					.getBoolean("showll");
			VehicleListAdapter.status_array = savedInstanceState
					.getBooleanArray("status");
		} catch (Exception e) {
		}

	}

	@Override
	public void onBackPressed() {
		try {
			// Resetting clickOnce makes the next load show its progress dialog again.
			clickOnce = 0;
			if (VehicleListActivity.showAllClicked) {

				Utility.vehicle_ids.clear();
				VehicleListActivity.showAllClicked = false;
			}

			// With SINGLE_DATA set there is no list screen to return to, so leaving needs a
			// confirmed exit through finish.
			if (Utility.SINGLE_DATA == true) {
				DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case DialogInterface.BUTTON_POSITIVE:
							finish();
							break;
						case DialogInterface.BUTTON_NEGATIVE:
							// No button clicked
							break;
						}
					}
				};
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("Do you want to exit ?")
						.setPositiveButton("Yes", dialogClickListener)
						.setNegativeButton("No", dialogClickListener).show();
			} else {
				// Otherwise a new vehicle list screen starts with the same lists and the stored
				// credentials, and this screen finishes.
				Intent intent = new Intent(context, VehicleListActivity.class);
				intent.putParcelableArrayListExtra("mylist", vehicleList);
				intent.putParcelableArrayListExtra("commands", commandList);
				intent.putExtra("username", myPrefs.getString("username", ""));
				intent.putExtra("password", myPrefs.getString("password", ""));
				startActivity(intent);
				finish();
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// The "closed" preference sends the user back through the splash screen; otherwise a
			// load starts at once, and the handled message schedules the ones after it.
			if (myPrefs.getBoolean("closed", false)) {
				Intent splash = new Intent(this, SplashActivity.class);
				startActivity(splash);
				finish();
			} else {
				locationHandler.sendEmptyMessage(SUBJECT);
			}
		} catch (Exception e) {
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Get the vehicle icon depending on its state
	 * 
	 * @param ignition
	 * @param time_gap
	 * @return int icon id of the state
	 */
	public int getIconId(String ignition, long time_gap) {
		// The "vehicle_type" preference, compared ignoring case, picks the icon family, and an
		// empty or unknown type falls back to the car icons. Ignition must equal "ON" exactly:
		// then a time_gap above 20 gives yellow and 20 or less gives green, and any other ignition
		// gives red. Example: type "truck" with ignition "ON" gives truck3yellow for time_gap 25
		// and truck3green for time_gap 20, while ignition "on" gives truck3red.
		int icon = 0;
		String vehicle_types[] = context.getResources().getStringArray(
				R.array.select_vehicle_type);
		System.out.println(myPrefs.getString("vehicle_type", ""));
		if (myPrefs.getString("vehicle_type", "").equalsIgnoreCase("Bus")) {
			if (ignition.equals("ON") && time_gap > 20) {
				icon = R.drawable.busyellow;
			} else if (ignition.equals("ON")) {
				icon = R.drawable.busgreen;
			} else {
				icon = R.drawable.busred;
			}

		} else if (myPrefs.getString("vehicle_type", "")
				.equalsIgnoreCase("Car")) {
			if (ignition.equals("ON") && time_gap > 20) {
				icon = R.drawable.caryellow;
			} else if (ignition.equals("ON")) {
				icon = R.drawable.cargreen;
			} else {
				icon = R.drawable.carred;
			}
		} else if (myPrefs.getString("vehicle_type", "").equalsIgnoreCase(
				"Ambulance")) {
			if (ignition.equals("ON") && time_gap > 20) {
				icon = R.drawable.ambulanceyello;
			} else if (ignition.equals("ON")) {
				icon = R.drawable.ambulancegreen;
			} else {
				icon = R.drawable.ambulancered;
			}
		}

		else if (myPrefs.getString("vehicle_type", "").equalsIgnoreCase("Jeep")) {
			if (ignition.equals("ON") && time_gap > 20) {
				icon = R.drawable.jeepyellow;
			} else if (ignition.equals("ON")) {
				icon = R.drawable.jeepgreen;
			} else {
				icon = R.drawable.jeepred;
			}
		}

		else if (myPrefs.getString("vehicle_type", "").equalsIgnoreCase(
				"Bulldozer")) {
			if (ignition.equals("ON") && time_gap > 20) {
				icon = R.drawable.bulldozeryellow;
			} else if (ignition.equals("ON")) {
				icon = R.drawable.bulldozergreen;
			} else {
				icon = R.drawable.bulldozerred;
			}
		}

		else if (myPrefs.getString("vehicle_type", "").equalsIgnoreCase("Boat")) {
			if (ignition.equals("ON") && time_gap > 20) {
				icon = R.drawable.boatyellow;
			} else if (ignition.equals("ON")) {
				icon = R.drawable.boatgreen;
			} else {
				icon = R.drawable.boatred;
			}
		}

		else if (myPrefs.getString("vehicle_type", "").equalsIgnoreCase("Bike")) {
			if (ignition.equals("ON") && time_gap > 20) {
				icon = R.drawable.motorcycleyellow;
			} else if (ignition.equals("ON")) {
				icon = R.drawable.motorcyclegreen;
			} else {
				icon = R.drawable.motorcyclered;
			}
		}

		else if (myPrefs.getString("vehicle_type", "").equalsIgnoreCase("Taxi")) {
			if (ignition.equals("ON") && time_gap > 20) {
				icon = R.drawable.taxiyellow;
			} else if (ignition.equals("ON")) {
				icon = R.drawable.taxigreen;
			} else {
				icon = R.drawable.taxired;
			}
		}

		else if (myPrefs.getString("vehicle_type", "").equalsIgnoreCase("Train")) {
			if (ignition.equals("ON") && time_gap > 20) {
				icon = R.drawable.trainyellow;
			} else if (ignition.equals("ON")) {
				icon = R.drawable.traingreen;
			} else {
				icon = R.drawable.trainred;
			}
		}

		else if (myPrefs.getString("vehicle_type", "").equalsIgnoreCase("Truck")) {
			if (ignition.equals("ON") && time_gap > 20) {
				icon = R.drawable.truck3yellow;
			} else if (ignition.equals("ON")) {
				icon = R.drawable.truck3green;
			} else {
				icon = R.drawable.truck3red;
			}
		}

		else if (myPrefs.getString("vehicle_type", "").equalsIgnoreCase("Van")) {
			if (ignition.equals("ON") && time_gap > 20) {
				icon = R.drawable.vanyellow;
			} else if (ignition.equals("ON")) {
				icon = R.drawable.vangreen;
			} else {
				icon = R.drawable.vanred;
			}
		} else {
			if (ignition.equals("ON") && time_gap > 20) {
				icon = R.drawable.caryellow;
			} else if (ignition.equals("ON")) {
				icon = R.drawable.cargreen;
			} else {
				icon = R.drawable.carred;
			}
		}
		return icon;
	}

	/**
	 * Reports the result to the caller, then closes the map
	 */
	@Override
	public void finish() {
		// A result is set unless exactly one vehicle is shown without the "single" extra.
		if (myArray.size() != 1 || data.getBoolean("single"))
			setResult(Utility.REQUEST_DATA);
		// A single vehicle opened with "single" goes back to login when it closes. Pending reloads
		// are removed here only in the other branch; onDestroy removes them in both.
		if (vehicleList.size() == 1
				&& data.getBoolean("single") == true) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			super.finish();
		} else {
			locationHandler.removeMessages(SUBJECT);
			super.finish();
		}
	}

	/**
	 * Stops the periodic refresh and closes the database
	 */
	@Override
	protected void onDestroy() {
		// Removing SUBJECT ends the reload chain, because each handled message schedules the next
		// one.
		locationHandler.removeMessages(SUBJECT);
		dataSource.close();
		super.onDestroy();
	}

	/**
	 * Grab the vehicle's locations from the server, and add them to an array
	 * for the map to show
	 */
	private class LoadMap extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				// The dialog shows only on the first load after clickOnce is reset, not on every
				// 30-second reload, and the user can cancel it.
				if (clickOnce == 0) {
					pd = ProgressDialog.show(AndroidMaps2.this, "Loading....",
							"", true, true);
					clickOnce++;
				}
			} catch (Exception e) {
			}

		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// Runs off the UI thread with the credentials URL-encoded into the query. An empty
				// reply keeps the previous locationVector, and any failure is swallowed, so
				// onPostExecute still runs on the older data.
				xml = ParseUtilities.getXML(Utility.API_CURRENT_LOCATION
						+ Uri.encode(username) + "&password=" + Uri.encode(password),
						AndroidMaps2.this);
				if (!xml.equals("")) {
					locationVector = ParseUtilities.getGeoPoint(xml);
				}

			} catch (Exception e) {
			}
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				// The online check runs after the fetch, so the toast reflects the state when the
				// load ends.
				if (!Utility.isOnline(AndroidMaps2.this))
					Toast.makeText(AndroidMaps2.this, "No Data", Toast.LENGTH_LONG).show();
				myArray = new ArrayList<LocationData>();
				// When every vehicle is shown, all of locationVector is kept; otherwise only the
				// vehicles whose names are among the selected ids are kept, in server order.
				if (VehicleListActivity.showAllClicked) {
					geoPoint = new LatLng[locationVector.size()];
					for (int i = 0; i < locationVector.size(); i++) {
						LocationData locationData = locationVector.get(i);
						float lat = Float
								.valueOf(locationData.LATTITUDE);
						float lon = Float
								.valueOf(locationData.LONGITUDE);
						geoPoint[i] = new LatLng((int) (lat * 1E6),
								(int) (lon * 1E6));
						myArray.add(locationData);
					}
				} else {
					geoPoint = new LatLng[Utility.vehicle_ids.size()];
					System.out.println("kjdahdkashdkjadjkashd"
							+ locationVector.size());
					for (int i = 0; i < locationVector.size(); i++) {
						LocationData locationData = locationVector.get(i);
						for (int j = 0; j < Utility.vehicle_ids.size(); j++) {
							if (locationData.vehiclename
									.equals(Utility.vehicle_ids.get(j))) {
								float lat = Float
										.valueOf(locationData.LATTITUDE);
								float lon = Float
										.valueOf(locationData.LONGITUDE);
								geoPoint[j] = new LatLng((int) (lat * 1E6),
										(int) (lon * 1E6));
								myArray.add(locationData);
							}
						}
					}
				}

				// If a coordinate failed to parse above, control jumps to the catch and skips both
				// this redraw and the dialog cancel.
				uploadMap(myArray);
				if (pd != null && pd.isShowing()) {
					pd.cancel();
				}
			} catch (Exception e) {
			}

		}
	}

	/*****************************************************
	 * Get the address given the latitude and longitude
	 *****************************************************/
	private class ShowAdress extends AsyncTask<String, String, String> {
		/**
		 * Holds one vehicle's details, so the alert can be built once the address lookup returns.
		 */
		String message = "", lat, lon, speed, date, ignition, vehiclename,
				acstatus;
		ProgressDialog pd;
		LocationData locationData;

		public ShowAdress(String lattitudes, String longitudes, String speed,
				String date, String ignition, String vehiclename, String acstatus) {
			lat = lattitudes;
			lon = longitudes;
			this.speed = speed;
			this.date = date;
			this.ignition = ignition;
			this.vehiclename = vehiclename;
			this.acstatus = acstatus;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// This dialog cannot be cancelled, so it stays until onPostExecute closes it.
			pd = ProgressDialog.show(AndroidMaps2.this, "Fetching Data...",
					"", false, false);
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				System.out.println(":::::second" + lat + "::" + lon);
				// The result goes into the static address field, which onPostExecute reads.
				address = Utility.getAddress(lat, lon, AndroidMaps2.this);
				System.out.println(":::::second" + address);
			} catch (Exception e) {
				Utility.Alert("No Internet", AndroidMaps2.this);
			}
			return message;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.cancel();
			try {
				Log.i("Hello", "NO INTERNET NO DATA AVAILABLE" + address);
				// An empty address means the lookup found nothing, so the alert says no data is
				// available.
				if (address.equals("")) {
					message = "Name: " + vehiclename + "\nIgnition Status:"
							+ ignition + "\nSpeed :" + speed
							+ "kmph\nAc Status:" + acstatus
							+ "\nAddress:No data Available" + "\nDate: " + date
							+ "\n";

				} else {
					message = "Name: " + vehiclename + "\nIgnition Status:"
							+ ignition + "\nSpeed :" + speed
							+ "kmph\nAc Status:" + acstatus + "\nAddress:"
							+ address + "\nDate: " + date + "\n";

				}
				Utility.Alert(message, AndroidMaps2.this);
			} catch (Exception e) {
			}

		}
	}

	// Reloads the locations now and then again every 30 seconds
	Handler locationHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {

				// Each SUBJECT message starts one LoadMap and schedules the next one REFRESH
				// later, so calling removeMessages(SUBJECT) in finish and onDestroy breaks the
				// chain.
				if (msg.what == SUBJECT) {
					new LoadMap().execute();
					System.out
							.println(":::::::::::::::::::::::::::::::::::::::::::::::::::: (30*1000)");
					sendEmptyMessageDelayed(SUBJECT, REFRESH);
				}
			} catch (Exception e) {
			}

		}
	};

}

/*
 * Static helpers shared by the app: alert dialogs, call and SMS sending, network and last-login
 * checks, reverse geocoding, alert-format preferences, and choosing a map icon from the preferred
 * vehicle type and ignition state. Alert SMS formats are a fixed list, and whether each is enabled
 * is kept in SharedPreferences under the format string itself as key. The public static URL
 * strings and flags are not final, so any class can change them.
 */
package com.obvolor.Utilities;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.SmsManager;
import android.util.Log;

import com.obvolor.DataBase.DatabaseHelper;
import com.obvolor.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Utility {

	public static String API_CURRENT_LOCATION = "http://vehicle-tracker.example/getcurrentlocation.aspx?username=";
	public static String CURRENT_LOCATION_STR = "";

	public static String GET_COMMANDS = "http://vehicle-tracker.example/getcommands.aspx?username=";

	public static ArrayList<String> vehicle_ids = new ArrayList<String>();

	/**
	 * Broadcast action given to the sent-status PendingIntent built in sendSMS.
	 */
	public static String SENT = "SMS_SENT";

	public static PendingIntent sentPI;

	public static int REQUEST_DATA = 2;
	
	public static boolean SINGLE_DATA = false;
	public static boolean REFRESH_BY_PULL=false;

	/**
	 * Each string is both a substring searched for in incoming SMS text and the SharedPreferences
	 * key saying whether that alert is enabled.
	 */
	private static String[] smsFormats = { "Trackpro Over Speed Alert",
			"Trackpro Boundary Exit", "Trackpro Position Notification",
			"Trackpro Boundary Entry", "Trackpro Deviation Alert",
			"Towed Away" };

	public static boolean isDND(SharedPreferences sharedPreferences) {
		// Defaults to false, so do-not-disturb is off until a "dnd" value is stored.
		return sharedPreferences.getBoolean("dnd", false);
	}

	public static String[] getSMSFormats() {
		return smsFormats;
	}

	public static String getAddress(String latitude, String longitude,
			Context context) {
		Geocoder geocoder = new Geocoder(context, Locale.getDefault());

		String address = "";
		try {
			// Requests up to 5 matches but uses only the first: its address lines are joined with
			// newlines and the country name is appended with no trailing newline. An IOException
			// yields "", while a non-numeric latitude or longitude throws NumberFormatException
			// out of this method.
			List<Address> addresses = geocoder.getFromLocation(Double
					.valueOf(latitude), Double.valueOf(longitude), 5);
			Log.e("HELLO", "Unable connect to Geocoder" + (addresses != null ? addresses.size() : 0));
			if (addresses != null && addresses.size() > 0) {
				Address currentLocation = addresses.get(0);
				StringBuilder sb = new StringBuilder();

				// getMaxAddressLineIndex is inclusive, hence <=; it is -1 when there are no lines,
				// which skips the loop.
				for (int i = 0; i <= currentLocation.getMaxAddressLineIndex(); i++) {

					if (currentLocation.getAddressLine(i) != null)
						sb.append(currentLocation.getAddressLine(i)).append(
								"\n");
				}
				if (currentLocation.getCountryName() != null)
					sb.append(currentLocation.getCountryName());

				address = sb.toString();
			}
		} catch (IOException ex) {
			Log.e("HELLO", "Unable connect to Geocoder", ex);

		}
		return address;
	}

	public static String[] getSelectedSmsFormats(
			SharedPreferences sharedPreferences) {
		ArrayList<String> mySmsFormats = new ArrayList<String>();
		for (int i = 0; i < smsFormats.length; i++) {
			Log.i("LENGTH", smsFormats.length + "");
			// A format is selected only if its key exists and is true. The result keeps smsFormats
			// order, e.g. only the second and fourth enabled gives those two in that order.
			if (sharedPreferences.contains(smsFormats[i])
					&& sharedPreferences.getBoolean(smsFormats[i], false)) {
				mySmsFormats.add(smsFormats[i]);
			}
		}
		String[] returnArray = new String[mySmsFormats.size()];
		for (int i = 0; i < returnArray.length; i++) {
			returnArray[i] = mySmsFormats.get(i);
		}
		return returnArray;
	}

	/**
	 * Any exception while building or showing the dialog is swallowed, so a context that cannot
	 * show a dialog gives neither an alert nor an error.
	 */
	public static void Alert(String msg, Context mContext) {
		try {
			AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
			dialog.setTitle("");
			dialog.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
			dialog.setMessage(msg);
			dialog.show();
		} catch (Exception e) {

		}
	}

	private SharedPreferences.Editor prefsEditor;

	public static boolean isOnline(Context c) {

		boolean istrue = false;
		try {
			ConnectivityManager connMgr = (ConnectivityManager) c
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifi = connMgr
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo mobile = connMgr
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			// Either Wi-Fi or mobile being connected counts as online. Any exception, such as from
			// a null NetworkInfo reached in this check, returns false.
			if (wifi.isConnected() || mobile.isConnected())
				istrue = true;

			return istrue;
		} catch (Exception e) {
			return istrue;
		}
	}

	public static void logout(DatabaseHelper helperDb) {

		// Only obtains a writable database from the helper; nothing is cleared here.
		helperDb.getWritableDatabase();

	}

	/**
	 * Any exception from starting the call, such as a missing permission, is swallowed, so the
	 * caller gets no sign of failure.
	 */
	public static void makeCall(String myNumber, Context context) {

		try {
			Intent callIntent = new Intent(Intent.ACTION_CALL);
			callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			callIntent.setData(Uri.parse("tel:" + myNumber));
			context.startActivity(callIntent);

		} catch (Exception e) {

		}

	}

	public static boolean lastLogin(String userName, SharedPreferences myPrefs) {
		String lastLogin = myPrefs.getString("lastlogin", "");
		boolean bool=false;
		// True only when a non-empty "lastlogin" is stored and equals userName; with nothing
		// stored, the default "" always gives false.
		if (userName.equals(lastLogin)&&lastLogin.length()>0) {
			Log.i("FleetApp", "true::" + userName + "::" + lastLogin);
			bool=true;
		} else {
			Log.i("FleetApp", "false::" + userName + "::" + lastLogin);
			bool=false;
		}
		return bool;
	}

	public static void sendSMS(String number, String message, Context context) {
		try {
			// The success alert means only that sendTextMessage returned without throwing; sent
			// status goes to the SENT broadcast. Any exception, e.g. from an empty number, shows
			// "Invalid Number" instead.
			sentPI = PendingIntent.getBroadcast(context, 0, new Intent(SENT), 0);
			SmsManager sms = SmsManager.getDefault();
			sms.sendTextMessage(number, null, message, sentPI, null);
			Alert("Request Sent succesfully", context);
		} catch (Exception e) {
			Alert("Invalid Number", context);
		}
	}

	/**
	 * Picks the icon from the "vehicle_type" preference, matched case-insensitively, and the
	 * ignition state. "ON" with difference over 20 gives yellow, "ON" otherwise gives green, and
	 * anything else gives red. Unknown or missing types fall back to the car icons. Example: Bus,
	 * "ON", 25 gives busyellow, while Bus, "ON", 20 gives busgreen.
	 */
	public static int getIconId(Context context, SharedPreferences prefs,
			String ignession, long difference) {

		int id = R.drawable.caryellow;

		context.getResources().getStringArray(
				R.array.select_vehicle_type);
		System.out.println(prefs.getString("vehicle_type", ""));
		if (prefs.getString("vehicle_type", "").equalsIgnoreCase("Bus")) {
			if (ignession.equals("ON") && difference > 20) {
				id = R.drawable.busyellow;
			} else if (ignession.equals("ON")) {
				id = R.drawable.busgreen;
			} else
				id = R.drawable.busred;
		} else if (prefs.getString("vehicle_type", "")
				.equalsIgnoreCase("Car")) {
			if (ignession.equals("ON") && difference > 20) {
				id = R.drawable.caryellow;
			} else if (ignession.equals("ON")) {
				id = R.drawable.cargreen;
			} else
				id = R.drawable.carred;
		} else if (prefs.getString("vehicle_type", "").equalsIgnoreCase(
				"Ambulance")) {
			if (ignession.equals("ON") && difference > 20) {
				id = R.drawable.ambulanceyello;
			} else if (ignession.equals("ON")) {
				id = R.drawable.ambulancegreen;
			} else
				id = R.drawable.ambulancered;
		} else if (prefs.getString("vehicle_type", "").equalsIgnoreCase("Jeep")) {
			if (ignession.equals("ON") && difference > 20) {
				id = R.drawable.jeepyellow;
			} else if (ignession.equals("ON")) {
				id = R.drawable.jeepgreen;
			} else
				id = R.drawable.jeepred;
		} else if (prefs.getString("vehicle_type", "").equalsIgnoreCase(
				"Bulldozer")) {
			if (ignession.equals("ON") && difference > 20) {
				id = R.drawable.bulldozeryellow;
			} else if (ignession.equals("ON")) {
				id = R.drawable.bulldozergreen;
			} else
				id = R.drawable.bulldozerred;
		} else if (prefs.getString("vehicle_type", "").equalsIgnoreCase("Boat")) {
			if (ignession.equals("ON") && difference > 20) {
				id = R.drawable.boatyellow;
			} else if (ignession.equals("ON")) {
				id = R.drawable.boatgreen;
			} else
				id = R.drawable.boatred;
		} else if (prefs.getString("vehicle_type", "").equalsIgnoreCase("Bike")) {
			if (ignession.equals("ON") && difference > 20) {
				id = R.drawable.motorcycleyellow;
			} else if (ignession.equals("ON")) {
				id = R.drawable.motorcyclegreen;
			} else
				id = R.drawable.motorcyclered;
		} else if (prefs.getString("vehicle_type", "").equalsIgnoreCase("Taxi")) {
			if (ignession.equals("ON") && difference > 20) {
				id = R.drawable.taxiyellow;
			} else if (ignession.equals("ON")) {
				id = R.drawable.taxigreen;
			} else
				id = R.drawable.taxired;
		} else if (prefs.getString("vehicle_type", "").equalsIgnoreCase(
				"Train")) {
			if (ignession.equals("ON") && difference > 20) {
				id = R.drawable.trainyellow;
			} else if (ignession.equals("ON")) {
				id = R.drawable.traingreen;
			} else
				id = R.drawable.trainred;
		} else if (prefs.getString("vehicle_type", "")
				.equalsIgnoreCase("Truck")) {
			if (ignession.equals("ON") && difference > 20) {
				id = R.drawable.truck3yellow;
			} else if (ignession.equals("ON")) {
				id = R.drawable.truck3green;
			} else
				id = R.drawable.truck3red;
		} else if (prefs.getString("vehicle_type", "").equalsIgnoreCase("Van")) {
			if (ignession.equals("ON") && difference > 20) {
				id = R.drawable.vanyellow;
			} else if (ignession.equals("ON")) {
				id = R.drawable.vangreen;
			} else
				id = R.drawable.vanred;
		}

		else {
			if (ignession.equals("ON") && difference > 20) {
				id = R.drawable.caryellow;
			} else if (ignession.equals("ON")) {
				id = R.drawable.cargreen;
			} else
				id = R.drawable.carred;
		}

		return id;

	}

	public void changeIcons(String itemSelected) {

	}
}

package com.obvolor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import com.obvolor.UI.SplashActivity;
import com.obvolor.UI.VehicleListActivity;
import com.obvolor.Utilities.Utility;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSmsManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import tracker.TrackerServer;

/**
 * What the tests share: the stand-in tracking server on a free port with its own copy of the data
 * file, the app started as the launcher does, the activities it starts, and a wait for AsyncTasks.
 */
public class Helper {
	public static HttpServer server;
	public static Path data;

	/** Every test of a class that extends this one has its own server. */
	@Before
	public void serverUp() throws Exception {
		startServer();
	}

	@After
	public void serverDown() {
		stopServer();
	}

	/** Starts the stand-in server on a copy of stubs/server/tracker/vehicles.txt and points the app at it. */
	public static void startServer() throws Exception {
		data = Files.createTempFile("vehicles", ".txt");
		Files.copy(Paths.get("stubs/server/tracker/vehicles.txt"), data, StandardCopyOption.REPLACE_EXISTING);
		server = TrackerServer.start(0, data);
		pointAt("http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}

	public static void pointAt(String base) {
		Utility.API_CURRENT_LOCATION = base + "getcurrentlocation.aspx?username=";
		Utility.GET_COMMANDS = base + "getcommands.aspx?username=";
	}

	public static void stopServer() {
		server.stop(0);
	}

	/** Starts the launcher activity and follows it to the screen it opens, after an auto-login's result. */
	public static Activity launch() throws Exception {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		if (!splash.isFinishing())
			waitForResult();
		return splash.isFinishing() ? next() : splash;
	}

	/** The activity the app started last, created, started and resumed; null if none. */
	public static Activity next() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null || intent.getComponent() == null)
			return null;
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Idles the main looper until the condition holds, as an AsyncTask's result is posted. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			Thread.sleep(20);
		}
	}

	/** Types the credentials on the login screen, presses Login and waits for LoadMap's result. */
	public static void login(Activity login, String user, String password) throws Exception {
		((EditText) login.findViewById(R.id.useredit)).setText(user);
		((EditText) login.findViewById(R.id.passedit)).setText(password);
		login.findViewById(R.id.logmein).performClick();
		waitForResult();
	}

	/** Waits until LoadMap opens a screen or a dialog other than its progress. */
	public static void waitForResult() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dialog() != null && !(dialog() instanceof android.app.ProgressDialog)
						|| shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
			}
		});
	}

	/** Logs in and opens the map, with all vehicles for a user who has several. */
	public static Activity openMap(String user, String password) throws Exception {
		login(launch(), user, password);
		Activity screen = next();
		if (screen instanceof VehicleListActivity) {
			screen.findViewById(R.id.showall).performClick();
			screen = next();
		}
		return screen;
	}

	/** The phone loses its network. */
	public static void offline() {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, false));
	}

	/** The titles of the markers on a map screen. */
	public static List<String> markers(Activity map) {
		List<String> titles = new ArrayList<String>();
		for (Marker marker : map(map).getMarkers())
			titles.add(marker.getTitle());
		return titles;
	}

	public static GoogleMap map(Activity map) {
		return ((SupportMapFragment) ((FragmentActivity) map).getSupportFragmentManager()
				.findFragmentById(R.id.map)).getMap();
	}

	/** Taps the item of the popup list shown last. */
	public static void pick(String item) {
		ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (item.equals(list.getAdapter().getItem(i)))
				shadowOf(list).performItemClick(i);
	}

	/** Presses a button (DialogInterface.BUTTON_...) of the dialog shown last. */
	public static void press(int button) {
		dialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types into the text field of the dialog shown last. */
	public static void type(String text) {
		View view = shadowOf(dialog()).getView();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			if (((ViewGroup) view).getChildAt(i) instanceof EditText)
				view = ((ViewGroup) view).getChildAt(i);
		((EditText) view).setText(text);
	}

	/** Taps a row of a list by its text. */
	public static void tap(ListView list, String row) {
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (row.equals(String.valueOf(list.getAdapter().getItem(i))))
				shadowOf(list).performItemClick(i);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** "number: text" of the SMS sent last, taken off the SMS manager; null if none. */
	public static String sms() {
		ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		return sent == null ? null : sent.getDestinationAddress() + ": " + sent.getText();
	}

	/** The number the app dialled last; null if none. */
	public static String dialled() {
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return call != null && Intent.ACTION_CALL.equals(call.getAction()) ? call.getData().toString() : null;
	}

	/** The dialog shown last, or null. */
	public static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	public static String message() {
		return String.valueOf(shadowOf(dialog()).getMessage());
	}
}

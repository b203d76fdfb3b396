/*
 * Checks the map screen after login. It covers one marker per vehicle with an icon chosen from
 * vehicle type, ignition and a number, the camera on the first vehicle, the periodic refresh from
 * the server data, marker detail dialogs, the options menu and the icon rule table. Place replaces
 * Geocoder so that phone-side addresses are predictable. In the GoogleMap class used here, markers
 * are views, and clicking one calls the info-window listener. Refreshes are triggered by editing
 * Helper.data and then advancing the main looper 30 seconds.
 */
package com.obvolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.obvolor.UI.Tracking.AlertSettings;
import com.obvolor.UI.Tracking.AndroidMaps2;
import com.obvolor.UI.VehicleListActivity;
import com.obvolor.Utilities.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapTest.Place.class)
public class MapTest extends Helper {

	/** The phone's geocoder: every Geocoder answers one address. */
	@Implements(Geocoder.class)
	public static class Place {
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			Address address = new Address(Locale.getDefault());
			address.setAddressLine(0, "Road " + latitude);
			address.setCountryName("India");
			return new ArrayList<Address>(Arrays.asList(address));
		}
	}

	/**
	 * Collects each marker's icon resource in marker order, so a whole map can be compared against
	 * one expected list of drawables.
	 */
	static List<Integer> icons(Activity map) {
		List<Integer> icons = new ArrayList<Integer>();
		for (Marker marker : Helper.map(map).getMarkers())
			icons.add(marker.getIconResource());
		return icons;
	}

	@Test
	public void aMarkerEachWithItsIconAndTheCameraOnTheFirst() throws Exception {
		Activity map = Helper.openMap("fleet", "fleet123");
		// Markers follow vehicle order, and the fleet's three vehicles get green, red and yellow
		// car icons. The camera target must equal 17.385, 78.4867 within 1e-9.
		assertEquals(Arrays.asList("AP09 BUS1", "AP09 BUS2", "AP09 BUS3"), Helper.markers(map));
		assertEquals(Arrays.asList(R.drawable.cargreen, R.drawable.carred, R.drawable.caryellow), icons(map));
		assertEquals(17.385, Helper.map(map).getCameraPosition().target.latitude, 1e-9);
		assertEquals(78.4867, Helper.map(map).getCameraPosition().target.longitude, 1e-9);
	}

	@Test
	public void markersFollowTheServerEveryThirtySeconds() throws Exception {
		final Activity map = Helper.openMap("solo", "solo123");
		// Waits until the loading dialog closes. The short sleep and the idle give the first load
		// time to settle before the data file changes.
		Helper.waitFor(() -> !Helper.dialog().isShowing());
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		// Rewrites solo's vehicle line, including latitude 12.9716 to 12.9800. The icon stays
		// green until 30 simulated seconds pass. The refresh then turns it red and moves the
		// marker to latitude 12.98.
		Files.write(Helper.data, new String(Files.readAllBytes(Helper.data))
				.replace("12.9716|77.5946|55|1|3", "12.9800|77.6000|0|0|3").getBytes());
		assertEquals(Arrays.asList(R.drawable.cargreen), icons(map));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		Helper.waitFor(() -> icons(map).equals(Arrays.asList(R.drawable.carred)));
		assertEquals(12.98, Helper.map(map).getMarkers().get(0).getPosition().latitude, 1e-9);
	}

	@Test
	public void refreshKeepsTheTickedVehiclesTheServerStillSends() throws Exception {
		// Logs in with the URL-character password so the refresh also has to send it. Rows 0 and 2
		// (BUS1 and BUS3) are ticked.
		Files.write(Helper.data, "user|fleet|f&l +#1\n".getBytes(), StandardOpenOption.APPEND);
		Helper.login(Helper.launch(), "fleet", "f&l +#1");
		Activity list = Helper.next();
		VehicleListTest.tick(list, 0).performClick();
		VehicleListTest.tick(list, 2).performClick();
		list.findViewById(R.id.show).performClick();
		final Activity map = Helper.next();
		Helper.waitFor(() -> !Helper.dialog().isShowing());
		Files.write(Helper.data, new String(Files.readAllBytes(Helper.data))
				.replaceAll("vehicle\\|fleet\\|AP09 BUS[12].*\n", "").getBytes());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		Helper.waitFor(() -> Helper.markers(map).equals(Arrays.asList("AP09 BUS3")));
	}

	@Test
	public void tappingAMarkerShowsItsDetails() throws Exception {
		Activity map = Helper.openMap("fleet", "fleet123");
		List<Marker> markers = Helper.map(map).getMarkers();
		// BUS1's server data carries an address, so its details show at once, in this exact
		// layout.
		markers.get(0).view.performClick();
		assertEquals("Name: AP09 BUS1\nIgnition Status:ON\nSpeed :42 kmph\nAc Status:ON\n"
				+ "Address:Abids, Hyderabad\nDate: 12/16/2026 10:15:00 AM\n", Helper.message());

		// BUS2's address comes from the Place geocoder as "Road 17.4401" then "India". The wait
		// skips past any progress dialog shown while it resolves.
		markers.get(1).view.performClick();
		Helper.waitFor(() -> !(Helper.dialog() instanceof ProgressDialog) && Helper.message().startsWith("Name: AP09 BUS2"));
		assertTrue(Helper.message().contains("\nAddress:Road 17.4401\nIndia\nDate: "));

		// Offline, BUS3's details show "No data Available" in place of an address.
		Helper.offline();
		markers.get(2).view.performClick();
		assertTrue(Helper.message().contains("\nAddress:No data Available\n"));
	}

	@Test
	public void optionsChangeIconsAndMapTypeAndGoBack() throws Exception {
		Activity map = Helper.openMap("fleet", "fleet123");
		// The logoutme button opens the options. Choosing "Vehicle Type" then "Bus" swaps all
		// three icons for the bus drawables of the same colours.
		map.findViewById(R.id.logoutme).performClick();
		Helper.pick("Vehicle Type");
		Helper.pick("Bus");
		assertEquals(Arrays.asList(R.drawable.busgreen, R.drawable.busred, R.drawable.busyellow), icons(map));
		// Each view name is paired by index with the map type it must set.
		String[] views = { "Terrain View", "Satellite View", "Hybrid View", "Normal View" };
		int[] types = { GoogleMap.MAP_TYPE_TERRAIN, GoogleMap.MAP_TYPE_SATELLITE, GoogleMap.MAP_TYPE_HYBRID,
				GoogleMap.MAP_TYPE_NORMAL };
		for (int i = 0; i < views.length; i++) {
			map.findViewById(R.id.logoutme).performClick();
			Helper.pick(views[i]);
			assertEquals(types[i], Helper.map(map).getMapType());
		}
		map.findViewById(R.id.logoutme).performClick();
		// "Back" returns to the vehicle list, and nothing else is started after it.
		Helper.pick("Back");
		assertTrue(Helper.next() instanceof VehicleListActivity);
		assertEquals(null, Helper.next());
	}

	@Test
	public void oneVehicleHasSettingsAndAsksBeforeExit() throws Exception {
		Activity map = Helper.openMap("solo", "solo123");
		// With a single vehicle, the logoutme button is labelled "Settings", and pressing back
		// asks for exit confirmation.
		assertEquals("Settings", ((android.widget.Button) map.findViewById(R.id.logoutme)).getText().toString());
		map.onBackPressed();
		assertEquals("Do you want to exit ?", Helper.message());
	}

	@Test
	public void alertsButtonOpensSettingsAndMenuButtonTogglesTheMenu() throws Exception {
		SlidingFragmentActivity map = (SlidingFragmentActivity) Helper.openMap("fleet", "fleet123");
		// The handle button opens AlertSettings with all three vehicles in the "mylist" extra.
		// Each slide click toggles the sliding menu.
		map.findViewById(R.id.handle).performClick();
		Activity settings = Helper.next();
		assertTrue(settings instanceof AlertSettings);
		assertEquals(3, settings.getIntent().getParcelableArrayListExtra("mylist").size());

		map.findViewById(R.id.slide).performClick();
		assertTrue(map.getSlidingMenu().isMenuShowing());
		map.findViewById(R.id.slide).performClick();
		assertFalse(map.getSlidingMenu().isMenuShowing());
	}

	@Test
	public void iconRules() throws Exception {
		AndroidMaps2 map = (AndroidMaps2) Helper.openMap("solo", "solo123");
		android.content.SharedPreferences prefs = RuntimeEnvironment.getApplication()
				.getSharedPreferences("myPrefs", 0);
		// Each rule lists the vehicle type, ignition, number and expected icon. OFF is always red.
		// With ON, the cases 0, 1, 2 and 20 give green, and 21, 25, 30 and 99 give yellow. "bus"
		// matches like "Bus", while "" and "Plane" fall back to car icons.
		Object[][] rules = { { "Bus", "ON", 25L, R.drawable.busyellow }, { "bus", "ON", 20L, R.drawable.busgreen },
				{ "Bus", "OFF", 25L, R.drawable.busred }, { "", "ON", 21L, R.drawable.caryellow },
				{ "Plane", "OFF", 0L, R.drawable.carred }, { "Ambulance", "ON", 30L, R.drawable.ambulanceyello },
				{ "Bike", "ON", 1L, R.drawable.motorcyclegreen }, { "Truck", "OFF", 1L, R.drawable.truck3red },
				{ "Van", "ON", 21L, R.drawable.vanyellow }, { "Jeep", "ON", 0L, R.drawable.jeepgreen },
				{ "Boat", "OFF", 0L, R.drawable.boatred }, { "Taxi", "ON", 99L, R.drawable.taxiyellow },
				{ "Train", "ON", 2L, R.drawable.traingreen }, { "Bulldozer", "OFF", 2L, R.drawable.bulldozerred },
				{ "Car", "ON", 2L, R.drawable.cargreen } };
		for (Object[] rule : rules) {
			// vehicle_type is stored in myPrefs before each rule. Utility.getIconId and the
			// activity's own getIconId must both return the rule's icon, and the message names the
			// failing rule.
			prefs.edit().putString("vehicle_type", (String) rule[0]).commit();
			assertEquals(rule[0] + " " + rule[1] + " " + rule[2], rule[3],
					Utility.getIconId(map, prefs, (String) rule[1], (Long) rule[2]));
			assertEquals(rule[3], map.getIconId((String) rule[1], (Long) rule[2]));
		}
	}
}

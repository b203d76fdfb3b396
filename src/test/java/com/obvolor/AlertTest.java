package com.obvolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obvolor.UI.Tracking.AlertSettings;
import com.obvolor.UI.Tracking.AlertVehicles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AlertTest extends Helper {

	/**
	 * Format boxes are added at indexes 0 to n-1 of the formats layout, so child i is format i.
	 */
	static CheckBox format(Activity settings, int i) {
		return (CheckBox) ((LinearLayout) settings.findViewById(R.id.formats)).getChildAt(i);
	}

	/**
	 * Asks the adapter for a fresh row with a null convertView, so the box reflects the adapter's
	 * current state rather than a view already on screen.
	 */
	static CheckBox tick(Activity vehicles, int row) {
		ListView rows = (ListView) vehicles.findViewById(R.id.vehicleList);
		return (CheckBox) rows.getAdapter().getView(row, null, rows).findViewById(R.id.checkBox1);
	}

	@Test
	public void alertSettingsKeepTheirTicksAndLeadToTheVehicles() throws Exception {
		Activity map = Helper.openMap("fleet", "fleet123");
		map.findViewById(R.id.handle).performClick();
		Activity settings = Helper.next();
		// Fixes the order of the formats: index 0 is the over-speed alert and index 5 is "Towed
		// Away".
		assertEquals("Trackpro Over Speed Alert", format(settings, 0).getText().toString());
		assertEquals("Towed Away", format(settings, 5).getText().toString());
		// Ticking index 1 stores true under that format's text, which is checked below as
		// "Trackpro Boundary Exit".
		format(settings, 1).performClick();
		((CheckBox) settings.findViewById(R.id.dnd)).performClick();

		// Reopening builds a new AlertSettings, so the ticks it shows can come only from the
		// stored preferences.
		map.findViewById(R.id.handle).performClick();
		settings = Helper.next();
		assertTrue(settings instanceof AlertSettings);
		assertFalse(format(settings, 0).isChecked());
		assertTrue(format(settings, 1).isChecked());
		assertTrue(((CheckBox) settings.findViewById(R.id.dnd)).isChecked());
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("myPrefs",
				Context.MODE_PRIVATE);
		assertTrue(prefs.getBoolean("Trackpro Boundary Exit", false) && prefs.getBoolean("dnd", false));

		settings.findViewById(R.id.alertvehicles).performClick();
		Activity vehicles = Helper.next();
		assertTrue(vehicles instanceof AlertVehicles);
		// The vehicles handed on are the map's own list, three for "fleet".
		assertEquals(3, vehicles.getIntent().getParcelableArrayListExtra("mylist").size());
	}

	/** The screen comes back first in a new process, on a platform that refuses world-readable files. */
	@Test
	public void alertVehiclesReopenOnNewerPlatforms() {
		// Set on the application info before the activity is built, so onCreate already runs under
		// the newer target.
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = 24;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlertVehicles.class)
				.putParcelableArrayListExtra("mylist", new ArrayList<android.os.Parcelable>());
		// Built straight from an intent, with no login or map first, as happens when the screen is
		// restored alone.
		Activity vehicles = Robolectric.buildActivity(AlertVehicles.class, intent).setup().get();
		assertEquals(0, ((ListView) vehicles.findViewById(R.id.vehicleList)).getAdapter().getCount());
	}

	@Test
	public void alertVehiclesAreListedOnceAndKeepTheirTicks() throws Exception {
		Activity map = Helper.openMap("fleet", "fleet123");
		map.findViewById(R.id.handle).performClick();
		Activity settings = Helper.next();
		settings.findViewById(R.id.alertvehicles).performClick();
		Activity vehicles = Helper.next();
		ListView rows = (ListView) vehicles.findViewById(R.id.vehicleList);
		assertEquals(3, rows.getAdapter().getCount());
		tick(vehicles, 1).performClick();
		// Row 2 is ticked twice and so ends unticked; the expected final state is false, true,
		// false.
		tick(vehicles, 2).performClick();
		tick(vehicles, 2).performClick();
		vehicles.findViewById(R.id.done).performClick();
		assertTrue(vehicles.isFinishing());

		// The settings screen is still open; pressing its button again builds a new AlertVehicles,
		// so the ticks must have been stored to come back.
		settings.findViewById(R.id.alertvehicles).performClick();
		vehicles = Helper.next();
		assertFalse(tick(vehicles, 0).isChecked());
		assertTrue(tick(vehicles, 1).isChecked());
		assertFalse(tick(vehicles, 2).isChecked());
	}
}

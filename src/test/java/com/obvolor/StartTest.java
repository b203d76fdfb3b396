/*
 * Checks auto-login across launches. A launch clears the "closed" flag. Ticking autologin and
 * logging in as solo, who has one vehicle, goes straight to the map, and a later launch opens the
 * map directly. Logout with confirmation returns to login and stops the map opening at launch.
 */
package com.obvolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.CheckBox;

import com.obvolor.UI.LoginActivity;
import com.obvolor.UI.Tracking.AndroidMaps2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends Helper {

	@Test
	public void autoLoginSkipsTheLoginScreenUntilLogout() throws Exception {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("myPrefs",
				Context.MODE_PRIVATE);
		// "closed" is preset to true and read back with a default of true, so the assertion passes
		// only if the launch wrote false.
		prefs.edit().putBoolean("closed", true).commit();
		Activity login = Helper.launch();
		assertFalse(prefs.getBoolean("closed", true));
		((CheckBox) login.findViewById(R.id.autologin)).setChecked(true);
		// The single-vehicle account skips the vehicle list and opens AndroidMaps2 directly.
		Helper.login(login, "solo", "solo123");
		assertTrue(Helper.next() instanceof AndroidMaps2);

		Activity map = Helper.launch();
		assertTrue(map instanceof AndroidMaps2);

		map.findViewById(R.id.logoutme).performClick();
		Helper.pick("Logout");
		assertEquals("Do you want to logout ?", Helper.message());
		// After the logout is confirmed, the next launch shows the login screen again.
		Helper.press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(Helper.next() instanceof LoginActivity);
		assertTrue(Helper.launch() instanceof LoginActivity);
	}
}

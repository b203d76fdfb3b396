/*
 * Unit tests of three Utility readers over myPrefs. lastLogin matches the stored "lastlogin"
 * exactly and is false for an empty name. getSelectedSmsFormats returns the formats set to true.
 * isDND reads "dnd", which is off unless set.
 */
package com.obvolor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.obvolor.Utilities.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilityTest {

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
	}

	@Test
	public void lastLoginIsTheSameNonEmptyUser() {
		SharedPreferences prefs = prefs();
		// Nothing is stored yet, so both checks are false. After storing fleet, the match is
		// case-sensitive.
		assertFalse(Utility.lastLogin("", prefs));
		assertFalse(Utility.lastLogin("fleet", prefs));
		prefs.edit().putString("lastlogin", "fleet").commit();
		assertTrue(Utility.lastLogin("fleet", prefs));
		assertFalse(Utility.lastLogin("Fleet", prefs));
		assertFalse(Utility.lastLogin("solo", prefs));
	}

	@Test
	public void selectedSmsFormatsKeepTheirOrderAndDoNotDisturbIsOffUnlessSet() {
		SharedPreferences prefs = prefs();
		assertArrayEquals(new String[0], Utility.getSelectedSmsFormats(prefs));
		assertFalse(Utility.isDND(prefs));
		// Over Speed is false and is left out. The result lists Boundary Exit before Towed Away
		// even though Towed Away was written first, so the order is the method's own.
		prefs.edit().putBoolean("Towed Away", true).putBoolean("Trackpro Boundary Exit", true)
				.putBoolean("Trackpro Over Speed Alert", false).putBoolean("dnd", true).commit();
		assertArrayEquals(new String[] { "Trackpro Boundary Exit", "Towed Away" }, Utility.getSelectedSmsFormats(prefs));
		assertTrue(Utility.isDND(prefs));
	}
}

package com.obvolor;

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
		assertFalse(Utility.lastLogin("", prefs));
		assertFalse(Utility.lastLogin("fleet", prefs));
		prefs.edit().putString("lastlogin", "fleet").commit();
		assertTrue(Utility.lastLogin("fleet", prefs));
		assertFalse(Utility.lastLogin("Fleet", prefs));
		assertFalse(Utility.lastLogin("solo", prefs));
	}
}

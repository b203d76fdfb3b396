package com.obvolor.UI;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

/**
 * Launcher. Clears the "closed" flag that LoginActivity's back sets; with auto-login on and a saved
 * user name and password it logs in at once, else it opens the login screen.
 */
public class SplashActivity extends Activity {
	SharedPreferences myPrefs;
	SharedPreferences.Editor prefsEditor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myPrefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
		prefsEditor = myPrefs.edit();
		prefsEditor.putBoolean("closed", false);
		prefsEditor.commit();
		String userName = myPrefs.getString("username", "");
		String password = myPrefs.getString("password", "");
		if (myPrefs.getBoolean("autologin", false) && userName.length() > 0
				&& password.length() > 0) {
			new LoadMap(this, userName, password, this).execute("");
		} else {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		}
	}
}

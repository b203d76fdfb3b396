/*
 * Shows the login form prefilled with saved credentials and validates it. It stores the
 * credentials in myPrefs, then starts LoadMap when online or offers offline mode when not.
 * onCreate inflates the layout before init looks up its views and loads myPrefs, which onResume
 * later needs. A back press commits the closed flag and ends the process, and on the next resume
 * that flag sends the user to SplashActivity.
 */
package com.obvolor.UI;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import com.obvolor.ParseUtilities.LocationData;
import com.obvolor.ParseUtilities.ParcelabelData;
import com.obvolor.R;
import com.obvolor.Utilities.Utility;

import java.util.ArrayList;

public class LoginActivity extends Activity {
	String userName = "";
	String password = "";
	SharedPreferences myPrefs;
	SharedPreferences.Editor prefsEditor;
	LoadMap loadMap;
	LocationData locationData;
	ArrayList<LocationData> locationVector;
	ProgressDialog pd;

	public static String speed = "", address = "";

	Cursor c;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		ImageView buttonhep=(ImageView) findViewById(R.id.helpme);
		buttonhep.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(Utility.isOnline(LoginActivity.this)){
				openHelpDoc("https://docs.google.com/presentation/d/DOCUMENT_ID/edit");
				
				}else
				{
					Utility.Alert("No Internet",LoginActivity.this);
				}
			}
		});
		
		init();
	}
	private void openHelpDoc(String url) {
		if (!url.startsWith("http://") && !url.startsWith("https://"))
		    url = "http://" + url;
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(Intent.createChooser(browserIntent, "Chose browser"));
		}
	ArrayList<ParcelabelData> parcelabelDatas = new ArrayList<ParcelabelData>();

	@Override
	public void onBackPressed() {
		// Committed synchronously before System.exit, so the flag is on disk when the process
		// ends; onResume reads it.
		prefsEditor.putBoolean("closed", true);
		prefsEditor.commit();
		finish();
		System.exit(0);
	}

	public void init() {
		myPrefs = getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		prefsEditor = myPrefs.edit();
		
		final EditText userField = (EditText) findViewById(R.id.useredit);
		final EditText passEdit = (EditText) findViewById(R.id.passedit);

		userField.setCursorVisible(true);

		passEdit.setCursorVisible(true);
		getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Saved values fill the fields, or "" when none are stored.
		if (myPrefs != null) {
			userField.setText(myPrefs.getString("username", ""));
			passEdit.setText(myPrefs.getString("password", ""));
		}
		Button login = (Button) findViewById(R.id.logmein);

		login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				userName = userField.getText().toString();
				password = passEdit.getText().toString();
				if (userField.getText().toString().equals(""))
					Utility.Alert("Enter Username", LoginActivity.this);
				else if (passEdit.getText().toString().equals(""))
					Utility.Alert("Enter Password", LoginActivity.this);
				else {
					
					// Credentials are saved before the connectivity check, so they are kept even
					// when the login later fails.
					prefsEditor.putString("username", userName);
					prefsEditor.putString("password", password);
					prefsEditor.commit();
					if (Utility.isOnline(LoginActivity.this)) {

						loadMap = new LoadMap(LoginActivity.this, userName,
								password, LoginActivity.this);
						loadMap.execute("");
					} else {
						// This task is built only for its dialog and is never executed; the local
						// variable leaves the loadMap field unchanged.
						LoadMap loadMap = new LoadMap(LoginActivity.this,
								userName, password, LoginActivity.this);
						loadMap.callOfflineMode("No Internet available. Do you wish to switch to offline mode?");
					}

				}
			}
		});

		
		CheckBox autologin=(CheckBox)findViewById(R.id.autologin);
		autologin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Each toggle is committed at once.
				prefsEditor.putBoolean("autologin", isChecked);
				prefsEditor.commit();
				
			}
		});

	}

	@Override
	protected void onStop() {
		super.onStop();
		// pd is never null for a constructed LoadMap, so only the task needs a null check; a shown
		// progress dialog is closed when the screen stops.
		if (loadMap != null && loadMap.pd.isShowing())
			loadMap.pd.cancel();
	}

	@Override
	protected void onResume() {
		// Runs on every resume, after onCreate has set myPrefs; a true closed flag redirects to
		// SplashActivity and finishes this screen.
		if (myPrefs.getBoolean("closed", false)) {
			Intent intent = new Intent(this, SplashActivity.class);
			startActivity(intent);
			finish();
		}
		super.onResume();

	}

}

package com.obvolor.UI.Tracking;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.obvolor.R;
import com.obvolor.Utilities.Utility;

/**
 * Alert settings, opened from the map with the vehicles in "mylist": a tick box per SMS alert
 * format, stored as a boolean preference under the format's text, do-not-disturb stored as "dnd",
 * and the way to the alert vehicle list.
 */
public class AlertSettings extends Activity {
	SharedPreferences myPrefs;
	SharedPreferences.Editor prefsEditor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_settings);
		myPrefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
		prefsEditor = myPrefs.edit();

		LinearLayout formats = (LinearLayout) findViewById(R.id.formats);
		String[] smsFormats = Utility.getSMSFormats();
		for (int i = 0; i < smsFormats.length; i++) {
			CheckBox checkBox = new CheckBox(this);
			checkBox.setText(smsFormats[i]);
			formats.addView(checkBox, i);
			keep(checkBox, smsFormats[i]);
		}
		keep((CheckBox) findViewById(R.id.dnd), "dnd");

		findViewById(R.id.alertvehicles).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AlertSettings.this, AlertVehicles.class);
				intent.putParcelableArrayListExtra("mylist",
						getIntent().getParcelableArrayListExtra("mylist"));
				startActivity(intent);
			}
		});
	}

	/**
	 * Shows the box ticked as the preference key says and stores each change under that key.
	 */
	private void keep(CheckBox checkBox, final String key) {
		checkBox.setChecked(myPrefs.getBoolean(key, false));
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				prefsEditor.putBoolean(key, isChecked);
				prefsEditor.commit();
			}
		});
	}
}

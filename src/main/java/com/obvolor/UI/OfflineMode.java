/*
 * Shows the commands of the unit series picked in the spinner and, when one is tapped, asks for a
 * ten-digit number, then either sends the command to it by SMS or, for "Call", dials it. The
 * spinner sets the series field, and both the list refill and the tap lookup read it, so a tapped
 * row's position indexes the commands of the series on screen. The last accepted number is kept in
 * the "myPrefs" preferences under "single_user" and fills in the next dialog.
 */
package com.obvolor.UI;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.obvolor.DataBase.OfflineHelper;
import com.obvolor.R;
import com.obvolor.UI.Tracking.OfflineAdapter;
import com.obvolor.Utilities.Utility;

/**
 * Offline mode: the bundled commands of the chosen unit series (series 1 is the base that every unit
 * takes), sent by SMS to the unit's number, or dialled for Call.
 */
public class OfflineMode extends Activity {
	SharedPreferences myPrefs;
	SharedPreferences.Editor prefsEditor;
	OfflineHelper offlineHelper;
	ListView listView;
	/**
	 * Starts at 1 so that a tap before any spinner callback still reads the first series; after
	 * that, onItemSelected keeps it in step with the spinner.
	 */
	int series = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.offline);
		myPrefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
		prefsEditor = myPrefs.edit();
		// copies the bundled commands.sqlite that the static queries read
		offlineHelper = new OfflineHelper(this, "commands.sqlite", null, 1);

		listView = (ListView) findViewById(R.id.commands);
		Spinner seriesSpinner = (Spinner) findViewById(R.id.series);
		seriesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Spinner positions count from 0 while series count from 1: position 0 gives
				// series 1 and position 2 gives series 3.
				series = position + 1;
				listView.setAdapter(new OfflineAdapter(OfflineHelper.getdata(series),
						OfflineHelper.getIcons(series), OfflineMode.this));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is looked up in the command list of the same series that filled the
				// rows, because both read the series field.
				inputAlertDialog(OfflineHelper.getCmd(series).get(position));
			}
		});
	}

	/**
	 * Asks for the unit's number, pre-filled with the saved "single_user", and sends the command
	 * to it, or dials it for Call.
	 */
	public void inputAlertDialog(final String command) {
		final EditText txtnumber = new EditText(this);
		txtnumber.setHint("Enter VTS Number");
		txtnumber.setInputType(InputType.TYPE_CLASS_NUMBER);
		// Caps input at ten digits, so with the length check in onClick only exactly ten digits
		// get through.
		txtnumber.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
		txtnumber.setText(myPrefs.getString("single_user", ""));

		new AlertDialog.Builder(this).setTitle(command).setView(txtnumber)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						String myNumber = txtnumber.getText().toString();
						// Anything shorter than ten digits, such as "998877665" (nine), shows the
						// alert and sends nothing; the dialog has already closed, so the user has
						// to tap the command again.
						if (myNumber.equals("0") || myNumber.length() < 10) {
							Utility.Alert("Number not available. Enter a 10 digit number.",
									OfflineMode.this);
							return;
						}
						// The number is saved only after it passes the check, so a rejected entry
						// never replaces the stored one.
						prefsEditor.putString("single_user", myNumber);
						prefsEditor.commit();
						if (command.equalsIgnoreCase("Call")) {
							Utility.makeCall(myNumber, OfflineMode.this);
						} else {
							Utility.sendSMS(myNumber, command, OfflineMode.this);
						}
					}
				}).setNegativeButton("Cancel", null).show();
	}
}

/*
 * Lists the vehicles passed in the launching intent. On a tap it either dials the vehicle's own
 * phone number or opens a dialog where a device number is entered, and the intent's command is
 * then sent there by SMS or call. onCreate copies names and numbers from the parcelled
 * LocationData list into parallel arrays and opens a MyDataSource that stays open until onDestroy.
 * inputDialog reloads the stored name/number rows from that source and pre-fills the number. Its
 * Send handler updates or inserts the row before handing the number to Utility.makeCall or
 * Utility.sendSMS.
 */
package com.obvolor.UI.Tracking;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.obvolor.DataBase.MyDataSource;
import com.obvolor.DataBase.VTSData;
import com.obvolor.ParseUtilities.LocationData;
import com.obvolor.R;
import com.obvolor.Utilities.Utility;

import java.util.ArrayList;

public class VehcileNames extends Activity {

	/**
	 * Parallel arrays: nameList[i] and numberList[i] come from the same LocationData, so the click
	 * handler can index both with the clicked position.
	 */
	String[] nameList;
	String[] numberList;
	ArrayList<LocationData> vehicleList;

	/**
	 * Taken from the "command" extra: exactly "Call" makes a tap dial directly, and any other
	 * value becomes the SMS text sent from the dialog.
	 */
	String command = "";

	ArrayList<VTSData> vtsArrayList;

	/**
	 * Number the open dialog works with; "0" means the vehicle has no number of its own, which
	 * makes Send check for duplicates and insert a row rather than update one.
	 */
	String myNumber = "";

	MyDataSource dataSource;

	EditText txtnumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popup);

		ListView listView = (ListView) findViewById(R.id.vehicles);

		vtsArrayList = new ArrayList<VTSData>();

		Bundle data = getIntent().getExtras();
		// Both the extras bundle and the "mylist" list must be present, because a null here throws
		// before any view is filled.
		command = data.getString("command");
		vehicleList = data.getParcelableArrayList("mylist");
		nameList = new String[vehicleList.size()];
		numberList = new String[vehicleList.size()];

		dataSource = new MyDataSource(VehcileNames.this);

		for (int i = 0; i < vehicleList.size(); i++) {
			LocationData locationData = vehicleList.get(i);
			nameList[i] = locationData.vehiclename;
			numberList[i] = locationData.phoneno;
			System.out.println("::" + nameList[i]);
		}

		// Opened once here and closed in onDestroy; inputDialog and its button handlers read and
		// write through this same connection.
		dataSource.open();
		if (dataSource.dbExists()) {
			vtsArrayList = dataSource.getdata();
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, nameList);
		listView.setAdapter(adapter);
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (command.equals("Call")) {
					Intent callIntent = new Intent(Intent.ACTION_CALL);
					callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					callIntent.setData(Uri.parse("tel:" + numberList[position]));
					startActivity(callIntent);
				} else {
					inputDialog(nameList[position], command,
							numberList[position]);
				}
			}
		});

		listView.setAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		dataSource.close();
		super.onDestroy();
	}

	/**
	 * Builds the number dialog for one vehicle. With number "0" the field stays editable and is
	 * filled from any stored row whose name matches; otherwise the given number is shown disabled
	 * until Change is pressed.
	 */
	public void inputDialog(final String name, final String command,
			String number) {

		// Reloaded on every open, so rows inserted by an earlier Send are seen by the name lookup
		// and the duplicate check.
		vtsArrayList = dataSource.getdata();

		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.dialoglayout);

		txtnumber = (EditText) dialog.findViewById(R.id.editnumber);
		if (!number.equals("0")) {
			txtnumber.setEnabled(false);
		}
		myNumber = number;
		txtnumber.setHint("Enter VTS Number");
		txtnumber.setInputType(InputType.TYPE_CLASS_NUMBER);
		// If several stored rows share the name, each match overwrites the last, so the final
		// match ends up in both myNumber and the field.
		if (myNumber.equals("0") && vtsArrayList != null) {
			for (int i = 0; i < vtsArrayList.size(); i++) {
				VTSData dataVts = vtsArrayList.get(i);
				if (name.equals(dataVts.name)) {
					System.out.println(dataVts.name + "::::::" + dataVts.number);
					myNumber = dataVts.number;
					txtnumber.setText(dataVts.number);
				}
			}
		} else {
			txtnumber.setText(myNumber);
		}
		int maxLength = 10;
		txtnumber.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });

		Button sendButton = (Button) dialog.findViewById(R.id.send);
		sendButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty field only shows an alert and leaves the dialog open; every non-empty
				// path dismisses it, even after an exception.
				if (txtnumber.getText().length() > 0) {
					try {

						if (dataSource != null) {
							txtnumber.setEnabled(true);
							// The vehicle already had a number, either given or found by name, so
							// each stored row with this name is updated to the entered text and
							// the command is sent at once, with no duplicate check.
							if (!myNumber.equals("0")) {
								for (int i = 0; i < vtsArrayList.size(); i++) {
									VTSData vtsData = vtsArrayList.get(i);
									if (vtsData.name.equals(name)) {
										dataSource.update(txtnumber.getText()
												.toString(), name);
									}
								}
								if (command.equalsIgnoreCase("Call")) {
									Utility.makeCall(txtnumber.getText()
											.toString(), VehcileNames.this);
								} else {
									Utility.sendSMS(txtnumber.getText().toString(),
											command, VehcileNames.this);
								}
							} else {

								// This is a first-time number: the entry is rejected if any stored
								// row already holds it, otherwise the first row's number differs
								// and one insert and send happen before the break. Example: rows
								// {A:111}, entering 222 finds no duplicate, 111 differs from 222,
								// so 222 is inserted under name and sent.
								if (vtsArrayList.size() > 0) {
									for (int i = 0; i < vtsArrayList.size(); i++) {
										VTSData vtsData = vtsArrayList.get(i);
										if (numberDuplicate(vtsArrayList, txtnumber.getText()
												.toString())) {
											Utility.Alert("Number assigned to some other vehicle",
													VehcileNames.this);
											break;
										}
										else{
											if (!txtnumber.getText().toString()
													.equals(vtsData.number)) {
												System.out.println(name + ":::::"
														+ vtsData.name);
												myNumber = txtnumber.getText().toString();
												dataSource.insertValues(name, txtnumber
														.getText().toString());
												
												if (command
														.equalsIgnoreCase("Call")) {
													Utility.makeCall(myNumber,
															VehcileNames.this);
												} else {
													Utility.sendSMS(myNumber,
															command, VehcileNames.this);
												}
												break;
												
											}
										}
										
									}
								}
								
								else {
									// With no stored rows there is nothing to check for
									// duplicates, so the entry is inserted and sent directly.
									myNumber = txtnumber.getText().toString();
									dataSource.insertValues(name, txtnumber
											.getText().toString());
									if (command.equals("call")) {
										Utility.makeCall(myNumber,
												VehcileNames.this);
									} else {
										Utility.sendSMS(myNumber, command,
												VehcileNames.this);
									}
								}
							}
						}

					} catch (Exception e) {
						Utility.Alert("No Internet", VehcileNames.this);
					}
					dialog.dismiss();
				} else {
					Utility.Alert("Enter Number", VehcileNames.this);
				}
			}
		});

		final Button changeButton = (Button) dialog.findViewById(R.id.change);
		changeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Change works in two states. The first press, made while the field is disabled,
				// enables editing and relabels the button Confirm. A press on Confirm only
				// dismisses the dialog, without saving or sending.
				if (changeButton.getText().toString().equals("Confirm")) {
					dialog.dismiss();
				} else {
					if (txtnumber.isEnabled()) {
						System.out.println();
					} else {
						txtnumber.setEnabled(true);
						changeButton.setText("Confirm");
					}
				}
			}
		});

		Button cancelButton = (Button) dialog.findViewById(R.id.cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();

	}

	/**
	 * Linear scan that stops at the first stored number equal to number as a string, so "0123" and
	 * "123" differ; an empty list gives false.
	 */
	private boolean numberDuplicate(ArrayList<VTSData> arrayList,
			String number) {
		boolean numberduplicate = false;
		for (int i = 0; i < arrayList.size(); i++) {
			VTSData vtsData = arrayList.get(i);
			System.out.println(number + ":::" + vtsData.number);
			if (number.equals(vtsData.number)) {
				numberduplicate = true;
				break;
			} else {
				numberduplicate = false;
			}
		}
		System.out.println(":::::::::::::::::::" + numberduplicate);
		return numberduplicate;

	}

}

/*
 * Shows the sliding menu's command list and turns a tap into a device command. performOperation
 * sends APN and VSL to choice dialogs, co-owner and alternate numbers to an entry dialog, and
 * every other command straight to passCommand, and each dialog path also ends in passCommand.
 * passCommand opens a number dialog when AndroidMaps2.vehicleList holds exactly one vehicle, and
 * that dialog places a call or sends an SMS. In any other case it hands the command and
 * AndroidMaps2.myArray to VehcileNames. The shared preference "single_user" keeps the last number
 * accepted in the number dialog.
 */
package com.obvolor.UI.Tracking;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obvolor.ParseUtilities.LocationData;
import com.obvolor.R;
import com.obvolor.Utilities.Utility;

import java.util.ArrayList;

public class MenuActivity extends  ListFragment {
	String cmd;
	/**
	 * Holds the command string most recently built by a dialog; the Cancel button of the
	 * number-registration dialog resets it to empty.
	 */
	public String return_str="";
	SharedPreferences myPrefs;
	SharedPreferences.Editor prefsEditor;
	String myNumber="";
	ArrayList<String> items;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		return inflater.inflate(R.layout.sliderlist, null);
	}
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The editor taken from these preferences is what the number dialog later uses to save
		// "single_user".
		myPrefs=getActivity().getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		getActivity().getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		prefsEditor=myPrefs.edit();
		

		// Labels come from AndroidMaps2.items, but a tap's position indexes AndroidMaps2.cmds, so
		// both lists must stay in the same order and length.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,AndroidMaps2.items);
		setListAdapter(adapter);
		

	}
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// When offline, a tap only shows an alert, and no command or dialog follows.
		if(Utility.isOnline(getActivity())){
			
		performOperation(AndroidMaps2.cmds.get(position));
		
		}
		else
		{
			Utility.Alert("No Internet",getActivity());
		}
	}
	 public void performOperation(String command)
	 {
			cmd=command;
			System.out.println(";dfjkksfkdflkdjfsf"+cmd);
			// The matches are exact and case-sensitive. "coown" and "altnum" differ only in the
			// header and in the register and unregister prefixes passed on.
			if (cmd.equals("APN")) {
				String[] array = getResources().getStringArray(R.array.apn_names);
				String[] array_value = getResources().getStringArray(R.array.apn_values);
				pushList(array,getActivity() , array_value);
			} else if (cmd.equals("coown")) {
				inputAlertSecondaryDialog(" Co-Owner Number",getActivity(), "ADP", "DELP");
			} else if (cmd.equals("altnum")) {
				inputAlertSecondaryDialog(" Alternate Number",getActivity() , "ADS", "DELS");
			} else if (cmd.equals("VSL")) {

				String[] array = getResources().getStringArray(R.array.vsl_levels);
				String[] array_value = getResources().getStringArray(R.array.vsl_values);
				pushList(array, getActivity(), array_value, 1);
			} else {
				passCommand(cmd);
			}
	 }
	public void passCommand(String cmd) {
		System.out.println();		
		// With exactly one vehicle, its number is asked for here. Zero or several vehicles both go
		// to VehcileNames, which receives the command under "command" and the list under "mylist".
		if (AndroidMaps2.vehicleList.size() == 1) {
			LocationData locationData = AndroidMaps2.vehicleList.get(0);
			inputAlertDialog(locationData.vehiclename, cmd, locationData.phoneno);
			Log.i("MY NUMBER123",locationData.phoneno);
		} else {
			Intent intent = new Intent(getActivity(),VehcileNames.class);
			intent.putExtra("command", cmd);
			intent.putParcelableArrayListExtra("mylist", AndroidMaps2.myArray);
			startActivity(intent);
		}
	}
	/**
	 * The field is first filled with the vehicle's phone number, and then overwritten by the saved
	 * "single_user" value when one exists.
	 */
	public void inputAlertDialog(String name,final String command,String number) {

		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
		LinearLayout  layout= new LinearLayout(getActivity()); 
		layout.setOrientation(LinearLayout.VERTICAL);
		final EditText txtnumber = new EditText(getActivity());  
		myNumber = number;
		Log.i("MY NUMBER123", myNumber);
		txtnumber.setHint("Enter VTS Number");  
		txtnumber.setText(myNumber);
		txtnumber.setInputType(InputType.TYPE_CLASS_NUMBER);
		if(myPrefs.contains("single_user")){
			txtnumber.setText(myPrefs.getString("single_user", ""));
		}
		int maxLength = 10;
		txtnumber.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
		layout.setScrollBarStyle(LinearLayout.SCROLLBARS_INSIDE_INSET);
		layout.addView(txtnumber);

		alert.setIcon(com.obvolor.R.drawable.icon);
		alert.setTitle("Autocop Trackpro");  
		
		alert.setView(layout);  

		alert.setPositiveButton("Ok",new DialogInterface.OnClickListener() {  
			public void onClick(DialogInterface dialog, int whichButton) {  
				// Rejects exactly "0" or anything shorter than 10 characters; with the
				// 10-character cap, only 10-character entries go through. On rejection only an
				// alert shows, and the builder's button still dismisses the dialog.
				if(txtnumber.getText().toString().equals("0")||txtnumber.length()<10)
				{

					Utility.Alert("Number not available. Enter a 10 digit number.",getActivity());
					return;

				}

				myNumber = txtnumber.getText().toString();  

				// Saved before acting, so the next dialog opens with this number whichever vehicle
				// it is for.
				prefsEditor.putString("single_user", myNumber);
				prefsEditor.commit();
				// "Call", in any letter case, places a phone call; any other command is passed
				// with the number to Utility.sendSMS.
				if(command.equalsIgnoreCase("Call")) {
					Utility.makeCall(myNumber, getActivity());
				} 
				else {
					Utility.sendSMS(myNumber,command, getActivity());
				}
			}  
		});


		alert.setNegativeButton("Cancel",  
				new DialogInterface.OnClickListener() {  
					public void onClick(DialogInterface dialog, int whichButton) {  
						dialog.cancel();  
					}  
				});  

		alert.show();  

	}
	/**
	 * Register sends command1 followed by the trimmed entry, so "ADP" with "9876543210" gives
	 * "ADP9876543210". UnRegister sends command2 alone, and Cancel clears return_str. Both sends
	 * go through passCommand, so with several vehicles they open the vehicle picker.
	 */
	public void inputAlertSecondaryDialog(final String header,final Context mContext,final String command1,final String command2) {

		AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
		LinearLayout  layout= new LinearLayout(mContext); 
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView secondary=new TextView(mContext);

		final EditText txtsecondary = new EditText(mContext);  

		secondary.setText(header);
		secondary.setTextColor(Color.WHITE);

		txtsecondary.setHint("Example-9999999999");  
		setMaxLength(10, txtsecondary);  
		txtsecondary.setInputType(InputType.TYPE_CLASS_PHONE);
		layout.setScrollBarStyle(LinearLayout.SCROLLBARS_INSIDE_INSET);
		layout.addView(secondary);
		layout.addView(txtsecondary);
		alert.setTitle("Autocop Trackpro");  

		alert.setView(layout);  

		alert.setPositiveButton("Register",new DialogInterface.OnClickListener() {  
			public void onClick(DialogInterface dialog, int whichButton) {  
				String phoneSecondary =txtsecondary.getText().toString().trim();  

				// An entry that is blank after trimming only raises an alert, and nothing is sent.
				if ( phoneSecondary.length() == 0 ) {
					Utility.Alert("Please enter"+header,mContext);
				}
				else{
					return_str=command1+phoneSecondary.trim();
					passCommand(return_str);
					dialog.cancel();
				}
			}  
		});
		alert.setNegativeButton("UnRegister", 
				new DialogInterface.OnClickListener() {  
					public void onClick(DialogInterface dialog, int whichButton) {  
						return_str=command2;
						passCommand(return_str);
						
						dialog.cancel();
					}  
				});

		alert.setNeutralButton("Cancel", 
				new DialogInterface.OnClickListener() {  
					public void onClick(DialogInterface dialog, int id) {  
						return_str = "";  
						dialog.cancel();
					}  
				});
		alert.show();  

	}
	public void setMaxLength(int length, EditText editText){

		InputFilter[] FilterArray = new InputFilter[1];
		// limits input to length characters and rejects anything that is not a letter or digit
		FilterArray[0] = new InputFilter.LengthFilter(length){

			public CharSequence filter(CharSequence source, int start, int end, 
					Spanned dest, int dstart, int dend) {

				for (int i = start; i < end; i++) {
					if (!Character.isLetterOrDigit(source.charAt(i))) {
						// Returning empty discards the whole inserted chunk, not just the bad
						// character: pasting "98-76" inserts nothing, and symbols such as "+" that
						// the phone keyboard offers never get in.
						return "";
					}
				}
				// Only a chunk that passes the character check reaches the length cap.
				return super.filter(source, start, end, dest, dstart, dend);
			}
		};

		editText.setFilters(FilterArray);

	}

	/**
	 * The field is filled with the APN value chosen in the list, and the user may edit it. Ok
	 * sends it wrapped as APN(value), so "x" becomes "APN(x)". An entry that is blank after
	 * trimming only raises an alert.
	 */
	public void inputAlertDialog(final Context mContext,final String cmd) {

		AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
		LinearLayout  layout= new LinearLayout(mContext); 
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView apn=new TextView(mContext);
		final EditText txtapn = new EditText(mContext);  

		apn.setText(" "+"APN"+cmd);
		apn.setTextColor(Color.WHITE);
		txtapn.setText(cmd);  
		txtapn.setInputType(InputType.TYPE_CLASS_TEXT);
		layout.setScrollBarStyle(LinearLayout.SCROLLBARS_INSIDE_INSET);
		layout.addView(apn);
		layout.addView(txtapn);
		alert.setTitle("Autocop Trackpro");  
		alert.setView(layout);  

		alert.setPositiveButton("Ok",new DialogInterface.OnClickListener() {  
			public void onClick(DialogInterface dialog, int whichButton) {  
				String apntext =txtapn.getText().toString().trim();  

				if ( apntext.length() == 0 ) {
					Utility.Alert("Please enter APN",mContext);
				}

				else{
					return_str="APN" +"("+apntext.trim()+")";
					passCommand(return_str);
					dialog.cancel();
				}


			}  
		});


		alert.setNegativeButton("Cancel",  
				new DialogInterface.OnClickListener() {  
					public void onClick(DialogInterface dialog, int whichButton) {  
						dialog.cancel();  
					}  
				});  

		alert.show();  

	}

	/**
	 * The labels come from array, and the value used comes from array_value at the same index, so
	 * array_value must be at least as long as array. A tap opens the editable APN dialog with that
	 * value.
	 */
	public void pushList(String[] array, final Context context,final String[] array_value) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Select APN ");
		final ListView modeList = new ListView(context);
		ArrayAdapter<String> modeAdapter = new ArrayAdapter<String>(context ,android.R.layout.simple_list_item_1, android.R.id.text1, array);
		modeList.setAdapter(modeAdapter);
		modeList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		builder.setView(modeList);
		final Dialog dialog = builder.create();
		modeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				return_str=array_value[position];
				inputAlertDialog(context,return_str);
				dialog.cancel();	
			}
		});
		dialog.show();
	}

	/**
	 * The int only selects this overload, and its value is never read. A tap sends "VSL" plus the
	 * chosen value straight to passCommand, so the value "x" gives "VSLx".
	 */
	public void pushList(String[] array, final Context context,final String[] array_value,int mode) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Ultrasonic level");
		final ListView modeList = new ListView(context);
		ArrayAdapter<String> modeAdapter = new ArrayAdapter<String>(context ,android.R.layout.simple_list_item_1, android.R.id.text1, array);
		modeList.setAdapter(modeAdapter);
		modeList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		builder.setView(modeList);
		final Dialog dialog = builder.create();
		modeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				return_str=array_value[position];
				passCommand("VSL"+array_value[position]);
				dialog.cancel();	
			}
		});
		dialog.show();
	}


	/**
	 * A custom ArrayAdapter showing an icon and a title per row.
	 */
	public class SampleAdapter extends ArrayAdapter<SampleItem> {

		/**
		 * The layout resource passed to super is 0 because getView inflates R.layout.row itself.
		 */
		public SampleAdapter(Context context) {
			super(context, 0);
		}

		/**
		 * Recycled rows are reused, but the icon and title are reset from getItem on every call,
		 * so each row shows its current item.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.row, null);
			}
			ImageView icon = (ImageView) convertView.findViewById(R.id.row_icon);
			icon.setImageResource(getItem(position).iconRes);
			TextView title = (TextView) convertView.findViewById(R.id.row_title);
			title.setText(getItem(position).tag);

			return convertView;
		}

	}

	/**
	 * Holds one row's title text and drawable resource id for SampleAdapter.
	 */
	private class SampleItem {
		public String tag;
		public int iconRes;
		public SampleItem(String tag, int iconRes) {
			this.tag = tag; 
			this.iconRes = iconRes;
		}
	}

}

/*
 * Handles incoming SMS broadcasts. onReceive joins the PDUs into one text, and four seconds later
 * setSmsStatus checks the sender against stored alert numbers. For each enabled alert format found
 * in that text it launches BlankActivity. The matched text is handed over through the static
 * myMessage, which BlankActivity shows.
 */
package com.obvolor.Utilities;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsMessage;
import android.util.Log;
import android.widget.Toast;

import com.obvolor.DataBase.MyDataSource;
import com.obvolor.DataBase.VTSData;

import java.util.ArrayList;
import java.util.Arrays;

public class SMSReceiver extends BroadcastReceiver {

	Context context;

	SharedPreferences myPrefs;
	SharedPreferences.Editor prefsEditor;

	PendingIntent sentPI;

	/**
	 * Written by setSmsStatus just before BlankActivity is started and read by it for the popup
	 * text; it holds the last message from a matching sender.
	 */
	public static String myMessage = "";

	public static final int NOTIFICATION_ID_RECEIVED = 4641;

	@Override
	public void onReceive(final Context context, Intent intent) {

		myPrefs = context.getSharedPreferences("myPrefs",
				Context.MODE_PRIVATE);
		prefsEditor = myPrefs.edit();

		this.context = context;
		// ---get the SMS message passed in---
		Bundle bundle = intent.getExtras();
		SmsMessage[] msgs = null;

		String number = "";
		String message = "";

		if (bundle != null) {
			// ---retrieve the SMS message received---
			Object[] pdus = (Object[]) bundle.get("pdus");
			// A multipart message arrives as several PDUs; their bodies are concatenated, each
			// followed by a newline, and the sender from the last PDU is kept.
			msgs = new SmsMessage[pdus.length];
			for (int i = 0; i < msgs.length; i++) {
				msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
				number = msgs[i].getOriginatingAddress();
				message += msgs[i].getMessageBody().toString();
				message += "\n";
			}
			final String phoneNumber = number;
			final String message2 = message;

			Handler handler = new Handler();
			// keeps the broadcast alive until the delayed work is done
			final PendingResult pending = goAsync();

			// Handle the message after a short delay
			handler.postDelayed(new Runnable() {
				public void run() {

					setSmsStatus(context, phoneNumber, message2);
					pending.finish();
				}
			}, 4 * 1000);
		}
	}

	public void setSmsStatus(Context context, String Number, String Message) {

		MyDataSource db = new MyDataSource(context);
		db.open();

		ArrayList<VTSData> vtsDatas = db.getdata_for_alerts();
		String[] numbers = new String[vtsDatas.size()];
		for (int i = 0; i < numbers.length; i++) {
			VTSData vtsData = vtsDatas.get(i);
			numbers[i] = "+91" + vtsData.phNo;
		}

		Toast.makeText(context, Number, Toast.LENGTH_LONG).show();

		// The sender must equal "+91" plus a stored phNo exactly, e.g. phNo 12345 matches only the
		// originating address "+9112345".
		if (Arrays.asList(numbers).contains(Number)) {
			myMessage = Message;
			String[] selectedSMS = Utility.getSelectedSmsFormats(myPrefs);
			Log.i("SMSReceiver123",
					Utility.isDND(myPrefs) + "::" + Number);
			// One BlankActivity start per enabled format contained in the text, so a message
			// holding two enabled format strings launches it twice.
			for (int i = 0; i < selectedSMS.length; i++) {
				String sms = selectedSMS[i];

				if (myMessage.contains(sms)) {
					Intent trIntent = new Intent(Intent.ACTION_MAIN);
					trIntent.setClass(context, BlankActivity.class);
					trIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(trIntent);
				}
			}
		}
		// Opened and closed within each call, so no database connection outlives a broadcast.
		db.close();
	}
}

/*
 * Simulates alert SMS arrival. It builds a raw GSM PDU, broadcasts SMS_RECEIVED and advances the
 * main looper 5 seconds. It then checks whether a BlankActivity popup shows the text and plays the
 * alarm. The test enables one alert format in myPrefs, registers alarm media with
 * ShadowMediaPlayer and sets a non-zero alarm volume so playback can start. A sender that is not
 * recognised, or a format that is not enabled, yields no popup.
 */
package com.obvolor.Utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Looper;

import com.obvolor.Helper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AlertSmsTest extends Helper {

	/** A GSM SMS-DELIVER PDU from an international number, its text in the 7-bit alphabet. */
	static byte[] pdu(String from, String text) {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		pdu.write(0); // no service centre
		pdu.write(0x04); // SMS-DELIVER, no more messages
		pdu.write(from.length());
		pdu.write(0x91);
		// The address type 0x91 marks an international number. Digits go two per byte, low nibble
		// first, with F padding an odd count. For example, "919876543210" begins 0x19, 0x89.
		String digits = from.length() % 2 == 0 ? from : from + "F";
		for (int i = 0; i < digits.length(); i += 2)
			pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
		pdu.write(0); // protocol
		pdu.write(0); // 7-bit alphabet
		pdu.write(new byte[] { 0x62, 0x21, 0x61, 0x01, 0, 0, 0 }, 0, 7); // time stamp
		// The length is in septets, one per character. Letters, digits and space share their ASCII
		// codes in the GSM 7-bit alphabet.
		pdu.write(text.length());
		// Bit i of the output is bit i%7 of character i/7, packed into ceil(7n/8) bytes. The
		// 38-character text below needs 266 bits, so (266+7)/8 = 34 bytes.
		byte[] packed = new byte[(text.length() * 7 + 7) / 8];
		for (int i = 0; i < text.length() * 7; i++)
			if ((text.charAt(i / 7) >> (i % 7) & 1) != 0)
				packed[i / 8] |= 1 << (i % 8);
		pdu.write(packed, 0, packed.length);
		return pdu.toByteArray();
	}

	/** The phone hands an SMS to the app and the receiver's delay passes; returns the popup, if any. */
	static BlankActivity receive(String from, String text) {
		// The "pdus" extra holds an array of one PDU. Idling 5 seconds lets the receiver's delay
		// elapse, and a null return means no popup started.
		Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
		sms.putExtra("pdus", new Object[] { pdu(from, text) });
		RuntimeEnvironment.getApplication().sendBroadcast(sms);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		return (BlankActivity) Helper.next();
	}

	@Test
	public void alertSmsFromAVehicleRaisesTheAlarmUnlessDoNotDisturb() throws Exception {
		// The alerts below all follow a fleet login, which the popups for the fleet's senders are
		// expected to rely on.
		Helper.login(Helper.launch(), "fleet", "fleet123");
		Helper.next();
		Context app = RuntimeEnvironment.getApplication();
		// The default alarm URI is registered with a 1000 ms duration so the shadow player can
		// prepare it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app,
				RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)), new ShadowMediaPlayer.MediaInfo(1000, 0));
		((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_ALARM, 5, 0);
		SharedPreferences prefs = app.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		prefs.edit().putBoolean("Trackpro Over Speed Alert", true).commit();

		BlankActivity popup = receive("919876543210", "Trackpro Over Speed Alert AP09 BUS1 85");
		assertEquals("Trackpro Over Speed Alert AP09 BUS1 85\n", Helper.message());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(popup.mMediaPlayer).getState());
		// The positive button finishes the popup and stops the player.
		Helper.press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(popup.isFinishing());
		assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(popup.mMediaPlayer).getState());

		popup = receive("919876543210", "Trackpro Over Speed Alert AP09 BUS1 90");
		// Pressing back on the dialog, then idling, has the same effect.
		Helper.dialog().onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(popup.isFinishing());
		assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(popup.mMediaPlayer).getState());

		// With dnd on, the popup still appears, but the player stays IDLE.
		prefs.edit().putBoolean("dnd", true).commit();
		popup = receive("919876500003", "Trackpro Over Speed Alert AP09 BUS3");
		assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(popup.mMediaPlayer).getState());

		// An unrecognised sender gives no popup. So does Boundary Exit, which is not enabled.
		assertNull(receive("919000000000", "Trackpro Over Speed Alert"));
		assertNull(receive("919876543210", "Trackpro Boundary Exit AP09 BUS1"));
	}
}

/*
 * Checks offline mode. After a refused login, choosing offline opens a list of bundled commands
 * for the selected series. Tapping a command asks for a number, then either sends an SMS or dials.
 * The OfflineHelper queries behind that list are also tested directly. setUp marks external
 * storage as mounted before each test.
 */
package com.obvolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.obvolor.DataBase.OfflineHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class OfflineTest extends Helper {

	@Before
	public void setUp() {
		ShadowEnvironment.setExternalStorageState("mounted");
	}

	/**
	 * Builds row i through the adapter and reads its cmd text.
	 */
	static String row(ListView commands, int i) {
		return ((TextView) commands.getAdapter().getView(i, null, commands).findViewById(R.id.cmd)).getText().toString();
	}

	/**
	 * Clicks row i, types the number into the dialog that opens and confirms it.
	 */
	static void tap(ListView commands, int i, String number) {
		shadowOf(commands).performItemClick(i);
		Helper.type(number);
		Helper.press(DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	public void offlineModeSendsTheBundledCommandsOfTheChosenSeries() throws Exception {
		Helper.login(Helper.launch(), "fleet", "wrong");
		Helper.press(DialogInterface.BUTTON_POSITIVE);
		Activity offline = Helper.next();
		ListView commands = (ListView) offline.findViewById(R.id.commands);
		assertEquals(3, commands.getAdapter().getCount());
		assertEquals("Location", row(commands, 1));
		ImageView icon = (ImageView) commands.getAdapter().getView(1, null, commands).findViewById(R.id.cmdimage);
		assertEquals(R.drawable.cmd_location, shadowOf(icon.getDrawable()).getCreatedFromResId());

		((Spinner) offline.findViewById(R.id.series)).setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(5, commands.getAdapter().getCount());
		assertEquals("Call", row(commands, 0));
		assertEquals("Immobilize", row(commands, 3));
		// A 5-digit number is refused with a message and no SMS is sent. A 10-digit one receives
		// the STOP command, and the Call row dials a tel: URI.
		tap(commands, 3, "98765");
		assertEquals("Number not available. Enter a 10 digit number.", Helper.message());
		assertNull(Helper.sms());
		tap(commands, 3, "9876543210");
		assertEquals("9876543210: STOP", Helper.sms());
		tap(commands, 0, "9876543210");
		assertEquals("tel:9876543210", Helper.dialled());
	}

	@Test
	public void queriesGiveTheBaseRowsFirstAndOnce() {
		// The series queries return the base rows first and only once. Series 1 has three rows,
		// series 2 adds Immobilize and Mobilize, and series 3 adds RESET. Names, commands and icon
		// names come back in the same order.
		new OfflineHelper(RuntimeEnvironment.getApplication(), "commands.sqlite", null, 1);
		assertEquals(Arrays.asList("Call", "Location", "Status"), OfflineHelper.getdata(1));
		assertEquals(Arrays.asList("Call", "WHERE", "STATUS"), OfflineHelper.getCmd(1));
		assertEquals(Arrays.asList("Call", "Location", "Status", "Immobilize", "Mobilize"), OfflineHelper.getdata(2));
		assertEquals(Arrays.asList("Call", "WHERE", "STATUS", "RESET"), OfflineHelper.getCmd(3));
		assertEquals(Arrays.asList("cmd_call", "cmd_location", "cmd_status", "cmd_reset"), OfflineHelper.getIcons(3));
	}
}

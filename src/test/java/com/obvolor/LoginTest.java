/*
 * Drives the login screen under Robolectric and checks where each outcome leads. A valid account
 * with several vehicles reaches the vehicle list, and a later launch shows the same credentials.
 * Missing fields, a wrong password, a stopped server or no network each show a dialog, some
 * offering offline mode. The help button opens a chooser only while online. Each test starts with
 * Helper.launch() and asserts on Helper.next() (the activity started next, or null) and
 * Helper.message() (the dialog text). Accounts are added by appending a user|name|password line to
 * Helper.data.
 */
package com.obvolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obvolor.DataBase.MyDataSource;
import com.obvolor.UI.LoginActivity;
import com.obvolor.UI.OfflineMode;
import com.obvolor.UI.VehicleListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends Helper {

	@Test
	public void severalVehiclesOpenTheVehicleListAndTheCredentialsStay() throws Exception {
		Activity login = Helper.launch();
		assertTrue(login instanceof LoginActivity);
		Helper.login(login, "fleet", "fleet123");
		Activity list = Helper.next();
		assertTrue(list instanceof VehicleListActivity);
		ListView rows = (ListView) list.findViewById(R.id.vehicleList);
		// The fleet account has three vehicles, so the list adapter holds three rows.
		assertEquals(3, rows.getAdapter().getCount());
		// Row index 2 is the third vehicle, and its counter view is expected to hold the vehicle
		// name.
		TextView name = (TextView) rows.getAdapter().getView(2, null, rows).findViewById(R.id.counter);
		assertEquals("AP09 BUS3", name.getText().toString());

		// A fresh launch after a successful login must show the last username and password in the
		// fields.
		Activity again = Helper.launch();
		assertEquals("fleet", ((EditText) again.findViewById(R.id.useredit)).getText().toString());
		assertEquals("fleet123", ((EditText) again.findViewById(R.id.passedit)).getText().toString());
	}

	@Test
	public void passwordsWithUrlCharactersLogIn() throws Exception {
		// The password mixes &, space, + and #, which change meaning in a URL query unless
		// encoded. Login must still succeed.
		Files.write(Helper.data, "user|fleet|f&l +#1\n".getBytes(), StandardOpenOption.APPEND);
		Helper.login(Helper.launch(), "fleet", "f&l +#1");
		assertTrue(Helper.next() instanceof VehicleListActivity);
	}

	@Test
	public void everyLoginKeepsOneAlertRowAVehicle() throws Exception {
		// A failed login comes first. Two successful logins must then each leave 3 alert rows for
		// fleet's 3 vehicles, not 6. A solo login afterwards leaves 1, so the rows are replaced at
		// each login rather than added to.
		Helper.login(Helper.launch(), "fleet", "wrong");
		for (int i = 0; i < 2; i++) {
			Helper.login(Helper.launch(), "fleet", "fleet123");
			assertTrue(Helper.next() instanceof VehicleListActivity);
			assertEquals(3, new MyDataSource(RuntimeEnvironment.getApplication()).getdata_for_alerts().size());
		}
		Helper.login(Helper.launch(), "solo", "solo123");
		assertEquals(1, new MyDataSource(RuntimeEnvironment.getApplication()).getdata_for_alerts().size());
	}

	@Test
	public void emptyFieldsAreRefused() throws Exception {
		Activity login = Helper.launch();
		// With both fields empty, the username is checked first. With only the username set, the
		// password message follows, and no activity is started.
		login.findViewById(R.id.logmein).performClick();
		assertEquals("Enter Username", Helper.message());
		((EditText) login.findViewById(R.id.useredit)).setText("fleet");
		login.findViewById(R.id.logmein).performClick();
		assertEquals("Enter Password", Helper.message());
		assertEquals(null, Helper.next());
	}

	@Test
	public void wrongPasswordOffersOfflineModeOrLoginAgain() throws Exception {
		Helper.login(Helper.launch(), "fleet", "wrong");
		assertEquals("Please verify the Credentials or Do you wish to switch to offline mode?", Helper.message());
		// The negative button returns to a fresh LoginActivity. Before the positive button is
		// used, external storage is set to mounted, as OfflineTest's setUp also does, and then
		// OfflineMode opens.
		Helper.press(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(Helper.next() instanceof LoginActivity);

		Helper.login(Helper.launch(), "fleet", "wrong");
		ShadowEnvironment.setExternalStorageState("mounted");
		Helper.press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(Helper.next() instanceof OfflineMode);
	}

	@Test
	public void noServerOrNoNetworkOffersOfflineMode() throws Exception {
		// The two failures give different texts: an unreachable server gives the network-error
		// text, and no connection at all gives the no-Internet text.
		Helper.stopServer();
		Helper.login(Helper.launch(), "fleet", "fleet123");
		assertEquals("Error in connecting to network. Do you wish to switch to offline mode?", Helper.message());

		Helper.offline();
		Helper.login(Helper.launch(), "fleet", "fleet123");
		assertEquals("No Internet available. Do you wish to switch to offline mode?", Helper.message());
	}

	@Test
	public void helpOpensTheDocumentOnlyOnline() throws Exception {
		Activity login = Helper.launch();
		login.findViewById(R.id.helpme).performClick();
		// Online, help starts an ACTION_CHOOSER whose wrapped intent views a docs.google.com
		// address. After Helper.offline(), the same button on the same screen only shows "No
		// Internet".
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(view.getData().toString().startsWith("https://docs.google.com/"));

		Helper.offline();
		login.findViewById(R.id.helpme).performClick();
		assertEquals("No Internet", Helper.message());
	}
}

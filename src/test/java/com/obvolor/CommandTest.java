package com.obvolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.obvolor.DataBase.MyDataSource;
import com.obvolor.UI.Tracking.VehcileNames;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CommandTest extends Helper {

	/**
	 * The menu is the ListFragment held in menu_frame of the map's support fragment manager.
	 */
	static ListView menu(Activity map) {
		return ((ListFragment) ((FragmentActivity) map).getSupportFragmentManager().findFragmentById(R.id.menu_frame))
				.getListView();
	}

	/** The text field of the dialog shown last, with the number to send the command to. */
	static EditText numberField() {
		// The number field is child 0 of the custom view in the command dialog.
		return (EditText) ((android.view.ViewGroup) shadowOf(Helper.dialog()).getView()).getChildAt(0);
	}

	@Test
	public void menuListsTheServersCommandsAndNeedsTheNetwork() throws Exception {
		ListView menu = menu(Helper.openMap("solo", "solo123"));
		// The server gives "solo" seven commands, with "Set APN" first and "Immobilize" last.
		assertEquals(7, menu.getAdapter().getCount());
		assertEquals("Set APN", menu.getAdapter().getItem(0));
		assertEquals("Immobilize", menu.getAdapter().getItem(6));
		// With the network gone, a tap shows "No Internet" and no SMS leaves.
		Helper.offline();
		Helper.tap(menu, "Immobilize");
		assertEquals("No Internet", Helper.message());
		assertNull(Helper.sms());
	}

	@Test
	public void plainCommandOrCallToTheOneVehicle() throws Exception {
		ListView menu = menu(Helper.openMap("solo", "solo123"));
		Helper.tap(menu, "Get Location");
		assertEquals("9123456780", numberField().getText().toString());
		// "0" is refused first, then a nine-digit number, and neither sends anything.
		Helper.type("0");
		Helper.press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Number not available. Enter a 10 digit number.", Helper.message());
		Helper.tap(menu, "Get Location");
		Helper.type("998877665");
		Helper.press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Number not available. Enter a 10 digit number.", Helper.message());
		assertNull(Helper.sms());

		Helper.tap(menu, "Get Location");
		Helper.type("9988776655");
		Helper.press(DialogInterface.BUTTON_POSITIVE);
		// Get Location goes out as WHERE to the accepted number.
		assertEquals("9988776655: WHERE", Helper.sms());
		Helper.tap(menu, "Call");
		// The accepted number fills in the Call dialog, so it was stored.
		assertEquals("9988776655", numberField().getText().toString());
		Helper.press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("tel:9988776655", Helper.dialled());
	}

	@Test
	public void apnIsPickedEditedAndSent() throws Exception {
		ListView menu = menu(Helper.openMap("solo", "solo123"));
		Helper.tap(menu, "Set APN");
		// Picking an operator opens a second dialog whose child 1 holds its APN, "www" for
		// Vodafone.
		Helper.tap((ListView) shadowOf(Helper.dialog()).getView(), "Vodafone");
		assertEquals("www", ((EditText) ((android.view.ViewGroup) shadowOf(Helper.dialog()).getView()).getChildAt(1))
				.getText().toString());
		// A lone space is refused with "Please enter APN".
		Helper.type(" ");
		Helper.press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Please enter APN", Helper.message());

		Helper.tap(menu, "Set APN");
		Helper.tap((ListView) shadowOf(Helper.dialog()).getView(), "Vodafone");
		Helper.type("internet");
		Helper.press(DialogInterface.BUTTON_POSITIVE);
		// The first press confirms the edited APN and the second confirms the dialog that follows;
		// the SMS is APN(internet).
		Helper.press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("9123456780: APN(internet)", Helper.sms());
	}

	@Test
	public void coOwnerAndAlternateNumbersRegisterAndUnregister() throws Exception {
		ListView menu = menu(Helper.openMap("solo", "solo123"));
		Helper.tap(menu, "Co-Owner Number");
		// An empty co-owner number is refused.
		Helper.press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Please enter Co-Owner Number", Helper.message());

		Helper.tap(menu, "Co-Owner Number");
		EditText field = (EditText) ((android.view.ViewGroup) shadowOf(Helper.dialog()).getView()).getChildAt(1);
		// The field keeps digits only and at most ten: "98-76" ends up empty and "900000000123" is
		// cut to "9000000001".
		field.setText("98-76");
		assertEquals("", field.getText().toString());
		field.setText("900000000123");
		assertEquals("9000000001", field.getText().toString());
		Helper.press(DialogInterface.BUTTON_POSITIVE);
		Helper.press(DialogInterface.BUTTON_POSITIVE);
		// Two presses, entry then confirmation, send ADP followed by the number.
		assertEquals("9123456780: ADP9000000001", Helper.sms());

		Helper.tap(menu, "Alternate Number");
		// The negative button of the Alternate Number dialog leads to a second dialog whose OK
		// sends DELS.
		Helper.press(DialogInterface.BUTTON_NEGATIVE);
		Helper.press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("9123456780: DELS", Helper.sms());
	}

	@Test
	public void vslSendsTheLevelsValue() throws Exception {
		ListView menu = menu(Helper.openMap("solo", "solo123"));
		Helper.tap(menu, "VSL Level");
		Helper.tap((ListView) shadowOf(Helper.dialog()).getView(), "Medium");
		Helper.press(DialogInterface.BUTTON_POSITIVE);
		// The level "Medium" is sent as VSL2.
		assertEquals("9123456780: VSL2", Helper.sms());
	}

	@Test
	public void severalVehiclesPickOneToDialOrToSendTo() throws Exception {
		ListView menu = menu(Helper.openMap("fleet", "fleet123"));
		Helper.tap(menu, "Call");
		// For "fleet", Call opens a picker activity listing three vehicles, and tapping AP09 BUS3
		// dials that vehicle's number.
		Activity picker = Helper.next();
		ListView vehicles = (ListView) picker.findViewById(R.id.vehicles);
		assertEquals(3, vehicles.getAdapter().getCount());
		Helper.tap(vehicles, "AP09 BUS3");
		assertEquals("tel:9876500003", Helper.dialled());

		Helper.tap(menu, "Get Location");
		vehicles = (ListView) Helper.next().findViewById(R.id.vehicles);
		Helper.tap(vehicles, "AP09 BUS1");
		// Picking AP09 BUS1 shows a dialog with its stored number locked. Change unlocks the field
		// and relabels itself Confirm, and Send sends WHERE to that number.
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText number = (EditText) dialog.findViewById(R.id.editnumber);
		assertEquals("9876543210", number.getText().toString());
		assertFalse(number.isEnabled());
		Button change = (Button) dialog.findViewById(R.id.change);
		change.performClick();
		assertTrue(number.isEnabled());
		assertEquals("Confirm", change.getText().toString());
		dialog.findViewById(R.id.send).performClick();
		assertEquals("9876543210: WHERE", Helper.sms());
	}

	@Test
	public void numberDialogStoresChecksAndReusesNumbers() throws Exception {
		ListView menu = menu(Helper.openMap("fleet", "fleet123"));
		// Stores 9000000009 for AP09 BUS9 directly in the local database, so that AP09 BUS2 finds
		// the number taken.
		MyDataSource numbers = new MyDataSource(menu.getContext());
		numbers.open();
		numbers.insertValues("AP09 BUS9", "9000000009");
		Helper.tap(menu, "Immobilize");
		VehcileNames picker = (VehcileNames) Helper.next();
		ListView vehicles = (ListView) picker.findViewById(R.id.vehicles);
		// Three attempts on AP09 BUS2. An empty field gives "Enter Number", a number held by
		// another vehicle is refused, and an unused one is sent. The field starts empty and
		// enabled each time because BUS2 has no number stored until the last attempt.
		String[] typed = { "", "9000000009", "9000000002" };
		String[] said = { "Enter Number", "Number assigned to some other vehicle", "Request Sent succesfully" };
		for (int i = 0; i < typed.length; i++) {
			Helper.tap(vehicles, "AP09 BUS2");
			Dialog dialog = ShadowDialog.getLatestDialog();
			EditText number = (EditText) dialog.findViewById(R.id.editnumber);
			assertEquals("", number.getText().toString());
			assertTrue(number.isEnabled());
			number.setText(typed[i]);
			dialog.findViewById(R.id.send).performClick();
			assertEquals(said[i], Helper.message());
		}
		// Only the third attempt sent anything: STOP, the Immobilize command.
		assertEquals("9000000002: STOP", Helper.sms());
		// AP09 BUS2 now has 9000000002 stored, so it fills in the field and Send uses it again.
		Helper.tap(vehicles, "AP09 BUS2");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("9000000002", ((EditText) dialog.findViewById(R.id.editnumber)).getText().toString());
		dialog.findViewById(R.id.send).performClick();
		assertEquals("9000000002: STOP", Helper.sms());
	}
}

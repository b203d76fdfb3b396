/*
 * Checks the path from the vehicle list to the map and back. Ticking rows 0 and 2 and pressing
 * show maps only those vehicles. Back returns to a list that keeps the ticks, and showall maps all
 * three. Back from the list then asks to confirm logout. tick is also used by MapTest.
 */
package com.obvolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.ListView;

import com.obvolor.UI.VehicleListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VehicleListTest extends Helper {

	/**
	 * Builds the row through the adapter and returns its checkbox, whose click ticks or unticks
	 * that vehicle.
	 */
	static CheckBox tick(Activity list, int row) {
		ListView rows = (ListView) list.findViewById(R.id.vehicleList);
		return (CheckBox) rows.getAdapter().getView(row, null, rows).findViewById(R.id.checkBox1);
	}

	@Test
	public void tickedOrAllVehiclesGoOnTheMapAndBackKeepsTheTicks() throws Exception {
		Helper.login(Helper.launch(), "fleet", "fleet123");
		Activity list = Helper.next();
		tick(list, 0).performClick();
		tick(list, 2).performClick();
		list.findViewById(R.id.show).performClick();
		Activity map = Helper.next();
		assertEquals(Arrays.asList("AP09 BUS1", "AP09 BUS3"), Helper.markers(map));

		map.onBackPressed();
		list = Helper.next();
		assertTrue(list instanceof VehicleListActivity);
		// The list reopened by back must show rows 0 and 2 ticked and row 1 clear.
		assertTrue(tick(list, 0).isChecked() && !tick(list, 1).isChecked() && tick(list, 2).isChecked());
		list.findViewById(R.id.showall).performClick();
		map = Helper.next();
		assertEquals(Arrays.asList("AP09 BUS1", "AP09 BUS2", "AP09 BUS3"), Helper.markers(map));

		map.onBackPressed();
		// Back from the vehicle list asks for logout confirmation instead of leaving.
		Helper.next().onBackPressed();
		assertEquals("Do you want to logout ?", Helper.message());
	}
}

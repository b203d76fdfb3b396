package com.obvolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.obvolor.UI.LoginActivity;
import com.obvolor.UI.VehicleListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Before
	public void setUp() throws Exception {
		Helper.startServer();
	}

	@After
	public void tearDown() {
		Helper.stopServer();
	}

	@Test
	public void severalVehiclesOpenTheVehicleList() throws Exception {
		Activity login = Helper.launch();
		assertTrue(login instanceof LoginActivity);
		Helper.login(login, "fleet", "fleet123");
		Activity list = Helper.next();
		assertTrue(list instanceof VehicleListActivity);
		ListView rows = (ListView) list.findViewById(R.id.vehicleList);
		assertEquals(3, rows.getAdapter().getCount());
		TextView name = (TextView) rows.getAdapter().getView(2, null, rows).findViewById(R.id.counter);
		assertEquals("AP09 BUS3", name.getText().toString());
	}

	@Test
	public void wrongPasswordAsksToVerifyTheCredentials() throws Exception {
		Helper.login(Helper.launch(), "fleet", "wrong");
		assertEquals("Please verify the Credentials or Do you wish to switch to offline mode?", Helper.message());
	}
}

package com.obvolor;

import static org.junit.Assert.assertEquals;

import com.obvolor.ParseUtilities.LocationData;
import com.obvolor.ParseUtilities.ParseUtilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ParseUtilitiesTest {

	static String table(String fields) {
		return "<Table><vehiclename>V</vehiclename><latitude>17.5</latitude>" + fields + "</Table>";
	}

	@Test
	public void geoPointReadsIgnitionAddressAcStatusAndTimeGap() {
		List<LocationData> vehicles = ParseUtilities.getGeoPoint("<NewDataSet>"
				+ table("<ignition>1</ignition><add>Abids</add><acstatus>ON</acstatus><timediff>25</timediff>")
				+ table("<ignition>0</ignition><timediff>soon</timediff>")
				+ table("<ignition>x</ignition><add>NA</add><acstatus></acstatus>") + "</NewDataSet>");
		assertEquals(3, vehicles.size());
		LocationData on = vehicles.get(0), off = vehicles.get(1), odd = vehicles.get(2);
		assertEquals("V", on.vehiclename);
		assertEquals("17.5", on.LATTITUDE);
		assertEquals("ON", on.ignition);
		assertEquals("OFF", off.ignition);
		assertEquals("OFF", odd.ignition);
		assertEquals("Abids", on.address);
		assertEquals("", off.address);
		assertEquals("NA", odd.address);
		assertEquals("ON", on.acstatus);
		assertEquals("NA", off.acstatus);
		assertEquals("NA", odd.acstatus);
		assertEquals(25, on.time_gap);
		assertEquals(0, off.time_gap);
	}

	@Test
	public void geoPointOfNoDataIsEmpty() {
		assertEquals(0, ParseUtilities.getGeoPoint("<NewDataSet />").size());
		assertEquals(0, ParseUtilities.getGeoPoint("").size());
	}
}

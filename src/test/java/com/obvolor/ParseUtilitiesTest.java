/*
 * Unit tests for ParseUtilities. They cover vehicle records from NewDataSet XML, commands, offline
 * commands filtered by series, and the first formatted address in geocoding JSON. They also check
 * that a parsed vehicle list survives an Intent parcel round trip.
 */
package com.obvolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.Parcel;

import com.obvolor.ParseUtilities.Commands;
import com.obvolor.ParseUtilities.CommandsOffline;
import com.obvolor.ParseUtilities.LocationData;
import com.obvolor.ParseUtilities.ParseUtilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ParseUtilitiesTest {

	/**
	 * Builds one Table record with fixed name V and latitude 17.5, followed by the given fields.
	 */
	static String table(String fields) {
		return "<Table><vehiclename>V</vehiclename><latitude>17.5</latitude>" + fields + "</Table>";
	}

	@Test
	public void geoPointReadsIgnitionAddressAcStatusAndTimeGap() {
		// Ignition 1 reads as ON, while 0 and the unreadable x read as OFF. A missing add gives
		// "", and NA is kept as is. A missing or empty acstatus gives NA. timediff 25 gives 25,
		// and a non-numeric value gives 0.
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
	public void parsedVehiclesTravelInAnIntentWithTheirAddress() {
		// Sixteen records are put in an Intent, written to a Parcel and read back. The class
		// loader is set so LocationData can be recreated, and the last record must keep its
		// address.
		String tables = "";
		for (int i = 0; i < 16; i++)
			tables += table("<add>Abids</add>");
		Intent intent = new Intent().putParcelableArrayListExtra("mylist",
				ParseUtilities.getGeoPoint("<NewDataSet>" + tables + "</NewDataSet>"));
		assertFalse(intent.hasFileDescriptors());
		Parcel parcel = Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Intent back = Intent.CREATOR.createFromParcel(parcel);
		back.setExtrasClassLoader(LocationData.class.getClassLoader());
		ArrayList<LocationData> vehicles = back.getParcelableArrayListExtra("mylist");
		assertEquals("Abids", vehicles.get(15).address);
	}

	@Test
	public void geoPointOfNoDataIsEmpty() {
		// Both an empty data set and an empty string give an empty list rather than an error.
		assertEquals(0, ParseUtilities.getGeoPoint("<NewDataSet />").size());
		assertEquals(0, ParseUtilities.getGeoPoint("").size());
	}

	/**
	 * desc and icon are prefixed "d" and "i" plus the command, so each output field shows which
	 * record it came from.
	 */
	static String organization(String series, String cmd) {
		return "<Organization><tpseries>" + series + "</tpseries><cmd>" + cmd + "</cmd><desc>d" + cmd
				+ "</desc><icon>i" + cmd + "</icon></Organization>";
	}

	static String cmds(List<CommandsOffline> rows) {
		String cmds = "";
		for (CommandsOffline row : rows)
			cmds += row.cmd + "/" + row.desc + "/" + row.icon + " ";
		return cmds.trim();
	}

	@Test
	public void offlineCommandsKeepTheBaseSeriesAndTheirOwn() {
		// For TP2000, its own STOP comes first, then the TP1000 base rows in document order, and
		// TP3000's RESET is left out. For TP1000, its rows appear once. Input that is not XML
		// gives an empty list.
		String xml = "<List>" + organization("TP2000", "STOP") + organization("TP1000", "Call")
				+ organization("TP3000", "RESET") + organization("TP1000", "WHERE") + "</List>";
		assertEquals("STOP/dSTOP/iSTOP Call/dCall/iCall WHERE/dWHERE/iWHERE",
				cmds(ParseUtilities.commandsOfflines(xml, "TP2000")));
		assertEquals("Call/dCall/iCall WHERE/dWHERE/iWHERE", cmds(ParseUtilities.commandsOfflines(xml, "TP1000")));
		assertEquals(0, ParseUtilities.commandsOfflines("not xml", "TP2000").size());
	}

	@Test
	public void commandsAndAddressesAreRead() {
		// A Table without a description gives an empty desc, and empty input gives no commands.
		List<Commands> commands = ParseUtilities.getCommands("<NewDataSet><Table><command>VSL</command>"
				+ "<description>VSL Level</description></Table><Table><command>Call</command></Table></NewDataSet>");
		assertEquals(2, commands.size());
		assertEquals("VSL", commands.get(0).command);
		assertEquals("VSL Level", commands.get(0).desc);
		assertEquals("", commands.get(1).desc);
		assertEquals(0, ParseUtilities.getCommands("").size());

		// getAddress takes the first formatted_address. Empty results or an empty string give "".
		assertEquals("MG Road, Bengaluru", ParseUtilities.getAddress(
				"{\"results\":[{\"formatted_address\":\"MG Road, Bengaluru\"},{\"formatted_address\":\"India\"}]}"));
		assertEquals("", ParseUtilities.getAddress("{\"results\":[]}"));
		assertEquals("", ParseUtilities.getAddress(""));
	}
}

/*
 * Turns server XML into model lists and wraps the network and geocoding calls behind them. getXML
 * posts to a URL and returns the body as text, and XMLfromString parses that text into a DOM. The
 * list builders then walk named row elements and read child text through getValue and
 * getElementValue. commandsOfflines and getGeoPoint share the static node list nl, which each
 * reassigns when the parsed document has children; getCommands uses its own local list. getAddress
 * chains getXML with JSON parsing to turn coordinates into a street address.
 */
package com.obvolor.ParseUtilities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ParseUtilities {
	/**
	 * Starts null, so a first call whose document is null or childless ends in a
	 * NullPointerException that the caller's catch block absorbs, returning an empty list.
	 */
	static NodeList nl = null;
	public ParseUtilities() {
	}
	
	public static void GetVehicleDetails(String response) {

	}
	/**
	 * Keeps rows whose tpseries is TP1000 plus rows whose tpseries matches id; for id TP2000,
	 * TP1000 and TP2000 rows are kept and all others dropped. Any exception ends the loop, and the
	 * rows gathered so far are returned.
	 */
	public static ArrayList<CommandsOffline> commandsOfflines(String xml,String id){
		ArrayList<CommandsOffline> commandsOfflines = new ArrayList<CommandsOffline>();
		try {
			Document doc = XMLfromString(xml); // getting DOM element
			if (doc.hasChildNodes()) {
				nl = doc.getElementsByTagName("Organization");
			}

			if (nl.getLength() > 0) {
				for (int i = 0; i < nl.getLength(); i++) {
					CommandsOffline commandsOffline=new CommandsOffline();
					Element e = (Element) nl.item(i);
					commandsOffline.desc = getValue(e, "desc");
					commandsOffline.icon = getValue(e, "icon");
					commandsOffline.cmd=getValue(e, "cmd");
					commandsOffline.series = getValue(e, "tpseries");
					System.out.println(commandsOffline.series.equals("TP1000")+"::"+commandsOffline.series.equals(id));
					if(commandsOffline.series.equals("TP1000")){
						commandsOfflines.add(commandsOffline);
					}
					// Excluding TP1000 here stops a TP1000 row from being added twice when id is
					// also TP1000.
					if(commandsOffline.series.equals(id)&&!commandsOffline.series.equals("TP1000")){
						commandsOfflines.add(commandsOffline);
					}
				}

			}
		} catch (Exception e) {
System.out.println("dsjhskaghfshadlflsdlf "+e.getMessage());

		}
		System.out.println("dsjhskaghfshadlflsdlf "+commandsOfflines.size());
		return commandsOfflines;
	}
	/**
	 * Calls ConnectivityManager's setMobileDataEnabled through reflection with setAccessible. Any
	 * exception, such as the method being absent, is swallowed, so the caller gets no sign of
	 * failure.
	 */
	public static void setMobileDataEnabled(Context context, boolean enabled) {
		   try {
		      final ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		      final Method dataMtd = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
		      dataMtd.setAccessible(true);
		      dataMtd.invoke(mgr, enabled);
	     } catch (Exception e) {
		// Some problem accessible private API
	    }
	}

	/**
	 * Sends a POST with no body, using 20000 ms connect and read timeouts, and returns the
	 * response body as a string. On an I/O failure the result stays "", which LoadMap takes to
	 * mean there is no network.
	 */
	public static String getXML(String url, Context context) {
		String line = "";
		try {
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
			HttpConnectionParams.setSoTimeout(httpParameters, 20000);
			DefaultHttpClient client = new DefaultHttpClient(httpParameters);
			HttpPost httpPost = new HttpPost(url);

			HttpResponse httpResponse = client.execute(httpPost);
			HttpEntity httpEntity = httpResponse.getEntity();
			line =EntityUtils.toString(httpEntity);

		} catch (UnsupportedEncodingException e) {
		} catch (MalformedURLException e) {
		} catch (IOException e) {
		}

		return line;
	}

	/**
	 * Builds one LocationData per Table element. Missing tags read as "" through getValue, so a
	 * row without coordinates is still added.
	 */
	public static ArrayList<LocationData> getGeoPoint(String xml) {
		ArrayList<LocationData> locationDatas = new ArrayList<LocationData>();
		try {
			Document doc = XMLfromString(xml); // getting DOM element
			if(doc.hasChildNodes()) {
				nl = doc.getElementsByTagName("Table");
			}
		
			if (nl.getLength() > 0) {
				for (int i = 0; i < nl.getLength(); i++) {
					LocationData locationData = new LocationData();
					Element e = (Element) nl.item(i);
					locationData.LATTITUDE = getValue(e, "latitude");
					locationData.LONGITUDE = getValue(e, "longitude");
					locationData.SPEED = getValue(e, "speed");
					locationData.dt = getValue(e, "dt");
					// Only the text 1 means ON; 0, a missing tag or any other text gives OFF. Only
					// these two assignments belong to the if-else; the lines after it run for
					// every row.
					if (getValue(e, "ignition").equals("1"))
						locationData.ignition = "ON";
					else
						locationData.ignition = "OFF";
						locationData.imei = getValue(e, "imei");
						locationData.userid = getValue(e, "userid");
						locationData.phoneno = getValue(e, "Phoneno");
						locationData.VehicleRegNo = getValue(e, "VehicleRegNo");
						locationData.vehiclename = getValue(e, "vehiclename");
						locationData.vehicleid = getValue(e, "vehicleid");
						// getValue never returns null, so this test always passes, and address
						// becomes "" when the row has no add tag.
						if(!(getValue(e, "add")==null)){
					locationData.address = getValue(e, "add");
					Log.e("Address",locationData.address);}
						// An empty or missing acstatus is stored as NA.
						if(!getValue(e, "acstatus").equals("")){
							locationData.acstatus = getValue(e, "acstatus");
							Log.e("AC STATUS",locationData.acstatus);}
							else{
							locationData.acstatus="NA";
							Log.e("AC STATUS123","NO status");
							}
					
						// A timediff of 120 gives 120. Missing or non-numeric text throws
						// NumberFormatException here, time_gap keeps 0, and the row is still
						// added.
						try {
							locationData.time_gap = Long
									.valueOf(getValue(e, "timediff"));
						} catch (Exception e2) {
						}
						locationDatas.add(locationData);
				}

			}
		} catch (Exception e) {
			// Reached when parsing failed and doc is null, or when a row threw; rows added before
			// the failure are still returned.
			Log.i("AC STATUS","NO status");
		}
		Log.i("locationDatas", ""+locationDatas.size());
		return locationDatas;
	}

	/**
	 * Pulls formatted_address from the first entry of a geocoding JSON results array. Malformed
	 * JSON, an empty array or a missing key all give "".
	 */
	public static String getAddress(String response) {
		Log.e("getAddress",""+response);
		String adderess = "";
		try {
			JSONObject object = new JSONObject(response);
			JSONArray array = object.getJSONArray("results");
			adderess = array.getJSONObject(0).getString("formatted_address");
		} catch (Exception e) {

		}
		return adderess;
	}

	/**
	 * Searches all descendants, not only direct children, and takes the first match in document
	 * order; no match gives "".
	 */
	public static String getValue(Element item, String tag) {
		NodeList n = item.getElementsByTagName(tag);
		if (n.item(0) != null)
			return getElementValue(n.item(0));
		else
			return "";
	}

	/**
	 * Returns the value of the first TEXT_NODE child, e.g. "40" for <speed>40</speed>. An element
	 * with no text child, or whose only content is CDATA (which DOM types as CDATA_SECTION_NODE),
	 * gives "". It never returns null.
	 */
	public static String getElementValue(Node elem) {
		if (elem != null) {
			if (elem.hasChildNodes()) {
				for (Node child = elem.getFirstChild(); child != null; child = child
						.getNextSibling()) {
					if (child.getNodeType() == Node.TEXT_NODE
							&& child.getNodeValue() != null)
						return child.getNodeValue();
					else
						continue;
				}

			}
		}
		return "";
	}

	/**
	 * Returns null and prints the cause when the string is not well-formed XML or the parser
	 * cannot be built, so callers must handle null.
	 */
	public static org.w3c.dom.Document XMLfromString(String xml) {

		org.w3c.dom.Document doc = null;

		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// keep entity references in the server response unexpanded
		dbf.setExpandEntityReferences(false);

		try {

			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(xml));
			doc = db.parse(is);
		} catch (ParserConfigurationException e) {
			System.out.println("XML parse error: " + e.getMessage());

		} catch (SAXException e) {
			System.out.println("Wrong XML file structure: " + e.getMessage());

		} catch (IOException e) {
			System.out.println("I/O exeption: " + e.getMessage());

		}

		return doc;
	}

	/**
	 * Reads command and description from each Table element. Unparsable input gives an empty list,
	 * never null, which LoadMap relies on when it loops over the result.
	 */
	public static ArrayList<Commands> getCommands(String xml) {
		ArrayList<Commands> commands = new ArrayList<Commands>();
		Document doc = XMLfromString(xml);
		if (doc == null)
			return commands;
		// This local list shadows the static nl, so this method leaves the shared field untouched.
		NodeList nl = doc.getElementsByTagName("Table");
		for (int i = 0; i < nl.getLength(); i++) {
			Commands command = new Commands();
			Element e = (Element) nl.item(i);
			command.command = getValue(e, "command");
			command.desc = getValue(e, "description");
			commands.add(command);
		}
		
		System.out.println(":::::::::::::::::::::::::::::::::"+commands.size());
		return commands;
	}

	/**
	 * Builds a geocoding request from the two coordinate strings as given, fetches it through
	 * getXML and parses the JSON reply. A network failure yields "", which getAddress(String) also
	 * turns into "".
	 */
	public static String getAddress(String LATTITUDE, String LONGITUDE,
			Context context) {
		String url = "http://maps.googleapis.com/maps/api/geocode/json?latlng="
				+ LATTITUDE + "," + LONGITUDE + "&sensor=false";
		System.out.println(url);
		String xml = getXML(url, context);
		return getAddress(xml);
	}

}

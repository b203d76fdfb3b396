/*
 * Carries one vehicle's latest position and status, all as strings except time_gap, and passes
 * lists of them between activities as a Parcelable. ParseUtilities.getGeoPoint fills the fields
 * from XML rows, and LoadMap puts the resulting list into intents. On the receiving side, CREATOR
 * rebuilds each object through the Parcel constructor.
 */
package com.obvolor.ParseUtilities;

import android.os.Parcel;
import android.os.Parcelable;

public class LocationData implements Parcelable {

	public String ID = "";
	public String LATTITUDE = "";
	public String LONGITUDE = "";
	public String userid = "";
	public String phoneno = "";
	public String vehicleid = "";
	public String acstatus = "";
	public String vehiclename = "";
	public String imei = "";
	public String dt = "";
	public String ignition = "";
	public String VehicleRegNo = "";
	public String SPEED = "";
	public String adress = "";
	public String address = "";

	/**
	 * Filled from the timediff tag; it stays 0 when that tag is missing or is not a whole number.
	 */
	public long time_gap = 0;

	public LocationData() {

	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them, which is not declaration order:
	 * phoneno comes after adress, and the long time_gap sits between phoneno and acstatus. Any
	 * added field needs the same slot in both methods, or every later field reads shifted data.
	 */
	public LocationData(Parcel parcel) {
		ID = parcel.readString();
		LATTITUDE = parcel.readString();
		LONGITUDE = parcel.readString();
		userid = parcel.readString();
		vehicleid = parcel.readString();
		vehiclename = parcel.readString();
		imei = parcel.readString();
		dt = parcel.readString();
		ignition = parcel.readString();
		VehicleRegNo = parcel.readString();
		SPEED = parcel.readString();
		adress = parcel.readString();
		phoneno = parcel.readString();
		time_gap = parcel.readLong();
		acstatus = parcel.readString();
		address = parcel.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(ID);
		out.writeString(LATTITUDE);
		out.writeString(LONGITUDE);
		out.writeString(userid);
		out.writeString(vehicleid);
		out.writeString(vehiclename);
		out.writeString(imei);
		out.writeString(dt);
		out.writeString(ignition);
		out.writeString(VehicleRegNo);
		out.writeString(SPEED);
		out.writeString(adress);
		out.writeString(phoneno);
		out.writeLong(time_gap);
		out.writeString(acstatus);
		out.writeString(address);
	}

	public static final Parcelable.Creator<LocationData> CREATOR = new Parcelable.Creator<LocationData>() {

		public LocationData createFromParcel(Parcel in) {
			return new LocationData(in);
		}

		public LocationData[] newArray(int size) {
			return new LocationData[size];
		}
	};

}

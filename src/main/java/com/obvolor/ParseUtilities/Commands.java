/*
 * Holds one command string and its description, and moves them between Android components as a
 * Parcelable. The Parcel constructor reads command and then desc, the same order writeToParcel
 * writes them, so the two must change together.
 */
package com.obvolor.ParseUtilities;

import android.os.Parcel;
import android.os.Parcelable;

public class Commands implements Parcelable {

	public String command = "";
	public String desc = "";
	
	
	public Commands() {

	}

	public Commands(Parcel parcel) {
		command = parcel.readString();
		desc = parcel.readString();

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(command);
		out.writeString(desc);

	}

	public static final Parcelable.Creator<Commands> CREATOR = new Parcelable.Creator<Commands>() {

		public Commands createFromParcel(Parcel in) {
			return new Commands(in);
		}

		public Commands[] newArray(int size) {
			return new Commands[size];
		}
	};

}

/*
 * Stand-in for the Google Maps Android API v2 (a renderer backed by Google Play services, which no
 * machine here has): only the members the app calls. A marker icon, kept as the drawable resource it came from.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}

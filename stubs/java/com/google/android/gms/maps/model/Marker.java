/*
 * Stand-in for the Google Maps Android API v2 (a renderer backed by Google Play services, which no
 * machine here has): only the members the app calls. A marker is a view showing its icon and title; its info window
 * is its snippet shown under the title.
 */
package com.google.android.gms.maps.model;

import android.content.Context;
import android.widget.TextView;

public final class Marker {

	public final TextView view;
	private final MarkerOptions options;

	public Marker(Context context, MarkerOptions options) {
		this.options = options;
		view = new TextView(context);
		view.setText(options.title);
		if (options.icon != null)
			view.setCompoundDrawablesWithIntrinsicBounds(options.icon.resourceId, 0, 0, 0);
	}

	public String getTitle() {
		return options.title;
	}

	public LatLng getPosition() {
		return options.position;
	}

	public int getIconResource() {
		return options.icon == null ? 0 : options.icon.resourceId;
	}

	public void showInfoWindow() {
		view.setText(options.title + (options.snippet == null ? "" : "\n" + options.snippet));
	}
}

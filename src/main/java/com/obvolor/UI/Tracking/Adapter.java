/*
 * Backs a list view with a fixed string array: the row count is the array length, and each row is
 * the vehicle_list layout with the string at its position placed in textView1.
 */
package com.obvolor.UI.Tracking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvolor.R;

public class Adapter extends BaseAdapter{
	String[] locationList;
LayoutInflater inflater;
public Adapter(String[] locationList,Context context) {
	
	this.locationList=locationList;
	this.inflater=LayoutInflater.from(context);
	System.out.println("Inside Adapter:::::::"+locationList.length);
}
@Override
public int getCount() {
	
	return locationList.length;
}

@Override
public Object getItem(int position) {
	return null;
}

@Override
public long getItemId(int position) {
	
	return locationList.length;
}

@Override
public View getView(int position, View convertView, ViewGroup parent) {
	View element=convertView;
	if(element==null){
		// Inflated without a parent, and only when the list passes no recycled row; otherwise the
		// passed row is reused as it is.
		element=inflater.inflate(R.layout.vehicle_list, null);
	}
	// recycled rows must show the text of their new position too
	TextView speed=(TextView)element.findViewById(R.id.textView1);
	speed.setText(locationList[position]);
	return element;
}

}

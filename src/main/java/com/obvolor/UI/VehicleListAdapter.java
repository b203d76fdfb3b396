package com.obvolor.UI;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.obvolor.ParseUtilities.LocationData;
import com.obvolor.R;

import java.util.ArrayList;

/**
 * One row a vehicle: its name and a tick box. The ticks live in status_array, which LoadMap sizes
 * at login, so they are kept while the user goes to the map and back.
 */
public class VehicleListAdapter extends BaseAdapter {
	public static boolean[] status_array;
	ArrayList<LocationData> vehicleList;
	LayoutInflater inflater;

	public VehicleListAdapter(Context context, ArrayList<LocationData> vehicleList) {
		this.vehicleList = vehicleList;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return vehicleList.size();
	}

	@Override
	public Object getItem(int position) {
		return vehicleList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.drawer_list_item, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.counter);
		name.setText(vehicleList.get(position).vehiclename);
		CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkBox1);
		// cleared before setChecked, so binding a recycled row does not write the old row's tick
		checkBox.setOnCheckedChangeListener(null);
		checkBox.setChecked(status_array[position]);
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				status_array[position] = isChecked;
			}
		});
		return convertView;
	}
}

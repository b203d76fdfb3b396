/*
 * Lets the user switch alerts on or off for each record that getdata_for_alerts returns. Each row
 * shows a record's name and a checkbox, and a checkbox change writes "1" or "0" for that name
 * through update_for_alerts. The data source is opened in onCreate and closed in onDestroy, and
 * the adapter and its listeners read the activity's vtsDatas list directly. Row count and content
 * come from vtsDatas, while the list read from the intent under "mylist" is only handed to the
 * adapter's constructor.
 */
package com.obvolor.UI.Tracking;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.obvolor.DataBase.MyDataSource;
import com.obvolor.DataBase.VTSData;
import com.obvolor.ParseUtilities.LocationData;
import com.obvolor.R;

import java.util.ArrayList;

public class AlertVehicles extends Activity {
	private boolean[] status_array;
	ArrayList<VTSData> vtsDatas;
	public static boolean SILENT_MODE_STATUS=false;
	ViewHolder holder;
	MyDataSource myDataSource;
	ArrayList<LocationData> vehicleList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.alerts);
		Button doneButton=(Button)findViewById(R.id.done);
		doneButton.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		Bundle extras = getIntent().getExtras();
		myDataSource=new MyDataSource(this);
		myDataSource.open();
		// Must come after open(), since the query and the later updates run on the opened source.
		vtsDatas=myDataSource.getdata_for_alerts();
		status_array= new boolean[vtsDatas.size()]; 
		// getExtras() returns null when the intent carries no extras, and this call would then
		// throw.
		vehicleList=extras.getParcelableArrayList("mylist");
		VehicleListAdapter vehicleListAdapter=new VehicleListAdapter(this,vehicleList);
		ListView listView=(ListView)findViewById(R.id.vehicleList);
		listView.setAdapter(vehicleListAdapter);
		// Marks each record off when its number field is exactly "0" and on for any other value,
		// so status_array lines up index for index with vtsDatas.
		if(vtsDatas.size()>0){
			for (int i = 0; i < vtsDatas.size(); i++) {
				VTSData vtsData=vtsDatas.get(i);
				if (vtsData.number.equals("0")) {
					status_array[i] = false;
				} else {
					status_array[i] = true;
				}
			}
		}
	}
	@Override
	protected void onDestroy() {
		// Closes the source opened in onCreate; checkbox changes after this point would have no
		// open source to write to.
		myDataSource.close();
		super.onDestroy();
	}
	private class VehicleListAdapter extends BaseAdapter{
		private Context context;
		public VehicleListAdapter(Context context,ArrayList<LocationData> vehicleList){
			this.context=context;
		}
		@Override
		public int getCount() {
			return vtsDatas.size();
		}

		@Override
		public Object getItem(int position) {
			return vtsDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			final VTSData vtsData=vtsDatas.get(position);
			if (convertView == null) {
				convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.drawer_list_item, null);
				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.counter);
				holder.checkbox = (CheckBox) convertView.findViewById(R.id.checkBox1);
				convertView.setTag(holder);
				// Besides the holder as the default tag, the text view and checkbox are also
				// stored under their own ids as keyed tags.
				convertView.setTag(R.id.counter, holder.text);
				convertView.setTag(R.id.checkBox1, holder.checkbox);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// A new listener is attached on every bind so that it captures this row's record; it
			// replaces whatever listener the recycled checkbox had.
			holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// The row position comes from the checkbox tag, which is set further down in
					// getView before the box can be tapped.
					final int getPosition = (Integer) buttonView.getTag();
					vtsDatas.get(getPosition).setSelected(buttonView.isChecked());
					System.out.println(vtsData.name+"::"+vtsData.number);
					if(buttonView.isChecked()){
						myDataSource.update_for_alerts("1",vtsData.name);
					}else{
						myDataSource.update_for_alerts("0",vtsData.name);
					}
				}
			});
			// Because the listener is already attached, setChecked calls it whenever the box's
			// state differs from the record's selection, and that call also writes the state to
			// the database.
			holder.checkbox.setTag(position);
			holder.text.setText(vtsData.name);
			holder.checkbox.setChecked(vtsData.isSelected());
			return convertView;
		}

	}
 /**
  * Caches a row's text view and checkbox, so a recycled row skips the findViewById lookups.
  */
 static class ViewHolder {
	 public TextView text;
	 public CheckBox checkbox;

 }

}

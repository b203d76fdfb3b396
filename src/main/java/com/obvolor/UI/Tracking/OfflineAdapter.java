/*
 * Feeds a list view with one row per command string. Each row shows the command text and an icon
 * whose drawable is looked up by name each time the row is bound.
 */
package com.obvolor.UI.Tracking;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvolor.R;

import java.util.ArrayList;

/**
 * Row i pairs commandList[i] with the drawable named icons[i], so icons must be at least as long
 * as commandList.
 */
public class OfflineAdapter extends BaseAdapter{
	ArrayList<String> commandList;
	LayoutInflater inflater;
	Context context;
	ArrayList<String>icons;
	public OfflineAdapter(ArrayList<String> commandList,ArrayList<String>icons,Context context) {

		this.commandList=commandList;
		this.inflater=LayoutInflater.from(context);
		this.context=context;
		this.icons=icons;

	}
	@Override
	public int getCount() {

		return commandList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {

		// The position doubles as the id, so ids change whenever the command list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when none is recycled; the text and icon below are always reset,
		// so a reused row never keeps an earlier command.
		if(convertView==null){
			Log.v("pos", position+"");
			convertView=inflater.inflate(R.layout.offlinelistadapter, null);

		}
		TextView cmdText=(TextView)convertView.findViewById(R.id.cmd);
		cmdText.setText(commandList.get(position));
		ImageView cmdImage=(ImageView)convertView.findViewById(R.id.cmdimage);
		System.out.println(icons.get(position));
		// icons holds drawable resource names, resolved at runtime
		int ResID = context.getResources().getIdentifier(icons.get(position), "drawable", context.getPackageName());
		System.out.println(ResID);
		// getIdentifier returns 0 when no drawable has that name, so a misspelled name in icons
		// gives no valid icon for that row.
		cmdImage.setImageResource(ResID);
		return convertView;
	}


}

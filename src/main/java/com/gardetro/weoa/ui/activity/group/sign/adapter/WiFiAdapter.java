/*
 * Shows each string of the shared list as one item_wifi row, in list order.
 */
package com.gardetro.weoa.ui.activity.group.sign.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardetro.weoa.R;

import java.util.List;

/**
 * Lists the WiFi names chosen for signing in. The list is shared with the screen, which changes
 * it and then calls notifyDataSetChanged.
 */
public class WiFiAdapter extends BaseAdapter {

	private List<String> datas;
	private Context context;

	public WiFiAdapter(Context context, List<String> datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids shift whenever the list is edited.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row brings its Holder in the tag, so findViewById runs only when a row is
		// first inflated.
		Holder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_wifi, null);
			holder = new Holder();
			holder.wifiName = (TextView) convertView.findViewById(R.id.wifi_name_tv);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.wifiName.setText(datas.get(position));
		return convertView;
	}

	private class Holder {
		TextView wifiName;
	}
}

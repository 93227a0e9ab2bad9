package com.gardetro.weoa.ui.activity.group.sign.adapter;

import android.content.Context;

import java.util.List;

/**
 * Lists the WiFi names found by the last scan, each name once. getItem gives the name.
 */
public class NearByWiFiAdapter extends WiFiAdapter {

	public NearByWiFiAdapter(Context context, List<String> datas) {
		super(context, datas);
	}
}

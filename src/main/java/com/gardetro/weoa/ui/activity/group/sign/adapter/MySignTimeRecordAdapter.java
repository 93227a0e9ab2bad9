package com.gardetro.weoa.ui.activity.group.sign.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.SignTimeRecord;

/**
 * One cell per sign time of a day. As in MonthSignRecordDetailAdapter, only a time whose
 * sub-exception flag is 0 gets the normal colour; the others keep the default text colour.
 */
public class MySignTimeRecordAdapter extends BaseAdapter {

	private SignTimeRecord record;
	private Context context;
	private LayoutInflater inflater;

	public MySignTimeRecordAdapter(Context context, SignTimeRecord record) {
		this.context = context;
		this.record = record;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return record.getTimes().size();
	}

	@Override
	public Object getItem(int position) {
		return record.getTimes().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_sign_time_record, null);
			// the layout's own colour, put back when a recycled cell shows an exception
			convertView.setTag(((TextView) convertView).getTextColors());
		}
		TextView timeTv = (TextView) convertView;
		timeTv.setText(record.getTimes().get(position));
		if (record.getSubExceptions().get(position) == 0) {
			timeTv.setTextColor(context.getResources().getColor(R.color.sign_record_normal));
		} else {
			timeTv.setTextColor((ColorStateList) convertView.getTag());
		}
		return convertView;
	}
}

/*
 * Turns each MonthSignRecordDetail into a row that shows the person's name and a line of sign
 * times, with the times flagged as normal drawn in the sign_record_normal colour. getView recycles
 * rows through a Holder stored as the view tag. It passes the raw sign-time string to
 * getSpecificSignTime, which parses the string and builds the coloured text.
 */
package com.gardetro.weoa.ui.activity.group.sign.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.MonthSignRecordDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for a list of month sign records. Every row reads the record at its own position.
 */
public class MonthSignRecordDetailAdapter extends BaseAdapter{

	private static final String TAG = MonthSignRecordDetailAdapter.class.getSimpleName();
	private List<MonthSignRecordDetail>  datas;
	private Context context;
	private LayoutInflater inflater;
	private int mChildPosition;
	
	public MonthSignRecordDetailAdapter(Context context, List<MonthSignRecordDetail>  datas){
		this.datas = datas;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Stores a record index. getView reads each row's own position, not this index.
	 */
	public void notifyPosition(int position){
		this.mChildPosition = position;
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// A row is inflated and its two TextViews cached in a Holder only when no recycled view is
		// offered. Otherwise the cached Holder is reused, so every recycled row must come from
		// this same layout.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_all_sign_record_layout, null);
			holder = new Holder();
			holder.userName = (TextView) convertView.findViewById(R.id.user_name);
			holder.signTime = (TextView) convertView.findViewById(R.id.sign_time);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		Log.d(TAG, "position===========================" + position);
		holder.userName.setText(datas.get(position).getName());
		String signTime = datas.get(position).getSignTime();
		holder.signTime.setText(getSpecificSignTime(signTime));
		return convertView;
	}
	
	/**
	 * Expects comma-separated pieces of the form time-flag. Every piece must contain a '-', or
	 * str[1] throws, and an empty string throws there too. Text after a second '-' is ignored.
	 * Example: "09:00-0,18:05-1" gives the times 09:00 and 18:05 with the flags "0" and "1".
	 */
	private SpannableStringBuilder getSpecificSignTime(String signTime){
		String[] subTimes = signTime.split(",");
		List<String> time  = new ArrayList<String>(); 
		List<String> exceptionFlags = new ArrayList<String>();
		for( int i = 0; i < subTimes.length; i++){
			String[] str = subTimes[i].split("-");
			time.add( str[0]);
			exceptionFlags.add(str[1]);
		}
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i < subTimes.length; i++){
			String str = time.get(i) + " ";
			// Each time is replaced in place by its space-padded form, so the lengths read in the
			// span loop match the offsets in sb.
			time.remove(i);
			time.add(i, str);
			sb.append(str);
		}
		SpannableStringBuilder sb1 = new SpannableStringBuilder(sb.toString());
		int begin = 0;
		// Continuing the example, sb is "09:00 18:05 ". The first piece covers 0 to 6 and, having
		// flag "0", is tinted. begin then moves to 6, and the second piece, with flag "1", keeps
		// the default colour and ends at 12.
		for(int i = 0; i < time.size(); i++) {  
			int length = time.get(i).length();    
			if(exceptionFlags.get(i).equals("0")){	
				sb1.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.sign_record_normal)), begin, (begin + length), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);  
			}
			begin += length;  
		}
		return sb1;
	}
	
	private class Holder{
		public TextView userName;
		public TextView signTime;
	}

}

/*
 * Shows one row per OAMySignRecord. Rows alternate between left and right layouts by position, and
 * each picks a normal or exception layout by the record's exception flag. getItemViewType picks
 * one of four types and getViewTypeCount reports four, so the list only hands a recycled row back
 * to a row of the same type, whose layout getView inflated. Each row shows a shortened date, an
 * optional absence label built by getAbsenceTime, and a nested GridView fed by a new
 * MySignTimeRecordAdapter over the record's sign times.
 */
package com.gardetro.weoa.ui.activity.group.sign.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.OAMySignRecord;
import com.gardetro.weoa.domain.OASignInfo;

import java.text.DecimalFormat;
import java.util.List;

public class MySignRecordAdapter extends BaseAdapter{

	private final static int TYPE_LEFT_NORMAL = 0;
	private final static int TYPE_LEFT_EXCEPTION = 1;
	private final static int TYPE_RIGHT_NORMAL = 2;
	private final static int TYPE_RIGHT_EXCEPTION = 3;
	private final static int TYPE_COUNT=4;

	private final static String TAG = MySignRecordAdapter.class.getSimpleName();
	private List<OAMySignRecord>  datas;
	private Context context;
	private LayoutInflater inflater;
	private OASignInfo signInfo;

	public MySignRecordAdapter(Context context, List<OAMySignRecord>  datas){
		this.datas = datas;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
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

	/**
	 * Rows ignore taps and cannot be selected.
	 */
	@Override
	public boolean isEnabled(int position) {
	    return false;
	}
	@Override
	public int getItemViewType(int position) {
	    // Flag 0 means normal. Even positions get the left layouts and odd positions the right, so
	    // an exception record at position 3 gets TYPE_RIGHT_EXCEPTION.
	    if (datas.get(position).getExceptionFlag()==0) {
			return position%2==0?TYPE_LEFT_NORMAL:TYPE_RIGHT_NORMAL;
		}else{
			return position%2==0?TYPE_LEFT_EXCEPTION:TYPE_RIGHT_EXCEPTION;
		}
	}
	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		int type = getItemViewType(position);
		if (convertView == null) {
			switch (type) {
			case TYPE_LEFT_NORMAL:
				convertView = inflater.inflate(R.layout.sign_record_layout, null);
				break;
			case TYPE_LEFT_EXCEPTION:
				convertView = inflater.inflate(R.layout.sign_record_layout2, null);
				
				break;
			case TYPE_RIGHT_NORMAL:
				convertView = inflater.inflate(R.layout.sign_record_layout3, null);
				break;
			case TYPE_RIGHT_EXCEPTION:
				convertView = inflater.inflate(R.layout.sign_record_layout4, null);
				break;
			default:
				break;
			}
			// All four layouts must define date, gv and absence_time, because one Holder shape
			// serves every type.
			holder = new Holder();
			holder.date = (TextView) convertView.findViewById(R.id.date);
			holder.gv = (GridView) convertView.findViewById(R.id.gv);
			holder.abseceTime =  (TextView) convertView.findViewById(R.id.absence_time);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Drops the first five characters, so a string of the form yyyy-MM-dd shows as MM-dd.
		holder.date.setText(datas.get(position).getDate().substring(5));
		if(datas.get(position).getAbsence() != 0){
			holder.abseceTime.setVisibility(View.VISIBLE);
			holder.abseceTime.setText(getAbsenceTime(datas.get(position).getAbsence()));
		}else{
			holder.abseceTime.setVisibility(View.GONE);
			holder.abseceTime.setText(getAbsenceTime(datas.get(position).getAbsence()));
		}
		// A fresh adapter is set on each bind, because a recycled row's GridView still holds the
		// previous record's times.
		MySignTimeRecordAdapter mySignTimeRecordAdapter = new MySignTimeRecordAdapter(context,  datas.get(position).getRecord());
		holder.gv.setAdapter(mySignTimeRecordAdapter);
		return convertView;
	}
	
	/**
	 * Under 60 minutes the label counts minutes, so 45 gives "(缺勤45分钟)". From 60 on it counts
	 * hours with one decimal, so 90 gives "(缺勤1.5小时)". The cap test uses whole-hour division: 540
	 * gives 540/60 = 9, which is above 8, so the label is capped at 8 hours.
	 */
	private String getAbsenceTime(long absenceMinutes) {
		String str = null;
		if (absenceMinutes < 60) {
			str = "(缺勤" + absenceMinutes + "分钟)";
		} else {
			DecimalFormat df = new DecimalFormat("0.0");
			if(absenceMinutes / 60 > 8){
				str = "(缺勤8小时)";
			}else{
				str = "(缺勤" + df.format(absenceMinutes / 60.0) + "小时)";
			}
		}
		return str;
	}


	private class Holder{
		public TextView date;
		public TextView abseceTime;
		public GridView gv;
	}

}

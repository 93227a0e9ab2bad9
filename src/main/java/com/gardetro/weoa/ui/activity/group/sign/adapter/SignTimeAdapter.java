/*
 * Lists the start and close times of SignTime items, and lets rows after the first two be removed
 * by reporting the tapped row's index to an OnDeleteSignTimeListner. The adapter removes nothing
 * itself; the listener passed to setListner decides what happens. That listener must be set before
 * any delete button is tapped.
 */
package com.gardetro.weoa.ui.activity.group.sign.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.SignTime;
import com.gardetro.weoa.ui.activity.group.sign.listener.OnDeleteSignTimeListner;

import java.util.List;

public class SignTimeAdapter extends BaseAdapter{

	private List<SignTime> datas;
	private Context context;
	private OnDeleteSignTimeListner listner;
	private int position;
	
	public SignTimeAdapter(Context context, List<SignTime> datas){
		this.context = context;
		this.datas = datas;
	}
	
	
	public void setListner(OnDeleteSignTimeListner listner) {
		this.listner = listner;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		LayoutInflater inflater = LayoutInflater.from(context);
		if(convertView == null){
			holder= new Holder();
			convertView = inflater.inflate(R.layout.view_sign_time, null);
			holder.startTime = (TextView) convertView.findViewById(R.id.start_time);
			holder.closeTime = (TextView) convertView.findViewById(R.id.close_time);
			holder.delete = (ImageView) convertView.findViewById(R.id.delete);
			convertView.setTag(holder);
		}
		// Read after both branches, so a freshly inflated row and a recycled one are handled the
		// same way from here on.
		holder = (Holder) convertView.getTag();
		// Positions 0 and 1 never show a delete button; from position 2 on it is visible. Because
		// rows are recycled, the visibility must be set in both cases.
		if( position > 1){
			holder.delete.setVisibility(View.VISIBLE);
		}else{
			holder.delete.setVisibility(View.GONE);
		}
		this.position = position;
		holder.startTime.setText(datas.get(position).getStartTime());
		holder.closeTime.setText(datas.get(position).getCloseTime());
		// the row this delete button belongs to, not the last row drawn
		final int clickedPosition = position;
		// A new click listener replaces the recycled row's old one on each bind.
		holder.delete.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				listner.onDeleteSignTime(clickedPosition);
			}
		});
		return convertView;
	}
	
	
	private class Holder{
		TextView startTime;
		TextView closeTime;
		ImageView delete;
	}

}

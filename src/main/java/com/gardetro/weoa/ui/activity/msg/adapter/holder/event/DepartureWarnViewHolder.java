/*
 * Shows a departure warning message's text with two buttons: one opens ApplyActivity, the other
 * reports the device's current location. report() asks the map from BNMapFactory for a location.
 * It then sends a type 3 sign record, built from that location and the event's user and group ids,
 * through HttpDataOperation. A progress dialog covers both asynchronous steps, and a message is
 * shown for each outcome.
 */
package com.gardetro.weoa.ui.activity.msg.adapter.holder.event;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.telsato.bnmap.BNMapFactory;
import cn.telsato.bnmap.domain.BNLocation;
import cn.telsato.bnmap.impl.BNMap;

import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.domain.OASignRecord;
import com.gardetro.weoa.domain.event.DepartureWarnEvent;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.SignRequest;
import com.gardetro.weoa.http.response.SignResponse;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.ui.activity.group.apply.ApplyActivity;

public class DepartureWarnViewHolder extends HeadViewHolder {

	private Button warnApplyButton;
	private Button warnReportButton;
	private TextView warnContentTextView;
	private DepartureWarnEvent departureWarnEvent;
	
	public DepartureWarnViewHolder(Context context, View view) {
		super(context, view);
		warnContentTextView=(TextView) view.findViewById(R.id.tv_message_content);
		warnApplyButton=(Button) view.findViewById(R.id.btn_message_apply);
		warnReportButton=(Button) view.findViewById(R.id.btn_message_report);
		
		warnApplyButton.setOnClickListener(onButtonClickListener);
		warnReportButton.setOnClickListener(onButtonClickListener);
	}
	
	
	@Override
	public void initEventDate(EventMessage e) {
		super.initEventDate(e);
		DepartureWarnEvent departureWarnEvent=(DepartureWarnEvent) e.getEvent();
		this.departureWarnEvent=departureWarnEvent;
		if(departureWarnEvent!=null){
			warnContentTextView.setText(departureWarnEvent.getContent());
		} else {
			// Clearing the text keeps a rebound holder from showing the previous message's
			// content.
			warnContentTextView.setText("");
		}
	}
	
	
	private View.OnClickListener onButtonClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_message_apply:
				ApplyActivity.start(context);
				break;
			case R.id.btn_message_report:
				report();
				break;
			}

		}
	};
	
	
	private void report(){
		// Copied to a final local so the callbacks use the event that was bound when the button
		// was pressed, even if the holder is rebound while the location lookup or request is
		// pending.
		final DepartureWarnEvent event=departureWarnEvent;
		if(event==null){
			ContextHelper.showInfo(context, R.string.msg_report_fail);
			return;
		}
		// Every path below stops this dialog: a null location, a null response, or a success or
		// failure response.
		ContextHelper.startProgressDialog(context);
		BNMap bnMap=BNMapFactory.getInstance().getBaiduMap();
		bnMap.getLocation(context,new BNMap.OnLocationCallBackListener() {
			@Override
			public void onLocationCallBack(BNLocation location) {
				if(location!=null){
					OASignRecord signRecord=new OASignRecord();
					signRecord.setContent(context.getString(R.string.msg_report_location));
					signRecord.setLatitude(location.getLatitude());
					signRecord.setLongitude(location.getLongitude());
					//3:位置上报
					signRecord.setType(3);
					// The record is filed under the event's user and group ids, not those of the
					// signed-in user.
					signRecord.setUserId(event.getUserId());
					signRecord.setGroupId(event.getGroupId());
					
					new HttpDataOperation(context, new SimpleHttpDataOperationListener() {
						@Override
						public void onSignCallBack(SignRequest request, SignResponse response) {
							if(response!=null){
								if(response.isSuccess()){
									ContextHelper.showInfo(context, R.string.msg_report_sucess);
								}else {
									// On a failed response the server's note is shown instead of a
									// fixed string.
									ContextHelper.showInfo(context, response.getNote());
								}
							}else {
								ContextHelper.showInfo(context, R.string.msg_report_fail);
							}
							ContextHelper.stopProgressDialog();
						}
					}).sign(signRecord);
				}else {
					ContextHelper.showInfo(context, R.string.msg_get_location_fail);
					ContextHelper.stopProgressDialog();
				}
			}
		});
	}
}

/*
 * Shows a departure report message's text and offers two actions on its event. One calls the
 * reported phone number after a confirmation dialog; the other opens LocationShowActivity at the
 * event's latitude, longitude and address. initEventDate stores the bound event in a field that
 * the shared click listener reads.
 */
package com.gardetro.weoa.ui.activity.msg.adapter.holder.event;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.domain.event.DepartureReportEvent;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.utils.DialogClickListener;
import com.brivono.map.LocationShowActivity;

public class DepartureReportViewHolder extends HeadViewHolder {

	private Button warnCallButton;
	private Button warnSeeButton;
	private TextView warnContentTextView;
	/**
	 * Set by initEventDate and read by the button clicks; null when a message carries no
	 * event.
	 */
	private DepartureReportEvent departureReportEvent;
	
	public DepartureReportViewHolder(Context context, View view) {
		super(context, view);
		warnContentTextView=(TextView) view.findViewById(R.id.tv_message_content);
		warnCallButton=(Button) view.findViewById(R.id.btn_message_call);
		warnSeeButton=(Button) view.findViewById(R.id.btn_message_see);
		
		warnCallButton.setOnClickListener(onButtonClickListener);
		warnSeeButton.setOnClickListener(onButtonClickListener);
	}
	
	
	@Override
	public void initEventDate(EventMessage e) {
		super.initEventDate(e);
		DepartureReportEvent departureWarnEvent=(DepartureReportEvent) e.getEvent();
		this.departureReportEvent=departureWarnEvent;
		if(departureWarnEvent!=null){
			warnContentTextView.setText(departureWarnEvent.getContent());
		} else {
			// Clearing the text keeps a rebound holder from showing the previous message's content
			// when the new message has no event.
			warnContentTextView.setText("");
		}
	}
	
	
	private View.OnClickListener onButtonClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (departureReportEvent == null) {
				return;
			}
			switch (v.getId()) {
			case R.id.btn_message_call:
				// With no phone number the call button does nothing.
				if (!TextUtils.isEmpty(departureReportEvent.getPhoneNum())) {
					ContextHelper.checkDialog(context, new DialogClickListener() {
						@Override
						public void DoConfirm() {
							// ACTION_CALL places the call directly instead of opening the dialer,
							// which on Android requires the CALL_PHONE permission; it runs only
							// after the user confirms the dialog.
							Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + departureReportEvent.getPhoneNum()));
							context.startActivity(intent);
						}
					}, context.getString(R.string.msg_call),
							context.getString(R.string.msg_cal_or_nol) + departureReportEvent.getPhoneNum(),android.R.drawable.sym_call_outgoing);

				}
				break;
			case R.id.btn_message_see:
				LocationShowActivity.start(context, departureReportEvent.getLatitude(), departureReportEvent.getLongitude(),departureReportEvent.getAddress());
				break;
			default:
				break;
			}

		}
	};
}

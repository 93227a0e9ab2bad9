/*
 * Shows an overtime application: AskStatusViewHolder binds its part first, then the event's type,
 * time range with total hours, members and content go into four text views.
 */
package com.gardetro.weoa.ui.activity.msg.adapter.holder.event;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.domain.event.OvertimeApplyEvent;
import com.gardetro.weoa.utils.DateUtil;

/**
 * 加班申请信息的显示及处理
 */
public class OvertimeApplyViewHolder extends AskStatusViewHolder {

	//加班类型
	private TextView overtimeTypeTextView;
	//Overtime period
	private TextView overtimeDateTextView;
	//Overtime persons
	private TextView overtimeMembersTextView;
	//Content applied
	private TextView applyContentTextView;

	public OvertimeApplyViewHolder(Context context, View view) {
		super(context, view);

		overtimeTypeTextView = (TextView) view.findViewById(R.id.tv_message_overtime_type);
		overtimeDateTextView = (TextView) view.findViewById(R.id.tv_message_overtime_date);
		overtimeMembersTextView = (TextView) view.findViewById(R.id.tv_message_overtime_members);
		applyContentTextView = (TextView) view.findViewById(R.id.tv_message_content);
	}

	@Override
	public void initEventDate(EventMessage eventMessage) {
		super.initEventDate(eventMessage);

		OvertimeApplyEvent event = (OvertimeApplyEvent) eventMessage.getEvent();
		// With a null event the fields keep whatever an earlier bind put there.
		if (event != null) {
			overtimeTypeTextView.setText(event.getOvertimeType());
			
			// The from_to_total_s_d format receives the DateUtil start-stop string as its string
			// argument and the event's hours as its integer argument, so both appear in one line.
			String date = String.format(context.getString(R.string.from_to_total_s_d),
					DateUtil.getStartAndStopTime(event.getFromDate(), event.getToDate()), event.getHours());
			overtimeDateTextView.setText(date);
			
			overtimeMembersTextView.setText(event.getOvertimeMembers());
			applyContentTextView.setText(event.getContent());
		}
	}
}

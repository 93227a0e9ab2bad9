/*
 * Shows a notification message: the header superclass binds first, then the event's title,
 * content, time and department name are copied into four text views.
 */
package com.gardetro.weoa.ui.activity.msg.adapter.holder.event;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.domain.event.NotificationEvent;

/**
 * 通知消息的显示及处理
 */
public class NotificationViewHolder extends HeadViewHolder {
	//Notification content
	private TextView notificationContentTextView;
	//notification title
	private TextView notificationTitleTextView;
	//Notification date
	private TextView notificationDateTextView;
	//notification department
	private TextView notificationDepartmentTextView;
	public NotificationViewHolder(Context context, View view) {
		super(context, view);

		notificationContentTextView = (TextView) view.findViewById(R.id.tv_message_notification_content);
		notificationTitleTextView = (TextView) view.findViewById(R.id.tv_message_notification_title);
		notificationDateTextView = (TextView) view.findViewById(R.id.tv_message_notification_date);
		notificationDepartmentTextView = (TextView) view.findViewById(R.id.tv_message_notification_department);
	}

	@Override
	public void initEventDate(EventMessage eventMessage) {
		super.initEventDate(eventMessage);

		// The cast expects this holder to receive only messages whose event is a
		// NotificationEvent.
		NotificationEvent event = (NotificationEvent) eventMessage.getEvent();
		// A null event leaves the four views as they were, so a reused row keeps the previous
		// notification's text.
		if (event != null) {
			notificationTitleTextView.setText(event.getTitle());
			notificationContentTextView.setText(event.getContent());
			// The time is shown exactly as the event supplies it, with no date formatting here.
			notificationDateTextView.setText(event.getTime());
			notificationDepartmentTextView.setText(event.getDepartmentName());
		}
	}
}

/*
 * Shows a meeting summary message and offers meeting actions through its option menu.
 * initEventDate fills the text fields from the event and keeps the event's Meeting in a field.
 * When a meeting exists, it also asks the server for the meeting's guests to list who has signed
 * in. getOptionMenus always offers scan-to-sign (id 7) and adds start (8) and finish (9) only for
 * the meeting's owner. onOptionMenuSelected maps those ids to CaptureActivity or to start and
 * finish requests whose results appear as short info messages. Both menu methods read the meeting
 * field set by the most recent initEventDate.
 */
package com.gardetro.weoa.ui.activity.msg.adapter.holder.event;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.telsato.model.Meeting;

import com.gardetro.weoa.R;
import com.gardetro.weoa.dao.ContactDao;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.domain.MeetingGuest;
import com.gardetro.weoa.domain.OaMenu;
import com.gardetro.weoa.domain.event.MeetingSummaryEvent;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.FinishMeetingRequest;
import com.gardetro.weoa.http.request.GetMeetingGuestRequest;
import com.gardetro.weoa.http.request.StartMeetingRequest;
import com.gardetro.weoa.http.response.FinishMeetingResponse;
import com.gardetro.weoa.http.response.GetMeetingGuestResponse;
import com.gardetro.weoa.http.response.StartMeetingResponse;
import com.gardetro.weoa.scan.activity.CaptureActivity;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.ui.activity.msg.adapter.holder.IMessageMenuable;
import com.gardetro.weoa.utils.DateUtil;
import com.gardetro.weoa.utils.MyTrace;
import com.gardetro.weoa.utils.SystemSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * 会议纪要的显示及处理
 */
public class MeetingSummaryViewHolder extends HeadViewHolder implements IMessageMenuable {
	private static final String TAG = "MeetingSummaryViewHolder";
	//Meeting summary event
	private MeetingSummaryEvent event;
	//meeting
	private Meeting meeting;
	//Meeting title
	private TextView meetingTitleTextView;
	//Meeting content
	private TextView meetingContentTextView;
	//the compere
	private TextView meetingCompereTextView;
	//meeting place
	private TextView meetingWhereTextView;
	//Meeting attendees
	private TextView meetingConventionerTextView;
	//Meeting time
	private TextView meetingTimeTextView;
	//Participants signed in
	private TextView meetingSignedParticipantsTextView;

	public MeetingSummaryViewHolder(final Context context, View view) {
		super(context, view);

		meetingTitleTextView = (TextView) view.findViewById(R.id.tv_message_meeting_title);
		meetingContentTextView = (TextView) view.findViewById(R.id.tv_message_content);
		meetingCompereTextView = (TextView) view.findViewById(R.id.tv_message_meeting_compere);
		meetingWhereTextView = (TextView) view.findViewById(R.id.tv_message_meeting_where);
		meetingConventionerTextView = (TextView) view.findViewById(R.id.tv_message_meeting_conventioner);
		meetingTimeTextView = (TextView) view.findViewById(R.id.tv_message_meeting_time);
		meetingSignedParticipantsTextView = (TextView) view.findViewById(R.id.tv_message_meeting_signed_participants);
	}

	@Override
	public void initEventDate(EventMessage eventMessage) {
		super.initEventDate(eventMessage);

		// event and meeting stay in fields so the menu methods act on the message bound last.
		event = (MeetingSummaryEvent) eventMessage.getEvent();
		if (event != null) {
			meeting = event.getMeeting();
			meetingTitleTextView.setText(event.getTitle());
			meetingContentTextView.setText(event.getContent());
			meetingCompereTextView.setText(event.getCompere());
			meetingWhereTextView.setText(event.getWhere());

			// Joins names with commas and no trailing separator, e.g. ["A","B","C"] becomes
			// "A,B,C"; a null or empty list clears the field so a reused row shows no stale names.
			if (event.getConventioners() != null && event.getConventioners().size() > 0) {
				StringBuilder stringBuilder = new StringBuilder();
				for (int i = 0; i < event.getConventioners().size(); i ++) {
					stringBuilder.append(event.getConventioners().get(i));
					if (i != event.getConventioners().size() - 1) {
						stringBuilder.append(",");
					}
				}
				meetingConventionerTextView.setText(stringBuilder.toString());
			} else {
				meetingConventionerTextView.setText("");
			}
			meetingTimeTextView.setText(DateUtil.getStartAndStopTime(
					event.getFromDate(), event.getToDate()));
			
			// The guest request needs the meeting id, so without a meeting the signed-in text
			// stays empty.
			meetingSignedParticipantsTextView.setText("");
			if (meeting != null) {
				// Captures the meeting this request was made for, compared against the field when
				// the response arrives.
				final Meeting requestedMeeting = meeting;
				new HttpDataOperation(context, new SimpleHttpDataOperationListener() {
					@Override
					public void onGetMeetingGuestCallback(GetMeetingGuestRequest request, GetMeetingGuestResponse response) {
						// A failed or missing response only shows the network message and leaves
						// the signed-in text empty.
						if (response != null && response.isSuccess()) {
							List<MeetingGuest> guests = response.getGuests();
							MyTrace.d(TAG, "guests", guests);
							MyTrace.d(TAG, "guests.size", guests.size());
							// If initEventDate has bound another message before this response
							// arrives, meeting no longer equals requestedMeeting and the result is
							// dropped, so a row never shows another meeting's guests.
							if (guests.size() > 0 && meeting == requestedMeeting) {
								// Each guest id is looked up in the local contacts, and names are
								// joined with "、" between them, e.g. two guests give
								// "Name1、Name2".
								StringBuilder stringBuilder = new StringBuilder();
								for (int i = 0; i < guests.size(); i ++) {
									if (i == guests.size() - 1) {
										stringBuilder.append(ContactDao.findUserById(guests.get(i).getCnitUserID()).getRealName());
									} else {
										stringBuilder.append(ContactDao.findUserById(guests.get(i).getCnitUserID()).getRealName() + "、");
									}
								}
								meetingSignedParticipantsTextView.setText(stringBuilder.toString());
							}
						} else {
							ContextHelper.showInfo(context, R.string.ft_netungelivable);
						}
					}
				}).getMeetingGuest(meeting.getId());
			}
		}
	}

	/**
	 * Builds a new list on every call, so the menu reflects the current meeting and user each time
	 * it is requested.
	 */
	@Override
	public List<OaMenu> getOptionMenus() {
		List<OaMenu> menuList = new ArrayList<>();

        OaMenu oaMenu = new OaMenu();
        oaMenu.setTitle(context.getString(R.string.scan_to_sign));
        oaMenu.setColor(context.getResources().getColor(R.color.lightgreen));
        oaMenu.setId(7);
        menuList.add(oaMenu);

		// Start and finish are added only when the logged-in user's id equals the meeting's user
		// id; without a meeting only the scan entry is returned.
		if (meeting != null && SystemSettings.newInstance().getUserId() == meeting.getUserId()) {
			oaMenu = new OaMenu();
			oaMenu.setTitle(context.getString(R.string.start_meeting));
			oaMenu.setColor(context.getResources().getColor(R.color.lightgreen));
			oaMenu.setId(8);
			menuList.add(oaMenu);

			oaMenu = new OaMenu();
			oaMenu.setTitle(context.getString(R.string.finish_meeting));
			oaMenu.setColor(context.getResources().getColor(R.color.lightgreen));
			oaMenu.setId(9);
			menuList.add(oaMenu);
		}
		
		return menuList;
	}

	@Override
	public void onOptionMenuSelected(OaMenu oaMenu) {
		// The null check comes before the switch, so with no meeting even the scan entry (id 7)
		// shows the meeting error instead of opening the scanner.
		if (meeting == null) {
            ContextHelper.showInfo(context, R.string.meeting_error);
        } else {
		switch (oaMenu.getId()) {
			case 8 :
				new HttpDataOperation(context, new SimpleHttpDataOperationListener() {
			@Override
			public void onStartMeetingCallback(StartMeetingRequest request, StartMeetingResponse response) {
				super.onStartMeetingCallback(request, response);
				
				// On success, the response's data flag picks the message: true shows
				// meeting_already_started and false shows not_now; a null or unsuccessful response
				// shows the network message.
				if (response != null && response.isSuccess()) {
					if (response.isData()) {
						ContextHelper.showInfo(context, R.string.meeting_already_started);
					} else {
                        ContextHelper.showInfo(context, R.string.not_now);
					}
				} else {
                    ContextHelper.showInfo(context, R.string.ft_netungelivable);
				}
			}
			}).startMeeting(meeting.getId(), meeting.getRoomId());
			break;
			case 9:
				new HttpDataOperation(context, new SimpleHttpDataOperationListener() {
					@Override
					public void onFinishMeetingCallback(FinishMeetingRequest request, FinishMeetingResponse response) {
						super.onFinishMeetingCallback(request, response);
						
						// A null response shows the network message, while a non-null unsuccessful
						// one shows msg_send_fail.
						if (response != null) {
							if (response.isSuccess()) {
								ContextHelper.showInfo(context, R.string.meeting_already_finished);
							} else {
								ContextHelper.showInfo(context, R.string.msg_send_fail);
							}
						} else {
							ContextHelper.showInfo(context, R.string.ft_netungelivable);
						}
					}
				}).finishMeeting(meeting.getId());
				break;
			case 7:
				CaptureActivity.start(context);
				break;
			default:
				break;
		}
        }
	}
	
}

/*
 * Builds a meeting-notice event from a form (title, compere, attendees, place, start and stop
 * time, content) and hands it to the base class's sendEvent. The compere and attendee pickers open
 * the contacts screen, and onActivityResult fills in both the displayed names and the ID lists
 * that isSendable checks and the send path reads. When a Meeting arrives in the "meeting"
 * argument, the form is pre-filled and the date buttons get no click listener. If the visibility
 * checkbox is unchecked, a temporary group of the compere and attendees is first created over
 * HTTP, and the event is sent to that group only after the callback reports success.
 */
package com.gardetro.weoa.ui.activity.msg.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.telsato.model.Meeting;

import com.gardetro.weoa.R;
import com.gardetro.weoa.dao.ContactDao;
import com.gardetro.weoa.domain.Receiver;
import com.gardetro.weoa.domain.User;
import com.gardetro.weoa.domain.event.MeetingSummaryEvent;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.CreateTemporaryGroupRequest;
import com.gardetro.weoa.http.response.CreateTemporayGroupResponse;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.ui.DateTimePickerHelper;
import com.gardetro.weoa.ui.activity.group.contacts.ActivityContacts;
import com.gardetro.weoa.ui.activity.msg.listener.OnDateTimeSetListener;
import com.gardetro.weoa.utils.DateUtil;
import com.gardetro.weoa.utils.MyTrace;
import com.gardetro.weoa.utils.SystemSettings;
import com.gardetro.weoa.ui.activity.msg.constant.Constants;
import com.rey.material.app.DialogFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SendMeetingEventFragment extends SendEventBaseFragment {

	private static final String TAG = "SendMeetingEventFragment";
	
	/**
	 * The times picked so far, null until a pick is accepted and reset to null when a pick is
	 * rejected. Each picker also passes its own value to the dialog and compares the new time
	 * against the other one.
	 */
	private Calendar currentStartCalendar;
	private Calendar currentStopCalendar;

	private EditText titleEditText;
	private TextView compereTextView;
	private TextView conventionerTextView;
	private EditText whereEditText;
	private EditText contentEditText;
	private View compereView;
	private View conventionerView;
	private Button startDateButton;
	private Button stopDateButton;
	private CheckBox cbVisible;
	
	/**
	 * Null until the contacts screen returns a selection; isSendable refuses to send while either
	 * list is null or empty.
	 */
	private List<Long> compereIds;
	private List<Long> conventionerIds;
	
	/**
	 * Set only from the fragment arguments, so it stays null for a blank form and is put into the
	 * event as it is.
	 */
	private Meeting meeting;
	private Bundle bundle;
	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_send_meeting_event;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept so that initialize can choose between the pre-filled form and the editable one.
		bundle = getArguments();
	}
	@Override
	protected void initialize(View rootView) {
		titleEditText = (EditText) rootView.findViewById(R.id.et_meeting_title);
		contentEditText = (EditText) rootView.findViewById(R.id.et_meeting_content);
		compereView = rootView.findViewById(R.id.layout_meeting_compere);
		compereTextView = (TextView) rootView.findViewById( R.id.tv_meeting_compere);
		conventionerView = rootView.findViewById(R.id.layout_meeting_conventioner);
		conventionerTextView = (TextView) rootView.findViewById(R.id.tv_meeting_conventioner);
		whereEditText = (EditText) rootView.findViewById(R.id.et_meeting_where);
		cbVisible = (CheckBox) rootView.findViewById(R.id.cb_visible_control);
		startDateButton = (Button) rootView.findViewById(R.id.btn_meeting_start_date);
		stopDateButton = (Button) rootView.findViewById(R.id.btn_meeting_stop_date);
		// In pre-filled mode, title, address and both times come from the arguments, and the date
		// buttons stay unclickable, so the two Calendar fields remain null. Compere, attendees and
		// content still have to be entered.
		if(bundle != null && bundle.getSerializable("meeting") != null){
			meeting = (Meeting) bundle.getSerializable("meeting");
			whereEditText.setText(bundle.getString("address"));
			startDateButton.setText(meeting.getStartTime());
			stopDateButton.setText(meeting.getEndTime());
			titleEditText.setText(meeting.getMeetingName());
		}else{
			startDateButton.setOnClickListener(onClickListener);
			stopDateButton.setOnClickListener(onClickListener);
		}
		
		// The compere and attendee pickers work in both modes.
		compereView.setOnClickListener(onClickListener);
		conventionerView.setOnClickListener(onClickListener);
		
	}

	@Override
	protected void startSendEventMessage() {
		String title = titleEditText.getText().toString();
		String content = contentEditText.getText().toString();

		MeetingSummaryEvent me = new MeetingSummaryEvent();
		me.setTitle(title);
		me.setCompere(compereTextView.getText().toString());
		me.setCompereIds(compereIds);
		// The attendee names go in as one entry holding the joined display text, so "A、B" becomes
		// a single string, not two.
		List<String> conventioners = new ArrayList<String>();
		conventioners.add(conventionerTextView.getText().toString());
		me.setConventioners(conventioners);
		me.setConventionerIds(conventionerIds);
		me.setWhere(whereEditText.getText().toString());
		me.setFromDate(startDateButton.getText().toString());
		me.setToDate(stopDateButton.getText().toString());
		me.setContent(content);
		me.setMeeting(meeting);
		String preview = String.format(getString(R.string.msg_preview_meeting_s), title);
		
		// When checked, the event goes to whatever receiver is already set. When unchecked, the
		// receiver is replaced by a new group made up of the selected people.
		if(cbVisible.isChecked()){
			sendEvent(me, preview);
		}else{
			sendMsgToTempGroup(me, preview);
		}
	}
	/**
	 * 给临时群组发送会议消息，该群组成员为 会议主持人，参会人
	 * @param me
	 * @param preview
	 */
	private void sendMsgToTempGroup(final MeetingSummaryEvent me, final String preview) {
		// Compere IDs come first, then attendee IDs, with no de-duplication, so someone picked for
		// both roles appears twice. The current user's ID is passed separately as the group owner.
		List<Long> userIds = new ArrayList<Long>();
		userIds.addAll(compereIds);
		userIds.addAll(conventionerIds);
		MyTrace.v(TAG, "userIds", userIds);
		// The dialog shown here is closed at the start of the callback, on both success and
		// failure.
		ContextHelper.startProgressDialog(getActivity(), R.string.msg_creating_group);
		HttpDataOperation httpDataOperation = new HttpDataOperation(getActivity(), new SimpleHttpDataOperationListener(){

			@Override
			public void onCreateTemporaryGroupCallback(CreateTemporaryGroupRequest request,
					CreateTemporayGroupResponse response) {
				ContextHelper.stopProgressDialog();
				// On success, the group is stored locally and becomes the receiver before
				// sendEvent runs. On a null or unsuccessful response, only a failure message is
				// shown and nothing is sent.
				if(response != null && response.isSuccess()){
					ContactDao.saveGroup(response.getGroup());
					Receiver r = new Receiver();
					r.setGroupId(response.getGroup().getId());
					setReceiver(r);
					sendEvent(me, preview);
				}else{
					ContextHelper.showInfo(getActivity(), R.string.msg_send_fail);
				}
			}
		});
		httpDataOperation.createTemporaryGroup(SystemSettings.newInstance().getUserId(), userIds);
		
	}
	@Override
	protected boolean isSendable() {
		// Checks run in a fixed order and only the first failing rule is reported: title, then
		// people and place, then both times, then content.
		boolean result = false;
		if (titleEditText.getText().length() == 0) {
			ContextHelper.showInfo(getActivity(), R.string.msg_title_must_no_null);
		} else if (conventionerIds == null || conventionerIds.size() == 0
				|| compereIds == null || compereIds.size() == 0 ||compereTextView.getText().length() == 0 || conventionerTextView.getText().length() == 0
				|| whereEditText.length() == 0) {
			ContextHelper.showInfo(getActivity(), R.string.msg_meeting_content_must_no_null);
		} else if (startDateButton.getText().length() == 0 || stopDateButton.getText().length() == 0) {
			ContextHelper.showInfo(getActivity(), R.string.msg_time_must_no_null);
		} else if (contentEditText.getText().length() == 0) {
			ContextHelper.showInfo(getActivity(), R.string.msg_content_must_no_null);
		} else {
			result = true;
		}
		return result;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 2 is handled, and any other code leaves the current selections as they
		// are. Every result is still passed to super at the end.
		if (resultCode == 2) {
			List<User> users = (List<User>) data.getSerializableExtra("users");
			if (requestCode == Constants.REQUEST_COMPERE) {
				// For the compere, a null or empty list keeps the previous selection. The attendee
				// branch below always replaces its list, so an empty result clears both IDs and
				// text.
				if(users != null && users.size() > 0){
					compereIds = new ArrayList<Long>();
					StringBuilder sb = new StringBuilder();
					// Names are joined with "、" between them and none after the last. For users A,
					// B and C, the text is "A、B、C" and the IDs are [A, B, C] in the same order.
					for (int i = 0; i < users.size(); i++) {
						User u = users.get(i);
						sb.append(u.getNameInGroup());
						if(i != users.size() - 1)
							sb.append("、");
						compereIds.add(u.getId());
					}
					compereTextView.setText(sb);
				}
			} else if (requestCode == Constants.REQUEST_CONVENTIONER) {
				conventionerIds = new ArrayList<Long>();
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < users.size(); i++) {
					User u = users.get(i);
					sb.append(u.getNameInGroup());
					if(i != users.size() - 1)
						sb.append("、");
					conventionerIds.add(u.getId());
				}
				conventionerTextView.setText(sb);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Both people pickers open the same contacts screen with the same selectMode, and only
			// the request code tells their results apart.
			switch (v.getId()) {
			case R.id.layout_meeting_compere:
				// Result arrives in onActivityResult under request code REQUEST_COMPERE.
				Intent intentCompere = new Intent(getActivity(),
						ActivityContacts.class);
				intentCompere.putExtra("selectMode", 33);
				startActivityForResult(intentCompere,
						Constants.REQUEST_COMPERE);
				break;
			case R.id.layout_meeting_conventioner:
				// Result arrives in onActivityResult under request code REQUEST_CONVENTIONER.
				Intent intentConventioner = new Intent(getActivity(),
						ActivityContacts.class);
				intentConventioner.putExtra("selectMode", 33);
				startActivityForResult(intentConventioner,
						Constants.REQUEST_CONVENTIONER);
				break;
			case R.id.btn_meeting_start_date:
				DateTimePickerHelper.getInstance().showDateTimePickerDialog(getActivity(), getFragmentManager(), currentStartCalendar, 
						new OnDateTimeSetListener() {
							
							@Override
							public void onDateTimeSet(DialogFragment dialog, int year, int monthOfYear,
									int dayOfMonth, int hourOfDay, int minute) {
								// Only year to minute are picked; seconds and milliseconds are
								// cleared. Calendar.set takes a zero-based month,
								// so monthOfYear is used as given.
								Calendar calendar = Calendar.getInstance();
								calendar.set(year, monthOfYear, dayOfMonth, hourOfDay, minute);
								calendar.set(Calendar.SECOND, 0);
								calendar.set(Calendar.MILLISECOND, 0);
								
								// A start time is rejected only when a stop time exists and falls
								// strictly earlier. With a stop of 10:00, a start of 10:30 is
								// rejected and clears the button and the field, while a start of
								// exactly 10:00 is accepted.
								if(currentStopCalendar != null && currentStopCalendar.before(calendar)){
									ContextHelper.showInfo(getActivity(), R.string.msg_please_input_right_time);
									startDateButton.setText("");
									currentStartCalendar = null;
								}else{
									currentStartCalendar = calendar;
									// This formatted text, not the Calendar, is what
									// startSendEventMessage sends as the from-date.
									startDateButton.setText(DateUtil.date2Str(calendar,
											"yyyy-MM-dd HH:mm"));
								}
							}
						});
				break;
			case R.id.btn_meeting_stop_date:
				DateTimePickerHelper.getInstance().showDateTimePickerDialog(getActivity(), getFragmentManager(), currentStopCalendar, new OnDateTimeSetListener() {
					
					@Override
					public void onDateTimeSet(DialogFragment dialog, int year, int monthOfYear,
							int dayOfMonth, int hourOfDay, int minute) {
						Calendar calendar = Calendar.getInstance();
						calendar.set(year, monthOfYear, dayOfMonth, hourOfDay, minute);
						calendar.set(Calendar.SECOND, 0);
						calendar.set(Calendar.MILLISECOND, 0);
						
						// Mirrors the start picker: a stop time strictly earlier than the chosen
						// start is rejected and cleared, and an equal time is accepted.
						if(currentStartCalendar != null && calendar.before(currentStartCalendar)){
							ContextHelper.showInfo(getActivity(), R.string.msg_please_input_right_time);
							stopDateButton.setText("");
							currentStopCalendar = null;
						}else{
							currentStopCalendar = calendar;
							stopDateButton.setText(DateUtil.date2Str(calendar,
									"yyyy-MM-dd HH:mm"));
						}
					
					}
				});
				break;

			}
		}
	};

}

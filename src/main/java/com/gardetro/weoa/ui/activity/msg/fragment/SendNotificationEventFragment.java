/*
 * Builds a notification event from title, content, department and date fields and sends it with a
 * preview string built from the title. A blank department or date falls back to the field's hint,
 * and the date hint is set to today's date during initialize. Field text is written to and read
 * back from a Bundle in onActivitySave and onActivityRestore under fixed keys, and only non-empty
 * values are written or applied.
 */
package com.gardetro.weoa.ui.activity.msg.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.event.NotificationEvent;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.ui.DateTimePickerHelper;
import com.gardetro.weoa.ui.activity.msg.listener.OnDateSetListener;
import com.gardetro.weoa.utils.DateUtil;
import com.rey.material.app.DialogFragment;

import java.util.Calendar;

public class SendNotificationEventFragment extends SendEventBaseFragment {

	private EditText titleEditText;
	private EditText contentEditText;
	private EditText departmentEditText;
	private TextView dateTextView;

	
	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_send_notification_event;
	}

	@Override
	protected void initialize(View rootView) {
		titleEditText = (EditText) rootView.findViewById(R.id.et_notification_title);
		contentEditText =(EditText) rootView.findViewById(R.id.et_notification_content);
		departmentEditText = (EditText) rootView.findViewById(R.id.et_notification_department);
		dateTextView = (TextView) rootView.findViewById(R.id.tv_notification_date);
		dateTextView.setOnClickListener(onDateViewClickListener);
		// The hint uses the same yyyy-MM-dd format that the picker writes, so a date left blank is
		// sent as today's date.
		dateTextView.setHint(DateUtil.getCurDateStr("yyyy-MM-dd"));
		
	}

	@Override
	protected void startSendEventMessage() {
		String title = titleEditText.getText().toString();
		String content = contentEditText.getText().toString();
		String department ,date;
		// The department fallback is whatever hint the layout provides, because this class never
		// sets one.
		if(departmentEditText.getText().length() == 0)
			department = departmentEditText.getHint().toString();
		else
			department = departmentEditText.getText().toString();;
		if(dateTextView.getText().length() == 0)
			date = dateTextView.getHint().toString();
		else
			date = dateTextView.getText().toString();
		
		NotificationEvent ne = new NotificationEvent();
		ne.setContent(content);
		ne.setDepartmentName(department);
		ne.setTime(date);
		ne.setTitle(title);
		sendEvent(ne, String.format(getString(R.string.msg_preview_notification_s), title));
	}

	@Override
	protected boolean isSendable() {
		// Only title and content are required, since department and date have fallbacks in
		// startSendEventMessage.
		boolean result = false;
		if(titleEditText.getText().length() == 0){
			ContextHelper.showInfo(getActivity(), R.string.msg_title_must_no_null);
		}else if(contentEditText.getText().length() == 0){
			ContextHelper.showInfo(getActivity(), R.string.msg_content_must_no_null);
		}else{
			result = true;
		}
		return result;
	}

	private View.OnClickListener onDateViewClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			DateTimePickerHelper.getInstance().showDatePickerDialog(getActivity(), getFragmentManager(), new OnDateSetListener() {
				
				@Override
				public void onDateSet(DialogFragment dialog, int year, int monthOfYear, int dayOfMonth) {
					Calendar calendar = Calendar.getInstance();
					// Hour and minute keep the current time from getInstance, but the format drops
					// them, so only the picked day is shown.
					calendar.set(year, monthOfYear, dayOfMonth);
					dateTextView.setText(DateUtil.date2Str(calendar, "yyyy-MM-dd"));
				}
			});
		}
	};
	
	@Override
	public void onActivitySave(Bundle outState) {
		// Empty fields are skipped, so their keys are absent from the Bundle and restoring leaves
		// those fields untouched.
		if(!TextUtils.isEmpty(titleEditText.getText().toString())){
			outState.putString("Title", titleEditText.getText().toString());
		}
		if(!TextUtils.isEmpty(contentEditText.getText().toString())){
			outState.putString("Content", contentEditText.getText().toString());
		}
		if(!TextUtils.isEmpty(departmentEditText.getText().toString())){
			outState.putString("Department", departmentEditText.getText().toString());
		}
		if(!TextUtils.isEmpty(dateTextView.getText().toString())){
			outState.putString("Date", dateTextView.getText().toString());
		}
		super.onActivitySave(outState);
	}
	
	@Override
	public void onActivityRestore(Bundle savedInstanceState) {
	
		// Keys must match those written in onActivitySave. A missing key returns null, which
		// isEmpty treats as empty, so the field keeps its current text.
		String title = savedInstanceState.getString("Title");
		if(!TextUtils.isEmpty(title)){
			titleEditText.setText(title);
		}
		
		String content = savedInstanceState.getString("Content");
		if(!TextUtils.isEmpty(content)){
			contentEditText.setText(content);
		}
		
		String department = savedInstanceState.getString("Department");
		if(!TextUtils.isEmpty(department)){
			departmentEditText.setText(department);
		}
		
		String date = savedInstanceState.getString("Date");
		if(!TextUtils.isEmpty(date)){
			dateTextView.setText(date);
		}
		super.onActivityRestore(savedInstanceState);
	}
	
}

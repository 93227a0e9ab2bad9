/*
 * Form for sending an assignment request: content text, a start and stop date, target users picked
 * from contacts, and an optional alarm time. The chosen target users' ids become the approvers
 * through the getAssigners override, so the base class's send path works on them. The date pickers
 * keep the stop date from falling before the start date, and a rejected pick clears the field.
 * isSendable checks the fields before sending, and sendEventAfterGetAssigners builds the event
 * from the texts shown on screen. onActivitySave and onActivityRestore carry the form across
 * recreation under fixed bundle keys.
 */
package com.gardetro.weoa.ui.activity.msg.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.User;
import com.gardetro.weoa.domain.event.AssignApplyEvent;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.ui.DateTimePickerHelper;
import com.gardetro.weoa.ui.activity.group.contacts.ActivityContacts;
import com.gardetro.weoa.ui.activity.msg.listener.OnDateSetListener;
import com.gardetro.weoa.ui.activity.msg.listener.OnDateTimeSetListener;
import com.gardetro.weoa.utils.DateUtil;
import com.gardetro.weoa.ui.activity.msg.constant.Constants;
import com.rey.material.app.DialogFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SendAssignApplyEventFragment extends SendApplyBaseEventFragment {

    private EditText assignContentEditText;
    private Button startDateButton;
    private Button stopDateButton;

    private CheckBox alarmCheckBox;
    private View alarmSelectView;
    private Button alarmSelectButton;

    private View targetUserView;
    private TextView targetUserTextView;

    /**
     * Chosen dates set to midnight with zero milliseconds; null while unset or after an invalid
     * pick was cleared.
     */
    private Calendar currentStartCalendar;
    private Calendar currentStopCalendar;

    /**
     * Users returned from the contacts screen; source of both the approver ids and the names
     * shown.
     */
    private List<User> targetUsers;

    /**
     * One listener is shared by the four clickable views and dispatches on the view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_assign_start_date:
                    DateTimePickerHelper.getInstance().showDatePickerDialog(getActivity(),
                            getFragmentManager(), currentStartCalendar,
                            new OnDateSetListener() {
                                @Override
                                public void onDateSet(DialogFragment dialog, int year, int monthOfYear, int dayOfMonth) {
                                    // The time of day is reset to midnight so that only the dates
                                    // are compared below.
                                    Calendar selectCalendar = Calendar.getInstance();
                                    selectCalendar.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
                                    selectCalendar.set(Calendar.MILLISECOND, 0);
                                    if (currentStopCalendar != null) {
                                        // before is strict, so equal dates pass; a start on the
                                        // 12th with a stop on the 10th is rejected and the start
                                        // is cleared.
                                        if (currentStopCalendar.before(selectCalendar)) {
                                            ContextHelper.showInfo(getActivity(), R.string.msg_please_input_right_time);
                                            // Clearing the text as well as the Calendar makes
                                            // isSendable reject the form until a valid date is
                                            // picked.
                                            startDateButton.setText("");
                                            currentStartCalendar = null;
                                            return;
                                        }
                                    }
                                    currentStartCalendar = selectCalendar;
                                    startDateButton.setText(DateUtil.date2Str(selectCalendar, "yyyy-MM-dd"));
                                }
                            });
                    break;
                case R.id.btn_assign_stop_date:
                    DateTimePickerHelper.getInstance().showDatePickerDialog(getActivity(),
                            getFragmentManager(), currentStopCalendar,
                            new OnDateSetListener() {
                                @Override
                                public void onDateSet(DialogFragment dialog, int year, int monthOfYear, int dayOfMonth) {
                                    Calendar selectCalendar = Calendar.getInstance();
                                    selectCalendar.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
                                    selectCalendar.set(Calendar.MILLISECOND, 0);
                                    if (currentStartCalendar != null) {
                                        // Mirror of the start check: a stop on the 8th against a
                                        // start on the 10th clears the stop.
                                        if (selectCalendar.before(currentStartCalendar)) {
                                            ContextHelper.showInfo(getActivity(), R.string.msg_please_input_right_time);
                                            stopDateButton.setText("");
                                            currentStopCalendar = null;
                                            return;
                                        }
                                    }
                                    currentStopCalendar = selectCalendar;
                                    stopDateButton.setText(DateUtil.date2Str(selectCalendar, "yyyy-MM-dd"));
                                }
                            });
                    break;
                case R.id.layout_assign_target_user:
                    Intent intent = new Intent(getActivity(), ActivityContacts.class);
                    intent.putExtra("selectMode", 33);
                    // The result comes back in onActivityResult, matched by REQUEST_PRINCIPAL.
                    startActivityForResult(intent, Constants.REQUEST_PRINCIPAL);
                    break;
                case R.id.btn_alarm_select:
                    DateTimePickerHelper.getInstance().showDateTimePickerDialog(getActivity(),
                            getFragmentManager(), new OnDateTimeSetListener() {
                                @Override
                                public void onDateTimeSet(DialogFragment dialog, int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minute) {
                                    Calendar calendar = Calendar.getInstance();
                                    // Only the formatted text is kept, with no Calendar field, so
                                    // sending, validation and state saving all read the alarm from
                                    // the button text.
                                    calendar.set(year, monthOfYear, dayOfMonth, hourOfDay, minute);
                                    alarmSelectButton.setText(DateUtil.date2Str(calendar, "yyyy-MM-dd HH:mm"));
                                }
                            });
                    break;
            }
        }
    };

    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecking only hides the alarm layout and leaves the button text in place; every
            // use of that text first checks the box.
            alarmSelectView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_send_assign_apply_event;
    }

    @Override
    protected void initialize(View view) {
        // Called first so the base class finds its visibility checkbox.
        super.initialize(view);
        assignContentEditText = (EditText) view.findViewById(R.id.et_assign_content);
        startDateButton = (Button) view.findViewById(R.id.btn_assign_start_date);
        stopDateButton = (Button) view.findViewById(R.id.btn_assign_stop_date);
        targetUserView = view.findViewById(R.id.layout_assign_target_user);
        targetUserTextView = (TextView) view.findViewById(R.id.tv_assign_target_user);

        alarmCheckBox = (CheckBox) view.findViewById(R.id.cb_alarm_control);
        alarmSelectView = view.findViewById(R.id.layout_alarm_select);
        alarmSelectButton = (Button) view.findViewById(R.id.btn_alarm_select);

        alarmCheckBox.setOnCheckedChangeListener(onCheckedChangeListener);
        startDateButton.setOnClickListener(onClickListener);
        stopDateButton.setOnClickListener(onClickListener);
        targetUserView.setOnClickListener(onClickListener);
        alarmSelectButton.setOnClickListener(onClickListener);
    }

    /**
     * Joins the users' group names with "、", so three users show as "A、B、C"; a null or empty list
     * leaves the previous text untouched.
     */
    private void setTargetUserData() {
        if (targetUsers != null && targetUsers.size() > 0) {
            StringBuilder sb = new StringBuilder();
            User targetUser;
            for (int i = 0; i < targetUsers.size(); i++) {
                targetUser = targetUsers.get(i);
                sb.append(targetUser.getNameInGroup());
                if (i != targetUsers.size() - 1) {
                    sb.append("、");
                }
            }
            targetUserTextView.setText(sb);
        }
    }

    @Override
    public List<Long> getAssigners() {
        List<Long> assigners = null;

        if (targetUsers != null && targetUsers.size() > 0) {
            assigners = new ArrayList<Long>();
            for (User user : targetUsers) {
                assigners.add(user.getId());
            }
        }

        return assigners;
    }

    @Override
    protected void sendEventAfterGetAssigners() {
        // Dates and alarm are taken as the displayed text, so the event gets "yyyy-MM-dd" strings
        // and "yyyy-MM-dd HH:mm" for the alarm.
        String title = getActivity().getResources().getString(R.string.msg_assign);
        String assignContent = assignContentEditText.getText().toString();
        String fromDate = startDateButton.getText().toString();
        String toDate = stopDateButton.getText().toString();
        String names = targetUserTextView.getText().toString();
        String alarmTime = alarmSelectButton.getText().toString();

        AssignApplyEvent event = new AssignApplyEvent();
        event.setApprovers(getAssigners());
        event.setContent(assignContent);
        event.setStartDate(fromDate);
        event.setStopDate(toDate);
        event.setTargetUserNames(names);
        event.setTitle(title);
        
        // The alarm is set only while the box is checked; otherwise the event's alarm time is left
        // as it is.
        if (alarmCheckBox.isChecked()) {
        	event.setAlarmTime(alarmTime);
        }
        
        // The second argument is the preview text, filled with the assignment content.
        sendEvent(event, String.format(getString(R.string.msg_preview_assign_s), assignContent));
    }

    @Override
    protected long getEventId() {
        // Returned to the base class, which passes it as the functionId of the assigner lookup.
        return 20001L;
    }

    @Override
    protected boolean isSendable() {
        boolean flag = false;
        if (TextUtils.isEmpty(assignContentEditText.getText())) {
            ContextHelper.showInfo(getActivity(), R.string.msg_please_input_assign_content);
        } else if (TextUtils.isEmpty(startDateButton.getText())
                || TextUtils.isEmpty(stopDateButton.getText())) {
            ContextHelper.showInfo(getActivity(), R.string.msg_please_input_time);
        } else if (TextUtils.isEmpty(targetUserTextView.getText())) {
            ContextHelper.showInfo(getActivity(), R.string.msg_please_add_principal);
        } else if(alarmCheckBox.isChecked() && TextUtils.isEmpty(alarmSelectButton.getText())) {
        	ContextHelper.showInfo(getActivity(), R.string.msg_please_choose_alarm_time);
        } else {
            flag = true;
        }

        return flag;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 2 for the principal request is handled; the user list is read from the
        // "users" extra.
        if (resultCode == 2 && requestCode == Constants.REQUEST_PRINCIPAL) {
            targetUsers = (List<User>) data.getSerializableExtra("users");
            setTargetUserData();
        }

        // Every result, handled here or not, is also passed to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onActivitySave(Bundle outState) {
        if (!TextUtils.isEmpty(assignContentEditText.getText().toString())) {
            outState.putString("Content", assignContentEditText.getText().toString());
        }

        if (currentStartCalendar != null) {
            outState.putSerializable("StartTime", currentStartCalendar);
        }

        if (currentStopCalendar != null) {
            outState.putSerializable("StopTime", currentStopCalendar);
        }

        if (targetUsers != null && targetUsers.size() > 0) {
            outState.putSerializable("Members", (Serializable) targetUsers);
        }
        
        // The alarm is saved only while the box is checked and a time was chosen, matching what
        // would be sent.
        if(alarmCheckBox.isChecked() && !TextUtils.isEmpty(alarmSelectButton.getText())) {
        	outState.putString("AlarmTime", alarmSelectButton.getText().toString());
        }

        super.onActivitySave(outState);
    }

    @Override
    public void onActivityRestore(Bundle savedInstanceState) {
        String content = savedInstanceState.getString("Content");
        if (!TextUtils.isEmpty(content)) {
            assignContentEditText.setText(content);
        }

        // A missing key yields null, which leaves that date unset rather than keeping an older
        // value.
        currentStartCalendar = (Calendar) savedInstanceState.getSerializable("StartTime");
        currentStopCalendar = (Calendar) savedInstanceState.getSerializable("StopTime");

        if (currentStartCalendar != null) {
            startDateButton.setText(DateUtil.date2Str(currentStartCalendar, "yyyy-MM-dd"));
        }

        if (currentStopCalendar != null) {
            stopDateButton.setText(DateUtil.date2Str(currentStopCalendar, "yyyy-MM-dd"));
        }

        // Null when no users were saved; setTargetUserData then leaves the text view as it is.
        targetUsers = (List<User>) savedInstanceState.getSerializable("Members");

        setTargetUserData();
        
        String alarmTime = savedInstanceState.getString("AlarmTime");
        if(!TextUtils.isEmpty(alarmTime)) {
        	// Checking the box fires onCheckedChangeListener, which shows the alarm layout before
        	// its text is set.
        	alarmCheckBox.setChecked(true);
        	alarmSelectButton.setText(alarmTime);
        }
        
        super.onActivityRestore(savedInstanceState);
    }
}

/*
 * Builds and sends an overtime application from a form. The user picks an overtime type from a
 * menu dialog, picks start and stop date-times, enters a reason, and chooses members from the
 * contacts screen; the hours field is filled from the gap between the two times. Each accepted
 * time is kept as a Calendar field and also written into its button, and the button texts are what
 * get parsed for the duration and put into the event. The member list starts with the current
 * user, is replaced by the contacts result, and is shown as one joined label. isSendable gates
 * sending, sendEventAfterGetAssigners copies the form into an OvertimeApplyEvent, and
 * onActivitySave/onActivityRestore carry the form across a Bundle.
 */
package com.gardetro.weoa.ui.activity.msg.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.dao.ContactDao;
import com.gardetro.weoa.domain.User;
import com.gardetro.weoa.domain.event.OvertimeApplyEvent;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.ui.DateTimePickerHelper;
import com.gardetro.weoa.ui.activity.group.contacts.ActivityContacts;
import com.gardetro.weoa.ui.activity.msg.listener.OnDateTimeSetListener;
import com.gardetro.weoa.ui.dialog.MenuDialogFragment;
import com.gardetro.weoa.utils.DateUtil;
import com.gardetro.weoa.utils.SystemSettings;
import com.gardetro.weoa.ui.activity.msg.constant.Constants;
import com.rey.material.app.DialogFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class SendOvertimeApplyEventFragment extends SendApplyBaseEventFragment {
    private TextView overtimeTypeTextView;
    private View overtimeTypeView;
    private TextView overtimeMembersTextView;
    private View overtimeMembersView;

    private Button startDateButton;
    private Button stopDateButton;
    private EditText overtimeHoursEditText;
    private EditText overtimeContentEditText;


    /**
     * Labels read from a string-array resource in initOvertimeType. The menu dialog is built from
     * this list, and a tap copies the chosen label into overtimeTypeTextView.
     */
    private List<String> overtimeTypes;
    MenuDialogFragment overtimeTypeMenuDialog;


    /**
     * Last accepted start and stop picks, null until picked or after a pick is rejected. They seed
     * the pickers, are checked against each other, and are what the Bundle saves.
     */
    private Calendar currentStartCalendar;
    private Calendar currentStopCalendar;

    /**
     * Members to include: their ids go into the event, while the label shows their names. It
     * starts with the current user when that user is found, and is replaced whole by a contacts
     * result or a restore.
     */
    private List<User> overtimeMembers;

    /**
     * One click handler shared by the type row, both date buttons and the members row, chosen by
     * view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_overtime_type:
                    overtimeTypeMenuDialog.show(getActivity().getFragmentManager(), "overtimeType");
                    break;

                case R.id.btn_overtime_start_date:
                    DateTimePickerHelper.getInstance().showDateTimePickerDialog(
                            getActivity(), getFragmentManager(),
                            currentStartCalendar,
                            new OnDateTimeSetListener() {
                                @Override
                                public void onDateTimeSet(DialogFragment fragment, int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minute) {
                                    Calendar calendar = Calendar.getInstance();
                                    // Only year through minute are picked. Seconds and milliseconds
                                    // are cleared.
                                    calendar.set(year, monthOfYear, dayOfMonth, hourOfDay, minute);
                                    calendar.set(Calendar.SECOND, 0);
                                    calendar.set(Calendar.MILLISECOND, 0);

                                    // A start later than the chosen stop is refused. The start
                                    // pick and the hours are cleared, so isSendable fails until a
                                    // valid start is chosen. An equal time passes, because
                                    // before() is strict.
                                    if (currentStopCalendar != null && currentStopCalendar.before(calendar)) {
                                        ContextHelper.showInfo(getActivity(), R.string.msg_please_input_right_time);
                                        startDateButton.setText("");
                                        currentStartCalendar = null;
                                        overtimeHoursEditText.setText("");
                                    } else {
                                        currentStartCalendar = calendar;
                                        startDateButton.setText(DateUtil.date2Str(calendar, "yyyy-MM-dd HH:mm"));
                                        // Recomputes the hours from the two button texts; nothing
                                        // changes until both are set.
                                        calculateTimeDuration();
                                    }
                                }
                            });
                    break;

                case R.id.btn_overtime_stop_date:
                    DateTimePickerHelper.getInstance().showDateTimePickerDialog(
                            getActivity(), getFragmentManager(),
                            currentStopCalendar,
                            new OnDateTimeSetListener() {
                                @Override
                                public void onDateTimeSet(DialogFragment fragment, int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minute) {
                                    Calendar calendar = Calendar.getInstance();
                                    calendar.set(year, monthOfYear, dayOfMonth, hourOfDay, minute);

                                    // Mirror of the start check: a stop earlier than the start is
                                    // refused and clears the stop pick and the hours, while an
                                    // equal time is accepted.
                                    if (currentStartCalendar != null && calendar.before(currentStartCalendar)) {
                                        ContextHelper.showInfo(getActivity(), R.string.msg_please_input_right_time);
                                        stopDateButton.setText("");
                                        currentStopCalendar = null;
                                        overtimeHoursEditText.setText("");
                                    } else {
                                        currentStopCalendar = calendar;
                                        stopDateButton.setText(DateUtil.date2Str(calendar, "yyyy-MM-dd HH:mm"));
                                        calculateTimeDuration();
                                    }
                                }
                            });
                    break;

                case R.id.layout_overtime_members:
                    Intent intent = new Intent(getActivity(), ActivityContacts.class);
                    // The selection-mode value is passed to ActivityContacts as it stands; the
                    // chosen users come back in onActivityResult under REQUEST_OVERTIME_MEMBER.
                    intent.putExtra("selectMode", 0x21);
                    startActivityForResult(intent, Constants.REQUEST_OVERTIME_MEMBER);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Called from the type menu dialog: the tapped item's text becomes the type label and the
     * dialog is closed.
     */
    private AdapterView.OnItemClickListener onTypeItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String item = parent.getAdapter().getItem(position).toString();
            overtimeTypeTextView.setText(item);
            overtimeTypeMenuDialog.dismiss();
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_send_overtime_apply_event;
    }

    @Override
    protected void initialize(View view) {
        super.initialize(view);
        overtimeTypeView = view.findViewById(R.id.layout_overtime_type);
        overtimeTypeView.setOnClickListener(onClickListener);
        overtimeTypeTextView = (TextView) view.findViewById(R.id.tv_overtime_type);

        overtimeContentEditText = (EditText) view.findViewById(R.id.et_overtime_content);
        startDateButton = (Button) view.findViewById(R.id.btn_overtime_start_date);
        stopDateButton = (Button) view.findViewById(R.id.btn_overtime_stop_date);
        startDateButton.setOnClickListener(onClickListener);
        stopDateButton.setOnClickListener(onClickListener);

        overtimeHoursEditText = (EditText) view.findViewById(R.id.et_overtime_hours);

        overtimeMembersTextView = (TextView) view.findViewById(R.id.tv_overtime_members);
        overtimeMembersView = view.findViewById(R.id.layout_overtime_members);
        overtimeMembersView.setOnClickListener(onClickListener);

        // Both calls come after the view lookups: initOvertimeType builds the dialog the type row
        // opens, and initDefaultOvertimeMembers writes into overtimeMembersTextView.
        initOvertimeType();
        initDefaultOvertimeMembers();
    }

    private void initDefaultOvertimeMembers() {
        // Looks up the user id held by SystemSettings in ContactDao. If no user is found, the list
        // stays null and the label is left untouched, so the member check in isSendable fails
        // until members are chosen.
        User mUser = ContactDao.findUserById(SystemSettings.newInstance().getUserId());
        if (mUser != null) {
            if (overtimeMembers == null) {
                overtimeMembers = new ArrayList<User>();
            }
            overtimeMembers.add(mUser);
            refreshOvertimeMembers();
        }
    }

    /**
     * Joins the members' group names with the 、 separator, with none after the last; for example
     * users A, B, C give "A、B、C". A null or empty list leaves the label as it was rather than
     * clearing it.
     */
    private void refreshOvertimeMembers() {
        if (overtimeMembers != null && overtimeMembers.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < overtimeMembers.size(); i++) {
                User targetUser = overtimeMembers.get(i);
                sb.append(targetUser.getNameInGroup());
                if (i != overtimeMembers.size() - 1)
                    sb.append("、");
            }
            overtimeMembersTextView.setText(sb);
        }
    }

    private void initOvertimeType() {
        // Arrays.asList gives a fixed-size list backed by the resource array.
        overtimeTypes = Arrays.asList(getResources().getStringArray(R.array.msg_array_overtime_types));

        overtimeTypeMenuDialog = MenuDialogFragment.build(overtimeTypes);
        overtimeTypeMenuDialog.setOnItemClickListener(onTypeItemClickListener);

    }

    @Override
    protected void sendEventAfterGetAssigners() {
        String overtimeType = overtimeTypeTextView.getText().toString();
        String overtimeContent = overtimeContentEditText.getText().toString();
        // The event's hours come from the hours field's text, not from the calendars; isSendable
        // has already required it to be non-empty.
        int hours = Integer.parseInt(overtimeHoursEditText.getText().toString());
        String fromDate = startDateButton.getText().toString();
        String toDate = stopDateButton.getText().toString();
        // The members string is the joined label text, while the ids added below come from the
        // list itself.
        String members = overtimeMembersTextView.getText().toString();
        OvertimeApplyEvent event = new OvertimeApplyEvent();
        for (User user : overtimeMembers) {
            event.addMemberId(user.getId());
        }
        event.setApprovers(getAssigners());
        event.setContent(overtimeContent);
        event.setFromDate(fromDate);
        event.setHours(hours);
        event.setToDate(toDate);
        event.setOvertimeType(overtimeType);
        event.setOvertimeMembers(members);
        // The preview string is the msg_preview_overtime_s format with the reason as its argument.
        sendEvent(event, String.format(getString(R.string.msg_preview_overtime_s), overtimeContent));

    }

    @Override
    protected long getEventId() {
        return 10005;
    }

    /**
     * Checks run in this order: type, reason, times and hours, then members. The first gap shows
     * its message and returns false, so only one message appears per attempt.
     */
    @Override
    protected boolean isSendable() {
        if (TextUtils.isEmpty(overtimeTypeTextView.getText())) {
            ContextHelper.showInfo(getActivity(), R.string.msg_please_input_overtime_type);
            return false;
        }
        if (TextUtils.isEmpty(overtimeContentEditText.getText())) {
            ContextHelper.showInfo(getActivity(), R.string.msg_please_input_reason);
            return false;
        }
        if (TextUtils.isEmpty(startDateButton.getText()) || TextUtils.isEmpty(stopDateButton.getText()) || TextUtils.isEmpty(overtimeHoursEditText.getText())) {
            ContextHelper.showInfo(getActivity(), R.string.msg_please_input_time);
            return false;
        }

        // Members need both a non-empty list and a non-empty label.
        if (overtimeMembers == null || overtimeMembers.size() == 0 || TextUtils.isEmpty(overtimeMembersTextView.getText())) {
            ContextHelper.showInfo(getActivity(), R.string.msg_please_choose_overtime_member);
            return false;
        }

        return true;
    }

    /**
     * Reparses both button texts with the same pattern they were written in, then writes days
     * times 24 plus hours into the hours field; for example Days 1 and Hours 3 give 27. Only those
     * two map entries are read, and nothing happens unless both texts are set.
     */
    private void calculateTimeDuration() {
        if (!TextUtils.isEmpty(startDateButton.getText()) && !TextUtils.isEmpty(stopDateButton.getText())) {
            Map<String, Long> timeDuration = DateUtil.compareTimeDuration(startDateButton.getText().toString(), stopDateButton.getText().toString(), "yyyy-MM-dd HH:mm");
            long days = timeDuration.get("Days");
            long hours = timeDuration.get("Hours");

            overtimeHoursEditText.setText(String.valueOf(days * 24 + hours));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 0x2 for the members request is taken. The returned users list replaces
        // the current one whole rather than being merged. The base class is called in every case.
        if (resultCode == 0x2 && requestCode == Constants.REQUEST_OVERTIME_MEMBER) {
            overtimeMembers = (List<User>) data.getSerializableExtra("users");
            refreshOvertimeMembers();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only non-empty texts, non-null calendars and a non-empty member list are stored, so a
     * missing key on restore means the field was blank. The hours are not saved; they are rebuilt
     * from the dates on restore.
     */
    @Override
    public void onActivitySave(Bundle outState) {
        if (!TextUtils.isEmpty(overtimeTypeTextView.getText().toString()))
            outState.putString("Type", overtimeTypeTextView.getText().toString());
        if (!TextUtils.isEmpty(overtimeContentEditText.getText().toString()))
            outState.putString("Content", overtimeContentEditText.getText().toString());
        if (currentStartCalendar != null)
            outState.putSerializable("StartTime", currentStartCalendar);
        if (currentStopCalendar != null)
            outState.putSerializable("StopTime", currentStopCalendar);
        if (overtimeMembers != null && overtimeMembers.size() > 0)
            outState.putSerializable("Members", (Serializable) overtimeMembers);
        super.onActivitySave(outState);
    }

    @Override
    public void onActivityRestore(Bundle savedInstanceState) {
        String type = savedInstanceState.getString("Type");
        if (!TextUtils.isEmpty(type))
            overtimeTypeTextView.setText(type);
        String content = savedInstanceState.getString("Content");
        if (!TextUtils.isEmpty(content))
            overtimeContentEditText.setText(content);

        // A missing key yields null here, which leaves that pick unset and its button text
        // unchanged.
        currentStartCalendar = (Calendar) savedInstanceState.getSerializable("StartTime");
        currentStopCalendar = (Calendar) savedInstanceState.getSerializable("StopTime");

        if (currentStartCalendar != null)
            startDateButton.setText(DateUtil.date2Str(currentStartCalendar, "yyyy-MM-dd HH:mm"));

        if (currentStopCalendar != null)
            stopDateButton.setText(DateUtil.date2Str(currentStopCalendar, "yyyy-MM-dd HH:mm"));

        // Rebuilds the hours field from the restored button texts; nothing happens when either
        // date was absent.
        calculateTimeDuration();

        // The member list is replaced by the saved one, or set to null when none was saved, in
        // which case refreshOvertimeMembers keeps the current label.
        overtimeMembers = (List<User>) savedInstanceState.getSerializable("Members");

        refreshOvertimeMembers();
        super.onActivityRestore(savedInstanceState);
    }
}

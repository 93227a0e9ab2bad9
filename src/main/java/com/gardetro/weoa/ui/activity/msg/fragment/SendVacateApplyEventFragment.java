/*
 * Collects a leave request: a type picked from a menu dialog, a reason, start and stop date-times
 * from picker dialogs, day and hour counts, and an optional contact phone. Each picker turns its
 * pick into a minute-precision Calendar held in currentStartCalendar or currentStopCalendar,
 * clears its own side when the pair would be out of order, and otherwise recomputes days and hours
 * from the two button texts. The base-class hooks validate with isSendable, build and send a
 * VacateApplyEvent in sendEventAfterGetAssigners, and save and rebuild the inputs across state
 * changes. initialize must run first, since every handler uses the views it looks up.
 */
package com.gardetro.weoa.ui.activity.msg.fragment;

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
import com.gardetro.weoa.domain.event.VacateApplyEvent;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.ui.DateTimePickerHelper;
import com.gardetro.weoa.ui.activity.msg.listener.OnDateTimeSetListener;
import com.gardetro.weoa.ui.dialog.MenuDialogFragment;
import com.gardetro.weoa.utils.DateUtil;
import com.gardetro.weoa.utils.SystemSettings;
import com.rey.material.app.DialogFragment;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SendVacateApplyEventFragment extends SendApplyBaseEventFragment {

    /**
     * Clickable row that opens the leave-type menu; the chosen type itself is shown in
     * vacateTypeTextView.
     */
    private View vacateTypeView;

    /**
     * Holds the chosen leave type as text; empty means nothing chosen, which isSendable rejects.
     */
    private TextView vacateTypeTextView;

    private EditText vacateContentEditText;

    /**
     * The button text doubles as the stored value: the formatted date that calculateTimeDuration
     * parses and that is sent in the event.
     */
    private Button startDateButton;

    private Button stopDateButton;

    /**
     * Filled by calculateTimeDuration but still editable, and later parsed as an int when the
     * event is built.
     */
    private EditText vacateDaysEditText;

    private EditText vacateHoursEditText;

    private EditText phoneNumEditText;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_send_vacate_apply_event;
    }

    @Override
    protected void initialize(View view) {
        super.initialize(view);
        vacateTypeView = view.findViewById(R.id.layout_vacate_type);
        vacateTypeView.setOnClickListener(onClickListener);
        vacateTypeTextView = (TextView) view.findViewById(R.id.tv_vacate_type);
        vacateContentEditText = (EditText) view.findViewById(R.id.et_vacate_content);
        startDateButton = (Button) view.findViewById(R.id.btn_vacate_start_date);
        stopDateButton = (Button) view.findViewById(R.id.btn_vacate_stop_date);
        startDateButton.setOnClickListener(onClickListener);
        stopDateButton.setOnClickListener(onClickListener);
        vacateDaysEditText = (EditText) view.findViewById(R.id.et_vacate_days);
        vacateHoursEditText = (EditText) view.findViewById(R.id.et_vacate_hours);
        phoneNumEditText = (EditText) view.findViewById(R.id.et_vacate_phone);
        // Prefills the phone with the current user's mobile number when the user is found in the
        // contacts; otherwise the field is left as the layout set it.
        User user = ContactDao.findUserById(SystemSettings.newInstance().getUserId());
        if (user != null) {
            phoneNumEditText.setText(user.getMobilePhone());
        }
        // Must run here, because clicking the type row shows vacateTypeMenuDialog, which is null
        // until initVacateType builds it.
        initVacateType();
    }

    /**
     * Built once per initialize and reused for every click on the type row.
     */
    MenuDialogFragment vacateTypeMenuDialog;

    private List<String> vacateTypes;

    private void initVacateType() {
        // Types come from a string array resource, and their order gives the menu positions.
        vacateTypes = Arrays.asList(this.getResources().getStringArray(R.array.msg_array_vacate_types));
        vacateTypeMenuDialog = MenuDialogFragment.build(vacateTypes);
        vacateTypeMenuDialog.setOnItemClickListener(onTypeItemClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_vacate_type:
                    vacateTypeMenuDialog.show(getActivity().getFragmentManager(), "VacateType");
                    break;
                case R.id.btn_vacate_start_date:
                    DateTimePickerHelper.getInstance().
                            showDateTimePickerDialog(
                                    getActivity(),
                                    getFragmentManager(),
                                    currentStartCalendar,
                                    new OnDateTimeSetListener() {
                                @Override
                                public void onDateTimeSet(DialogFragment dialog, int year,
                                                          int monthOfYear, int dayOfMonth,
                                                          int hourOfDay, int minute) {
                                    // Calendar.getInstance() starts at the current moment and
                                    // set() replaces year to minute; seconds and milliseconds
                                    // are cleared so only whole minutes compare. monthOfYear is
                                    // zero-based, as Calendar expects.
                                    Calendar selectedCalendar = Calendar.getInstance();
                                    selectedCalendar.set(year, monthOfYear, dayOfMonth, hourOfDay,
                                            minute);
                                    selectedCalendar.set(Calendar.SECOND, 0);
                                    selectedCalendar.set(Calendar.MILLISECOND, 0);
                                    // The check only runs once a stop time exists, and before() is
                                    // strict, so a start equal to the stop is accepted. Example:
                                    // with stop 2020-05-01 08:30, a start of 09:00 is rejected and
                                    // 08:30 is kept.
                                    if (currentStopCalendar != null
                                            && currentStopCalendar.before(selectedCalendar)) {
                                        ContextHelper.showInfo(getActivity(),
                                                R.string.msg_please_input_right_time);
                                        // Clearing days and hours as well makes isSendable fail
                                        // until a valid pair is picked again.
                                        startDateButton.setText("");
                                        currentStartCalendar = null;
                                        vacateDaysEditText.setText("");
                                        vacateHoursEditText.setText("");
                                    } else {
                                        currentStartCalendar = selectedCalendar;
                                        startDateButton.setText(DateUtil.date2Str(
                                                selectedCalendar, "yyyy-MM-dd HH:mm"));
                                        calculateTimeDuration();
                                    }
                                }
                            });
                    break;
                case R.id.btn_vacate_stop_date:
                    DateTimePickerHelper.getInstance().
                            showDateTimePickerDialog(
                                    getActivity(),
                                    getFragmentManager(),
                                    currentStopCalendar,
                                    new OnDateTimeSetListener() {
                                @Override
                                public void onDateTimeSet(DialogFragment dialog, int year,
                                                          int monthOfYear, int dayOfMonth,
                                                          int hourOfDay, int minute) {
                                    // Built the same way as in the start picker, to whole minutes,
                                    // so comparing it with currentStartCalendar matches what the
                                    // buttons show.
                                    Calendar selectedCalendar = Calendar.getInstance();
                                    selectedCalendar.set(year, monthOfYear, dayOfMonth, hourOfDay,
                                            minute);
                                    selectedCalendar.set(Calendar.SECOND, 0);
                                    selectedCalendar.set(Calendar.MILLISECOND, 0);
                                    // Mirrors the start check. A stop earlier than the start
                                    // clears only the stop side, and the start pick is kept.
                                    if (currentStartCalendar != null
                                            && selectedCalendar.before(currentStartCalendar)) {
                                        ContextHelper.showInfo(getActivity(),
                                                R.string.msg_please_input_right_time);
                                        stopDateButton.setText("");
                                        currentStopCalendar = null;
                                        vacateDaysEditText.setText("");
                                        vacateHoursEditText.setText("");
                                    } else {
                                        currentStopCalendar = selectedCalendar;
                                        stopDateButton.setText(DateUtil.date2Str(
                                                selectedCalendar, "yyyy-MM-dd HH:mm"));
                                        calculateTimeDuration();
                                    }
                                }
                            });
                    break;
            }
        }
    };

    private AdapterView.OnItemClickListener onTypeItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The text comes from the clicked adapter item, which holds the same strings as
            // vacateTypes.
            String item = parent.getAdapter().getItem(position).toString();
            vacateTypeTextView.setText(item);
            vacateTypeMenuDialog.dismiss();
        }
    };

    @Override
    protected boolean isSendable() {
        // Checks run in order and only the first failure is reported, so a missing type hides any
        // later problems.
        if (TextUtils.isEmpty(vacateTypeTextView.getText())) {
            ContextHelper.showInfo(getActivity(), R.string.msg_choose_vacate_type);
        } else if (TextUtils.isEmpty(vacateContentEditText.getText())) {
            ContextHelper.showInfo(getActivity(), R.string.msg_please_input_reason);
        } else if (TextUtils.isEmpty(startDateButton.getText())
                || TextUtils.isEmpty(stopDateButton.getText())
                || TextUtils.isEmpty(vacateDaysEditText.getText())
                || TextUtils.isEmpty(vacateHoursEditText.getText())) {
            ContextHelper.showInfo(getActivity(), R.string.msg_please_input_time);
        } else if (!TextUtils.isEmpty(phoneNumEditText.getText())) {
            // matches() needs the whole text to fit one alternative: 11 digits with one of the
            // listed mobile prefixes, or 0 plus two digits, a dash and 8 digits, or 0 plus three
            // digits, a dash and 7 digits. For example, "010-12345678" fits the second
            // alternative.
            Pattern regex = Pattern.compile("^(((13[0-9])|(15([0-3]|[5-9]))|(18[0,5-9]))\\d{8})" +
                    "|(0\\d{2}-\\d{8})|(0\\d{3}-\\d{7})$");
            Matcher matcher = regex.matcher(phoneNumEditText.getText().toString());
            if (!matcher.matches()) {
                ContextHelper.showInfo(getActivity(), R.string.msg_please_input_right_phone);
            } else {
                return true;
            }
        } else {
            return true;
        }
        // Reached after any branch that showed a message.
        return false;
    }

    @Override
    protected void sendEventAfterGetAssigners() {
        String vacateType = vacateTypeTextView.getText().toString();
        String vacateContent = vacateContentEditText.getText().toString();
        // Only emptiness was checked by isSendable, so these numbers are whatever
        // calculateTimeDuration wrote or the user typed afterwards.
        int days = Integer.parseInt(vacateDaysEditText.getText().toString());
        int hours = Integer.parseInt(vacateHoursEditText.getText().toString());
        // Dates are sent as the displayed "yyyy-MM-dd HH:mm" strings, not as the Calendars.
        String startDateStr = startDateButton.getText().toString();
        String stopDateStr = stopDateButton.getText().toString();
        String phoneNum = phoneNumEditText.getText().toString();

        VacateApplyEvent event = new VacateApplyEvent();
        event.setApprovers(getAssigners());
        event.setContent(vacateContent);
        event.setDays(days);
        event.setFromDate(startDateStr);
        event.setHours(hours);
        event.setPhoneNum(phoneNum);
        event.setToDate(stopDateStr);
        event.setVacateType(vacateType);
        // The preview line is the resource format with the leave reason put in place of its
        // placeholder.
        sendEvent(event,
                String.format(getString(R.string.msg_preview_vacate_s), vacateContent));
    }

    @Override
    protected long getEventId() {
        return 10001L;
    }

    /**
     * Null means nothing was picked or the last pick was rejected. The pickers and
     * onActivityRestore keep these in step with the button texts.
     */
    private Calendar currentStartCalendar;
    private Calendar currentStopCalendar;

    private void calculateTimeDuration() {
        // Nothing changes until both buttons show a date, so picking only one side leaves the days
        // and hours as they were.
        if (!TextUtils.isEmpty(startDateButton.getText())
                && !TextUtils.isEmpty(stopDateButton.getText())) {
            Map<String, Long> timeDurationMap = DateUtil.compareTimeDuration(
                    startDateButton.getText().toString(), stopDateButton.getText().toString(),
                    "yyyy-MM-dd HH:mm");
            // Unboxes the "Days" and "Hours" entries of the map that DateUtil returns for the two
            // parsed times.
            long days = timeDurationMap.get("Days");
            long hours = timeDurationMap.get("Hours");
            vacateDaysEditText.setText(String.valueOf(days));
            vacateHoursEditText.setText(String.valueOf(hours));
        }
    }

    /**
     * Bundle keys for the saved state. Days, hours and phone have no key: days and hours are
     * recomputed on restore.
     */
    private static final String VACATE_TYPE = "VacateType";
    private static final String VACATE_CONTENT = "VacateContent";
    private static final String START_TIME = "StartTime";
    private static final String STOP_TIME = "StopTime";

    /**
     * Empty texts and null calendars are left out of the bundle, so on restore those fields keep
     * whatever they already hold.
     */
    @Override
    public void onActivitySave(Bundle outState) {
        if (!TextUtils.isEmpty(vacateTypeTextView.getText().toString())) {
            outState.putString(VACATE_TYPE, vacateTypeTextView.getText().toString());
        }
        if (!TextUtils.isEmpty(vacateContentEditText.getText().toString())) {
            outState.putString(VACATE_CONTENT, vacateContentEditText.getText().toString());
        }
        if (currentStartCalendar != null) {
            outState.putSerializable(START_TIME, currentStartCalendar);
        }
        if (currentStopCalendar != null) {
            outState.putSerializable(STOP_TIME, currentStopCalendar);
        }
        super.onActivitySave(outState);
    }

    @Override
    public void onActivityRestore(Bundle savedInstanceState) {
        String vacateType = savedInstanceState.getString(VACATE_TYPE);
        if (!TextUtils.isEmpty(vacateType)) {
            vacateTypeTextView.setText(vacateType);
        }
        String vacateContent = savedInstanceState.getString(VACATE_CONTENT);
        if (!TextUtils.isEmpty(vacateContent)) {
            vacateContentEditText.setText(vacateContent);
        }
        // A missing key gives null here, which resets a calendar to "not picked" rather than
        // keeping an earlier value.
        currentStartCalendar = (Calendar) savedInstanceState.getSerializable(START_TIME);
        currentStopCalendar = (Calendar) savedInstanceState.getSerializable(STOP_TIME);
        if (currentStartCalendar != null) {
            startDateButton.setText(DateUtil.date2Str(currentStartCalendar,
                    "yyyy-MM-dd HH:mm"));
        }
        if (currentStopCalendar != null) {
            stopDateButton.setText(DateUtil.date2Str(currentStopCalendar,
                    "yyyy-MM-dd HH:mm"));
        }
        // Called only after both buttons are refilled, so days and hours are recomputed when both
        // calendars were saved.
        calculateTimeDuration();
        super.onActivityRestore(savedInstanceState);
    }

}

/*
 * Collects a business-trip application (reason, start and stop dates, day count, members and
 * address) and turns it into a BusinessApplyEvent when the inherited send flow calls
 * sendEventAfterGetAssigners. The date pickers keep the start no later than the stop. Each
 * accepted date refills the day count through calculateTimeDuration, which reads the text of the
 * two date buttons rather than the calendars. Members start as the signed-in user, and a
 * contacts-picker result replaces them wholesale. isSendable gates sending, and the event is then
 * built straight from the views, so it relies on those checks having passed.
 */
package com.gardetro.weoa.ui.activity.msg.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.dao.ContactDao;
import com.gardetro.weoa.domain.User;
import com.gardetro.weoa.domain.event.BusinessApplyEvent;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.ui.DateTimePickerHelper;
import com.gardetro.weoa.ui.activity.group.contacts.ActivityContacts;
import com.gardetro.weoa.ui.activity.msg.listener.OnDateSetListener;
import com.gardetro.weoa.utils.DateUtil;
import com.gardetro.weoa.utils.SystemSettings;
import com.gardetro.weoa.ui.activity.msg.constant.Constants;
import com.rey.material.app.DialogFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class SendBusinessApplyEventFragment extends SendApplyBaseEventFragment {

    /**
     * Dates last picked, or null when unset or rejected. These are what onActivitySave stores,
     * while the buttons hold their "yyyy-MM-dd" text.
     */
    private Calendar currentStartCalendar;
    private Calendar currentStopCalendar;

    private EditText businessContentEditText;
    private Button startDateButton;
    private Button stopDateButton;
    private EditText businessDaysEditText;
    private View businessMembersView;
    private TextView businessMembersTextView;
    private EditText businessAddressEditText;
    /**
     * Null until the current user is found or the contacts picker returns. Its ids are sent, while
     * the displayed names come from businessMembersTextView.
     */
    private List<User> businessMembers;

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_business_start_date:
                    DateTimePickerHelper.getInstance().showDatePickerDialog(getActivity(),
                            getFragmentManager(), currentStartCalendar, new OnDateSetListener() {
                                @Override
                                public void onDateSet(DialogFragment dialog, int year, int month, int day) {

                                    // Calendar.getInstance() keeps the current time of day, so
                                    // only the date fields come from the picker.
                                    Calendar calendar = Calendar.getInstance();
                                    calendar.set(year, month, day);

                                    // Comparing "yyyy-MM-dd" strings orders them the same way as
                                    // the dates because every part is zero-padded, and it ignores
                                    // the time of day. A start one day after the stop gives a
                                    // negative result and is rejected.
                                    if (currentStopCalendar != null
                                            && DateUtil.date2Str(currentStopCalendar, "yyyy-MM-dd")
                                                    .compareTo(DateUtil.date2Str(calendar, "yyyy-MM-dd")) < 0) {
                                        // A rejected start clears the start field and the day
                                        // count but leaves the stop date in place.
                                        ContextHelper.showInfo(getActivity(), R.string.msg_please_input_right_time);
                                        startDateButton.setText("");
                                        currentStartCalendar = null;
                                        businessDaysEditText.setText("");
                                    } else {
                                        currentStartCalendar = calendar;
                                        startDateButton.setText(DateUtil.date2Str(calendar, "yyyy-MM-dd"));
                                        calculateTimeDuration();
                                    }
                                }
                            });
                    break;
                case R.id.btn_business_stop_date:
                    DateTimePickerHelper.getInstance().showDatePickerDialog(getActivity(),
                            getFragmentManager(), currentStopCalendar, new OnDateSetListener() {
                                @Override
                                public void onDateSet(DialogFragment dialog, int year, int month, int day) {

                                    Calendar calendar = Calendar.getInstance();
                                    calendar.set(year, month, day);

                                    // Unlike the start check, this compares whole instants with
                                    // the time of day included. A stop on the same date as the
                                    // start, picked later, is therefore accepted.
                                    if (currentStartCalendar != null
                                            && calendar.before(currentStartCalendar)) {
                                        ContextHelper.showInfo(getActivity(), R.string.msg_please_input_right_time);
                                        stopDateButton.setText("");
                                        currentStopCalendar = null;
                                        businessDaysEditText.setText("");
                                    } else {
                                        currentStopCalendar = calendar;
                                        stopDateButton.setText(DateUtil.date2Str(calendar, "yyyy-MM-dd"));
                                        calculateTimeDuration();
                                    }
                                }
                            });
                    break;
                case R.id.layout_business_members:
                    // Started from the fragment, so the chosen users come back to this fragment's
                    // onActivityResult under REQUEST_BUSINESS_MEMBER.
                    Intent intent = new Intent(getActivity(),
                            ActivityContacts.class);
                    intent.putExtra("selectMode", 33);
                    startActivityForResult(intent, Constants.REQUEST_BUSINESS_MEMBER);
                    break;
            }
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_send_business_apply_event;
    }

    @Override
    protected void initialize(View fragmentView) {
        // Base initialization runs before this class looks up its own views.
        super.initialize(fragmentView);

        businessContentEditText = (EditText) fragmentView.findViewById(R.id.et_business_content);
        startDateButton = (Button) fragmentView.findViewById(R.id.btn_business_start_date);
        stopDateButton = (Button) fragmentView.findViewById(R.id.btn_business_stop_date);
        startDateButton.setOnClickListener(onClickListener);
        stopDateButton.setOnClickListener(onClickListener);
        businessDaysEditText = (EditText) fragmentView.findViewById(R.id.et_business_days);
        businessMembersTextView = (TextView) fragmentView.findViewById(R.id.tv_business_members);
        businessAddressEditText = (EditText) fragmentView.findViewById(R.id.et_business_address);
        businessMembersView = fragmentView.findViewById(R.id.layout_business_members);
        businessMembersView.setOnClickListener(onClickListener);

        // Must follow the lookup of businessMembersTextView, since refreshBusinessMembers writes
        // into it.
        initDefaultBusinessMembers();
    }

    private void initDefaultBusinessMembers() {

        // If the signed-in user is not found locally, the list stays null and the members text
        // stays empty, so isSendable refuses until members are picked.
        User mUser = ContactDao.findUserById(SystemSettings.newInstance().getUserId());

        if (mUser != null) {
            if (businessMembers == null) {
                businessMembers = new ArrayList<User>();
            }

            businessMembers.add(mUser);

            refreshBusinessMembers();
        }
    }

    private void refreshBusinessMembers() {

        // A null or empty list leaves the text view unchanged, so names from an earlier pick can
        // remain on screen.
        if (businessMembers != null && businessMembers.size() > 0) {

            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < businessMembers.size(); i++) {
                User targetUser = businessMembers.get(i);
                sb.append(targetUser.getNameInGroup());
                // The separator goes only between names: members A, B and C give "A、B、C".
                if (i != businessMembers.size() - 1) {
                    sb.append("、");
                }
            }
            businessMembersTextView.setText(sb);
        }
    }

    @Override
    protected void sendEventAfterGetAssigners() {
        String content = businessContentEditText.getText().toString();
        String address = businessAddressEditText.getText().toString();
        // parseInt throws on empty or non-numeric text. isSendable has only ensured the field is
        // not empty.
        int days = Integer.parseInt(businessDaysEditText.getText().toString());
        String fromDate = startDateButton.getText().toString();
        String toDate = stopDateButton.getText().toString();
        String membersName = businessMembersTextView.getText().toString();

        BusinessApplyEvent businessApplyEvent = new BusinessApplyEvent();

        // Member ids come from the list, while the names sent with them come from the displayed
        // text that refreshBusinessMembers built from the same list.
        for (User user : businessMembers) {
            businessApplyEvent.addMemberId(user.getId());
        }
        businessApplyEvent.setApprovers(getAssigners());
        businessApplyEvent.setContent(content);
        businessApplyEvent.setFromDate(fromDate);
        businessApplyEvent.setDays(days);
        businessApplyEvent.setToDate(toDate);
        businessApplyEvent.setMembers(membersName);
        businessApplyEvent.setAddress(address);

        // The preview is the localized template filled with the reason text.
        sendEvent(businessApplyEvent, String.format(getString(R.string.msg_preview_business_s), content));
    }

    @Override
    protected long getEventId() {
        return 10002;
    }

    @Override
    protected boolean isSendable() {
        boolean result = false;
        // Checks run in order and only the first failing one shows a message: reason first, then
        // both dates and the day count, then members.
        if (TextUtils.isEmpty(businessContentEditText.getText())) {
            ContextHelper.showInfo(getActivity(), R.string.msg_please_input_reason);
        } else if (TextUtils.isEmpty(startDateButton.getText()) || TextUtils.isEmpty(stopDateButton.getText())
                || TextUtils.isEmpty(businessDaysEditText.getText())) {
            ContextHelper.showInfo(getActivity(), R.string.msg_please_input_time);
        } else if (businessMembers == null || businessMembers.size() == 0 || TextUtils.isEmpty(businessMembersTextView.getText())) {
            ContextHelper.showInfo(getActivity(), R.string.msg_please_choose_business_member);
        } else {
            result = true;
        }
        return result;
    }

    private void calculateTimeDuration() {

        // Runs only when both buttons have text, so picking a single date leaves the day count
        // empty.
        if (!TextUtils.isEmpty(startDateButton.getText()) && !TextUtils.isEmpty(stopDateButton.getText())) {
            Map<?, ?> duration = DateUtil.compareTimeDuration(startDateButton.getText().toString(),
                    stopDateButton.getText().toString(), "yyyy-MM-dd");
            // The range counts both ends: a "Days" value of 0 (start and stop on the same date)
            // shows 1, and 3 shows 4. The entry must be a Long, and a missing one fails on
            // unboxing.
            long days = (Long) duration.get("Days") + 1;
            businessDaysEditText.setText(String.valueOf(days));
        }
    }

    @Override
    public void onActivitySave(Bundle outState) {

        // Empty texts are not stored, so restore skips them. The member list and the day count are
        // not saved at all.
        if (!TextUtils.isEmpty(businessAddressEditText.getText().toString())) {
            outState.putString("Address", businessAddressEditText.getText().toString());
        }
        if (!TextUtils.isEmpty(businessContentEditText.getText().toString())) {
            outState.putString("Content", businessContentEditText.getText().toString());
        }
        if (currentStartCalendar != null) {
            outState.putSerializable("StartTime", currentStartCalendar);
        }
        if (currentStopCalendar != null) {
            outState.putSerializable("StopTime", currentStopCalendar);
        }

        // This class writes its own keys before the base class adds its keys to the same bundle.
        super.onActivitySave(outState);
    }

    @Override
    public void onActivityRestore(Bundle savedInstanceState) {

        String address = savedInstanceState.getString("Address");
        if (!TextUtils.isEmpty(address)) {
            businessAddressEditText.setText(address);
        }

        String content = savedInstanceState.getString("Content");
        if (!TextUtils.isEmpty(content)) {
            businessContentEditText.setText(content);
        }

        // getSerializable returns null for a missing key, so an unsaved date comes back as null
        // and its button keeps its current text.
        currentStartCalendar = (Calendar) savedInstanceState.getSerializable("StartTime");
        currentStopCalendar = (Calendar) savedInstanceState.getSerializable("StopTime");
        if (currentStartCalendar != null) {
            startDateButton.setText(DateUtil.date2Str(currentStartCalendar, "yyyy-MM-dd"));
        }
        if (currentStopCalendar != null) {
            stopDateButton.setText(DateUtil.date2Str(currentStopCalendar, "yyyy-MM-dd"));
        }

        // The day count is recomputed from the restored button texts instead of being saved.
        calculateTimeDuration();

        super.onActivityRestore(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results without data are ignored entirely, including the call to the base class.
        if (data != null) {
            // Only result code 2 counts as a confirmed pick. The returned list replaces the
            // current members, the signed-in user included, rather than adding to them.
            if (resultCode == 2 && requestCode == Constants.REQUEST_BUSINESS_MEMBER) {
                businessMembers = (List<User>) data.getSerializableExtra("users");
                refreshBusinessMembers();
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}

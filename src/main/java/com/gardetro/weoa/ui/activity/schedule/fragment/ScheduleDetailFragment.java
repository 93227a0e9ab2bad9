/*
 * Shows one locally stored schedule without editing, found by the id passed in the arguments, and
 * offers a menu action that opens the edit screen with it. The data is read again in every
 * onResume, so changes saved in the editor appear on return.
 */
package com.gardetro.weoa.ui.activity.schedule.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.dao.ScheduleDao;
import com.gardetro.weoa.domain.Schedule;
import com.gardetro.weoa.ui.activity.schedule.ScheduleCreatedActivity;
import com.gardetro.weoa.utils.DateUtil;

import java.util.Calendar;

public class ScheduleDetailFragment extends Fragment {

    /**
     * 当前日程Id
     */
    private long currentScheduleId;
    /**
     * 显示布局view
     */
    private TextView titleTextView, createdDtmTextView, startTimeTextView, stopTimeTextView, warnTimeTextView;
    /**
     * 当前日程
     */
    private Schedule currentSchedule;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Without this, onCreateOptionsMenu is not called and the edit action never appears.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            // A missing key yields 0, which initScheduleData treats as no schedule to show.
            currentScheduleId = getArguments().getLong("ScheduleId");
        }
        View view = inflater.inflate(R.layout.fragment_schedule_detail, container, false);
        initialize(view);
        return view;
    }

    @Override
    public void onResume() {
        // Reloaded on each resume so an edit made in ScheduleCreatedActivity is visible when
        // coming back.
        initScheduleData();
        super.onResume();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Item id 1 is the one onOptionsItemSelected treats as edit.
        menu.add(1, 1, 1, R.string.modify_schedule).setIcon(R.drawable.icon_menu_write)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            // The tap is consumed but ignored if no schedule was found.
            if (currentSchedule != null) {
                ScheduleCreatedActivity.start(getActivity(), currentSchedule);
            }
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * 初始化视图
     *
     * @param view
     */
    private void initialize(View view) {
        titleTextView = (TextView) view.findViewById(R.id.tv_schedule_title);
        createdDtmTextView = (TextView) view.findViewById(R.id.tv_schedule_created_date);
        startTimeTextView = (TextView) view.findViewById(R.id.tv_schedule_start_time);
        stopTimeTextView = (TextView) view.findViewById(R.id.tv_schedule_stop_time);
        warnTimeTextView = (TextView) view.findViewById(R.id.tv_alarm_time);
    }

    /**
     * 初始化显示数据
     */
    private void initScheduleData() {
        if (currentScheduleId != 0) {
            currentSchedule = ScheduleDao.findById(currentScheduleId);
            if (currentSchedule != null) {
                // Stored times carry seconds, as written by ScheduleCreatedFragment.
                Calendar startCalendar = DateUtil.str2Calendar(currentSchedule.getStartTime(), "yyyy-MM-dd HH:mm:ss");
                Calendar stopCalendar = DateUtil.str2Calendar(currentSchedule.getStopTime(), "yyyy-MM-dd HH:mm:ss");
                String format = "yyyy-MM-dd HH:mm";
                // All-day schedules show the date only.
                if (currentSchedule.isAllDay()) {
                    format = "yyyy-MM-dd";
                }
                titleTextView.setText(currentSchedule.getTitle());
                createdDtmTextView.setText(String.format(getString(R.string.created_at_s), DateUtil.getDateDescription(currentSchedule.getCreatedDtm())));
                startTimeTextView.setText(String.format(getString(R.string.schedule_start_clone_s), DateUtil.date2Str(startCalendar, format)));
                stopTimeTextView.setText(String.format(getString(R.string.schedule_stop_clone_s), DateUtil.date2Str(stopCalendar, format)));
                // With no alarm time stored, the no-reminder text is shown instead.
                warnTimeTextView.setText(TextUtils.isEmpty(currentSchedule.getAlarmTime()) ? getString(R.string.no_warn) : currentSchedule.getAlarmTime());
            }
        }
    }
}

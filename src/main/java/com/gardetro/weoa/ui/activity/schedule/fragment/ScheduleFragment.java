/*
 * Shows the user's schedules on a month calendar and opens the list or creation screen from a
 * tapped day. Days are marked by EventDecorator from the local database for the month in
 * currentCalendar; each month is also fetched from the server once per fragment instance, keyed by
 * its "yyyy-MM" string in synTimes, and the results are saved locally and the marks redrawn. A
 * marked day opens that day's list, an unmarked one opens the creator with a start and stop one
 * day apart, and the menu action opens an empty creator.
 */
package com.gardetro.weoa.ui.activity.schedule.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.gardetro.weoa.R;
import com.gardetro.weoa.dao.ScheduleDao;
import com.gardetro.weoa.domain.Schedule;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.FindSchedulesRequest;
import com.gardetro.weoa.http.response.FindSchedulesResponse;
import com.gardetro.weoa.ui.activity.schedule.ScheduleCreatedActivity;
import com.gardetro.weoa.ui.activity.schedule.ScheduleListActivity;
import com.gardetro.weoa.ui.activity.schedule.decorator.EventDecorator;
import com.gardetro.weoa.ui.activity.schedule.decorator.TodayDecorator;
import com.gardetro.weoa.utils.DateUtil;
import com.gardetro.weoa.utils.SystemSettings;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

/**
 * 日程Fragment
 */
public class ScheduleFragment extends Fragment {

    /**
     * 日历控件
     */
    private MaterialCalendarView calendarView;
    /**
     * 有日程标识日期装饰器
     */
    private EventDecorator eventDecorator;
    /**
     * 当前选择月份
     */
    private Calendar currentCalendar;
    /**
     * 已同步时间集合
     */
    private HashSet<String> synTimes = new HashSet<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Required for the create action in onCreateOptionsMenu to appear.
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_schedule, container, false);
        initialize(view);
        return view;
    }

    @Override
    public void onResume() {
        // Runs on each resume so schedules created or edited elsewhere show; only the local redraw
        // always happens, the server fetch only for months not yet synced.
        refreshSchedule();
        super.onResume();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Item id 1 is matched in onOptionsItemSelected.
        menu.add(1, 1, 1, R.string.create_schedule).setIcon(R.drawable.icon_add1)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            ScheduleCreatedActivity.start(getActivity());
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * 初始化控件
     */
    private void initialize(View view) {
        calendarView = (MaterialCalendarView) view.findViewById(R.id.mcv_schedule);
        calendarView.setCurrentDate(Calendar.getInstance());
        // Kept in a field because the date listener checks it and the local loader refills it.
        eventDecorator = new EventDecorator(getResources().getColor(R.color.p_gray));
        calendarView.addDecorators(eventDecorator, new TodayDecorator(getActivity()));
        calendarView.setOnDateChangedListener(onDateChangedListener);
        calendarView.setOnMonthChangedListener(onMonthChangedListener);
    }

    /**
     * 日期选中监听
     */
    private OnDateSelectedListener onDateChangedListener = new OnDateSelectedListener() {

        @Override
        public void onDateSelected(MaterialCalendarView materialCalendarView, CalendarDay date, boolean selected) {
            // Deselection events are ignored.
            if (date != null && selected) {
                // 包含则显示日程日志，不包含开始创建日程
                if (eventDecorator.isContain(date.getCalendar())) {
                    // 显示当日日程列表
                    ScheduleListActivity.start(getActivity(), date.getCalendar());
                } else {
                    // 开始当前创建日程activity
                    Calendar startCalendar = date.getCalendar();
                    // Cloned so adding a day moves only the stop, which lands one day after the
                    // start.
                    Calendar stopCalendar = (Calendar) startCalendar.clone();
                    stopCalendar.add(Calendar.DAY_OF_MONTH, 1);
                    ScheduleCreatedActivity.start(getActivity(), startCalendar, stopCalendar);
                }
                // Clears the highlight so no day stays selected after returning.
                calendarView.clearSelection();
            }
        }
    };
    private OnMonthChangedListener onMonthChangedListener = new OnMonthChangedListener() {

        @Override
        public void onMonthChanged(MaterialCalendarView materialCalendarView, CalendarDay date) {
            // The new month becomes the one refreshSchedule loads and syncs.
            currentCalendar = date.getCalendar();
            refreshSchedule();
        }
    };

    /**
     * 刷新日程数据
     */
    private void refreshSchedule() {
        // Before any month change the current month is used.
        if (currentCalendar == null) {
            currentCalendar = Calendar
                    .getInstance();
        }
        // 初始化本地数据
        initScheduleFromLocalData();
        // 已经同步数据不再同步
        if (!synTimes.contains(DateUtil.date2Str(currentCalendar, "yyyy-MM"))) {
            // 根据时间同步日程数据
            synSchedlueData(currentCalendar);
        }
    }

    /**
     * 初始化本地数据
     */
    private void initScheduleFromLocalData() {
        // Marks are rebuilt from scratch: the previous month's days are cleared before this
        // month's are added.
        String time = DateUtil.date2Str(currentCalendar, "yyyy-MM");
        eventDecorator.cleanDates();
        List<Schedule> schedules = ScheduleDao.list(SystemSettings.newInstance().getUserId(), time);
        if (schedules != null && schedules.size() > 0) {
            List<Calendar> calendars = new ArrayList<>();
            for (Schedule schedule : schedules) {
                // Every day returned by each schedule's getCalendars is marked.
                calendars.addAll(schedule.getCalendars());
            }
            eventDecorator.addDates(calendars);
        }
        // The calendar does not redraw decorations on its own after their dates change.
        calendarView.invalidateDecorators();
    }

    /**
     * 同步日程数据
     *
     * @param calendar
     */
    private void synSchedlueData(Calendar calendar) {
        currentCalendar = calendar;
        String time = DateUtil.date2Str(calendar, "yyyy-MM");
        new HttpDataOperation(getActivity(), new SimpleHttpDataOperationListener() {
            @Override
            public void onFindSchedulesCallBack(FindSchedulesRequest request, FindSchedulesResponse response) {
                if (response != null && response.isSuccess()) {
                    List<Schedule> schedules = response.getSchedules();
                    // The month is recorded as synced on any successful response, even an empty
                    // one; failed requests are not recorded and are tried again on the next
                    // refresh.
                    synTimes.add(request.getTime());
                    if (schedules != null && schedules.size() > 0) {
                        ScheduleDao.save(schedules);
                        // Redraws for whatever month currentCalendar holds now, which may differ
                        // from the month requested if the user has moved on.
                        initScheduleFromLocalData();
                    }
                }
            }
        }).findSchedule(time, SystemSettings.newInstance().getUserId(), null);
    }

}

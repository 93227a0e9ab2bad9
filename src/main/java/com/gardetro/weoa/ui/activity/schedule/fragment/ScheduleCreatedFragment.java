/*
 * Lets the user create a schedule or edit an existing one, then saves it to the server and sets up
 * its local reminder. onCreateView takes an optional Schedule and optional start and stop
 * Calendars from the arguments, binds the views, loads the reminder menu and then fills the fields
 * from the schedule being edited. Picker results go through setTimeData, which keeps the start no
 * later than the stop, and refreshTimeTextViewData reformats both labels whenever a time or the
 * all-day box changes. On a successful save the returned schedule is stored locally, its earlier
 * alarm records are cancelled and deleted, and a new alarm is set if a reminder was chosen.
 */
package com.gardetro.weoa.ui.activity.schedule.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.dao.AlarmRecordDao;
import com.gardetro.weoa.dao.ScheduleDao;
import com.gardetro.weoa.domain.AlarmRecord;
import com.gardetro.weoa.domain.Schedule;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.SaveScheduleRequest;
import com.gardetro.weoa.http.response.SaveScheduleResponse;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.ui.DateTimePickerHelper;
import com.gardetro.weoa.ui.ToolbarActivity;
import com.gardetro.weoa.ui.activity.msg.listener.OnDateSetListener;
import com.gardetro.weoa.ui.activity.msg.listener.OnDateTimeSetListener;
import com.gardetro.weoa.ui.dialog.MenuDialogFragment2;
import com.gardetro.weoa.utils.AlarmClockUtil;
import com.gardetro.weoa.utils.DateUtil;
import com.gardetro.weoa.utils.SystemSettings;
import com.rey.material.app.DialogFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 创建日程fragment
 */
public class ScheduleCreatedFragment extends Fragment {
    /**
     * 显示日期、时间格式化字符串
     */
    private static String FORMAT_ALL_DAY = "yyyy-MM-dd";
    /**
     * Also the format of the reminder string built by getWarnTime, so stored alarm times carry
     * minutes but no seconds.
     */
    private static String FORMAT_NORMAL = "yyyy-MM-dd HH:mm";
    /**
     * 日程内容EditText
     */
    private EditText contentEditText;
    /**
     * 全天勾选框
     */
    private CheckBox allDayCheckBox;
    /**
     * 开始时间、结束时间布局
     */
    private View startTimeView, stopTimeView;
    /**
     * 开始时间、结束时间TextView
     */
    private TextView startTimeTextView, stopTimeTextView;
    /**
     * 创建按钮
     */
    private Button createButton;
    /**
     * 修改/创建 日程
     */
    private Schedule schedule = null;
    /**
     * 当前开始时间，结束时间
     */
    private Calendar currentStartCalendar, currentStopCalendar;
    /**
     * 报警时间设置布局
     */
    private View warnTimeView;
    /**
     * 报警时间TextView
     */
    private TextView warnTimeTextView;
    /**
     * Built in initWarnTimeMenu from warnTimes; clicks on it go to onItemClickListener.
     */
    private MenuDialogFragment2 warnTimeMenuDialog;
    /**
     * Index into warnTimes of the chosen reminder, set by a menu click or by matching the stored
     * label in initModifyData; getWarnTime reads index 0 as no reminder.
     */
    private int warnTimeStatus = 0;
    /**
     * Comes from a resource array whose order fixes what each warnTimeStatus index means in
     * getWarnTime.
     */
    List<String> warnTimes;
    /**
     * Last display format picked by refreshTimeTextViewData; createSchedule uses its own local
     * format with seconds instead.
     */
    private String format;
    /**
     * 当前点击的pid
     */
    private int pid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Arguments are optional; without them schedule stays null (create mode) and both
        // calendars stay null until picked.
        if (getArguments() != null) {
            // The schedule is stored under its class's simple name.
            schedule = (Schedule) getArguments().getSerializable(Schedule.class.getSimpleName());
            currentStartCalendar = (Calendar) getArguments().getSerializable("StartCalendar");
            currentStopCalendar = (Calendar) getArguments().getSerializable("StopCalendar");
        }
        if (schedule == null) {
            ((ToolbarActivity) getActivity()).setActionBarTitle(R.string.create_schedule);
        } else {
            ((ToolbarActivity) getActivity()).setActionBarTitle(R.string.modify_schedule);
        }
        // The order matters: initialize reads schedule for the button label, and initWarnTimeMenu
        // must fill warnTimes before initModifyData looks up the stored alarm label in it.
        View view = inflater.inflate(R.layout.fragment_schedule_created, container, false);
        initialize(view);
        initWarnTimeMenu();
        initModifyData();
        return view;
    }

    /**
     * 初始化界面
     *
     * @param view
     */
    private void initialize(View view) {
        contentEditText = (EditText) view.findViewById(R.id.et_shcedule_content);
        allDayCheckBox = (CheckBox) view.findViewById(R.id.cb_all_day_control);
        startTimeView = view.findViewById(R.id.layout_start_time);
        startTimeTextView = (TextView) view.findViewById(R.id.tv_start_time);
        stopTimeView = view.findViewById(R.id.layout_stop_time);
        stopTimeTextView = (TextView) view.findViewById(R.id.tv_stop_time);
        createButton = (Button) view.findViewById(R.id.btn_create);
        warnTimeView = view.findViewById(R.id.layout_alarm_time);
        warnTimeTextView = (TextView) view.findViewById(R.id.tv_alarm_time);
        startTimeView.setOnClickListener(onClickListener);
        stopTimeView.setOnClickListener(onClickListener);
        createButton.setOnClickListener(onClickListener);
        allDayCheckBox.setOnCheckedChangeListener(onCheckedChangeListener);

        warnTimeView.setOnClickListener(onClickListener);
        // In edit mode the button saves changes to the same schedule instead of creating one.
        createButton.setText(schedule == null ? R.string.create : R.string.save);
        // Shows any calendars passed in the arguments; the all-day box is still unchecked here, so
        // FORMAT_NORMAL is used.
        refreshTimeTextViewData();
    }

    /**
     * 初始化修改数据
     */
    private void initModifyData() {
        if (schedule != null) {
            contentEditText.setText(schedule.getTitle());
            // Places the cursor after the loaded title so typing continues at its end.
            CharSequence text = contentEditText.getText();
            if (text instanceof Spannable) {
                Spannable spanText = (Spannable) text;
                Selection.setSelection(spanText, text.length());
            }
            // Stored times replace any calendars from the arguments.
            currentStartCalendar = DateUtil.str2Calendar(schedule.getStartTime(), FORMAT_NORMAL);
            currentStopCalendar = DateUtil.str2Calendar(schedule.getStopTime(), FORMAT_NORMAL);
            // setChecked only fires the listener when the state changes, so the explicit refresh
            // below covers the case where it stays unchecked.
            allDayCheckBox.setChecked(schedule.isAllDay());
            refreshTimeTextViewData();
            if (!TextUtils.isEmpty(schedule.getAlarmTime())) {
                if (warnTimes != null) {
                    // A stored label that is not in the menu leaves warnTimeStatus at 0, so the
                    // label is shown but getWarnTime returns no reminder.
                    int pos = warnTimes.indexOf(schedule.getAlarmTime());
                    if (pos != -1) {
                        warnTimeStatus = pos;
                    }
                }
                warnTimeTextView.setText(schedule.getAlarmTime());
            }
        }
    }

    /**
     * 时间设置按钮点击事件
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_create:
                    createSchedule();
                    break;
                case R.id.layout_start_time:
                case R.id.layout_stop_time:
                    // Remembers which field the picker edits; the picker callbacks and setTimeData
                    // read it later.
                    pid = v.getId();
                    showTimePicker();
                    break;
                case R.id.layout_alarm_time:
                    warnTimeMenuDialog.show(getFragmentManager(), "");
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * 全天勾选事件
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only the display format changes; the calendars are kept, so unchecking all-day shows
            // their times again.
            refreshTimeTextViewData();
        }
    };

    /**
     * 显示时间选择器
     */
    private void showTimePicker() {
        // The picker opens at the current value of the field being edited, which is null if
        // nothing has been set yet.
        Calendar calendar = currentStartCalendar;
        if (pid == R.id.layout_stop_time) {
            calendar = currentStopCalendar;
        }
        if (allDayCheckBox.isChecked()) {
            // 只显示日期选择器
            DateTimePickerHelper.getInstance().showDatePickerDialog(getActivity(), getFragmentManager(), calendar, new OnDateSetListener() {

                @Override
                public void onDateSet(DialogFragment fragment, int year, int monthOfYear, int dayOfMonth) {
                    // Only the date is picked here. A start is that day's midnight and a stop its
                    // last second; the all-day format hides the time.
                    Calendar calendar = Calendar.getInstance();
                    // clear() zeroes every field, so no time of day or milliseconds from now leak
                    // into the picked date.
                    calendar.clear();
                    if (pid == R.id.layout_stop_time) {
                        calendar.set(year, monthOfYear, dayOfMonth, 23, 59, 59);
                    } else {
                        calendar.set(year, monthOfYear, dayOfMonth);
                    }
                    setTimeData(calendar);
                }
            });
        } else {
            // 显示日期、时间选择器
            DateTimePickerHelper.getInstance().showDateTimePickerDialog(getActivity(), getFragmentManager(), calendar,
                    new OnDateTimeSetListener() {

                        @Override
                        public void onDateTimeSet(DialogFragment fragment, int year, int monthOfYear, int dayOfMonth,
                                                  int hourOfDay, int minute) {
                            // Seconds and milliseconds are cleared.
                            Calendar calendar = Calendar.getInstance();
                            calendar.clear();
                            calendar.set(year, monthOfYear, dayOfMonth, hourOfDay, minute);
                            setTimeData(calendar);
                        }
                    });
        }
    }

    /**
     * 设置开始时间、结束时间
     *
     * @param calendar
     */
    private void setTimeData(Calendar calendar) {
        // pid selects which bound is being set; on a rejected value the old time is kept and only
        // a message is shown.
        switch (pid) {
            case R.id.layout_start_time:
                // before() is strict, so a start equal to the stop is accepted; with the stop at
                // 10:00, picking 10:30 as start is rejected.
                if (currentStopCalendar != null && currentStopCalendar.before(calendar)) {
                    ContextHelper.showInfo(getActivity(), R.string.msg_please_input_right_time);
                    return;
                }
                currentStartCalendar = calendar;
                refreshTimeTextViewData();
                break;
            case R.id.layout_stop_time:
                // Mirrors the start check: a stop earlier than the start is refused, an equal one
                // allowed.
                if (currentStartCalendar != null && calendar.before(currentStartCalendar)) {
                    ContextHelper.showInfo(getActivity(), R.string.msg_please_input_right_time);
                    return;
                }
                currentStopCalendar = calendar;
                refreshTimeTextViewData();
                break;
            default:
                break;
        }
    }

    /**
     * 根据勾选框刷新开始，结束时间显示
     */
    private void refreshTimeTextViewData() {
        format = allDayCheckBox.isChecked() ? FORMAT_ALL_DAY : FORMAT_NORMAL;
        if (currentStartCalendar != null) {
            startTimeTextView.setText(DateUtil.date2Str(currentStartCalendar, format));
        }
        if (currentStopCalendar != null) {
            stopTimeTextView.setText(DateUtil.date2Str(currentStopCalendar, format));
        }
    }

    /**
     * 校验创建条件
     *
     * @return
     */
    private boolean isCreateable() {
        // Only an empty field fails; text made of spaces counts as content.
        if (TextUtils.isEmpty(contentEditText.getText().toString())) {
            ContextHelper.showInfo(getActivity(), R.string.please_input_schendule_content);
            return false;
        }
        // Both times are needed, whichever order they were picked in.
        if (currentStartCalendar == null || currentStopCalendar == null) {
            ContextHelper.showInfo(getActivity(), R.string.please_input_schendule_time);
            return false;
        }
        return true;
    }

    /**
     * 创建日程
     */
    private void createSchedule() {
        if (isCreateable()) {
            // In edit mode the passed-in schedule object itself is updated and sent.
            if (schedule == null) {
                schedule = new Schedule();
            }
            schedule.setTitle(contentEditText.getText().toString());
            // Start and stop are sent with seconds, the same pattern ScheduleDetailFragment uses
            // to parse them.
            String format = "yyyy-MM-dd HH:mm:ss";
            String start = DateUtil.date2Str(currentStartCalendar, format);
            schedule.setStartTime(start);
            String stop = DateUtil.date2Str(currentStopCalendar, format);
            schedule.setStopTime(stop);
            schedule.setUserId(SystemSettings.newInstance().getUserId());
            schedule.setMessageType(0);
            schedule.setMessageId(0L);
            schedule.setIsAllDay(allDayCheckBox.isChecked());
            // The visible reminder label is stored; initModifyData later matches it back to a menu
            // index.
            schedule.setAlarmTime(warnTimeTextView.getText().toString());
            List<Schedule> schedules = new ArrayList<>();
            schedules.add(schedule);
            // The dialog is closed first thing in the callback, on both success and failure.
            ContextHelper.startProgressDialog(getActivity(), R.string.creating);
            new HttpDataOperation(getActivity(), new SimpleHttpDataOperationListener() {
                @Override
                public void onSaveScheduleCallBack(SaveScheduleRequest request, SaveScheduleResponse response) {
                    ContextHelper.stopProgressDialog();
                    // On failure the screen stays open so the user can try again.
                    if (response == null || !response.isSuccess()) {
                        ContextHelper.showInfo(getActivity(), R.string.create_fail);
                    } else {
                        if (response.getSchedules() != null && response.getSchedules().size() > 0) {
                            // Only the first returned schedule is used; its id is the one stored
                            // and used for alarm records.
                            Schedule schedule = response.getSchedules().get(0);
                            ScheduleDao.save(schedule);
                            // Earlier alarms for this schedule are removed from the database and
                            // from the alarm clock, so an edited schedule keeps no stale reminder.
                            List<Long> recordIds = AlarmRecordDao.findRecordIds(schedule.getId(), SystemSettings.newInstance().getUserId());
                            if (recordIds != null && recordIds.size() > 0) {
                                for (long recordId : recordIds) {
                                    AlarmRecordDao.delete(recordId);
                                    AlarmClockUtil.cancleAlarmClock(getActivity(), recordId);
                                }
                            }
                            // Computed from the start time and reminder choice current when the
                            // response arrives.
                            String warnTime = getWarnTime();
                            if (!TextUtils.isEmpty(warnTime)) {
                                createAlarmRecord(warnTime, schedule.getTitle(), schedule.getId());
                            }
                        }
                        // The activity closes on any successful response, even one with no
                        // schedules in it.
                        getActivity().finish();
                    }
                }
            }).saveSchedules(schedules);
        }
    }


    /**
     * 初始化菜单数据
     */
    private void initWarnTimeMenu() {
        // Arrays.asList gives a fixed-size list in resource order; indexOf and getWarnTime rely on
        // that order.
        warnTimes = Arrays.asList(getResources().getStringArray(R.array.Schedule_Warn_Times));
        warnTimeMenuDialog = MenuDialogFragment2.build(warnTimes);

        warnTimeMenuDialog.setOnItemClickListener(onItemClickListener);
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String warnTime = parent.getAdapter().getItem(position).toString();
            warnTimeTextView.setText(warnTime);
            // The position is the index getWarnTime switches on.
            warnTimeStatus = position;
        }
    };

    /**
     * 根据提醒时间状态存储提醒信息
     *
     * @param warnTime
     */
    private void createAlarmRecord(String warnTime, String content, long scheduleId) {
        AlarmRecord record = new AlarmRecord();
        record.setTime(warnTime);
        record.setContent(content);
        record.setTargetId(scheduleId);
        record.setType(2);
        record.setOwnerId(SystemSettings.newInstance().getUserId());
        // The id returned by the save is set on the record before the alarm is set; createSchedule
        // later cancels alarms by that same id.
        long id = AlarmRecordDao.save(record);
        record.setId(id);
        AlarmClockUtil.setAlarmClock(getActivity(), record);
    }

    /**
     * Returns the reminder time as a FORMAT_NORMAL string, or null when there is no start or no
     * reminder is chosen.
     */
    private String getWarnTime() {
        if (currentStartCalendar != null) {
            String warnTime = null;
            // Works on a copy so currentStartCalendar is not shifted.
            Calendar warnCalendar = (Calendar) currentStartCalendar.clone();
            if (allDayCheckBox.isChecked()) {
                // An all-day reminder counts back from midnight of the start day, not from the
                // stored time.
                warnCalendar.clear();
                warnCalendar.set(currentStartCalendar.get(Calendar.YEAR), currentStartCalendar.get(Calendar.MONTH), currentStartCalendar.get(Calendar.DAY_OF_MONTH));
            }
            // Index 1 and any index above 9 fall to the default and remind at the start time
            // itself; with a start of 09:00, index 3 gives 08:45 and index 5 gives 08:00.
            switch (warnTimeStatus) {
                case 0:
                    return null;
                case 2:
                    warnCalendar.add(Calendar.MINUTE, -5);
                    break;
                case 3:
                    warnCalendar.add(Calendar.MINUTE, -15);
                    break;
                case 4:
                    warnCalendar.add(Calendar.MINUTE, -30);
                    break;
                case 5:
                    warnCalendar.add(Calendar.HOUR, -1);
                    break;
                case 6:
                    warnCalendar.add(Calendar.HOUR, -2);
                    break;
                case 7:
                    warnCalendar.add(Calendar.DAY_OF_MONTH, -1);
                    break;
                case 8:
                    warnCalendar.add(Calendar.DAY_OF_MONTH, -2);
                    break;
                case 9:
                    // Adding -1 to WEEK_OF_MONTH moves the time back seven days.
                    warnCalendar.add(Calendar.WEEK_OF_MONTH, -1);
                    break;
                default:
                    break;
            }
            warnTime = DateUtil.date2Str(warnCalendar, FORMAT_NORMAL);
            return warnTime;
        }
        return null;
    }
}

/*
 * Shows one day's schedules for the current user under a week strip that marks the days in that
 * month which have events. Whenever the fragment resumes or the strip's date changes,
 * refreshSchedule redraws the markers and the list from ScheduleDao, then asks the server for that
 * month's schedules unless the month is already in synTimes. A successful reply is saved locally
 * and triggers one more refresh, which now skips the fetch. Tapping a row opens either the linked
 * message's comment screen or the schedule's detail screen. Long-pressing a row offers a delete
 * menu; the chosen schedule travels through the dialog's mark to deleteSchedule, which deletes on
 * the server first and locally only after success.
 */
package com.gardetro.weoa.ui.activity.schedule.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gardetro.material.callbacks.OnDateChangedListener;
import com.gardetro.material.widget.CnitWeekView;
import com.gardetro.weoa.R;
import com.gardetro.weoa.dao.AlarmRecordDao;
import com.gardetro.weoa.dao.EventMessageDao;
import com.gardetro.weoa.dao.ScheduleDao;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.domain.Schedule;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.DeleteScheduleRequest;
import com.gardetro.weoa.http.request.FindEventMessageByIdRequest;
import com.gardetro.weoa.http.request.FindSchedulesRequest;
import com.gardetro.weoa.http.response.FindEventMessageByIdResponse;
import com.gardetro.weoa.http.response.FindSchedulesResponse;
import com.gardetro.weoa.http.response.HttpDataBaseResponse;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.ui.activity.msg.MessageCommentActivity;
import com.gardetro.weoa.ui.activity.schedule.ScheduleCreatedActivity;
import com.gardetro.weoa.ui.activity.schedule.ScheduleDetailActivity;
import com.gardetro.weoa.ui.activity.schedule.adapter.ScheduleListAdapter;
import com.gardetro.weoa.ui.dialog.MenuDialogFragment2;
import com.gardetro.weoa.utils.AlarmClockUtil;
import com.gardetro.weoa.utils.DateUtil;
import com.gardetro.weoa.utils.SystemSettings;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

public class ScheduleListFragment extends Fragment {

    private CnitWeekView weekView;
    private ListView scheduleListView;
    private ScheduleListAdapter scheduleListAdapter;
    /**
     * The selected day, shared by the week strip, the list, the month fetch and the create action;
     * it stays null until the "SelectedCalendar" argument or refreshSchedule sets it.
     */
    private Calendar currentCalendar;
    /**
     * Keeps the last long-press dialog so onMenuItemClickListener can read the schedule back from
     * its mark.
     */
    private MenuDialogFragment2 menuDialog;

    /**
     * Months in "yyyy-MM" form that the server has answered successfully while this fragment
     * instance lives. A month is added only on success, so a failed fetch is tried again on the
     * next refresh.
     */
    private HashSet<String> synTimes = new HashSet<String>();

    // region 初始化
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Without this, a fragment's onCreateOptionsMenu is never called and the create action
        // would not appear.
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_schedule_list, container, false);
        if (getArguments() != null) {
            // The argument is optional; when it is absent currentCalendar stays null here and
            // initialize passes null to the week strip.
            currentCalendar = (Calendar)getArguments().getSerializable("SelectedCalendar");
        }
        initialize(view);
        return view;
    }

    @Override
    public void onResume() {
        // Runs on every resume, so schedules created or changed in the activities this screen
        // launches show up on return.
        refreshSchedule();
        super.onResume();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Menu.FIRST is 1, so this item's id 1 is exactly what onOptionsItemSelected matches.
        MenuItem addMenuItem = menu.add(Menu.FIRST, 1, 1, R.string.create_schedule);
        addMenuItem.setIcon(R.drawable.icon_add1);
        addMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Until a date is set, the create item falls through to the default handling and nothing
        // opens.
        if (item.getItemId() == Menu.FIRST && currentCalendar != null) {
            // Cloning keeps the selected day from moving; the stop time is the same time of day on
            // the next date.
            Calendar stopCalendar=(Calendar)currentCalendar.clone();
            stopCalendar.add(Calendar.DATE, 1);
            ScheduleCreatedActivity.start(getActivity(),currentCalendar,stopCalendar);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void initialize(View view) {
        scheduleListView = (ListView)view.findViewById(R.id.lsv_schedule);
        scheduleListView.setOnItemClickListener(onItemClickListener);
        scheduleListView.setOnItemLongClickListener(onItemLongClickListener);

        weekView = (CnitWeekView)view.findViewById(R.id.cwv_schedule);
        weekView.setSelectedDate(currentCalendar);
        weekView.setOnDateChangedListener(onDateChangedListener);
    }
    // endregion

    // region 方法
    private void refreshSchedule() {
        // Falls back to the current moment, which the first onResume does when no argument was
        // given.
        if (currentCalendar == null) {
            currentCalendar = Calendar.getInstance();
        }
        // Markers and list come from local data first, so cached schedules show before any network
        // reply.
        initEventSpan();
        initScheduleList();

        // 同步数据
        String time = DateUtil.date2Str(currentCalendar, "yyyy-MM");
        // The month check keeps this from looping: the refresh run by a successful reply finds the
        // month already recorded.
        if (synTimes != null && !synTimes.contains(time)) {
            synScheduleData(time);
        }
    }

    private void synScheduleData(final String time) {
        HttpDataOperation operator = new HttpDataOperation(getActivity(),
                new SimpleHttpDataOperationListener() {
                    @Override
                    public void onFindSchedulesCallBack(FindSchedulesRequest httpDataRequest,
                            FindSchedulesResponse hdfResponse) {
                        if (hdfResponse != null && hdfResponse.isSuccess()) {
                            // The month is taken from the request, which carries the same string
                            // that was passed to findSchedule.
                            synTimes.add(httpDataRequest.getTime());
                            List<Schedule> schedules = hdfResponse.getSchedules();
                            if (schedules != null && schedules.size() > 0) {
                                // An empty month saves nothing but still counts as synced, so it
                                // is not fetched again.
                                ScheduleDao.save(schedules);
                            }
                            // Redraws from the rows just saved; on a failed or null reply nothing
                            // is redrawn or recorded.
                            refreshSchedule();
                        }
                    }
                });
        operator.findSchedule(time, SystemSettings.newInstance().getUserId(),null);
    }

    /**
     * Gathers the calendars of every schedule in the selected month and passes them to
     * showEventSpan. showEventSpan is called even when the list is empty.
     */
    private void initEventSpan() {
        String time = DateUtil.date2Str(currentCalendar, "yyyy-MM");
        List<Schedule> schedules = ScheduleDao.list(SystemSettings.newInstance().getUserId(), time);
        List<Calendar> calendars = new ArrayList<Calendar>();
        if (schedules != null && schedules.size() > 0) {
            for (Schedule schedule : schedules) {
                calendars.addAll(schedule.getCalendars());
            }
        }
        weekView.showEventSpan(calendars);
    }

    /**
     * Uses the same ScheduleDao.list with a day key instead of a month key. A new adapter is built
     * on each refresh, so the list always reflects the DAO at that moment.
     */
    private void initScheduleList() {
        String time = DateUtil.date2Str(currentCalendar, "yyyy-MM-dd");
        List<Schedule> schedules = ScheduleDao.list(SystemSettings.newInstance().getUserId(), time);
        scheduleListAdapter = new ScheduleListAdapter(getActivity(), schedules, currentCalendar);
        scheduleListView.setAdapter(scheduleListAdapter);
    }

    /**
     * Builds a one-entry menu and stores the schedule as the dialog's mark;
     * onMenuItemClickListener reads it back when the entry is tapped.
     */
    private void showMenu(Schedule schedule) {
        List<String> menus = new ArrayList<String>();
        menus.add(getString(R.string.msg_delete));
        menuDialog = MenuDialogFragment2.build(menus);
        menuDialog.setOnItemClickListener(onMenuItemClickListener);
        menuDialog.setMark(schedule);
        menuDialog.show(getFragmentManager(), "");
    }

    /**
     * A null schedule does nothing. Otherwise a progress dialog covers the request, and the
     * callback closes it on every outcome. On failure only a message appears and the local data
     * stays as it was.
     */
    private void deleteSchedule(final Schedule schedule) {
        if (schedule != null) {
            ContextHelper.startProgressDialog(getActivity(), R.string.deleting);
            HttpDataOperation dataOperation = new HttpDataOperation(getActivity(),
                    new SimpleHttpDataOperationListener() {
                        @Override
                        public void onDeleteScheduleCallBack(DeleteScheduleRequest httpDataRequest,
                                HttpDataBaseResponse hdfResponse) {
                            ContextHelper.stopProgressDialog();
                            if (hdfResponse != null && hdfResponse.isSuccess()) {
                                ScheduleDao.delete(schedule.getId());
                                // Its reminders go with it.
                                for (long recordId : AlarmRecordDao.findRecordIds(schedule.getId(), SystemSettings.newInstance().getUserId())) {
                                    AlarmRecordDao.delete(recordId);
                                    AlarmClockUtil.cancleAlarmClock(getActivity(), recordId);
                                }
                                // Removes the row from the current adapter directly rather than
                                // rebuilding the list from the DAO.
                                scheduleListAdapter.remove(schedule);
                                scheduleListAdapter.notifyDataSetChanged();
                            } else {
                                ContextHelper.showInfo(getActivity(), R.string.delete_fail);
                            }
                        }
                    });
            dataOperation.deleteSchedule(schedule.getId());
        }
    }
    // endregion

    // region 事件
    private OnDateChangedListener onDateChangedListener = new OnDateChangedListener() {
        @Override
        public void onDateChanged(Calendar calendar) {
            currentCalendar = calendar;
            refreshSchedule();
        }
    };

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            Schedule schedule = (Schedule)scheduleListAdapter.getItem(position);
            if (schedule != null) {
                // A nonzero message id links the schedule to an event message; zero means a plain
                // schedule.
                if (schedule.getMessageId() != 0) { // 处理公告日程
                    // Uses the local copy when there is one. Otherwise it fetches the message by
                    // id, saves it, and then opens the comment screen.
                    EventMessage eventMessage = EventMessageDao.findMessageById(schedule.getMessageId(),SystemSettings.newInstance().getUserId());
                    if (eventMessage != null) {
                        MessageCommentActivity.start(getActivity(),schedule.getMessageId());
                    } else {
                        ContextHelper.startProgressDialog(getActivity());
                        HttpDataOperation operation = new HttpDataOperation(getActivity(),new SimpleHttpDataOperationListener() {
                            @Override
                            public void onFindEventMessageByIdCallBack(FindEventMessageByIdRequest httpDataRequest,
                                    FindEventMessageByIdResponse hdfResponse) {
                                ContextHelper.stopProgressDialog();
                                if (hdfResponse != null && hdfResponse.isSuccess()) {
                                    EventMessage message = hdfResponse.getEventMessage();
                                    // A successful reply without a message opens nothing; the
                                    // progress dialog has already been closed.
                                    if (message != null) {
                                        EventMessageDao.saveMessage(message,SystemSettings.newInstance().getUserId());
                                        // The event id string was built from the same messageId
                                        // with String.valueOf, so parsing it gives back the
                                        // original number.
                                        MessageCommentActivity.start(getActivity(),Long.parseLong(httpDataRequest.getEventId()));
                                    }
                                }
                            }
                        });
                        operation.findEventMessageById(String.valueOf(schedule.getMessageId()));
                    }
                } else {
                    ScheduleDetailActivity.start(getActivity(), schedule.getId());
                }
            }
        }
    };

    private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            Schedule schedule = (Schedule)scheduleListAdapter.getItem(position);
            showMenu(schedule);
            // Returning true consumes the long press, so the ordinary item click does not also
            // fire.
            return true;
        }
    };

    private AdapterView.OnItemClickListener onMenuItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // The entry is matched by its label text against the same string resource, not by its
            // position.
            String menu = parent.getAdapter().getItem(position).toString();
            Schedule schedule = (Schedule)menuDialog.getMark();
            if (getString(R.string.msg_delete).equals(menu)) {
                // 删除
                if (schedule != null) {
                    deleteSchedule(schedule);
                }
            }
        }
    };
    // endregion
}

/*
 * Binds a list of Schedule items to rows showing a title and a time label, where the label depends
 * on the day the list is shown for. getView recycles rows through a ViewHolder kept in the view's
 * tag, and the holder asks getDateString to turn a schedule's start and stop strings into text
 * relative to that day: an all-day label, a time range, a start-only or stop-only time, or empty
 * text.
 */
package com.gardetro.weoa.ui.activity.schedule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.gardetro.material.util.CalendayUtil;
import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.Schedule;
import com.gardetro.weoa.utils.DateUtil;

import java.util.Calendar;
import java.util.List;

public class ScheduleListAdapter extends ArrayAdapter<Schedule> {

    /**
     * Pattern used to parse a schedule's start and stop strings; a string that fails to parse ends
     * in the empty label.
     */
    private static String FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static String TIME_FORMAT = "HH:mm";

    /**
     * The single day every row's time label is judged against.
     */
    private Calendar day;

    public ScheduleListAdapter(Context context, List<Schedule> schedules, Calendar day) {
        super(context, R.layout.fragment_schedule_list_item, schedules);
        this.day = day;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row exists, so one is inflated and its holder
        // stored in the tag; otherwise the tag holds the ViewHolder set here.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).
                    inflate(R.layout.fragment_schedule_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Schedule schedule = getItem(position);
        holder.initData(getContext(), schedule, day);
        return convertView;
    }

    private static String getDateString(Context context, Schedule schedule, Calendar day){
        String dateString = "";
        try {
            if (schedule.isAllDay())
                dateString = context.getString(R.string.schedule_all_day);
            else {
                Calendar startCalendar = DateUtil.str2Calendar(schedule.getStartTime(), FORMAT);
                Calendar stopCalendar = DateUtil.str2Calendar(schedule.getStopTime(), FORMAT);
                // A missing or unparsable time, or a stop before its start, yields an empty label;
                // if neither endpoint matches day under CalendayUtil.isEquals, the all-day text is
                // used.
                if (startCalendar == null || stopCalendar == null || stopCalendar.before(startCalendar))
                    dateString = "";
                else if (!CalendayUtil.isEquals(startCalendar, day) && !CalendayUtil.isEquals(stopCalendar, day))
                    dateString = context.getString(R.string.schedule_all_day);
                else {
                    // Reached only when start or stop falls on day. Start and stop on the same
                    // date give a range, e.g. 09:00 and 10:30 give "09:00-10:30"; otherwise only
                    // the endpoint on day is shown through its format string.
                    if (CalendayUtil.isEquals(startCalendar, stopCalendar)){
                        dateString = String.format("%s-%s",DateUtil.date2Str(startCalendar, TIME_FORMAT),
                                DateUtil.date2Str(stopCalendar, TIME_FORMAT));
                    } else if (CalendayUtil.isEquals(startCalendar, day)){
                        dateString =String.format(context.getString(R.string.schedule_start_clone_s),
                                DateUtil.date2Str(startCalendar, TIME_FORMAT));
                    } else if (CalendayUtil.isEquals(stopCalendar, day)){
                        dateString = String.format(context.getString(R.string.schedule_stop_clone_s),
                                DateUtil.date2Str(stopCalendar, TIME_FORMAT));
                    }
                }
            }
        } catch (Exception e) {
            // The exception is printed and the label falls back to whatever dateString held when
            // it was thrown.
            e.printStackTrace();
        }
        return dateString;
    }

     private static class ViewHolder{
        private TextView titleTextView;
        private TextView timeTextView;

        public ViewHolder(View view){
            titleTextView = (TextView) view.findViewById(R.id.tv_schedule_title);
            timeTextView = (TextView) view.findViewById(R.id.tv_schedule_time);
        }

        public void initData(Context context, Schedule schedule, Calendar day){
            // A null item clears both texts so a recycled row does not keep the previous
            // schedule's title and time.
            if (schedule != null) {
                titleTextView.setText(schedule.getTitle());
                timeTextView.setText(ScheduleListAdapter.getDateString(context, schedule, day));
            }
            else {
                titleTextView.setText("");
                timeTextView.setText("");
            }
        }
    }
}

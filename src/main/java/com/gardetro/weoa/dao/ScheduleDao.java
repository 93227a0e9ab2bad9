/*
 * Saves and queries Schedule rows through SugarRecord. The single save removes the stored row with
 * the schedule's id before saving, the list save applies that to each element, and the two list
 * methods select by user, the second one narrowed to one date.
 */
package com.gardetro.weoa.dao;

import android.support.annotation.Nullable;

import com.gardetro.weoa.domain.Schedule;
import com.orm.SugarRecord;

import java.util.List;
import java.util.Locale;

public class ScheduleDao {
    public static void save(Schedule schedule) {
        if (schedule != null) {
            // A nonzero id has its row deleted first; an id of 0 skips the delete and goes
            // straight to the save.
            if (schedule.getId() != 0) delete(schedule.getId());
            SugarRecord.save(schedule);
        }
    }

    public static void save(@Nullable List<Schedule> scheduleList) {
        if (scheduleList != null && scheduleList.size() > 0) {
            for (Schedule schedule : scheduleList) {
                save(schedule);
            }
        }
    }

    public static void delete(long id) {
        SugarRecord.deleteAll(Schedule.class, String.format(Locale.US, "ID=%d", id));
    }

    public static List<Schedule> list(long userId) {
        List<Schedule> scheduleList = SugarRecord.find(Schedule.class, String.format(Locale.US, "USER_ID=%d", userId));
        return scheduleList;
    }

    public static List<Schedule> list(long userId, String date) {
        // the date is bound as a query argument
        List<Schedule> scheduleList = SugarRecord.find(Schedule.class,
                String.format(Locale.US, "USER_ID=%d AND ( ? BETWEEN START_TIME AND STOP_TIME OR START_TIME LIKE ? OR STOP_TIME LIKE ?)", userId), date, date + "%", date + "%");
        return scheduleList;
    }

    public static Schedule findById(long scheduleId) {
        return SugarRecord.findById(Schedule.class, scheduleId);
    }

}

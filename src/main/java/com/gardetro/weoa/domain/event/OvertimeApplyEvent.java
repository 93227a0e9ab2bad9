/*
 * Overtime application that adds start and end times, total hours, overtime kind, participant
 * names and participant IDs to DefaultApplyEvent. Each participant ID becomes one calendar entry
 * titled with the type description. As a Reimburseable, it fills in reimbursement type, title and
 * time text from string resources, the overtime kind and the time range.
 */
package com.gardetro.weoa.domain.event;

import android.content.Context;

import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.Schedule;
import com.gardetro.weoa.ui.listener.Reimburseable;
import com.gardetro.weoa.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:消息加班申请事件消息类
 */
public class OvertimeApplyEvent extends DefaultApplyEvent implements Reimburseable {


    private static final long serialVersionUID = 1002611577547797185L;

    /**
     * 加班开始时间
     */
    private String fromDate;
    /**
     * 加班结束时间
     */
    private String toDate;

    /**
     * 共计加班小时数目
     */
    private int hours;
    /**
     * 加班类型
     */
    private String overtimeType;
    /**
     * 参与加班的人
     */
    private String overtimeMembers;

    /**
     * These are the participant IDs used for schedules. overtimeMembers holds names only and is
     * not synced with this list.
     */
    private List<Long> memberIds;

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public int getHours() {
        return hours;
    }

    public void setHours(int hours) {
        this.hours = hours;
    }

    public String getOvertimeType() {
        return overtimeType;
    }

    public void setOvertimeType(String overtimeType) {
        this.overtimeType = overtimeType;
    }

    public String getOvertimeMembers() {
        return overtimeMembers;
    }

    public void setOvertimeMembers(String overtimeMembers) {
        this.overtimeMembers = overtimeMembers;
    }

    public List<Long> getMemberIds() {
        return memberIds;
    }

    public void setMemberIds(List<Long> memberIds) {
        this.memberIds = memberIds;
    }

    /**
     * Lazily creates the list. Each call appends, duplicates included, and each entry later yields
     * its own schedule.
     */
    public void addMemberId(long memberId) {
        if (memberIds == null) {
            memberIds = new ArrayList<>();
        }
        memberIds.add(memberId);
    }

    @Override
    public int getType() {
        return BaseEvent.TYPE_OVERTIME;
    }

    @Override
    public String getTypeDescription() {
        return "加班";
    }

    @Override
    public List<Schedule> getEventSchedule() {
        List<Schedule> schedules = new ArrayList<>();
        // A null or empty memberIds gives an empty list rather than the null of the
        // BaseMessageEvent default.
        if (memberIds != null && memberIds.size() > 0) {
            for (long l : memberIds) {
                Schedule schedule = new Schedule();
                // Each entry gets the same title, the type description alone, and isAllDay is left
                // unset, unlike BusinessApplyEvent.
                schedule.setTitle(getTypeDescription());
                schedule.setUserId(l);
                schedule.setStartTime(getFromDate());
                schedule.setStopTime(getToDate());
                schedules.add(schedule);
            }
        }
        return schedules;
    }

    @Override
    public String getReimburseType(Context context) {
        String type = context.getString(R.string.msg_overtime_reimburse);
        return type;
    }

    @Override
    public String getReimburseTitle(Context context) {
        // The two format arguments are the type description and overtimeType; a null overtimeType
        // is formatted as null.
        String title = String.format(context.getString(R.string.msg_reimburse_type_s_s), getTypeDescription(), getOvertimeType());
        return title;
    }

    @Override
    public String getReimburseTime(Context context) {
        // Uses the time variant, where BusinessApplyEvent uses DateUtil.getStartAndStopDate.
        String time = DateUtil.getStartAndStopTime(getFromDate(), getToDate());
        return time;
    }
}

/*
 * Business-trip application that adds trip dates, place, day count, member names and member IDs to
 * DefaultApplyEvent. Each member ID, not each approver, becomes one all-day calendar entry. As a
 * Reimburseable, it builds reimbursement type, title and time strings from Android string
 * resources and the trip fields.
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
 * 扩展属性标示外出的申请消息
 */
public class BusinessApplyEvent extends DefaultApplyEvent implements Reimburseable {


    private static final long serialVersionUID = -1308148001320552906L;

    private String fromDate;
    private String toDate;
    /**
     * 出差地点
     */
    private String address;


    /**
     * The value is stored as given; nothing here derives it from fromDate and toDate.
     */
    private int days;
    /**
     * members holds display names as one string, and memberIds holds the IDs used for schedules.
     * This class does not keep the two in step.
     */
    private String members;
    private List<Long> memberIds;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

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

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public String getMembers() {
        return members;
    }

    public void setMembers(String members) {
        this.members = members;
    }

    public List<Long> getMemberIds() {
        return memberIds;
    }

    public void setMemberIds(List<Long> memberIds) {
        this.memberIds = memberIds;
    }

    /**
     * Creates the list on first use, so events built without setMemberIds can still collect IDs.
     * Duplicates are kept, and each one later yields its own schedule.
     */
    public void addMemberId(long memberId) {
        if (memberIds == null) {
            memberIds = new ArrayList<>();
        }
        memberIds.add(memberId);
    }

    @Override
    public int getType() {
        return BaseEvent.TYPE_BUSINESS_APPLY;
    }

    @Override
    public String getTypeDescription() {
        return "出差";
    }


    @Override
    public List<Schedule> getEventSchedule() {
        List<Schedule> schedules = new ArrayList<>();
        if (memberIds != null && memberIds.size() > 0) {
            for (long l : memberIds) {
                Schedule schedule = new Schedule();
                // The title joins the type description and the address with a colon. An address of
                // Shanghai gives 出差:Shanghai, and a null address prints as null.
                schedule.setTitle(getTypeDescription() + ":" + getAddress());
                schedule.setUserId(l);
                schedule.setStartTime(getFromDate());
                schedule.setStopTime(getToDate());
                schedule.setIsAllDay(true);
                schedules.add(schedule);
            }
        }
        return schedules;
    }

    @Override
    public String getReimburseType(Context context) {
        String type = context.getString(R.string.msg_business_reimburse);
        return type;
    }

    @Override
    public String getReimburseTitle(Context context) {
        // Passes the type description and the address as the two format arguments of the
        // msg_reimburse_type_s_s resource.
        String title = String.format(context.getString(R.string.msg_reimburse_type_s_s), getTypeDescription(), getAddress());
        return title;
    }

    @Override
    public String getReimburseTime(Context context) {
        // Uses the date variant, where OvertimeApplyEvent calls DateUtil.getStartAndStopTime.
        String time = DateUtil.getStartAndStopDate(getFromDate(), getToDate());
        return time;
    }
}

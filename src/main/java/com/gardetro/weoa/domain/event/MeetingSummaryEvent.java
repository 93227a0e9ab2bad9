/*
 * Meeting record message holding the title, place, time range, content, host name and attendee
 * names. Host and attendee user IDs sit in separate lists, each of which can grow one at a time,
 * and a Meeting object can be attached. getEventSchedule merges the two ID lists and turns each
 * distinct user into a calendar entry titled with the meeting title and place.
 */
package com.gardetro.weoa.domain.event;

import cn.telsato.model.Meeting;

import com.gardetro.weoa.domain.Schedule;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 会议纪要消息
 */
public class MeetingSummaryEvent extends BaseMessageEvent {

    private String title;
    /**
     * Kept only through its getter and setter; neither schedule building nor toString reads it.
     */
    private Meeting meeting;
    private String fromDate;
    private String toDate;
    private String where;
    private String content;
    /**
     * compere and conventioners are names for display. The ID lists below are what
     * getEventSchedule uses.
     */
    private String compere;
    private List<String> conventioners;
    private List<Long> compereIds;
    private List<Long> conventionerIds;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Meeting getMeeting() {
        return meeting;
    }

    public void setMeeting(Meeting meeting) {
        this.meeting = meeting;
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

    public String getWhere() {
        return where;
    }

    public void setWhere(String where) {
        this.where = where;
    }

    public String getCompere() {
        return compere;
    }

    public void setCompere(String compere) {
        this.compere = compere;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getConventioners() {
        return conventioners;
    }

    public void setConventioners(List<String> conventioners) {
        this.conventioners = conventioners;
    }

    public List<Long> getCompereIds() {
        return compereIds;
    }

    public void setCompereIds(List<Long> compereIds) {
        this.compereIds = compereIds;
    }

    /**
     * Both add methods create their list on first use, so an event built from scratch needs no
     * setter call first.
     */
    public void addCompereId(long compereId) {
        if (compereIds == null) {
            compereIds = new ArrayList<>();
        }
        compereIds.add(compereId);
    }

    public List<Long> getConventionerIds() {
        return conventionerIds;
    }

    public void setConventionerIds(List<Long> conventionerIds) {
        this.conventionerIds = conventionerIds;
    }

    public void addConventionerId(long conventionerId) {
        if (conventionerIds == null) {
            conventionerIds = new ArrayList<>();
        }
        conventionerIds.add(conventionerId);
    }

    @Override
    public int getType() {
        return BaseEvent.TYPE_METTING_SUMMARY;
    }

    @Override
    public String getTypeDescription() {
        return "会议";
    }


    @Override
    public List<Schedule> getEventSchedule() {
        List<Schedule> schedules = new ArrayList<Schedule>();
        // The HashSet merges the two lists, so a user who is both host and attendee gets one
        // entry. The iteration order, and so the order of the result, need not match insertion
        // order.
        Set<Long> userIds = new HashSet<>();
        if (getCompereIds() != null && getCompereIds().size() > 0) {
            userIds.addAll(getCompereIds());
        }
        if (getConventionerIds() != null && getConventionerIds().size() > 0) {
            userIds.addAll(getConventionerIds());
        }
        if (userIds != null && userIds.size() > 0) {
            for (long l : userIds) {
                Schedule schedule = new Schedule();
                // The title is the meeting title with the place in brackets: title Weekly and
                // where Room 3 give Weekly(Room 3). A null part prints as null.
                schedule.setTitle(String.format("%s(%s)", getTitle(), getWhere()));
                schedule.setUserId(l);
                // The start and stop values are the raw date strings. These entries are not
                // flagged all-day, unlike the business-trip and assignment ones.
                schedule.setStartTime(getFromDate());
                schedule.setStopTime(getToDate());
                schedules.add(schedule);
            }
        }
        return schedules;
    }

    @Override
    public String toString() {
        // content and meeting are left out of this text.
        return "MeetingSummaryEvent{" +
                "title='" + title + '\'' +
                ", fromDate='" + fromDate + '\'' +
                ", toDate='" + toDate + '\'' +
                ", where='" + where + '\'' +
                ", compere='" + compere + '\'' +
                ", conventioners=" + conventioners +
                ", compereIds=" + compereIds +
                ", conventionerIds=" + conventionerIds +
                '}';
    }
}

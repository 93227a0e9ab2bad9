/*
 * Base for events shown as messages. It adds hooks that subclasses override for commenting,
 * per-user alarms and calendar entries, and it stores an alarm time string.
 */
package com.gardetro.weoa.domain.event;

import com.gardetro.weoa.domain.Schedule;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.util.List;

public abstract class BaseMessageEvent extends BaseEvent {

    private static final long serialVersionUID = -7195813104068699694L;

    /**
     * The default is true; AskJoinEvent and RedPacketEvent return false.
     */
    public boolean isCommentable() {
        return true;
    }

    /**
     * XStream leaves this field out of its serialized output.
     */
    @XStreamOmitField
    private boolean isCommentable;

    public boolean isAlarmable(long userId) {
        return false;
    }

    @Override
    public abstract int getType();

    @Override
    public abstract String getTypeDescription();

    public String getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }

    private String alarmTime;

    public String getAlarmContent() {
        return "";
    }

    /**
     * This base returns null, while the shown overrides return an empty list when there are no
     * users, so callers must handle both.
     */
    public List<Schedule> getEventSchedule() {
        return null;
    }

}

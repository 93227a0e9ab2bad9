/*
 * Assignment request built on DefaultApplyEvent that adds a title, start and stop dates as
 * strings, and target user names. The inherited approver list drives both the alarm check and the
 * generated calendar entries. The inherited content serves as the alarm text and as each schedule
 * title.
 */
package com.gardetro.weoa.domain.event;

import com.gardetro.weoa.domain.Schedule;

import java.util.ArrayList;
import java.util.List;

/**
 * 交办 申请事件
 * 
 */
public class AssignApplyEvent extends DefaultApplyEvent {

	private static final long serialVersionUID = 3756759315349043598L;
	private String title;
	private String startDate;
	private String stopDate;
    private String targetUserNames;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getStopDate() {
		return stopDate;
	}

	public void setStopDate(String stopDate) {
		this.stopDate = stopDate;
	}

    public String getTargetUserNames() {
        return targetUserNames;
    }

    public void setTargetUserNames(String targetUserNames) {
        this.targetUserNames = targetUserNames;
    }

    @Override
	public int getType() {
		return BaseEvent.TYPE_ASSIGN_APPLY;
	}

	@Override
	public String getTypeDescription() {
		return "交办";
	}

	@Override
	public boolean isAlarmable(long userId) {
		// Returns true only when userId appears in the approvers; every other path ends in the
		// inherited check, which BaseMessageEvent answers with false. Example: with approvers [5,
		// 9], userId 9 gives true and userId 7 gives false.
		if (getApprovers() != null && getApprovers().size() > 0) {
			for (long l : getApprovers()) {
				if (l == userId) {
					return true;
				}
			}
		} else {
			return super.isAlarmable(userId);
		}
		return super.isAlarmable(userId);
	}

	@Override
	public String getAlarmContent() {
		return getContent();
	}

	@Override
	public List<Schedule> getEventSchedule() {
		// Builds one all-day Schedule per approver entry, so approvers [5, 5] yield two identical
		// entries. A null or empty list gives an empty list, not null.
		List<Schedule> schedules = new ArrayList<Schedule>();
		if (getApprovers() != null && getApprovers().size() > 0) {
			for (long l : getApprovers()) {
				Schedule schedule = new Schedule();
				schedule.setTitle(getContent());
				schedule.setUserId(l);
				schedule.setStartTime(getStartDate());
				schedule.setStopTime(getStopDate());
				schedule.setIsAllDay(true);
				schedules.add(schedule);
			}
		}
		return schedules;
	}
}

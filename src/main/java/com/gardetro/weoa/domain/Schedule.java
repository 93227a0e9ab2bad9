/*
 * Describes a schedule entry, annotated as a table, whose start and stop times are held as
 * strings. getCalendars parses both times with the yyyy-MM-dd pattern and expands them into one
 * Calendar per day, and isContain tests a given day against that list with CalendayUtil.isEquals.
 * Equality depends on the id alone.
 */
package com.gardetro.weoa.domain;

import com.gardetro.material.util.CalendayUtil;
import com.gardetro.weoa.utils.DateUtil;
import com.orm.dsl.Table;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@Table(name = "Schedule_03_t")
public class Schedule implements Serializable {

	/**
	 * Boxed so that an entry can exist without an id, and getId reports that case as 0.
	 */
	private Long id;
	private String title; // 标题
	private String startTime; // 开始时间
	private String stopTime; // 结束时间
	private long messageId; // 消息id
	private int messageType; // 消息类型
	private long userId; // 对应用户的ID
	private String location; // 地点
	private String alarmTime; // 提醒时间
	private String createdDtm; // 创建时间
	/**
	 * Stored as an int where 1 (ALL_DAY) means all-day, and isAllDay and setIsAllDay convert it to
	 * and from boolean.
	 */
	private int isAllday;

	private static String FORMAT = "yyyy-MM-dd";
	public static final int ALL_DAY = 1;

	public long getId() {
		return id == null ? 0 : id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public long getMessageId() {
		return messageId;
	}

	public void setMessageId(long messageId) {
		this.messageId = messageId;
	}

	public String getStopTime() {
		return stopTime;
	}

	public void setStopTime(String stopTime) {
		this.stopTime = stopTime;
	}

	public int getMessageType() {
		return messageType;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getAlarmTime() {
		return alarmTime;
	}

	public void setAlarmTime(String alarmTime) {
		this.alarmTime = alarmTime;
	}

	public String getCreatedDtm() {
		return createdDtm;
	}

	public void setCreatedDtm(String createdDtm) {
		this.createdDtm = createdDtm;
	}

	public boolean isAllDay() {
		return ALL_DAY == isAllday ? true : false;
	}

	public void setIsAllDay(boolean isAllday) {
		this.isAllday = isAllday ? 1 : 0;
	}

	/**
	 * Returns false for a null argument or when no days are produced, and otherwise returns true
	 * at the first day that matches.
	 */
	public boolean isContain(Calendar calendar0) {
		if (null != calendar0) {
			List<Calendar> calendars = getCalendars();

			if (null != calendars) {
				for (Calendar c0 : getCalendars()) {
					if (CalendayUtil.isEquals(c0, calendar0)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public List<Calendar> getCalendars() {
		List<Calendar> calendars = new ArrayList<>();

		Calendar calendar0 = DateUtil.str2Calendar(getStartTime(), FORMAT);
		Calendar calendar1 = DateUtil.str2Calendar(getStopTime(), FORMAT);
		// If either parse gives null, or stop falls before start, the list stays empty.
		if (null != calendar0 && null != calendar1 && !calendar1.before(calendar0)) {
			Calendar calendar2 = (Calendar) calendar0.clone();

			// The do-while always adds the start day, then steps forward one day while still
			// before stop, so start on day 1 and stop on day 3 adds days 1 and 2 here.
			do {
				calendars.add((Calendar) calendar2.clone());
				calendar2.add(Calendar.DAY_OF_MONTH, 1);
			} while (calendar2.before(calendar1));

			// Adds the stop day unless it equals the start, so a one-day entry yields one element
			// and the day 1 to day 3 span yields days 1, 2 and 3.
			if (!CalendayUtil.isEquals(calendar0, calendar1)) {
				calendars.add((Calendar) calendar1.clone());
			}
		}

		return calendars;
	}

	@Override
	public boolean equals(Object object) {
		if (null == object || !(object instanceof Schedule))
			return false;

		// With a null id only the same instance counts as equal, and otherwise the two ids must
		// match.
		if (id == null ? this != object : !id.equals(((Schedule) object).id))
			return false;

		return true;
	}

	@Override
	public String toString() {
		return "Schedule{" + "id=" + id + ", title='" + title + '\'' + ", startTime='" + startTime + '\''
				+ ", stopTime='" + stopTime + '\'' + ", messageId=" + messageId + ", messageType=" + messageType
				+ ", userId=" + userId + '}';
	}
}

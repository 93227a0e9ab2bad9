/*
 * Date and time helpers: a Chinese date label with weekday, whole-day differences between
 * yyyy-MM-dd strings, and a check whether an HH:mm[:ss] time falls in an "HH:mm-HH:mm" window by
 * comparing seconds since midnight.
 */
package com.gardetro.weoa.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

	/**
	 * Index 0 is Sunday, matching Calendar.DAY_OF_WEEK minus one (1 is Sunday, 7 is Saturday).
	 */
	private static final String[] WEEKS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

	/**
	 * 日期和星期，如 "2016年03月01日 星期二"；date为null时取当天
	 */
	public static String getDateWeekStr(Date date) {
		Calendar calendar = Calendar.getInstance();
		if (date != null) {
			calendar.setTime(date);
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
		return sdf.format(calendar.getTime()) + " " + WEEKS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/**
	 * 两个日期(yyyy-MM-dd)之间相差的天数，解析失败返回0
	 */
	public static long getDaysBetweenDate(String startDate, String endDate) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		try {
			long start = sdf.parse(startDate).getTime();
			long end = sdf.parse(endDate).getTime();
			// Integer division truncates: "2016-03-01" to "2016-03-04" gives 3; an end before the
			// start gives a negative count.
			return (end - start) / (24L * 60 * 60 * 1000);
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * 时间(HH:mm:ss)是否在时段 "HH:mm-HH:mm" 之内(含两端)
	 */
	public static boolean isInDates(String time, String dates) {
		String[] range = dates.split("-");
		if (range.length != 2) {
			return false;
		}
		// E.g. "08:30:00" in "08:00-12:00" gives 30600, between 28800 and 43200, so true; a window
		// like "22:00-06:00" has its start above its end and never matches.
		int current = toSeconds(time);
		int start = toSeconds(range[0]);
		int end = toSeconds(range[1]);
		if (current < 0 || start < 0 || end < 0) {
			return false;
		}
		return current >= start && current <= end;
	}

	private static int toSeconds(String time) {
		// The seconds part is optional; a missing minutes part or a non-number throws and is
		// turned into -1.
		String[] parts = time.trim().split(":");
		try {
			int seconds = Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60;
			if (parts.length > 2) {
				seconds += Integer.parseInt(parts[2]);
			}
			return seconds;
		} catch (Exception e) {
			return -1;
		}
	}
}

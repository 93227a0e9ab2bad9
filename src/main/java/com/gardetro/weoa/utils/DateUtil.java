/*
 * Converts between strings, Date and Calendar with SimpleDateFormat, and falls back to the
 * second-precision pattern FORMAT when a pattern is null or empty. On top of those conversions it
 * builds display text: chat-style relative times, hour/minute/second durations, day/hour/minute
 * differences and start-to-end ranges. A parse failure becomes null, which the higher-level
 * methods turn into null, false or an empty string. Each call creates its own SimpleDateFormat.
 */
package com.gardetro.weoa.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * @description	日期工具类
 * 
 */
@SuppressLint("SimpleDateFormat")
public class DateUtil {
	
	private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 
	 * 描述：String转Date.
	 * 
	 * @param str
	 *            时间
	 * @return 时间
	 */
	public static Date str2Date(String str) {
		return str2Date(str, null);
	}

	/**
	 * 
	 * 描述：String转Date.
	 * 
	 * @param str
	 *            时间
	 * @param format
	 *            格式
	 * @return
	 */
	public static Date str2Date(String str, String format) {
		// Null or empty input yields null without parsing.
		if (null == str || str.length() == 0) {
			return null;
		}
		if (null == format || format.length() == 0) {
			format = FORMAT;
		}
		Date date = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			// A string that doesn't match the pattern is logged and null is returned.
			date = sdf.parse(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * 
	 * 描述：String转Calendar.
	 * 
	 * @param str
	 * @return
	 */
	public static Calendar str2Calendar(String str) {
		return str2Calendar(str, null);
	}

	/**
	 * 
	 * 描述：String转Calendar.
	 * 
	 * @param str
	 * @param format
	 * @return
	 */
	public static Calendar str2Calendar(String str, String format) {
		Date date = str2Date(str, format);
		if (date == null) {
			return null;
		} else {
			Calendar c = Calendar.getInstance();
			c.setTime(date);
			return c;
		}
	}

	/**
	 * 
	 * 描述：Calendar转String.
	 * 
	 * @param c
	 * @return
	 */
	public static String date2Str(Calendar c) {
		return date2Str(c, null);
	}

	/**
	 * 
	 * 描述：Calendar转String.
	 * 
	 * @param c
	 * @param format
	 * @return
	 */
	public static String date2Str(Calendar c, String format) {
		if (c == null) {
			return null;
		} else {
			return date2Str(c.getTime(), format);
		}
	}

	/**
	 * 
	 * 描述：date转String.
	 * 
	 * @param d
	 * @return
	 */
	public static String date2Str(Date d) {
		return date2Str(d, null);
	}

	/**
	 * 
	 * 描述：date转String.
	 * 
	 * @param d
	 * @param format
	 * @return
	 */
	public static String date2Str(Date d, String format) {
		if (d == null) {
			return null;
		} else {
			if (null == format || format.length() == 0) {
				format = FORMAT;
			}
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			return sdf.format(d);
		}
	}

	/**
	 * 
	 * 描述：获取当前时间，格式为yyyy-MM-dd HH:mm:ss.
	 * 
	 * @return
	 */
	public static String getCurDateStr() {
		return getCurDateStr(FORMAT);
	}

	/**
	 * 
	 * 描述：获取当前时间.
	 * 
	 * @param format
	 * @return
	 */
	public static String getCurDateStr(String format) {
		Calendar c = Calendar.getInstance();
		return date2Str(c, format);
	}
	
	/**
	 * Formats epoch milliseconds with every field dash-separated; getSMillon adds milliseconds as
	 * one more field.
	 */
	public static String getMillon(long time){
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
		return format.format(time);
	}
	
	public static String getDay(long time){
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(time);
	}
	
	public static String getSMillon(long time){
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS");
		return format.format(time);
	}

	/**
	 * 一般显示规则为：时间为今天 显示 小时:分钟 时间为昨天显示 ＂昨天 ＂字样如：昨天 00:00 其他显示＂几月几日＂字样如：11月1日
	 * 00:00
	 * 
	 * @param dateTime
	 * @return
	 */
	public static String getDateDescription(String dateTime) {
		// Null or empty input is returned as is. Unparseable input leaves date null, so setTime
		// below throws, and the catch returns an empty string.
		if (TextUtils.isEmpty(dateTime))
			return dateTime;
		String resultText = "";
		try {
			// 消息产生的时间
			Date date = str2Date(dateTime);

			String todySDF = "HH:mm";
			String yesterDaySDF = "昨天 HH:mm";
			String otherSDF = "M月d日 HH:mm";

			Calendar dateCalendar = Calendar.getInstance();
			dateCalendar.setTime(date);

			// 今天以0点为界限
			Date now = new Date();
			Calendar targetCalendar = Calendar.getInstance();
			targetCalendar.setTime(now);
			targetCalendar.set(Calendar.HOUR_OF_DAY, 0);
			targetCalendar.set(Calendar.MINUTE, 0);
			targetCalendar.set(Calendar.SECOND, 0);
			targetCalendar.set(Calendar.MILLISECOND, 0);

			// after() is strict: times after today's midnight, future ones included, show as
			// "HH:mm", while exactly midnight falls to the yesterday check. Once the boundary is
			// moved back a day, times after yesterday's midnight get "昨天 HH:mm" and earlier ones
			// get an unpadded month and day.
			if (dateCalendar.after(targetCalendar)) {
				SimpleDateFormat sfd = new SimpleDateFormat(todySDF);
				resultText = sfd.format(date);
			} else {
				targetCalendar.add(Calendar.DATE, -1);
				if (dateCalendar.after(targetCalendar)) {
					SimpleDateFormat sfd = new SimpleDateFormat(yesterDaySDF);
					resultText = sfd.format(date);
				} else {
					SimpleDateFormat sfd = new SimpleDateFormat(otherSDF);
					resultText = sfd.format(date);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return resultText;
	}

	public static String getTimeDuration(long duration) {
		int hour = 0;
		int minute = 0;
		int second = 0;

		// Milliseconds are truncated to whole seconds. Hours and minutes appear only when nonzero,
		// seconds always, e.g. 3725000 ms gives 3725 s, then 1 h, 2 min, 5 s, so "1小时2分5秒";
		// 3605000 ms gives "1小时5秒".
		duration = duration / 1000;
		hour = (int) (duration / 3600);
		minute = (int) ((duration - hour * 3600) / 60);
		second = (int) (duration - hour * 3600 - minute * 60);

		StringBuilder durationBuilder = new StringBuilder();

		if (hour > 0) {
			durationBuilder.append(hour + "小时");
		}
		if (minute > 0) {
			durationBuilder.append(minute + "分");
		}
		durationBuilder.append(second + "秒");

		return durationBuilder.toString();
	}

	/**
	 * 计算时间差
	 * 
	 * @param beginTime
	 * @param endTime
	 * @param format
	 * @return
	 */
	public static Map<String, Long> compareTimeDuration(String beginTime,
			String endTime, String format) {
		try {
			Date startDate = str2Date(beginTime, format);
			Date endDate = str2Date(endTime, format);
			// If either string fails to parse, getTime throws and the catch returns null. Parts
			// are truncated, e.g. a diff of 90060000 ms gives Days 1, Hours 1, Minutes 1. An end
			// before the start gives negative or zero parts.
			long diff = endDate.getTime() - startDate.getTime();// 这样得到的差值是毫秒级别

			long days = diff / (1000 * 60 * 60 * 24);
			long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
			long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60))
					/ (1000 * 60);
			Map<String, Long> durationMap = new HashMap<String, Long>();
			durationMap.put("Days", days);
			durationMap.put("Hours", hours);
			durationMap.put("Minutes", minutes);
			return durationMap;
		} catch (Exception e) {
		}
		return null;
	}
	
	/**
	 * 
	 * 描述：判断两个时间是否是很短的时间段内.
	 * @param time1
	 * @param time2
	 * @return
	 */
	public static boolean isCloseEnough(String time1, String time2){
		boolean isCloseEnough = false;
		try {
			// Both times are parsed with the default second-precision FORMAT. They count as close
			// only when less than 60000 ms apart, and any unparseable value gives false.
			long l1 = str2Date(time1).getTime();
			long l2 = str2Date(time2).getTime();
			long diff = l1 - l2;
			if(diff < 0){
				diff = -diff;
			}
			if(diff < 1000 * 60){
				isCloseEnough = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isCloseEnough;
	}

	/**
	 * 
	 * 描述：获取开始/结束的日期字符串
	 * @param startTime
	 * @param stopTime
	 * @return
	 */
	public static String getStartAndStopTime(String startTime, String stopTime) {
		String showTime = "";
		Calendar startCalendar = str2Calendar(startTime, AlarmClockUtil.FORMAT);
		Calendar stopCalendar = str2Calendar(stopTime, AlarmClockUtil.FORMAT);
		if (startCalendar != null && stopCalendar != null) {
			// On the same calendar day the end keeps only its "HH:mm" part. If either string fails
			// to parse, the result stays empty.
			if (isEquals(startCalendar, stopCalendar)) {
				showTime = String
						.format("%s 到 %s",
								date2Str(startCalendar, AlarmClockUtil.FORMAT),
								date2Str(stopCalendar, "HH:mm"));
			} else {
				showTime = String.format("%s 到 %s",
						date2Str(startCalendar, AlarmClockUtil.FORMAT),
						date2Str(stopCalendar, AlarmClockUtil.FORMAT));
			}
		}
		return showTime;
	}
	
	/**
	 * 
	 * 描述：获取开始、结束日期字符串.
	 * @param startDate
	 * @param stopDate
	 * @return
	 */
	public static String getStartAndStopDate(String startDate, String stopDate){
		String showTime = "";
		Calendar startCalendar = str2Calendar(startDate, "yyyy-MM-dd");
		Calendar stopCalendar = str2Calendar(stopDate, "yyyy-MM-dd");
		if(startCalendar != null && stopCalendar != null){
			// A start and stop on the same day collapse to a single date.
			if (isEquals(startCalendar, stopCalendar)) {
				showTime = date2Str(startCalendar, "yyyy-MM-dd");
			} else {
				showTime = String.format("%s 到 %s", date2Str(startCalendar, "yyyy-MM-dd"), date2Str(stopCalendar,"yyyy-MM-dd"));
			}
		}
		return showTime;
	}
	
	/**
     * 判断两个日历是否相等(年月日完全相等)
     *
     * @param day1
     * @param day2
     * @return
     */
    public static boolean isEquals(Calendar day1, Calendar day2) {
        boolean result = true;
        // Only year, month and day of month are compared, so two times within one day are equal; a
        // null argument gives false.
        if (day1 == null || day2 == null) {
            result = false;
        } else if (day1.get(Calendar.YEAR) != day2.get(Calendar.YEAR)
                || day1.get(Calendar.MONTH) != day2.get(Calendar.MONTH)
                || day1.get(Calendar.DAY_OF_MONTH) != day2.get(Calendar.DAY_OF_MONTH)) {
            result = false;
        }
        return result;
    }

}

/*
 * Returns the current time in the default time zone as yyyy/MM/dd HH:mm:ss on a 24-hour clock. A
 * new formatter is made per call, and the stateless singleton is not used by getcurrenttime.
 */
package com.gardetro.weoa.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeTest {
	private static TimeTest timeTest;

	public static TimeTest getInstance() {
		if (timeTest == null)
			timeTest = new TimeTest();
		return timeTest;
	}

	public static String getcurrenttime() {
		Date dt = new Date();
		SimpleDateFormat matter1 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		String currenttime = matter1.format(dt);
		return currenttime;
	}

}

/*
 * Compares two calendars by year, month and day of month only, ignoring the time of day; it
 * returns false if either argument is null.
 */
package com.gardetro.material.util;

import java.util.Calendar;

public class CalendayUtil {
	public static boolean isEquals(Calendar day1,Calendar day2){
		boolean isTrue=true;
		if(	day1!=null&&day2!=null){
			if(day1.get(Calendar.YEAR)!=day2.get(Calendar.YEAR)||day1.get(Calendar.MONTH)!=day2.get(Calendar.MONTH)||day1.get(Calendar.DAY_OF_MONTH)!=day2.get(Calendar.DAY_OF_MONTH)){
				isTrue=false;
			}
		}else{
			isTrue=false;
		}
		return isTrue;
	}
}

/*
 * Maps a weekday name, matched exactly against the default locale's names, to the shared weekday
 * Time constant, or null when none matches.
 */
package com.welvolin.continuity.agent.scheduler.expression;

import java.text.DateFormatSymbols;

public class TimeUtil {
	private static DateFormatSymbols dateFormatSymbol = new DateFormatSymbols();
	
	public static Time getDayOfWeek(String day){
		String[] weekDay = dateFormatSymbol.getWeekdays();
		for(int i = 0; i < weekDay.length; i++){
			if(weekDay[i].equals(day)){
				return Time.selectDayOfWeek(i);
			}
		}
		return null;
	}
}

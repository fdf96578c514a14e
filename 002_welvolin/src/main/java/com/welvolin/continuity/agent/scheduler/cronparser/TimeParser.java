/*
 * Turns a space-separated cron string of six or seven tokens into a Cron, filling the fields by
 * position: second, minute, hour, day of month, month, day of week and an optional year. Each
 * token goes to parseToken, which chooses wildcard, unspecified, range, list or single value by
 * the first marker it finds. Each element of a range or list is then parsed by parseSpecial into a
 * Time with flags for last, nearest weekday, nth weekday or increment. A Cron passed in is filled
 * in place rather than replaced.
 */
package com.welvolin.continuity.agent.scheduler.cronparser;

import com.welvolin.continuity.agent.scheduler.expression.Cron;
import com.welvolin.continuity.agent.scheduler.expression.CronField;
import com.welvolin.continuity.agent.scheduler.expression.Time;
import com.welvolin.continuity.agent.scheduler.expression.Time.TimeValue;
import com.welvolin.continuity.agent.scheduler.expression.TimeRange;
import com.welvolin.continuity.agent.scheduler.expression.TimeRange.RangeType;

import java.text.ParseException;

public class TimeParser {

	private TimeParser() {
		super();
	}

	public static Cron parseTime(String time) throws ParseException {
		return parseTime(time, null);

	}

	public static Cron parseTime(String time, Cron cron) throws ParseException {
		// Splitting on a single space means two spaces in a row give an empty token, which counts
		// toward the six-or-seven limit.
		String[] fields = time.split(" ");
		if (fields.length < 6 || fields.length > 7) {
			throw new ParseException("The time expression must contain 6 or 7 tokens",0);
		}

		if (cron == null) {
			cron = new Cron();
		}
		CronField type = CronField.SECOND;
		for (int i = 0; i < fields.length; i++) {
			switch (i) {
			case 0:type = CronField.SECOND; break;
			case 1:type = CronField.MINUTE; break;
			case 2:type = CronField.HOUR; break;
			case 3:type = CronField.DAY_OF_MONTH; break;
			case 4:type = CronField.MONTH; break;
			case 5:type = CronField.DAY_OF_WEEK; break;
			case 6:type = CronField.YEAR;break;
			default:break;
			}

			// Going through Cron.set means a day-of-week range is merged into any range the
			// passed-in Cron already holds, while every other field is overwritten.
			cron.set(type, parseToken(fields[i],type));
		}
		return cron;
	}

	/**
	 * Parses a single cron field expression: '*', '?', ranges, lists or a single value.
	 * @param expression - expression to be parsed; null yields null.
	 * @param type - the correct type of field
	 * @throws ParseException 
	 */
	public static TimeRange parseToken(String expression, CronField type) throws ParseException {
		if(expression == null) {
			return null;
		}
		
		// The checks run in a fixed order and the first marker found wins, so a token containing
		// '*' is a wildcard whatever else it holds.
		if (expression.contains("*")) {
			return new TimeRange(new Time(TimeValue.ALL,type));
		}

		if (expression.contains("?")) {
			return new TimeRange(new Time(TimeValue.UNDEFINE,type));
		}

		if (expression.contains("-")) {
			// Only the first two pieces are used, so "10-20" becomes a contiguous range from 10 to
			// 20.
			String[] secRange = expression.split("-");
			Time from = TimeParser.parseSpecial(secRange[0],type);
			Time to = TimeParser.parseSpecial(secRange[1],type);

			return new TimeRange(from, to, RangeType.CONTINGUOUS);

		}

		if (expression.contains(",")) {
			String[] secRange = expression.split(",");
			// The list range starts with no Time, so its field type is set explicitly. For
			// example, "1,15,30" yields a non-contiguous range of three times.
			TimeRange range = new TimeRange(RangeType.NON_CONTINGUOUS);
			range.setFieldType(type);
			for(String sec : secRange) {
				range.addTime(TimeParser.parseSpecial(sec,type));
			}
			return range;
		}
		
		//single value
		return new TimeRange(TimeParser.parseSpecial(expression,type));
	}
	
	protected static Time parseSpecial(String token, CronField type) throws ParseException {
		Time time = null;
		int index = -1;
		// "LW" is tested before "L" and "W" because it contains both letters and would otherwise
		// be caught by the 'L' branch.
		if((index = token.indexOf("LW")) != -1) {
			if(type != CronField.DAY_OF_MONTH) {
				throw new ParseException("Invalid expression, 'LW' can only be used in Day of month field",0);
			}
			time = new Time(type);
			time.setLast(true);
			time.setNearestWeekDay(true);
			return time;
		} else if((index = token.indexOf("L")) != -1) {
			if(type != CronField.DAY_OF_MONTH && type != CronField.DAY_OF_WEEK) {
				throw new ParseException("Invalid expression, 'L' can only be used in Day of month and Day of week fields",0);
			}
			if(index == 0 && type == CronField.DAY_OF_MONTH) {
				time = new Time(type);
				time.setLast(true);
				return time;
			}
			// The number before 'L' is kept with the last flag, so "5L" in day of week gives 5
			// marked as last. Non-numeric text throws NumberFormatException, not ParseException.
			time = new Time(Integer.parseInt(token.substring(0, index)),type,true);
			return time;
		} else if((index = token.indexOf("W")) != -1) {
			if(type != CronField.DAY_OF_MONTH) {
				throw new ParseException("Invalid expression, 'W' can only be used in Day of month field",0);
			}
			time = new Time(Integer.parseInt(token.substring(0, index)),type);
			time.setNearestWeekDay(true);
			return time;
		} else if((index = token.indexOf("#")) != -1) {
			if(type != CronField.DAY_OF_WEEK) {
				throw new ParseException("Invalid expression, '#' can only be used in Day of week field",0);
			}
			// "6#3" gives value 6 and 3, with the final flag true, which sets this form apart from
			// the '/' form below.
			time = new Time(Integer.parseInt(token.substring(0, index)),Integer.parseInt(token.substring(index + 1)),type,true);
			return time;
		} else if(token.contains("/")) {
			String[] exp = token.split("/");
			// "0/15" gives start 0 and step 15, with the final flag false.
			return new Time(Integer.parseInt(exp[0]),Integer.parseInt(exp[1]),type, false);
		} else {
		    return new Time(Integer.parseInt(token), type);
		}
	}

}

/*
 * Holds one TimeRange per cron field, plus a map that records whether each field is currently set.
 * Fields can be set from strings, which are parsed through TimeParser.parseToken, or from
 * ready-made ranges. Setters mark a field true and removers mark it false. Day of week is handled
 * differently: setting it merges into the existing range, and removal can subtract a single range.
 * toString, equals and hashCode first call validate, which fills in missing seconds, months and
 * day of month, so those calls change the object.
 */
package com.welvolin.continuity.agent.scheduler.expression;

import com.welvolin.continuity.agent.scheduler.cronparser.TimeParser;
import com.welvolin.continuity.agent.scheduler.expression.Time.TimeValue;

import java.text.ParseException;
import java.util.EnumMap;
import java.util.Map;
import java.util.Objects;

public class Cron {
	TimeRange seconds;
	TimeRange minutes;
	TimeRange hours;
	TimeRange months;
	TimeRange dayOfMonth;
	TimeRange dayOfWeek;
	TimeRange years;
	/**
	 * A field with no entry reads as unset in isSet, the same as one that was removed.
	 */
	Map<CronField,Boolean> fieldSet = new EnumMap<>(CronField.class);
	
	public TimeRange getHours() {
		return hours;
	}
	public TimeRange getMinutes() {
		return minutes;
	}
	public TimeRange getMonths() {
		return months;
	}
	public TimeRange getSeconds() {
		return seconds;
	}
	public TimeRange getYears() {
		return years;
	}
	public TimeRange getDayOfMonth() {
		return dayOfMonth;
	}
	public TimeRange getDayOfWeek() {
		return dayOfWeek;
	}

	/**
	 * A null value is ignored and leaves the field as it was. The sub-second fields match no case,
	 * so they are also ignored.
	 */
	public void set(CronField field, String value) throws ParseException {
		if(value == null) {
			return; 
		}
		
		switch(field) {
		case SECOND: setSeconds(TimeParser.parseToken(value,field));
			break;
		case MINUTE: setMinutes(TimeParser.parseToken(value,field));
			break;
		case HOUR: setHours(TimeParser.parseToken(value,field));
             break;
        case DAY_OF_WEEK: setDayOfWeek(TimeParser.parseToken(value,field));
        	break;
        case DAY_OF_MONTH: setDayOfMonth(TimeParser.parseToken(value,field));
        	break;
        case MONTH: setMonths(TimeParser.parseToken(value,field));
        	break;
        case YEAR: setYears(TimeParser.parseToken(value,field));
        	break;
		}
	}

	/**
	 * A null range clears day of week, but for any other field it stores null and still marks the
	 * field as set.
	 */
	public void set(CronField field, TimeRange time) {
		switch(field) {
		case SECOND: setSeconds(time);
			break;
		case MINUTE: setMinutes(time);
			break;
		case HOUR: setHours(time);
             break;
        case DAY_OF_WEEK: setDayOfWeek(time);
        	break;
        case DAY_OF_MONTH: setDayOfMonth(time);
	    	break;
	    case MONTH: setMonths(time);
	    	break;
	    case YEAR: setYears(time);
	    	break;
		}
		
	}

	public TimeRange get(CronField field) {
		switch(field) {
		case SECOND: return getSeconds();
		case MINUTE: return getMinutes();
		case HOUR: return getHours();
        case DAY_OF_WEEK: return getDayOfWeek();
        case DAY_OF_MONTH: return getDayOfMonth();
        case MONTH: return getMonths();
        case YEAR: return getYears();
		}
		// Reached only for the sub-second fields, which have no storage here.
		return null;
	}
	
	public void setDayOfMonth(TimeRange dayOfMonth) {
		this.dayOfMonth = dayOfMonth;
		fieldSet.put(CronField.DAY_OF_MONTH, true);
	}
	
	// Day-of-week ranges are merged into the existing one rather than replacing it
	public void setDayOfWeek(TimeRange day) {
		if(day == null) {
			removeDayOfWeek();
			return;
		} else if(day.equals(this.dayOfWeek)){
			return;
		}
		
		if(this.dayOfWeek == null) {
			// The first range is kept by reference, so later merges change the caller's object.
			this.dayOfWeek = day;
		} else {
			this.dayOfWeek.addRange(day);
		}
		fieldSet.put(CronField.DAY_OF_WEEK, true);
	}
	
	public void setHours(TimeRange hours) {
		this.hours = hours;
		fieldSet.put(CronField.HOUR, true);
	}

	public void setMinutes(TimeRange minutes) {
		this.minutes = minutes;
		fieldSet.put(CronField.MINUTE, true);
	}

	public void setMonths(TimeRange months) {
		this.months = months;
		fieldSet.put(CronField.MONTH, true);
	}

	public void setSeconds(TimeRange seconds) {
		this.seconds = seconds;
		fieldSet.put(CronField.SECOND, true);
	}

	public void setYears(TimeRange years) {
		this.years = years;
		fieldSet.put(CronField.YEAR, true);
	}

	@Override
	public String toString() {
		// Six placeholders, plus a seventh when years is present. When years is null,
		// String.format ignores the extra null argument.
		final StringBuffer mf = new StringBuffer("%s %s %s %s %s %s");
		if(years != null) {
			mf.append(" %s");
		}
		// Defaults must be filled in before formatting. Minutes, hours and day of week get no
		// default and must already be set.
		validate();
		return String.format(mf.toString(), seconds.getExpression(),minutes.getExpression(),hours.getExpression(),
				dayOfMonth.getExpression(),months.getExpression(),dayOfWeek.getExpression(),
				years != null ? years.getExpression() : null);
	}

	/**
	 * If seconds, months or dayOfMonth are not set they will be defaulted.
	 */
	private void validate() {
		if(this.seconds == null) {
			// Defaults do not touch fieldSet, so a defaulted field still reads as unset in isSet
			// and allFieldsSet.
			this.seconds = new TimeRange(new Time(TimeValue.ZERO));
		}
		if(this.months == null) {
			this.months = new TimeRange(new Time(TimeValue.ALL,CronField.MONTH));
		}
		if(this.dayOfMonth == null) {
			// UNDEFINE is the same value parseToken produces for '?'.
			this.dayOfMonth = new TimeRange(new Time(TimeValue.UNDEFINE,CronField.DAY_OF_MONTH));
		}
	}
	
	public boolean isSet(CronField field) {
		if(fieldSet != null && fieldSet.containsKey(field)) {
			return fieldSet.get(field);
		} else { return(false);}
	}
	
	public boolean allFieldsSet() {
		// A field that was never set or was removed makes this false. The sub-second fields are
		// not checked.
		for(CronField field : new CronField[]{CronField.SECOND, CronField.MINUTE, CronField.HOUR,
				CronField.DAY_OF_WEEK, CronField.DAY_OF_MONTH, CronField.MONTH, CronField.YEAR}) {
			if(!isSet(field)){ return false;}
		}
		return true;
	}
	
	@Override
	public boolean equals(Object obj) {
		if(obj == this){
			return true;
		}
		if(obj instanceof Cron) {
			Cron temp = (Cron)obj;
			// Both objects are defaulted before comparing, so equals can change the argument as
			// well as this object. Years take no part in the comparison.
			this.validate();
			temp.validate();
			if(this.dayOfMonth.equals(temp.dayOfMonth) && this.dayOfWeek.equals(temp.dayOfWeek) && this.hours.equals(temp.hours)
					&& this.minutes.equals(temp.minutes) && this.seconds.equals(temp.seconds) && this.months.equals(temp.months)){
				return (true);
			}
			return (false);
		}
		return (false);
	}

	@Override
	public int hashCode() {
		// Defaults are filled in first, matching equals. Years are not included.
		this.validate();
		return Objects.hash(dayOfMonth, dayOfWeek, hours, minutes, seconds, months);
	}
	
	public void removeDayOfWeek(TimeRange day) {
		// A null range, or no current day of week, clears the field entirely.
		if(day == null || this.dayOfWeek == null) {
			removeDayOfWeek();
			return;
		}
		this.dayOfWeek.removeRange(day);
		// When subtraction leaves the range empty, the field is marked unset, but the emptied
		// range object stays in place.
		if(!this.dayOfWeek.isNotNull()) {
			this.fieldSet.put(CronField.DAY_OF_WEEK, false);
		}
	}
	
	public void removeDayOfWeek() {
		this.dayOfWeek = null;
		fieldSet.put(CronField.DAY_OF_WEEK, false);
	}

	public void removeHours() {
		this.hours = null;
		fieldSet.put(CronField.HOUR, false);
	}

	public void removeMinutes() {
		this.minutes = null;
		fieldSet.put(CronField.MINUTE, false);
	}

	public void removeMonths() {
		this.months = null;
		fieldSet.put(CronField.MONTH, false);
	}
	
	public void removeDayOfMonth() {
		this.dayOfMonth = null;
		fieldSet.put(CronField.DAY_OF_MONTH, false);
	}
	
	public void removeSeconds() {
		this.seconds = null;
		fieldSet.put(CronField.SECOND, false);
	}
	
	public void removeYears() {
		this.years = null;
		fieldSet.put(CronField.YEAR, false);
	}

	/**
	 * The range argument is used only for day of week. Every other field is cleared whole.
	 */
	public void remove(CronField field, TimeRange time) {
		switch(field) {
		case SECOND: removeSeconds();
			break;
		case MINUTE: removeMinutes();
			break;
		case HOUR: removeHours();
             break;
        case DAY_OF_WEEK: removeDayOfWeek(time);
        	break;
        case DAY_OF_MONTH: removeDayOfMonth();
	    	break;
	    case MONTH: removeMonths();
	    	break;
	    case YEAR: removeYears();
	    	break;
		}
	}

}

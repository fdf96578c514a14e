package com.welvolin.continuity.agent.scheduler.expression;

import java.util.Calendar;
import java.util.Date;

/**
 * This class represents single time value in cron expression.
 * <p>
 * @see com.welvolin.continuity.agent.scheduler.expression.CronField
 */
public class Time implements Comparable{
	
	/**
	 * Time value type
	 * <ul>
	 * <li>ALL - <i>Represent all time value (<b>*</b>)</i>
	 * <li>UNDEFINE - <i>Represent undefine value (<b>?</b>)</i>
	 * <li>NORMAL - <i>Represent normal value </i>
	 * <li>ZERO - <i>Represent zero value (<b>0</b>)</i>
	 * </ul>
	 */
	public enum TimeValue{ALL, UNDEFINE, NORMAL, ZERO};
	/**
	 * Shared instances, returned by selectDayOfWeek, so setters called on a returned day change it
	 * for every caller. Values are the Calendar constants, Sunday = 1 to Saturday = 7.
	 */
	public static Time SUNDAY = new Time(Calendar.SUNDAY, CronField.DAY_OF_WEEK);	
	public static Time MONDAY = new Time(Calendar.MONDAY, CronField.DAY_OF_WEEK);	
	public static Time TUESDAY = new Time(Calendar.TUESDAY, CronField.DAY_OF_WEEK);	
	public static Time WEDNESDAY = new Time(Calendar.WEDNESDAY, CronField.DAY_OF_WEEK);	
	public static Time THURSDAY = new Time(Calendar.THURSDAY, CronField.DAY_OF_WEEK);	
	public static Time FRIDAY = new Time(Calendar.FRIDAY, CronField.DAY_OF_WEEK);	
	public static Time SATURDAY = new Time(Calendar.SATURDAY, CronField.DAY_OF_WEEK);	
	
	/**
	 * Constructors that take no type validate against this default, so Time(int) accepts 0 to 60.
	 */
	private CronField type = CronField.SECOND;
	/**
	 * Each instance owns its Calendar; getDescription sets fields on it before formatting.
	 */
	private Calendar calendar = Calendar.getInstance();
	/**
	 * -1 marks "no value"; toString then writes nothing for the value.
	 */
	private int value = -1;
	private int increment;
	private int nthDay; 
	private TimeValue special = TimeValue.NORMAL;
	private boolean last;
	private boolean nearestWeekDay;
	private boolean zero;
	private boolean useCalendar;
		
	/**
	 * Default constructor.
	 */
	public Time() {
	
	}
	
	/**
	 * Constructor for selection of all, undefined, normal or zero value
	 * @param special Time value
	 */
	public Time(TimeValue special) {
		this.special = special; 
	}
	
	/**
	 * Constructor for selection of all, undefined, normal or zero value according to current type.
	 * @param type Time type
	 * @param special Time value
	 */
	public Time(TimeValue special, CronField type) {
		this(special);
		this.type = type;
	}
	
	/**
	 * Constructor for a time of the given type without a value
	 * @param type Time type
	 */
	public Time(CronField type){
		this.type = type;
	}

	/**
	 * Constructor for decompose current date according to system default calendar.
	 * @param value Date value
	 */
	public Time(Date value) {
		// Type is still SECOND here, so only the seconds of the date are kept.
		calendar.setTime(value);
		set();
	}
	
	/**
	 * Constructor for new Time instance with current value.
	 * The type of the field stays the default (second).
	 * @param value Time value
	 */
	public Time(int value) {
		checkValue(value);
		this.value = value;
	}
	
	/**
	 * Constructor for new Time instance with value and increment.
	 * @param value Time value
	 * @param incr Time value increment
	 */
	public Time(int value, int incr){
		this(value);
		checkIncrement(incr);
		increment = incr;
	}
	
	public Time(int value, CronField type, boolean last){
		this(value, type);
		this.last = last;
	}
	
	/**
	 * Constructor for new Time instance with current type and value.
	 * @param value Time value
	 * @param type Time type
	 */
	public Time(int value, CronField type) {
		this.type = type;
		checkValue(value);
		this.value = value;
	}
	
	/**
	 * Constructor for new Time instance with current type and value.
	 * @param value Time value
	 * @param incr Increment, or the nth day when isnDay is set
	 * @param type Time type
	 * @param isnDay Whether incr is the nth day
	 */
	public Time(int value, int incr, CronField type, boolean isnDay) {
		this(value, type);
		// Only an increment is range-checked; nthDay is stored as given, for example 2 from "3#2".
		if(!isnDay){
			checkIncrement(incr);
			increment = incr;
		}else{
			nthDay = incr;
		}
	}
	
	/**
	 * Constructor for decompose calendar for current date
	 * @param type Time type
	 * @param value Date value
	 */
	public Time(CronField type, Date value) {
		// Type must be set before set(), which picks the Calendar field from it.
		this.type = type;
		calendar.setTime(value);
		set();
	}

	/**
	 * Set time value to be <b>All (*)</b>
	 */
	public void setAllValues(){
		this.special = TimeValue.ALL;
	}
	
	/**
	 * Set time value to be <b>Undefined(?)</b>
	 */
	public void noValues(){
		this.special = TimeValue.UNDEFINE;
	}
	
	public void zero(){
		this.special = TimeValue.ZERO;
	}
	
	public boolean hasAllValues(){
		if(special == TimeValue.ALL){
			return true;
		}
		return false;
	}
	
	public boolean hasNoValues(){
		if(special == TimeValue.UNDEFINE){
			return true;
		}		
		return false;
	}
	
	public boolean isZero(){
		if(special == TimeValue.ZERO){
			return true;
		}	
		return false;		
	}
	
	/**
	 * YEAR, and any type without a case, is not checked and accepts any value.
	 */
	private void checkIncrement(int amount) {
		switch(type){
			case MINUTE:
			case SECOND:
				if(amount < 0 || amount > 60)
					throw new IllegalArgumentException("Value must not be less than 0 or greater than 60");
				break;
			case HOUR:
				if(amount < 0 || amount > 23)
					throw new IllegalArgumentException("Value must not be less than 0 or greater than 23");
				break;
			case DAY_OF_WEEK:
				if(amount < 1 || amount > 7)
					throw new IllegalArgumentException("Value must not be less than 1 or greater than 7");
				break;
			case DAY_OF_MONTH:
				if(amount < 0 || amount > 31)
					throw new IllegalArgumentException("Value must not be less than 1 or greater than 31");
				break;
			case MONTH:
				if(amount < 0 || amount > 11)
					throw new IllegalArgumentException("Value must not be less than 0 or greater than 11");
				break;
		}
		
	}
	
	private void checkValue(int amount) {
		switch(type){
			case MINUTE:
			case SECOND:
				if(amount < 0 || amount > 60)
					throw new IllegalArgumentException("Value must not be less than 0 or greater than 60");
				break;
			case HOUR:
				if(amount < 0 || amount > 23)
					throw new IllegalArgumentException("Value must not be less than 0 or greater than 23");
				break;
			case DAY_OF_WEEK:
				if(amount < 1 || amount > 7)
					throw new IllegalArgumentException("Value must not be less than 1 or greater than 7");
				break;
			case DAY_OF_MONTH:
				if(amount < 0 || amount > 31)
					throw new IllegalArgumentException("Value must not be less than 1 or greater than 31");
				break;
			case MONTH:
				if(amount < 0 || amount > 11)
					throw new IllegalArgumentException("Value must not be less than 0 or greater than 11");
				break;
		}		
	}
	
	/**
	 * Orders by field ordinal first, then by value. A non-Time argument throws ClassCastException.
	 * A TreeSet uses this, so it treats Times with the same type and value as duplicates even when
	 * flags differ.
	 */
	public int compareTo(Object o){
		Time t = (Time)o; 
		return (type == t.type ? value - t.value : type.ordinal() - t.type.ordinal());
	}

	private void set() {
		switch(type){
			case SECOND:	value = calendar.get(Calendar.SECOND); 		break;
			case MINUTE:	value = calendar.get(Calendar.MINUTE); 		break;
			case HOUR:	value = calendar.get(Calendar.HOUR_OF_DAY);		break;
			case DAY_OF_WEEK: value = calendar.get(Calendar.DAY_OF_WEEK); 	break;
			case DAY_OF_MONTH: value = calendar.get(Calendar.DAY_OF_MONTH); break;
			// Calendar months are 0-based, January = 0, matching the 0 to 11 check.
			case MONTH:	value = calendar.get(Calendar.MONTH);		break;
			case YEAR: 	value = calendar.get(Calendar.YEAR);		break;
			default:
				throw new IllegalArgumentException("Unrecognized type in time");
		}		
	}
	
	public int getValue(){
		return value;
	}
	
	/**
	 * Weekday and month names come from the default locale. Other types not listed return null.
	 */
	public String getDescription(){
		switch(type){
			case SECOND:
			case MINUTE:			
			case HOUR:		
			case DAY_OF_MONTH:			
			case YEAR:
				return Integer.toString(value);
			case DAY_OF_WEEK:
				calendar.set(Calendar.DAY_OF_WEEK, value);
				return String.format("%tA", calendar);
			case MONTH:
				if(hasAllValues())
					return TimeValue.ALL.toString();
				else if(hasNoValues())
					return TimeValue.UNDEFINE.toString();
				calendar.set(Calendar.MONTH, value);
				return String.format("%tB", calendar);
		}
		return null;
	}

	public CronField getType() {
		return type;
	}
	
	public int getIncrement(){
		return increment;
	}
	
	public int getNthDay(){
		return nthDay;
	}

	public boolean isNearestWeekDay() {
		return nearestWeekDay;
	}

	public boolean isLast() {
		return last;
	}

	public boolean isUseCalendar() {
		return useCalendar;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public void setType(CronField type) {
		this.type = type;
	}

	public void setIncrement(int increment) {
		this.increment = increment;
	}

	public void setNthDay(int nthDay) {
		this.nthDay = nthDay;
	}

	public void setNearestWeekDay(boolean nearestWeekDay) {
		this.nearestWeekDay = nearestWeekDay;
	}

	public void setLast(boolean last) {
		this.last = last;
	}

	public void setZero(boolean zero) {
		this.zero = zero;
	}

	public void setUseCalendar(boolean useCalendar) {
		this.useCalendar = useCalendar;
	}
	
	/**
	 * Precedence: ZERO gives "0", ALL gives "*", then "value/increment" when increment > 0, for
	 * example "5/15". For day fields, "?" replaces everything, and L, C, then W or #n are
	 * appended, for example "6L" or "2#3".
	 */
	public String toString(){
		StringBuffer buf = new StringBuffer();
		if(isZero()){
			return "0";
		}
		if(hasAllValues()){
			return "*";
		}else{
			if(increment > 0){
				buf.append(value).append("/").append(increment);
			}else{
				if(value != -1)
					buf.append(value);
			}
		}

		if(type == CronField.DAY_OF_MONTH || type == CronField.DAY_OF_WEEK){
			if(hasNoValues()){
				return "?";
			}
			if(last){
				buf.append("L");
			}
			if(isUseCalendar()){
				buf.append("C");
			}
			if(type == CronField.DAY_OF_MONTH){
				if(isNearestWeekDay()){
					buf.append("W");
				}
			}else{
				if(nthDay != 0){
					buf.append("#").append(nthDay);
				}
			}
		}
	
		return buf.toString();
	}
	
	/**
	 * Returns null for anything outside 1 to 7.
	 */
	public static Time selectDayOfWeek(int day){
		switch(day){
			case Calendar.SUNDAY:
				return SUNDAY;
			case Calendar.MONDAY:
				return MONDAY;
			case Calendar.TUESDAY:
				return TUESDAY;
			case Calendar.WEDNESDAY:
				return WEDNESDAY;
			case Calendar.THURSDAY:
				return THURSDAY;
			case Calendar.FRIDAY:
				return FRIDAY;
			case Calendar.SATURDAY:
				return SATURDAY;
			default:
				return null;
		}
	}

	@Override
	public boolean equals(Object obj) {
		if(obj == this){
			return true;
		}
		if(obj instanceof Time){
			Time t = (Time)obj;
			// The calendar and useCalendar are left out. hashCode uses value alone, which stays
			// consistent because equal Times share a value.
			if(t.value == value && t.type == type && t.increment == increment && 
				t.nearestWeekDay == nearestWeekDay && t.nthDay == nthDay && 
				t.special == special && t.last == last && t.zero == zero){
				return true;
			}
			return false;
		}else{
			return false;
		}			
	}
	
	public int hashCode(){
		return value;
	}

}

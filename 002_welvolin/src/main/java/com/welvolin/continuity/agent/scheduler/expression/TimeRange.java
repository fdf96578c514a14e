/*
 * Holds Time values of one cron field in insertion order and renders them as that field's
 * expression, joined with "-" for a contiguous range and "," otherwise, or "*" when the count
 * fills the field. Times come in through the constructors, addTime, addRange, setFrom and setTo. A
 * contiguous range keeps at most two ends and swaps the second when a new one arrives. Equality
 * lets a single day-of-week ALL entry match any set of weekday constants, and hashCode is kept
 * consistent with that.
 */
package com.welvolin.continuity.agent.scheduler.expression;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TreeSet;

public final class TimeRange implements Comparable{
	public enum RangeType{
		CONTINGUOUS, NON_CONTINGUOUS, NONE;
	}
	private RangeType rangeType = RangeType.NONE;
	private CronField fieldType = CronField.SECOND;
	/**
	 * The LinkedHashSet keeps insertion order, so the first element is the "from" end and the last
	 * is the "to" end. Times equal under Time.equals are stored once.
	 */
	private Set<Time> rangeList = new LinkedHashSet<Time>();
	private String contFormat = "-";
	private String nonContFormat = ",";
	private String format;
	
	public TimeRange(RangeType type){
		rangeType = type;
	}
	
	public TimeRange(Time from, Time to, CronField field){
		this(from, to, RangeType.CONTINGUOUS, field);
	}
	
	public TimeRange(Time from, Time to, RangeType type){
		this(from, to, type, from.getType());
	}
	
	public TimeRange(Time from, Time to, RangeType type, CronField field){
		fieldType = field;
		rangeType = type;
		// Each non-null end must carry the given field type. A null end is skipped, so the set can
		// start with zero, one or two elements.
		if((from != null && !from.getType().equals(field)) || (to != null && !to.getType().equals(field))){
			throw new IllegalArgumentException("The Time in a range must be of the same type");
		}
		if(from != null){
			rangeList.add(from);
		}
		if(to != null){
			rangeList.add(to);
		}

	}

	public TimeRange(Time time){
		this(time, null, RangeType.NONE, time.getType());
	}
	
	public TimeRange(TimeRange range){
		fieldType = range.getFieldType();
		// The set object itself is shared, not copied, so later adds or removes through either
		// range show in both.
		rangeList = range.rangeList;
		rangeType = range.getRangeType();
	}
	
	public boolean isNotNull(){
		if(rangeList != null && rangeList.size() > 0){
			return true;
		}
		return false;
	}
	
	/**
	 * Only the element count is checked, not which values are present: 7 weekdays, 31 days, 60
	 * minutes, 24 hours or 12 months give "*". SECOND and YEAR never collapse.
	 */
	protected String getSpecialField(int size){
		if(fieldType == CronField.DAY_OF_WEEK && size == 7){
			return "*";
		}else if(fieldType == CronField.DAY_OF_MONTH && size == 31){
			return "*";
		}else if(fieldType == CronField.MINUTE && size == 60){
			return "*";
		}else if(fieldType == CronField.HOUR && size == 24){
			return "*";
		}else if(fieldType == CronField.MONTH && size == 12){
			return "*";
		}		
		return null;
	}
	
	/**
	 * One %s per element, so 3 elements with "," give "%s,%s,%s". String.format then fills each
	 * slot with that Time's toString.
	 */
	private String getFormat(String divider){
		StringBuffer formatStr = new StringBuffer();
		int size = rangeList.size();
		for(int i = 0; i < size; i++){
			formatStr.append("%s");
			if(i < size - 1){
				formatStr.append(divider);
			}
		}
		return formatStr.toString();
	}
	
	public String getExpression(){
		StringBuffer builder = new StringBuffer();
		int size = rangeList != null ? rangeList.size() : 0;
		// Every branch tries "*" first. A contiguous hour range {9, 17} gives "9-17", and an empty
		// set gives "".
		if(rangeType == RangeType.CONTINGUOUS){
			String spec = getSpecialField(size);
			if(spec != null)
				return spec;
			format = getFormat(contFormat);
			builder.append(String.format(format, rangeList.toArray()));
		}else if(rangeType == RangeType.NON_CONTINGUOUS){
			String spec = getSpecialField(size);
			if(spec != null)
				return spec;
			format = getFormat(nonContFormat);
			builder.append(String.format(format.toString(), rangeList.toArray()));
		}else if(rangeType == RangeType.NONE){
			String spec = getSpecialField(size);
			if(spec != null)
				return spec;
			format = getFormat(nonContFormat);
			builder.append(String.format(format.toString(), rangeList.toArray()));
		}
		return builder.toString();
	}

	@Override
	public int compareTo(Object o) {
		// Gives 0 for equal ranges and 1 for any other pair, whatever order they are passed in.
		return (equals(o) ? 0 : 1);
	}
	
	private boolean checkType(CronField type){
		return type.equals(fieldType);
	}
	
	public void addTime(Time time){
		addTime(time, true);	
	}
	
	public void addTime(Time time, boolean replace){
		if(!checkType(time.getType())){
			throw new IllegalArgumentException("The type of the field must be the same as the current range");
		}
		// With both ends already set, replace keeps the first end and puts the new Time second, so
		// {9, 17} plus 20 becomes {9, 20}. Without replace it throws.
		if(rangeType.equals(RangeType.CONTINGUOUS) && rangeList.size() == 2){
			if(replace){
				Iterator<Time> iter = rangeList.iterator();
				Time head = iter.next();
				rangeList.clear();
				rangeList.add(head);
				rangeList.add(time);
				return;
			}
			throw new IllegalStateException("The range must have two ends");
		}
		rangeList.add(time);
	}
	
	public void addRange(TimeRange time){
		if(time == null){
			return;
		}
		for(Time t : time.rangeList){
			// Passes replace as false, so merging into a contiguous range that already has two
			// ends throws IllegalStateException.
			addTime(t, false);
		}
		
	}

	
	public void removeTime(Time time){
		if(time == null){
			return;
		}
		rangeList.remove(time);
	}
	
	public void removeRange(TimeRange time){
		if(time == null){
			return;
		}else if(Collections.disjoint(rangeList, time.rangeList) == false){
			Iterator<Time> iter = rangeList.iterator();
			while(iter.hasNext()){
				if(time.rangeList.contains(iter.next())){
					iter.remove();
				}
			}
			Time special = new Time(Time.TimeValue.ALL, fieldType);
			if(rangeList.contains(special)){
				rangeList.remove(special);
			}
		}
	}
	
	public Set<Time> getRange(){
		Set<Time> specValue = rangeSpecial();
		if(specValue != null){
			return specValue;
		}else{
			return rangeList;
		}		
	}
	
	private Set<Time> rangeSpecial(){
		// A first element of ALL on the day-of-week field expands to the seven weekday constants.
		// They are held in a TreeSet ordered by compareTo, so by Calendar value with Sunday first.
		if(rangeList.iterator().next().hasAllValues() && fieldType.equals(CronField.DAY_OF_WEEK)){
			Time[] list = {Time.SUNDAY, Time.MONDAY, Time.TUESDAY, Time.WEDNESDAY, Time.THURSDAY, Time.FRIDAY, Time.SATURDAY};
			return new TreeSet<Time>(Arrays.asList(list));
		}
		return null;
	}
	
	public String toString(){
		StringBuffer buf = new StringBuffer();
		if(rangeList != null && rangeList.size() > 0){
			buf.append(" Range:").append(rangeList);
		}
		return buf.toString();
	}

	public CronField getFieldType() {
		return fieldType;
	}

	public Time getFrom() {
		return rangeList.iterator().next();
	}

	public Time getTo() {
		Time[] tmp = new Time[rangeList.size()];
		tmp = rangeList.toArray(tmp);
		return tmp[tmp.length - 1];
	}

	public RangeType getRangeType() {
		return rangeType;
	}

	public void setFieldType(CronField fieldType) {
		this.fieldType = fieldType;
	}

	public void setFrom(Time from) {
		Time[] tmp = new Time[rangeList.size()];
		tmp = rangeList.toArray(tmp);
		if(tmp.length == 0){
			rangeList.add(from);
			return;
		}
		// The new first end overwrites the old one and the set is rebuilt in order. If it equals a
		// later element they merge, so {9, 17} with setFrom(17) becomes {17}.
		tmp[0] = from;
		rangeList.clear();
		for(Time t : tmp){
			rangeList.add(t);
		}
	}

	public void setTo(Time to) {
		// Goes through addTime with replace. If the range is not contiguous or has fewer than two
		// ends, the Time is appended instead of swapped.
		addTime(to, true);
	}

	public void setRangeType(RangeType rangeType) {
		this.rangeType = rangeType;
	}

	@Override
	public int hashCode() {
		// Empty and day-of-week sets may equal a day-of-week ALL of another size, so they share
		// one hash.
		if(rangeList == null || rangeList.isEmpty()){
			return 0;
		}
		for(Time t : rangeList){
			if(!CronField.DAY_OF_WEEK.equals(t.getType())){
				return rangeList.hashCode();
			}
		}
		return 0;
	}

	@Override
	public boolean equals(Object obj) {
		if(obj == null)
			return false;
		if(obj == this){
			return true;
		}
		if(obj instanceof TimeRange){
			TimeRange tr = (TimeRange)obj;
			boolean ret = false;
			if(rangeList == null && tr.rangeList == null){
				ret = true;
			}else if((rangeList != null && tr.rangeList == null) || 
					(rangeList == null && tr.rangeList != null)){
				return false;
			}else{
				// When the sizes differ and one side is a single day-of-week ALL, the ranges are
				// equal if the other side's Times all lie among the seven weekday constants. Any
				// other size mismatch ends up false.
				if(rangeList.size() != tr.rangeList.size()){
					if(rangeList.size() == 1){
						Set<Time> tmp = rangeSpecial();
						if(tmp == null)
							return false;
						else
							return tmp.containsAll(tr.rangeList);
					}else if(tr.rangeList.size() == 1){
						Set<Time> tmp = tr.rangeSpecial();
						if(tmp == null)
							return false;
						return tmp.containsAll(rangeList);
					}
				}
				ret = rangeList.equals(tr.rangeList);
			}
			
			return ret;
		}else{
			return false;
		} 
	}

}

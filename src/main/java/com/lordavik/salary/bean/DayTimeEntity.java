/*
 * Describes one day cell with its position data and converts its date to an epoch timestamp.
 */
package com.lordavik.salary.bean;

import java.util.Calendar;

public class DayTimeEntity{
	
	public int year;
	
	public int month;
	
	public int day;
	
	public int dayPosition;
	
	public int monthPosition;
	
	public int weekend;
	
	public int today;
	
	
	/**
	 * Passing -1 for weekend leaves that field at 0; dayPosition is never set here.
	 */
	public DayTimeEntity(int day,int month,int year,int monthPosition,int today,int weekend){
		this.day=day;
		this.month=month;
		this.year=year;
		this.monthPosition=monthPosition;
		this.today=today;
		if(weekend!=-1){
			this.weekend=weekend;
		}
	}
	
	
	
	
	/**
	 * month is 1-based, so month 3 becomes Calendar index 2; the result is local midnight in the
	 * default time zone.
	 */
	public long toTimestamp(){
		
		Calendar c=Calendar.getInstance();
		c.set(year, month-1, day, 0, 0, 0);
		// Needed because set() keeps the current millisecond from getInstance, which would give
		// the same day different timestamps.
		c.set(Calendar.MILLISECOND, 0);
		
		return c.getTimeInMillis();
		
		
	}
}

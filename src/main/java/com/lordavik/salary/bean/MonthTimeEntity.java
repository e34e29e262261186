package com.lordavik.salary.bean;

/**
 * One month of the hotel calendar; month is one based, like DayTimeEntity's.
 */
public class MonthTimeEntity{
	
	public int year;
	
	public int month;
	
	/**
	 * No range check. Pass 1 for January, not Calendar.JANUARY, which is 0.
	 */
	public MonthTimeEntity(int year,int month){
		this.year=year;
		this.month=month;
	}
}

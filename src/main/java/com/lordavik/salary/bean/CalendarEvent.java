/*
 * Pairs public start and stop longs, unchecked against each other.
 */
package com.lordavik.salary.bean;

public class CalendarEvent {
	/**
	 * 开始时间
	 */
	public long start;
	
	/**
	 * 结束时间
	 */
	public long stop;
}

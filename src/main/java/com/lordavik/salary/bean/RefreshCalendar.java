package com.lordavik.salary.bean;

/**
 * EventBus event: a day was picked, every month grid of the calendar redraws.
 */
public class RefreshCalendar{
}

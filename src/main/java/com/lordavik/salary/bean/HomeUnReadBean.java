/*
 * Two read-only counters, announcements and notifications; an absent count reads as 0, the int
 * default.
 */
package com.lordavik.salary.bean;

/**
 * 未读消息数 (ParserHomeUnRead 的 data)
 */
public class HomeUnReadBean {
    private int announceCount;
    private int notificationCount;

    public int getAnnounceCount() {
        return announceCount;
    }

    public int getNotificationCount() {
        return notificationCount;
    }
}

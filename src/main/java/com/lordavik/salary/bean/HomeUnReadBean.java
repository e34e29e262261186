package com.lordavik.salary.bean;

import java.io.Serializable;

/**
 * 未读公告数和未读消息数
 */
public class HomeUnReadBean implements Serializable {

    private int announceCount;
    private int notificationCount;

    public int getAnnounceCount() {
        return announceCount;
    }

    public int getNotificationCount() {
        return notificationCount;
    }
}

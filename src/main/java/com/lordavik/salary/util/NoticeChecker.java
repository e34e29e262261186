package com.lordavik.salary.util;

import android.content.Context;

import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.module.home.entity.HomeAD;

import java.util.List;

/**
 * 首页通知广告与未读消息
 */
public class NoticeChecker {

    /**
     * 用户未关闭过的通知（关闭过的 id 记在 "noticeAD" 列表里）
     */
    public static boolean isAdValid(HomeAD ad) {
        if (ad == null) {
            return false;
        }
        List<String> closed = PrefsStore.loadStringList(SalaryApplication.getInstance(), "noticeAD");
        // Ids are compared as strings, so the stored list must hold String.valueOf(id), e.g. "42".
        return !closed.contains(String.valueOf(ad.getId()));
    }

    /**
     * 有未读的资讯或公告
     */
    public static boolean hasUnreadMessages(Context context) {
        PrefsStore prefs = new PrefsStore(context);
        // Either flag alone counts as unread.
        return prefs.getBoolean("unread_news") || prefs.getBoolean("unread_affiche");
    }
}

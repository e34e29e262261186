package com.lordavik.salary.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化，参数为毫秒时间戳
 */
public class DateUtils {

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    public static String formatDateTime(long millis) {
        return format("yyyy-MM-dd HH:mm:ss", millis);
    }

    public static String formatDate(long millis) {
        return format("yyyy-MM-dd", millis);
    }

    public static String formatMonth(long millis) {
        return format("MM-dd", millis);
    }

    /**
     * 文件名用的时间串，如 20180102153000
     */
    public static String formatCompact(long millis) {
        return format("yyyyMMddHHmmss", millis);
    }

    /**
     * 倒计时剩余的整秒数
     */
    public static String formatDuration(long millis) {
        return String.valueOf(millis / 1000);
    }

    /**
     * 今天、明天显示文字，其余显示日期
     */
    public static String formatSmart(long millis) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(millis);
        Calendar today = Calendar.getInstance();
        if (sameDay(day, today)) {
            return "今天";
        }
        today.add(Calendar.DAY_OF_YEAR, 1);
        if (sameDay(day, today)) {
            return "明天";
        }
        return formatDate(millis);
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}

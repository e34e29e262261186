package com.lordavik.salary.config;

/**
 * 常量
 */
public class AppConstants {

    /**
     * 手势密码（加密保存）
     */
    public static final String GESTURE_PWD_KEY = "gesture_pwd";
    /**
     * 手势密码剩余可尝试次数
     */
    public static final String GESTURE_ERROR_COUNT_KEY = "gesture_error_count";
    /**
     * 手势密码最多可输错次数
     */
    public static final int MAX_GESTURE_ERRORS = 5;
    /**
     * 手势密码页面来源：首次设置
     */
    public static final String GESTURE_SET_ACTION = "gesture_set";
    /**
     * 手势密码页面来源：修改
     */
    public static final String GESTURE_CHANGE_ACTION = "gesture_change";
}

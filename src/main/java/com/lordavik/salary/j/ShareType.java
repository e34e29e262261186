package com.lordavik.salary.j;

/**
 * 分享类型
 */

public enum ShareType {
    /**
     * 图片
     */
    MEDIA /*图片*/,
    /**
     * 网页
     */
    WEB;    /*网页*/
}

/*
 * Holds launch images, each with a picture url, a click action and value, a validity window from
 * beginTime to endTime, and a display time. Both classes are Serializable, so writing the outer
 * object to a stream takes the nested entries with it.
 */
package com.lordavik.salary.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 启动页广告图 (ParserLaunchImage 的 data)，由 AccountManager 缓存到文件
 */
public class LaunchImageBean implements Serializable {
    private List<LaunchImage> images;

    public List<LaunchImage> getImages() {
        return images;
    }

    public static class LaunchImage implements Serializable {
        private String url;
        private String action;
        private String value;
        /**
         * Stored as raw longs; the bean does not compare them with the clock, so filtering by
         * window is up to the reader.
         */
        private long beginTime;
        private long endTime;
        /**
         * 显示秒数
         */
        private long time;

        public String getUrl() {
            return url;
        }

        public String getAction() {
            return action;
        }

        public String getValue() {
            return value;
        }

        public long getBeginTime() {
            return beginTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public long getTime() {
            return time;
        }
    }
}

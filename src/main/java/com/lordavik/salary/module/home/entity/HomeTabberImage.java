/*
 * One tab bar image entry: a tab index, two image strings named normal and focus, and begin and
 * end times held as longs. The fields are public and are also exposed through getters and setters.
 */
package com.lordavik.salary.module.home.entity;

import java.io.Serializable;

public class HomeTabberImage implements Serializable {

    public int index;
    public String normal;
    public String focus;

    /**
     * The times are plain longs, and no method here checks that beginTime comes before endTime.
     */
    public long beginTime;


    public long endTime;


    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getNormal() {
        return normal;
    }

    public void setNormal(String normal) {
        this.normal = normal;
    }

    public String getFocus() {
        return focus;
    }

    public void setFocus(String focus) {
        this.focus = focus;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}

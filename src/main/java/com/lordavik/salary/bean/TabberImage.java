package com.lordavik.salary.bean;

import java.io.Serializable;

/**
 * 一个选项卡的普通和选中图标，在 begin 到 end 之间有效
 */
public class TabberImage implements Serializable {
    public String normal;
    public String focus;
    /**
     * Long timestamps marking when these icons apply.
     */
    public long begin;
    public long end;
}

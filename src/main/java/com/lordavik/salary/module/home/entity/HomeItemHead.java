/*
 * Immutable pair of a section title and an int section code, both fixed by the constructor; there
 * are no setters.
 */
package com.lordavik.salary.module.home.entity;

import java.io.Serializable;

/**
 * 首页分区标头（保险、生活、酒店），type 为点击“更多”时的分区类型
 */
public class HomeItemHead implements Serializable {

    private String name;
    private int type;

    public HomeItemHead(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}

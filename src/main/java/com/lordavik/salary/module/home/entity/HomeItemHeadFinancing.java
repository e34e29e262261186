/*
 * Only its distinct type sets it apart from HomeItemHead; name and type pass straight to the
 * parent.
 */
package com.lordavik.salary.module.home.entity;

/**
 * 首页理财分区标头
 */
public class HomeItemHeadFinancing extends HomeItemHead {

    public HomeItemHeadFinancing(String name, int type) {
        super(name, type);
    }
}

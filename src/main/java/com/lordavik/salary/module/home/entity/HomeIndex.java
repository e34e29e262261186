/*
 * Ordered list of home page rows for a multi-type list adapter. Each HomeItemBean carries a string
 * itemType, a module name, a showLine flag and an untyped data list. getItemType turns the string
 * into a fixed int view-type code and falls back to 0 for null or unknown types. Item wraps a
 * single value of any type.
 */
package com.lordavik.salary.module.home.entity;

import com.hn.xlib.widget.recycleradapter.quick.entity.MultiTypeItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class HomeIndex {
    /**
     * A LinkedList keeps insertion order, but reading a row by position takes time linear in the
     * list size.
     */
    public List<HomeItemBean> datas = new LinkedList<>();


    public static class HomeItemBean implements MultiTypeItem {


        public String itemType;
        public String module;
        public boolean showLine;
        /**
         * This is a raw List, so the element type is not checked and can differ from row to row.
         */
        public List data = new ArrayList<>();


        /**
         * Compares itemType against fixed strings in order and returns the code of the first
         * match. Because equals is called on the literal, a null itemType fails every check and
         * returns 0 without throwing.
         */
        @Override
        public int getItemType() {
            if ("topBanner".equals(itemType)) {
                return 0xff01;
            }
            if ("notice".equals(itemType)) {
                return 0xff02;
            }
            if ("shortcut".equals(itemType)) {
                return 0xff03;
            }
            if ("text".equals(itemType)) {
                return 0xff04;
            }
            if ("image1".equals(itemType)) {
                return 0xff05;
            }
            if ("image2".equals(itemType)) {
                return 0xff06;
            }
            if ("financingEmpty".equals(itemType)) {
                return 0xff0701;
            }
            if ("financing".equals(itemType)) {
                return 0xff0702;
            }
            if ("insurance".equals(itemType)) {
                return 0xff08;
            }
            if ("life1".equals(itemType)) {
                return 0xff0901;
            }
            if ("life2".equals(itemType)) {
                return 0xff0902;
            }
            if ("hotel1".equals(itemType)) {
                return 0xff1001;
            }
            if ("hotel2".equals(itemType)) {
                return 0xff1002;
            }
            if ("item_head_financing".equals(itemType)) {
                return 0xff2000;
            }
            // item_head_insurance, item_head_life and item_head_hotel all return 0xff2001, so
            // these three headers share one view type. Only item_head_financing gets its own code.
            if ("item_head_insurance".equals(itemType)) {
                return 0xff2001;
            }
            if ("item_head_life".equals(itemType)) {
                return 0xff2001;
            }
            if ("item_head_hotel".equals(itemType)) {
                return 0xff2001;
            }
            if ("item_end".equals(itemType)) {
                return 0xff2002;
            }
            return 0;
        }

        public static class Item<T> implements Serializable {
            public T data;
        }
    }
}

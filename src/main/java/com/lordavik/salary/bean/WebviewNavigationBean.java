/*
 * Header style set by a page: a single background colour or a list of colours with gradientType, a
 * text colour, and right-side Items that each have a title and an action string. Only gradientType
 * has a setter, so it is the one value a caller can override after mapping.
 */
package com.lordavik.salary.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 网页设置的导航栏样式
 */
public class WebviewNavigationBean implements Serializable {

    private String bgcolor;
    private String textcolor;
    private List<String> bgcolors;
    private int gradientType;
    private List<Item> rightItems;

    public String getBgcolor() {
        return bgcolor;
    }

    public String getTextcolor() {
        return textcolor;
    }

    public List<String> getBgcolors() {
        return bgcolors;
    }

    public int getGradientType() {
        return gradientType;
    }

    public void setGradientType(int gradientType) {
        this.gradientType = gradientType;
    }

    public List<Item> getRightItems() {
        return rightItems;
    }

    /**
     * 导航栏右侧按钮
     */
    public static class Item implements Serializable {
        private String title;
        private String action;

        public String getTitle() {
            return title;
        }

        public String getAction() {
            return action;
        }
    }
}

/*
 * Serializable shortcut entry carrying display name, image, action and value strings, plus an
 * optional Bubble badge with an id, title and cancelable flag; all fields pass through plain
 * accessors.
 */
package com.lordavik.salary.module.home.entity;

import java.io.Serializable;

/**
 * 首页快捷入口，bubble 为入口上的角标
 */
public class HomeShortcut implements Serializable {

    private String name;
    private String image;
    private String action;
    private String value;
    /**
     * May be left null, so callers must check getBubble() before reading its fields.
     */
    private Bubble bubble;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Bubble getBubble() {
        return bubble;
    }

    public void setBubble(Bubble bubble) {
        this.bubble = bubble;
    }

    /**
     * Bubble has getters only: nothing in this class writes its id, title or cancelable, which
     * stay 0, null and false unless filled by means outside these methods.
     */
    public static class Bubble implements Serializable {
        private long id;
        private String title;
        private boolean cancelable;

        public long getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public boolean isCancelable() {
            return cancelable;
        }
    }
}

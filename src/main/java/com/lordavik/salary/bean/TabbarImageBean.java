/*
 * A mutable list of TabberImage entries; setImages stores the given list reference rather than
 * copying it.
 */
package com.lordavik.salary.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 主界面选项卡图标
 */
public class TabbarImageBean implements Serializable {

    private List<TabberImage> images;

    public List<TabberImage> getImages() {
        return images;
    }

    public void setImages(List<TabberImage> images) {
        this.images = images;
    }
}

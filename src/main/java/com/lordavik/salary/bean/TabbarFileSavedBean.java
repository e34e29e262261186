/*
 * Pairs tab image metadata with lists of local File objects; java.io.File is Serializable, so the
 * whole bean can be written out.
 */
package com.lordavik.salary.bean;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/**
 * 已下载的选项卡图标文件，保存在 tabbar 文件中
 */
public class TabbarFileSavedBean implements Serializable {
    public TabbarImageBean tab;
    public List<File> normal;
    public List<File> focus;
}

/*
 * Serializable text fragment with public styling fields and no accessors; the font size is kept as
 * a string.
 */
package com.lordavik.salary.bean.common;

import java.io.Serializable;

public class ColorText implements Serializable {
    public String color;
    public String fontFamily;
    public String fontSize;
    public String text;
}

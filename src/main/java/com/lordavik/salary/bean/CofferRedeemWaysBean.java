/*
 * Serves only as a namespace for BodyAttr, a piece of text paired with its colour string; the
 * outer class has no fields of its own.
 */
package com.lordavik.salary.bean;

import java.io.Serializable;

/**
 * 赎回方式说明；调用方只用到带颜色的文字片段 BodyAttr
 */
public class CofferRedeemWaysBean implements Serializable {

    public static class BodyAttr implements Serializable {
        private String color;
        private String text;

        public String getColor() {
            return color;
        }

        public String getText() {
            return text;
        }
    }
}

/*
 * A titled list of title/value content entries. FundMainDetailBean extends it with an extra detail
 * text.
 */
package com.lordavik.salary.bean.fund;

import java.io.Serializable;
import java.util.List;

/**
 * 基金介绍 / 交易规则：标题和若干条内容
 */
public class FundContentBean implements Serializable {
    private String title;
    private List<Content> content;

    /**
     * The nested entry is Serializable so that this bean and its subclass can be serialized
     * together with their content lists.
     */
    public static class Content implements Serializable {
        private String title;
        private String value;

        public String getTitle() {
            return title;
        }

        public String getValue() {
            return value;
        }
    }

    public String getTitle() {
        return title;
    }

    public List<Content> getContent() {
        return content;
    }
}

/*
 * Describes one held product for a detail screen: its identity, an introduction link, a headline
 * value and title as coloured text, the look and link of a redeem button, label and value info
 * rows, and a dated record list. All members have only getters, so the object is read-only once
 * filled. The nested classes hold no logic; each carries text together with the colours or links
 * needed to draw it.
 */
package com.lordavik.salary.bean.Financing;

import java.util.List;

/**
 * 我的理财产品详情
 */
public class FinancingMyProductDetailBean {
    private long id;
    private String name;
    private String introductionUrl;//产品介绍
    /**
     * Link attached to the headline info, kept separate from introductionUrl.
     */
    private String mainInfoTipsUrl;
    private ColorText mainInfo;
    private ColorText mainInfoTitle;
    private RedeemButton redeemButton;
    private List<InfoBean> info;
    private List<RecordBean> record;//交易记录

    /**
     * 带颜色的文字
     */
    public static class ColorText {
        private String color;
        private String string;

        public String getColor() {
            return color;
        }

        public String getString() {
            return string;
        }
    }

    public static class RedeemButton {
        private String text;
        /**
         * Colours are kept as strings, as in ColorText, and are not parsed here.
         */
        private String textColor;
        private String bgColor;
        private String url;
        /**
         * canClick is independent of url, so a button may carry a url and still report false here.
         */
        private boolean canClick;

        public String getText() {
            return text;
        }

        public String getTextColor() {
            return textColor;
        }

        public String getBgColor() {
            return bgColor;
        }

        public String getUrl() {
            return url;
        }

        public boolean isCanClick() {
            return canClick;
        }
    }

    public static class InfoBean {
        private String title;
        private String value;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getValue() {
            return value;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class RecordBean {
        /**
         * Kept as a raw long; the bean states no unit or zone, so formatting is left to the
         * caller.
         */
        private long date;
        private String value;
        private String comment;
        private boolean present;//是否为当前进度

        public long getDate() {
            return date;
        }

        public String getValue() {
            return value;
        }

        public String getComment() {
            return comment;
        }

        public boolean isPresent() {
            return present;
        }
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIntroductionUrl() {
        return introductionUrl;
    }

    public String getMainInfoTipsUrl() {
        return mainInfoTipsUrl;
    }

    public ColorText getMainInfo() {
        return mainInfo;
    }

    public ColorText getMainInfoTitle() {
        return mainInfoTitle;
    }

    public RedeemButton getRedeemButton() {
        return redeemButton;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public List<RecordBean> getRecord() {
        return record;
    }
}

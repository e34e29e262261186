package com.lordavik.salary.bean.life;

/**
 * Share content of a life card order: title, description, link and picture.
 */
public class LifeCardShareBean {
    private String title;
    private String description;
    /**
     * Link and picture address are kept as plain strings.
     */
    private String link;
    private String imgUrl;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getLink() {
        return link;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}

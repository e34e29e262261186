/*
 * Share content for an invitation: image, link and the inviting user's name, all as read-only
 * strings.
 */
package com.lordavik.salary.bean.invitation;

/**
 * 邀请分享内容 (ParserCreateInvitation 的 data)
 */
public class InvitationShareInfo {
    private String img;
    private String link;
    private String userName;

    public String getImg() {
        return img;
    }

    public String getLink() {
        return link;
    }

    public String getUserName() {
        return userName;
    }
}

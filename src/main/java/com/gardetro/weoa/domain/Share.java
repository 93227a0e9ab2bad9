/*
 * Holds the parts of a web page shared to WeChat: the sender's name and icon, a title, body text,
 * a picture count and the link. It only stores values; nothing is checked or derived.
 */
package com.gardetro.weoa.domain;

/**
 * 分享到微信的网页内容
 */
public class Share {
    private String senderName;
    private String senderIcon;
    private String title;
    private String content;
    /**
     * A primitive, so an unset count reads 0 rather than null, and no setter bound keeps it from
     * going negative.
     */
    private int pictureCount;
    private String url;

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderIcon() {
        return senderIcon;
    }

    public void setSenderIcon(String senderIcon) {
        this.senderIcon = senderIcon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getPictureCount() {
        return pictureCount;
    }

    public void setPictureCount(int pictureCount) {
        this.pictureCount = pictureCount;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

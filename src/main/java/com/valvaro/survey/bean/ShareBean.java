/*
 * Collects what a share needs: title, description, an image address, a second image field and a
 * target link, all as strings set and read one by one.
 */
package com.valvaro.survey.bean;

/**
 * 分享内容
 */
public class ShareBean {

    /**
     * 标题
     */
    private String title;

    /**
     * 描述
     */
    private String shareContent;

    /**
     * 缩略图地址
     */
    private String shareImage;

    /**
     * 缩略图
     */
    private String shareImageBitmap;

    /**
     * 链接
     */
    private String targetUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareImage() {
        return shareImage;
    }

    public void setShareImage(String shareImage) {
        this.shareImage = shareImage;
    }

    /**
     * Held as a String like the image address, not as a bitmap object; nothing here converts
     * between the two image fields.
     */
    public String getShareImageBitmap() {
        return shareImageBitmap;
    }

    public void setShareImageBitmap(String shareImageBitmap) {
        this.shareImageBitmap = shareImageBitmap;
    }

    /**
     * Link text is stored as given, with no format check.
     */
    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }
}

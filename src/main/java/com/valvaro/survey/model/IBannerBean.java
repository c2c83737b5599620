/*
 * Holds one carousel item as two strings: the image address and the page address it links to.
 */
package com.valvaro.survey.model;

/**
 * 轮播图
 */
public class IBannerBean {

    /**
     * 图片地址
     */
    private String imgApp;

    /**
     * 页面地址
     */
    private String url;

    public String getImgApp() {
        return imgApp;
    }

    public void setImgApp(String imgApp) {
        this.imgApp = imgApp;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

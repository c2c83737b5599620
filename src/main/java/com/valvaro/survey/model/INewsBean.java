/*
 * Holds one news item as a title and the address of its page, both plain strings.
 */
package com.valvaro.survey.model;

/**
 * 资讯
 */
public class INewsBean {

    /**
     * 标题
     */
    private String title;

    /**
     * 页面地址
     */
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

/*
 * Data holder for a case, with getters and setters for id, title, summary, thumbnail URL, page
 * URL, creation time and view count. CaseListAdapter shows the title, time, count and thumbnail,
 * and uses the summary and URL when sharing. Every field is an object type and stays null until
 * set.
 */
package com.valvaro.survey.bean;

/**
 * 案例
 */
public class CaseBean {

    /**
     * 案例ID
     */
    private Integer id;

    /**
     * 标题
     */
    private String title;

    /**
     * 摘要
     */
    private String content;

    /**
     * 缩略图地址
     */
    private String thumb;

    /**
     * 案例页地址
     */
    private String url;

    /**
     * 发布时间
     */
    private String gmtCreate;

    /**
     * 浏览数
     */
    private Integer viewNum;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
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

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    /**
     * Boxed, so the count can be null; CaseListAdapter then shows the text "null".
     */
    public Integer getViewNum() {
        return viewNum;
    }

    public void setViewNum(Integer viewNum) {
        this.viewNum = viewNum;
    }
}

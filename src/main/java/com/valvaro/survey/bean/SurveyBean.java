/*
 * Holds one survey entry: ID, title, page address, publish time and the points given for
 * completing it.
 */
package com.valvaro.survey.bean;

/**
 * 问卷
 */
public class SurveyBean {

    /**
     * 问卷ID
     */
    private Integer id;

    /**
     * 标题
     */
    private String title;

    /**
     * 问卷页地址
     */
    private String url;

    /**
     * 发布时间
     */
    private String createdTime;

    /**
     * 完成可得积分
     */
    private Integer points;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Publish time is plain text as received, with no parsing here.
     */
    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    /**
     * Boxed Integer, so it may be null when absent; unboxing a null in a caller throws
     * NullPointerException.
     */
    public Integer getPoints() {
        return points;
    }

    public void setPoints(Integer points) {
        this.points = points;
    }
}

/*
 * Holds one message for display: ID, title, content, time text and read flag, each read and
 * written through plain accessors.
 */
package com.valvaro.survey.bean;

/**
 * 消息
 */
public class NoticeBean {

    /**
     * 消息ID
     */
    private Integer id;

    /**
     * 标题
     */
    private String title;

    /**
     * 内容
     */
    private String content;

    /**
     * 时间
     */
    private String createdTime;

    /**
     * 是否已读
     */
    private boolean read;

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

    /**
     * Time is kept as text as received; nothing here parses or formats it.
     */
    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    /**
     * Primitive boolean, so it reads false until set, unlike the boxed ID, which starts as null.
     */
    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}

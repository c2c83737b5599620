/*
 * Holds one feedback message with its ID, title, content, creation time text and the replies to it
 * as a list of reply records.
 */
package com.valvaro.survey.model;

import java.util.List;

/**
 * 留言
 */
public class IFeedbackBean {

    /**
     * 留言ID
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
     * 创建时间
     */
    private String createdTime;

    /**
     * 回复集合
     */
    private List<IFeedbackReplyBean> messageReplyList;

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

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    /**
     * Returns the stored list itself, which is null when no replies were set, so callers should
     * check before iterating.
     */
    public List<IFeedbackReplyBean> getMessageReplyList() {
        return messageReplyList;
    }

    public void setMessageReplyList(List<IFeedbackReplyBean> messageReplyList) {
        this.messageReplyList = messageReplyList;
    }
}

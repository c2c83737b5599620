/*
 * Holds one reply to a feedback message: its text, its time kept as text, and the replier's name.
 */
package com.valvaro.survey.model;

/**
 * 留言回复
 */
public class IFeedbackReplyBean {

    /**
     * 回复内容
     */
    private String content;

    /**
     * 回复时间
     */
    private String createdTime;

    /**
     * 回复人
     */
    private String userName;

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
     * Only a name is stored, not a user ID or user record.
     */
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}

/*
 * Holds the topic and comment counts for a category as text, so callers must parse them before
 * doing arithmetic.
 */
package com.valvaro.survey.model;

/**
 * 话题分类统计
 */
public class ICategoryBean {

    /**
     * 话题数
     */
    private String topicNum;

    /**
     * 评论数
     */
    private String commentNum;

    public String getTopicNum() {
        return topicNum;
    }

    public void setTopicNum(String topicNum) {
        this.topicNum = topicNum;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }
}

/*
 * Like or dislike request from a web page on a topic comment, identified by the topic ID and the
 * comment ID; both are nullable.
 */
package com.valvaro.survey.bean;

/**
 * 网页提交的话题评论点赞或点踩
 */
public class JSTopicCommentLikeBean {

    /**
     * 话题ID
     */
    private Integer topicId;

    /**
     * 评论ID
     */
    private Integer commentId;

    public Integer getTopicId() {
        return topicId;
    }

    public void setTopicId(Integer topicId) {
        this.topicId = topicId;
    }

    public Integer getCommentId() {
        return commentId;
    }

    public void setCommentId(Integer commentId) {
        this.commentId = commentId;
    }
}

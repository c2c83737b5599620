/*
 * Topic comment data from a web page: the topic ID, the ID of the comment being replied to, and
 * the comment text. The IDs are boxed and can be null.
 */
package com.valvaro.survey.bean;

/**
 * 网页提交的话题评论
 */
public class JSTopicCommentBean {

    /**
     * 话题ID
     */
    private Integer topicId;

    /**
     * 回复的评论ID
     */
    private Integer replyId;

    /**
     * 评论内容
     */
    private String content;

    public Integer getTopicId() {
        return topicId;
    }

    public void setTopicId(Integer topicId) {
        this.topicId = topicId;
    }

    public Integer getReplyId() {
        return replyId;
    }

    public void setReplyId(Integer replyId) {
        this.replyId = replyId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

/*
 * Case comment data from a web page: the case ID, the ID of the comment being replied to, and the
 * comment text. The IDs are boxed and can be null.
 */
package com.valvaro.survey.bean;

/**
 * 网页提交的案例评论
 */
public class JSCasusCommentBean {

    /**
     * 案例ID
     */
    private Integer casusId;

    /**
     * 回复的评论ID
     */
    private Integer replyId;

    /**
     * 评论内容
     */
    private String content;

    public Integer getCasusId() {
        return casusId;
    }

    public void setCasusId(Integer casusId) {
        this.casusId = casusId;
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

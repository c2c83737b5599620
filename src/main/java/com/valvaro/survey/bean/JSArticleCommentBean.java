/*
 * Article comment data sent from a web page: the article's ID, the ID of the comment being replied
 * to, and the comment text. The IDs are boxed Integers, so they can be null.
 */
package com.valvaro.survey.bean;

/**
 * 网页提交的文章评论
 */
public class JSArticleCommentBean {

    /**
     * 文章ID
     */
    private Integer articleId;

    /**
     * 回复的评论ID
     */
    private Integer toReplyId;

    /**
     * 评论内容
     */
    private String content;

    public Integer getArticleId() {
        return articleId;
    }

    public void setArticleId(Integer articleId) {
        this.articleId = articleId;
    }

    public Integer getToReplyId() {
        return toReplyId;
    }

    public void setToReplyId(Integer toReplyId) {
        this.toReplyId = toReplyId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

/*
 * Holds a video comment submitted from a web page: the target video, the comment being replied to,
 * and the comment text.
 */
package com.valvaro.survey.bean;

/**
 * 网页提交的视频评论
 */
public class JSVideoCommentBean {

    /**
     * 视频ID
     */
    private Integer videoId;

    /**
     * 回复的评论ID
     */
    private Integer replyId;

    /**
     * 评论内容
     */
    private String content;

    public Integer getVideoId() {
        return videoId;
    }

    public void setVideoId(Integer videoId) {
        this.videoId = videoId;
    }

    /**
     * Boxed Integer, so it may be null; unboxing a null to int in a caller throws
     * NullPointerException.
     */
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

/*
 * Identifies the comment a web page likes or dislikes by its video ID and comment ID; the bean
 * itself carries no like-or-dislike flag.
 */
package com.valvaro.survey.bean;

/**
 * 网页提交的视频评论点赞或点踩
 */
public class JSVideoCommentLikeBean {

    /**
     * 视频ID
     */
    private Integer videoId;

    /**
     * 评论ID
     */
    private Integer commentId;

    public Integer getVideoId() {
        return videoId;
    }

    public void setVideoId(Integer videoId) {
        this.videoId = videoId;
    }

    public Integer getCommentId() {
        return commentId;
    }

    public void setCommentId(Integer commentId) {
        this.commentId = commentId;
    }
}

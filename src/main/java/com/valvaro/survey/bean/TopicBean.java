/*
 * Holds one topic as shown in lists and detail views: identity and category, text, page address,
 * creation time, comment count, review state, hot and vote flags, and the publishing user. The
 * publisher is held as a full user record, the same type used for the signed-in user's data. Every
 * field is set and read through plain accessors with no checks.
 */
package com.valvaro.survey.bean;

/**
 * 话题
 */
public class TopicBean {

    /**
     * 话题ID
     */
    private Integer id;

    /**
     * 分类ID
     */
    private Integer categoryId;

    /**
     * 标题
     */
    private String title;

    /**
     * 内容
     */
    private String content;

    /**
     * 话题页地址
     */
    private String url;

    /**
     * 发布时间
     */
    private String gmtCreate;

    /**
     * 评论数
     */
    private Integer commentNum;

    /**
     * 审核状态：0审核中，1通过，2未通过
     */
    private Integer state;

    /**
     * 是否热门
     */
    private boolean hot;

    /**
     * 是否有投票
     */
    private boolean vote;

    /**
     * 发布人
     */
    private UserBean user;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public Integer getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(Integer commentNum) {
        this.commentNum = commentNum;
    }

    /**
     * Boxed and unchecked: any integer or null can be stored here, not only the three listed
     * states.
     */
    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public boolean isHot() {
        return hot;
    }

    public void setHot(boolean hot) {
        this.hot = hot;
    }

    /**
     * True only marks that a vote exists; the vote's own title and options are not held in this
     * bean.
     */
    public boolean isVote() {
        return vote;
    }

    public void setVote(boolean vote) {
        this.vote = vote;
    }

    /**
     * Returns the stored user object itself, so edits made through it change this topic's
     * publisher.
     */
    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }
}

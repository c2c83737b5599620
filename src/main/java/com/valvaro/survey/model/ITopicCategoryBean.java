/*
 * Holds one topic category: ID, name, image address, description, topic and comment counts, and a
 * hot flag.
 */
package com.valvaro.survey.model;

/**
 * 话题分类
 */
public class ITopicCategoryBean {

    /**
     * 分类ID
     */
    private int id;

    /**
     * 名称
     */
    private String name;

    /**
     * 图片地址
     */
    private String img;

    /**
     * 简介
     */
    private String description;

    /**
     * 话题数
     */
    private Integer topicNum;

    /**
     * 评论数
     */
    private Integer commentNum;

    /**
     * 是否热门
     */
    private boolean hot;

    /**
     * Primitive int, so an unset ID reads 0 rather than null, unlike the boxed counts below.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Counts are Integer here but text in ICategoryBean; a null count throws NullPointerException
     * if it is unboxed.
     */
    public Integer getTopicNum() {
        return topicNum;
    }

    public void setTopicNum(Integer topicNum) {
        this.topicNum = topicNum;
    }

    public Integer getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(Integer commentNum) {
        this.commentNum = commentNum;
    }

    public boolean isHot() {
        return hot;
    }

    public void setHot(boolean hot) {
        this.hot = hot;
    }
}

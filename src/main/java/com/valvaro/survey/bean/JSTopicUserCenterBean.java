/*
 * Request from a web page to open a user's topic home page, identified by a nullable user ID.
 */
package com.valvaro.survey.bean;

/**
 * 网页打开用户话题主页
 */
public class JSTopicUserCenterBean {

    /**
     * 用户ID
     */
    private Integer userId;

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}

package com.valvaro.survey.bean;

/**
 * 邀请所得积分记录
 */
public class InviteFriendScoreBean {

    /**
     * 说明
     */
    private String title;

    /**
     * 积分变动
     */
    private String point;

    /**
     * 时间
     */
    private String createdTime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }
}

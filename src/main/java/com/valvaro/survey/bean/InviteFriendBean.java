/*
 * Data holder for a user invited by the current user: nickname, mobile number and registration
 * time. InviteFriendsPeopleAdapter shows the nickname and the mobile number. All fields stay null
 * until set.
 */
package com.valvaro.survey.bean;

/**
 * 邀请的用户
 */
public class InviteFriendBean {

    /**
     * 昵称
     */
    private String nickname;

    /**
     * 手机号
     */
    private String mobile;

    /**
     * 注册时间
     */
    private String createdTime;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }
}

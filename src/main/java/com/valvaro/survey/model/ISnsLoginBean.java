/*
 * Holds a third-party login result: a binding status, a key kept for unbound accounts, and the
 * bound user record.
 */
package com.valvaro.survey.model;

import com.valvaro.survey.bean.UserBean;

/**
 * 第三方登录结果
 */
public class ISnsLoginBean {

    /**
     * 绑定状态：1已绑定，0未绑定
     */
    private Integer status;

    /**
     * 未绑定时的第三方账号凭证
     */
    private String snsKey;

    /**
     * 已绑定的用户
     */
    private UserBean userVO;

    /**
     * Boxed Integer, so it may be null; compare with equals, or check for null before unboxing.
     */
    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getSnsKey() {
        return snsKey;
    }

    public void setSnsKey(String snsKey) {
        this.snsKey = snsKey;
    }

    public UserBean getUserVO() {
        return userVO;
    }

    public void setUserVO(UserBean userVO) {
        this.userVO = userVO;
    }
}

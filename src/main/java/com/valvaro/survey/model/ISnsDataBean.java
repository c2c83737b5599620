/*
 * Holds account data returned by a third-party authorization: platform, user ID, access token,
 * display name, gender, and the unionID and openid fields. Field and accessor names keep
 * underscores, as in access_token and screen_name, so renaming a field changes its accessor names
 * as well.
 */
package com.valvaro.survey.model;

/**
 * 第三方授权返回的账号信息
 */
public class ISnsDataBean {

    /**
     * 授权平台
     */
    private int authorizeType;

    /**
     * 平台用户ID
     */
    private String uid;

    /**
     * 授权凭证
     */
    private String access_token;

    /**
     * 昵称
     */
    private String screen_name;

    /**
     * 性别：M、F或N
     */
    private String gender;

    /**
     * UnionID
     */
    private String unionID;

    /**
     * OpenID
     */
    private String openid;

    /**
     * Primitive int, so it reads 0 until set; what platform each value stands for is not defined
     * here.
     */
    public int getAuthorizeType() {
        return authorizeType;
    }

    public void setAuthorizeType(int authorizeType) {
        this.authorizeType = authorizeType;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getScreen_name() {
        return screen_name;
    }

    public void setScreen_name(String screen_name) {
        this.screen_name = screen_name;
    }

    /**
     * Gender is a letter string here, unlike the Integer gender in UserBean, so copying it across
     * needs a mapping.
     */
    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getUnionID() {
        return unionID;
    }

    public void setUnionID(String unionID) {
        this.unionID = unionID;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}

package com.valvaro.survey.util;

/**
 * 常量
 */
public class ConstantsUtil {

    /**
     * 验证码页面类型：注册
     */
    public static final Integer PARAM_REGISTER_TYPE_REGISTER = 1;

    /**
     * 验证码页面类型：忘记密码
     */
    public static final Integer PARAM_REGISTER_TYPE_FORGET = 2;

    /**
     * 打开问卷页面的请求码
     */
    public static final Integer REQUEST_CODE_SURVEY = 100;

    /**
     * 打开话题页面的请求码
     */
    public static final Integer REQUEST_CODE_TOPIC = 101;
}

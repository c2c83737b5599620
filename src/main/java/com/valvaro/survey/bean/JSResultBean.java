/*
 * Result passed back to a web page: a status code, a message, data carried as a string, and a
 * success flag. code and success are primitives, so an unset result reads as 0 and false, while
 * message and data stay null.
 */
package com.valvaro.survey.bean;

/**
 * 回调网页的结果
 */
public class JSResultBean {

    /**
     * 返回状态码
     */
    private int code;

    /**
     * 返回信息
     */
    private String message;

    /**
     * 返回数据
     */
    private String data;

    /**
     * 是否成功
     */
    private boolean success;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}

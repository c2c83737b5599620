/*
 * Models an API response envelope parsed with Gson: status code, message, raw JSON data and
 * success flag. Gson skips the three transient fields, so they stay empty after parsing; callers
 * fill the typed object, and the request state and prompt text fall back to the code and the
 * message until they are set.
 */
package com.valvaro.survey.model;

import com.google.gson.JsonElement;
import com.valvaro.survey.type.RequestType;

/**
 * 接口返回结果模型类：{"code":..,"message":..,"data":..}
 */
public class IResultBean<T> {

    /**
     * 返回状态码
     */
    private int code;

    /**
     * 返回信息
     */
    private String message;

    /**
     * 返回数据（JSON）
     */
    private JsonElement data;

    /**
     * 是否成功
     */
    private boolean success;

    /**
     * 解析后的数据对象
     */
    private transient T object;

    /**
     * 请求状态，未设置时由返回状态码得出
     */
    private transient RequestType requestType;

    /**
     * 提示文字，未设置时为返回信息
     */
    private transient String txt;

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

    /**
     * 获取返回数据的文本：字符串为其本身，对象与数组为其JSON
     */
    public String getData() {
        if (data == null || data.isJsonNull()) {
            return null;
        }
        // A JSON string "abc" yields abc without quotes, a number 5 yields "5", and an object
        // yields its JSON text, such as {"a":1}.
        return data.isJsonPrimitive() ? data.getAsString() : data.toString();
    }

    public T getObject() {
        return object;
    }

    public void setObject(T object) {
        this.object = object;
    }

    public RequestType getRequestType() {
        // Derived on every call while unset, so a later setCode changes the result.
        return requestType != null ? requestType : RequestType.valueOf(code);
    }

    public void setRequestType(RequestType requestType) {
        this.requestType = requestType;
    }

    public String getTxt() {
        // Setting txt back to null restores the fallback to message.
        return txt != null ? txt : message;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}

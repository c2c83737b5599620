/*
 * Wraps a list of messages; the getter returns the stored list itself, so edits a caller makes
 * show here.
 */
package com.valvaro.survey.model;

import com.valvaro.survey.bean.NoticeBean;
import java.util.List;

/**
 * 消息列表模型类
 */
public class INoticeBean {

    /**
     * 消息集合
     */
    private List<NoticeBean> list;

    public List<NoticeBean> getList() {
        return list;
    }

    public void setList(List<NoticeBean> list) {
        this.list = list;
    }
}

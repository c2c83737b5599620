/*
 * Wraps a list of topics; the getter returns the stored list itself, so edits a caller makes show
 * here.
 */
package com.valvaro.survey.model;

import com.valvaro.survey.bean.TopicBean;
import java.util.List;

/**
 * 话题列表模型类
 */
public class ITopicBean {

    /**
     * 话题集合
     */
    private List<TopicBean> list;

    public List<TopicBean> getList() {
        return list;
    }

    public void setList(List<TopicBean> list) {
        this.list = list;
    }
}

/*
 * Wraps a list of surveys; the getter returns the stored list itself, so edits a caller makes show
 * here.
 */
package com.valvaro.survey.model;

import com.valvaro.survey.bean.SurveyBean;
import java.util.List;

/**
 * 问卷列表模型类
 */
public class ISurveyBean {

    /**
     * 问卷集合
     */
    private List<SurveyBean> list;

    public List<SurveyBean> getList() {
        return list;
    }

    public void setList(List<SurveyBean> list) {
        this.list = list;
    }
}

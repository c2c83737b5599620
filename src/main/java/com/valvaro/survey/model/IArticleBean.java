/*
 * Wraps a list of articles; the getter returns the stored list itself, so edits a caller makes
 * show here.
 */
package com.valvaro.survey.model;

import com.valvaro.survey.bean.ArticleBean;
import java.util.List;

/**
 * 文章列表模型类
 */
public class IArticleBean {

    /**
     * 文章集合
     */
    private List<ArticleBean> list;

    public List<ArticleBean> getList() {
        return list;
    }

    public void setList(List<ArticleBean> list) {
        this.list = list;
    }
}

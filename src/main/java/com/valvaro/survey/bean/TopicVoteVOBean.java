/*
 * Describes a topic vote: title, single- or multi-choice type, whether results are public, and
 * options in two forms. Plain strings serve when creating a vote; option beans serve for an
 * existing one.
 */
package com.valvaro.survey.bean;

import java.util.List;

/**
 * 话题投票
 */
public class TopicVoteVOBean {

    /**
     * 投票标题
     */
    private String name;

    /**
     * 投票类型：1单选，2多选
     */
    private int type;

    /**
     * 是否公开结果
     */
    private boolean result;

    /**
     * 新建投票的选项
     */
    private List<String> options;

    /**
     * 投票选项
     */
    private List<TopicVoteOptionBean> topicVoteOptions;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Primitive int, so it reads 0 until set, a value outside the two listed types.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public List<String> getOptions() {
        return options;
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }

    /**
     * Returns the stored list itself, which stays null until set.
     */
    public List<TopicVoteOptionBean> getTopicVoteOptions() {
        return topicVoteOptions;
    }

    public void setTopicVoteOptions(List<TopicVoteOptionBean> topicVoteOptions) {
        this.topicVoteOptions = topicVoteOptions;
    }
}

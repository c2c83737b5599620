/*
 * Holds a single vote option, which here carries only its display name.
 */
package com.valvaro.survey.bean;

/**
 * 投票选项
 */
public class TopicVoteOptionBean {

    /**
     * 选项名称
     */
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

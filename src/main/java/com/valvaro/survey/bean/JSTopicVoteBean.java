/*
 * Carries a vote submitted from a web page: the topic vote ID and the chosen option IDs, held
 * together without any checks.
 */
package com.valvaro.survey.bean;

/**
 * 网页提交的话题投票
 */
public class JSTopicVoteBean {

    /**
     * 话题ID
     */
    private Integer voteId;

    /**
     * 选择的选项ID
     */
    private Integer[] ids;

    public Integer getVoteId() {
        return voteId;
    }

    public void setVoteId(Integer voteId) {
        this.voteId = voteId;
    }

    /**
     * Returns the stored array itself, not a copy, so changes a caller makes to it show in this
     * bean.
     */
    public Integer[] getIds() {
        return ids;
    }

    public void setIds(Integer[] ids) {
        this.ids = ids;
    }
}

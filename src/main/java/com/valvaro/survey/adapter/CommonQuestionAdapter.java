/*
 * Shows each common question as a two-line row, with the question on the first line and its answer
 * beneath, using TwoLineAdapter's layout, recycling and null-list handling.
 */
package com.valvaro.survey.adapter;

import android.content.Context;

import com.valvaro.survey.model.ICommonQuestion;

import java.util.List;

/**
 * 常见问题列表：问题与答案
 */
public class CommonQuestionAdapter extends TwoLineAdapter<ICommonQuestion> {

    public CommonQuestionAdapter(Context mContext, List<ICommonQuestion> list) {
        super(mContext, list);
    }

    @Override
    protected String line1(ICommonQuestion item) {
        return item.getQuestion();
    }

    @Override
    protected String line2(ICommonQuestion item) {
        return item.getAnswer();
    }
}

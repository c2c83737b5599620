/*
 * Shows each invited user as a two-line row with the nickname on the first line and the mobile
 * number on the second, via TwoLineAdapter.
 */
package com.valvaro.survey.adapter;

import android.content.Context;

import com.valvaro.survey.bean.InviteFriendBean;

import java.util.List;

/**
 * 邀请的用户：昵称与手机号
 */
public class InviteFriendsPeopleAdapter extends TwoLineAdapter<InviteFriendBean> {

    public InviteFriendsPeopleAdapter(Context mContext, List<InviteFriendBean> list) {
        super(mContext, list);
    }

    @Override
    protected String line1(InviteFriendBean item) {
        return item.getNickname();
    }

    @Override
    protected String line2(InviteFriendBean item) {
        return item.getMobile();
    }
}

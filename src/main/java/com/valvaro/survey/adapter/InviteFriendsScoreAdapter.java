/*
 * Shows each invite reward record as a two-line row: its description and points on top, and the
 * time on the second line.
 */
package com.valvaro.survey.adapter;

import android.content.Context;

import com.valvaro.survey.bean.InviteFriendScoreBean;

import java.util.List;

/**
 * 邀请所得积分记录：说明、积分与时间
 */
public class InviteFriendsScoreAdapter extends TwoLineAdapter<InviteFriendScoreBean> {

    public InviteFriendsScoreAdapter(Context mContext, List<InviteFriendScoreBean> list) {
        super(mContext, list);
    }

    @Override
    protected String line1(InviteFriendScoreBean item) {
        // For example, title "Invite" and point 5 give "Invite  5", with two spaces between them.
        return item.getTitle() + "  " + item.getPoint();
    }

    @Override
    protected String line2(InviteFriendScoreBean item) {
        return item.getCreatedTime();
    }
}

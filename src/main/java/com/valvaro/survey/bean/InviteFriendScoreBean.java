package com.valvaro.survey.bean;

/**
 * 邀请所得积分记录：说明、积分变动与时间，与积分记录相同
 */
public class InviteFriendScoreBean extends PointsBean {
}

package com.valvaro.survey.bean;

public class JSTopicCommentLikeBean {
}

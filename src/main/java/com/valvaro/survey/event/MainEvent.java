/*
 * Carries an event between pages: a type fixed at construction and a separate overlay flag.
 */
package com.valvaro.survey.event;

/**
 * 页面间事件：0筛选遮罩显示隐藏，1切换到问卷，2切换到文章，3注册页选择城市前收起键盘
 */
public class MainEvent {

    /**
     * 事件类型
     */
    private int type;

    /**
     * 筛选遮罩是否显示
     */
    private boolean screenShow;

    public MainEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public boolean isScreenShow() {
        return screenShow;
    }

    /**
     * The flag defaults to false and must be set after construction when needed.
     */
    public void setScreenShow(boolean screenShow) {
        this.screenShow = screenShow;
    }
}

/*
 * Holds one video entry for lists: ID, title, cover address, page address, creation time and view
 * count.
 */
package com.valvaro.survey.bean;

/**
 * 视频
 */
public class VideoBean {

    /**
     * 视频ID
     */
    private Integer id;

    /**
     * 标题
     */
    private String title;

    /**
     * 封面地址
     */
    private String thumb;

    /**
     * 视频页地址
     */
    private String url;

    /**
     * 发布时间
     */
    private String gmtCreate;

    /**
     * 播放数
     */
    private Integer views;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Creation time is kept as text, not parsed.
     */
    public String getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    /**
     * Boxed Integer, so a missing count is null rather than 0; unboxing null in a caller throws
     * NullPointerException.
     */
    public Integer getViews() {
        return views;
    }

    public void setViews(Integer views) {
        this.views = views;
    }
}

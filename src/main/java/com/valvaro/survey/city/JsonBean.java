/*
 * Models one province with its cities; the fields have getters but no setters, so code cannot
 * change them once they are filled.
 */
package com.valvaro.survey.city;

import java.util.List;

/**
 * 省份及其城市（城市数据文件province.json）
 */
public class JsonBean {

    /**
     * 省份名称
     */
    private String label;

    /**
     * 省份编码
     */
    private Integer value;

    /**
     * 城市集合
     */
    private List<CityBean> children;

    /**
     * 选择器显示的文字
     */
    public String getPickerViewText() {
        // The picker shows the province name, while the code stays available through getValue.
        return label;
    }

    public Integer getValue() {
        return value;
    }

    public List<CityBean> getChildren() {
        return children;
    }

    /**
     * 城市
     */
    public static class CityBean {

        /**
         * 城市名称
         */
        private String label;

        /**
         * 城市编码
         */
        private Integer value;

        /**
         * Cities expose their name as getLabel, not as getPickerViewText.
         */
        public String getLabel() {
            return label;
        }

        public Integer getValue() {
            return value;
        }
    }
}

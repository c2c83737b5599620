/*
 * Holds one brokerage or branch as an ID and name pair; both kinds use the same shape.
 */
package com.valvaro.survey.model;

/**
 * 证券公司或营业部
 */
public class IStockBean {

    /**
     * ID
     */
    private Integer id;

    /**
     * 名称
     */
    private String name;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

/*
 * Holds the profile shown on a user's topic page: nickname, avatar, basic demographics, region
 * codes, brokerage and branch names, investment profile, and counts of topics posted and joined.
 * It covers part of what UserBean holds, but with different names and types, so values cannot be
 * copied field for field without conversion. All accessors are plain get and set pairs with no
 * checks.
 */
package com.valvaro.survey.model;

/**
 * 话题用户主页信息
 */
public class IUserTopicBean {

    /**
     * 昵称
     */
    private String nickName;

    /**
     * 头像地址
     */
    private String avatar;

    /**
     * 性别：1男，2女
     */
    private Integer gender;

    /**
     * 年龄
     */
    private Integer age;

    /**
     * 学历
     */
    private String education;

    /**
     * 省份编码
     */
    private Integer province;

    /**
     * 城市编码
     */
    private Integer city;

    /**
     * 券商
     */
    private String stockjobber;

    /**
     * 营业部
     */
    private String department;

    /**
     * 投资品种
     */
    private String fundCategory;

    /**
     * 投资类型
     */
    private String fundType;

    /**
     * 投资总额
     */
    private String fundTotal;

    /**
     * 从业年限
     */
    private Integer workYear;

    /**
     * 投资年限
     */
    private Integer fundYear;

    /**
     * 发布的话题数
     */
    private Integer topicNum;

    /**
     * 参与的话题数
     */
    private Integer commentNum;

    /**
     * Named nickName here but nickname in UserBean, so code that maps one to the other must use
     * each name as it is spelled.
     */
    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Boxed Integer that may be null and is not limited to 1 or 2 here.
     */
    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    /**
     * Province and city are Integer codes; compare them with equals, since == on boxed values
     * checks identity.
     */
    public Integer getProvince() {
        return province;
    }

    public void setProvince(Integer province) {
        this.province = province;
    }

    public Integer getCity() {
        return city;
    }

    public void setCity(Integer city) {
        this.city = city;
    }

    /**
     * Brokerage and branch are plain names here, held in stockjobber and department rather than in
     * the openStockjobber and openDepartment fields of UserBean.
     */
    public String getStockjobber() {
        return stockjobber;
    }

    public void setStockjobber(String stockjobber) {
        this.stockjobber = stockjobber;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getFundCategory() {
        return fundCategory;
    }

    public void setFundCategory(String fundCategory) {
        this.fundCategory = fundCategory;
    }

    public String getFundType() {
        return fundType;
    }

    public void setFundType(String fundType) {
        this.fundType = fundType;
    }

    /**
     * Investment total is text here but an Integer in UserBean, so moving it across needs parsing.
     */
    public String getFundTotal() {
        return fundTotal;
    }

    public void setFundTotal(String fundTotal) {
        this.fundTotal = fundTotal;
    }

    /**
     * Work years are an Integer here but a String named work_year in UserBean.
     */
    public Integer getWorkYear() {
        return workYear;
    }

    public void setWorkYear(Integer workYear) {
        this.workYear = workYear;
    }

    public Integer getFundYear() {
        return fundYear;
    }

    public void setFundYear(Integer fundYear) {
        this.fundYear = fundYear;
    }

    /**
     * Topic and comment counts are boxed and stay null until set.
     */
    public Integer getTopicNum() {
        return topicNum;
    }

    public void setTopicNum(Integer topicNum) {
        this.topicNum = topicNum;
    }

    public Integer getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(Integer commentNum) {
        this.commentNum = commentNum;
    }
}

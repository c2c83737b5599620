/*
 * Holds a user's account data: login token and IDs, contact and profile fields, investment
 * profile, recruitment source, points, rank and admin flag. The nested rank type has only getters
 * and no constructor arguments, so its fields can be filled only through reflection and stay at 0
 * and null when built in code. All other fields are plain get and set pairs with no checks or
 * conversions.
 */
package com.valvaro.survey.bean;

/**
 * 用户信息
 */
public class UserBean {

    /**
     * 登录凭证
     */
    private String token;

    /**
     * 用户ID
     */
    private Integer userId;

    /**
     * 设备ID
     */
    private String duid;

    /**
     * 手机号
     */
    private String mobile;

    /**
     * 昵称
     */
    private String nickname;

    /**
     * 姓名
     */
    private String userName;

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
     * 省份编码
     */
    private Integer province;

    /**
     * 城市编码
     */
    private Integer city;

    /**
     * 学历
     */
    private String education;

    /**
     * 邮箱
     */
    private String email;

    /**
     * 开户券商
     */
    private String openStockjobber;

    /**
     * 开户营业部
     */
    private String openDepartment;

    /**
     * 投资品种
     */
    private String fundCategory;

    /**
     * 投资类型
     */
    private String fundType;

    /**
     * 投资年限
     */
    private Integer fundYear;

    /**
     * 投资总额
     */
    private Integer fundTotal;

    /**
     * 从业年限
     */
    private String work_year;

    /**
     * 来源：1定向招募，2公开招募
     */
    private Integer source;

    /**
     * 积分
     */
    private String amount;

    /**
     * 用户等级
     */
    private UserRankBean userRank;

    /**
     * 是否管理员
     */
    private boolean admin;

    /**
     * Login credential text; nothing here checks or expires it.
     */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getDuid() {
        return duid;
    }

    public void setDuid(String duid) {
        this.duid = duid;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Boxed Integer; it holds null when unset and is not limited to 1 or 2 here.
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

    /**
     * Held as an Integer like JsonBean's value; compare the two with equals, since == on boxed
     * Integers checks identity, not value.
     */
    public Integer getProvince() {
        return province;
    }

    public void setProvince(Integer province) {
        this.province = province;
    }

    /**
     * City code, matched the same way against JsonBean.CityBean values, using equals.
     */
    public Integer getCity() {
        return city;
    }

    public void setCity(Integer city) {
        this.city = city;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getOpenStockjobber() {
        return openStockjobber;
    }

    public void setOpenStockjobber(String openStockjobber) {
        this.openStockjobber = openStockjobber;
    }

    public String getOpenDepartment() {
        return openDepartment;
    }

    public void setOpenDepartment(String openDepartment) {
        this.openDepartment = openDepartment;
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

    public Integer getFundYear() {
        return fundYear;
    }

    public void setFundYear(Integer fundYear) {
        this.fundYear = fundYear;
    }

    /**
     * Boxed Integer, so it may be null; unboxing it in a caller throws NullPointerException.
     */
    public Integer getFundTotal() {
        return fundTotal;
    }

    public void setFundTotal(Integer fundTotal) {
        this.fundTotal = fundTotal;
    }

    /**
     * Unlike fundYear, work years are kept as a String, and the field and accessor names keep the
     * underscore.
     */
    public String getWork_year() {
        return work_year;
    }

    public void setWork_year(String work_year) {
        this.work_year = work_year;
    }

    public Integer getSource() {
        return source;
    }

    public void setSource(Integer source) {
        this.source = source;
    }

    /**
     * Points balance is text, not a number; parse it before comparing it with the rank's int
     * maxPoint.
     */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * Returns the nested rank object itself; it is null when no rank was set.
     */
    public UserRankBean getUserRank() {
        return userRank;
    }

    public void setUserRank(UserRankBean userRank) {
        this.userRank = userRank;
    }

    /**
     * Primitive flag, false until set.
     */
    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    /**
     * 用户等级
     */
    public static class UserRankBean {

        /**
         * 等级ID（1到6）
         */
        private int id;

        /**
         * 等级名称
         */
        private String name;

        /**
         * 本等级积分上限
         */
        private int maxPoint;

        /**
         * Primitive int, so it reads 0 when never filled, which is outside the stated range.
         */
        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * Upper points bound of this rank as an int; compare it with amount only after parsing
         * that text.
         */
        public int getMaxPoint() {
            return maxPoint;
        }
    }
}

/*
 * Holds one record of ids, city and company names, a phone, two int values ExamineSessions and
 * ExamineState, a remark, four image strings and a creation time, each in a private field with a
 * plain getter and setter. Values go in and come out unchanged; there is no constructor beyond the
 * implicit one and no rule tying fields together.
 */
package com.zenbenor.app.entity;

public class ExamineEntity {

    /**
     * Id and GsId are independent ints; both read 0 until set, so an id of 0 cannot be told apart
     * from a missing one.
     */
    private int Id;
    private int GsId;
    private String CityName;
    private String GsName;
    /**
     * Phone is held as text, which keeps the leading zeros and plus sign that an int would lose.
     */
    private String Phone;
    private int ExamineSessions;
    /**
     * ExamineState is a bare int with no enum or range check, so any value can be stored.
     */
    private int ExamineState;
    private String ExamineRemark;
    private String LogoName;
    /**
     * The image fields are only Strings; nothing here loads, checks or resolves them, and null
     * means never set.
     */
    private String LogoImage1;
    private String LogoImage2;
    private String BusinessLicenseImg;
    private String AuthorizationBookImg;
    /**
     * CreateTime is an unparsed String, so ordering records by it gives the right result only if
     * every value shares one sortable format.
     */
    private String CreateTime;

    public int getGsId() {
        return GsId;
    }

    public void setGsId(int gsId) {
        GsId = gsId;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public String getGsName() {
        return GsName;
    }

    public void setGsName(String gsName) {
        GsName = gsName;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public int getExamineSessions() {
        return ExamineSessions;
    }

    public void setExamineSessions(int examineSessions) {
        ExamineSessions = examineSessions;
    }

    public int getExamineState() {
        return ExamineState;
    }

    public void setExamineState(int examineState) {
        ExamineState = examineState;
    }

    public String getExamineRemark() {
        return ExamineRemark;
    }

    public void setExamineRemark(String examineRemark) {
        ExamineRemark = examineRemark;
    }

    public String getLogoName() {
        return LogoName;
    }

    public void setLogoName(String logoName) {
        LogoName = logoName;
    }

    public String getLogoImage1() {
        return LogoImage1;
    }

    public void setLogoImage1(String logoImage1) {
        LogoImage1 = logoImage1;
    }

    public String getLogoImage2() {
        return LogoImage2;
    }

    public void setLogoImage2(String logoImage2) {
        LogoImage2 = logoImage2;
    }

    public String getBusinessLicenseImg() {
        return BusinessLicenseImg;
    }

    public void setBusinessLicenseImg(String businessLicenseImg) {
        BusinessLicenseImg = businessLicenseImg;
    }

    public String getAuthorizationBookImg() {
        return AuthorizationBookImg;
    }

    public void setAuthorizationBookImg(String authorizationBookImg) {
        AuthorizationBookImg = authorizationBookImg;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }
}

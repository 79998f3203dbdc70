/*
 * Holds the fields of one user record: identity, profile, contact, verification and account state,
 * stored as ints, booleans and strings. Each getter returns exactly the value its setter last
 * received, so a field that was never set reads as 0, false or null. Nothing is parsed, checked,
 * masked or derived. Birthday, AddTime and VerifyTime stay strings, and IsVerify and IsDelete are
 * plain booleans.
 */
package com.zenbenor.app.entity;

public class UserInfoBean {
    private int Id;
    private String NickName;
    private int RoleType;
    /**
     * PassWord and PhoneVCode are kept as ordinary strings and handed back unchanged by their
     * getters.
     */
    private String PassWord;
    private String Name;
    /**
     * Sex is an int with no allowed values declared here.
     */
    private int Sex;
    private String Address;
    private String HeadImage;
    private String Signature;
    private String Mobile;
    private String PhoneVCode;
    /**
     * PhoneVTimes is a plain counter field; nothing in this class increments or resets it.
     */
    private int PhoneVTimes;
    private String Remark;
    /**
     * IsVerify defaults to false and is read through isIsVerify; VerifyTime is a separate string
     * and is not set when the flag changes.
     */
    private boolean IsVerify;
    private String VerifyTime;
    private String PhoneIdCode;
    private String Wx;
    private String QQ;
    private String OpenId;
    private String CardNo;
    /**
     * RoleType and UserType are independent ints; neither setter touches the other.
     */
    private int UserType;
    private String AddTime;
    private String ImId;
    /**
     * Birthday and CityName lack the private modifier, so code in the same package can read or
     * write them without the accessors.
     */
    String Birthday;

    /**
     * The ImId accessors sit between field declarations; Java allows members in any order, so this
     * placement does not change behaviour.
     */
    public String getImId() {
        return ImId;
    }

    public void setImId(String imId) {
        ImId = imId;
    }

    String CityName;
    /**
     * ShState is a bare int with no constants defined here, and it is separate from the IsDelete
     * boolean declared next.
     */
    private int ShState;
    private boolean IsDelete;

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public String getBirthday() {
        return Birthday;
    }

    public void setBirthday(String birthday) {
        Birthday = birthday;
    }

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String NickName) {
        this.NickName = NickName;
    }

    public int getRoleType() {
        return RoleType;
    }

    public void setRoleType(int RoleType) {
        this.RoleType = RoleType;
    }

    public String getPassWord() {
        return PassWord;
    }

    public void setPassWord(String PassWord) {
        this.PassWord = PassWord;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public int getSex() {
        return Sex;
    }

    public void setSex(int Sex) {
        this.Sex = Sex;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public String getHeadImage() {
        return HeadImage;
    }

    public void setHeadImage(String HeadImage) {
        this.HeadImage = HeadImage;
    }

    public String getSignature() {
        return Signature;
    }

    public void setSignature(String Signature) {
        this.Signature = Signature;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public String getPhoneVCode() {
        return PhoneVCode;
    }

    public void setPhoneVCode(String PhoneVCode) {
        this.PhoneVCode = PhoneVCode;
    }

    public int getPhoneVTimes() {
        return PhoneVTimes;
    }

    public void setPhoneVTimes(int PhoneVTimes) {
        this.PhoneVTimes = PhoneVTimes;
    }

    public boolean isIsVerify() {
        return IsVerify;
    }

    public void setIsVerify(boolean IsVerify) {
        this.IsVerify = IsVerify;
    }

    public String getVerifyTime() {
        return VerifyTime;
    }

    public void setVerifyTime(String VerifyTime) {
        this.VerifyTime = VerifyTime;
    }

    public String getPhoneIdCode() {
        return PhoneIdCode;
    }

    public void setPhoneIdCode(String PhoneIdCode) {
        this.PhoneIdCode = PhoneIdCode;
    }

    public String getWx() {
        return Wx;
    }

    public void setWx(String Wx) {
        this.Wx = Wx;
    }

    public String getQQ() {
        return QQ;
    }

    public void setQQ(String QQ) {
        this.QQ = QQ;
    }

    public String getOpenId() {
        return OpenId;
    }

    public void setOpenId(String OpenId) {
        this.OpenId = OpenId;
    }

    public String getCardNo() {
        return CardNo;
    }

    public void setCardNo(String CardNo) {
        this.CardNo = CardNo;
    }

    public int getUserType() {
        return UserType;
    }

    public void setUserType(int UserType) {
        this.UserType = UserType;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String AddTime) {
        this.AddTime = AddTime;
    }

    public int getShState() {
        return ShState;
    }

    public void setShState(int ShState) {
        this.ShState = ShState;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    /**
     * The getter name is the is prefix followed by the field name, which gives isIsDelete.
     */
    public boolean isIsDelete() {
        return IsDelete;
    }

    public void setIsDelete(boolean IsDelete) {
        this.IsDelete = IsDelete;
    }
}

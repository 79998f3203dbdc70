/*
 * Holds one record's id, name, description, content, notice, city, limit, state, image, flags, add
 * time, remark and membership data, with a getter and setter per field and no further logic.
 * Thirteen fields are private; ImGroupId, IsJoinGroup and MemberNum have package access, so
 * same-package code can change them without the setters.
 */
package com.zenbenor.app.entity;

public class GroupRecommendEntity {

    private int Id;
    private String Name;
    private String Desc;
    private String Content;
    private String Notice;
    private int CityId;
    /**
     * Limit is an int, and no relation to MemberNum is enforced here, so setting MemberNum to 60
     * against a Limit of 50 is accepted.
     */
    private int Limit;
    private int ShState;
    private String MainImage;
    private boolean IsShow;
    private String AddTime;
    private String Remark;
    /**
     * IsDelete is a plain boolean that starts false; setting it true changes only this field and
     * removes nothing.
     */
    private boolean IsDelete;
    String ImGroupId;

    /**
     * IsJoinGroup is a boolean that is false until set; its accessors are named isJoinGroup and
     * setJoinGroup, unlike the isIsShow and isIsDelete pattern used below.
     */
    boolean IsJoinGroup;
    int MemberNum;


    public int getMemberNum() {
        return MemberNum;
    }

    public void setMemberNum(int memberNum) {
        MemberNum = memberNum;
    }

    public boolean isJoinGroup() {
        return IsJoinGroup;
    }

    public void setJoinGroup(boolean joinGroup) {
        IsJoinGroup = joinGroup;
    }

    public String getImGroupId() {
        return ImGroupId;
    }

    public void setImGroupId(String imGroupId) {
        ImGroupId = imGroupId;
    }

    public int getId() {
        return Id;
    }

    /**
     * The parameter shares the field's name, so the this. prefix is what makes the assignment
     * reach the field; dropping it would assign the parameter to itself and leave Id unchanged,
     * and the same holds for every setter from here down.
     */
    public void setId(int Id) {
        this.Id = Id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String Desc) {
        this.Desc = Desc;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public String getNotice() {
        return Notice;
    }

    public void setNotice(String Notice) {
        this.Notice = Notice;
    }

    public int getCityId() {
        return CityId;
    }

    public void setCityId(int CityId) {
        this.CityId = CityId;
    }

    public int getLimit() {
        return Limit;
    }

    public void setLimit(int Limit) {
        this.Limit = Limit;
    }

    public int getShState() {
        return ShState;
    }

    public void setShState(int ShState) {
        this.ShState = ShState;
    }

    public String getMainImage() {
        return MainImage;
    }

    public void setMainImage(String MainImage) {
        this.MainImage = MainImage;
    }

    public boolean isIsShow() {
        return IsShow;
    }

    public void setIsShow(boolean IsShow) {
        this.IsShow = IsShow;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String AddTime) {
        this.AddTime = AddTime;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    public boolean isIsDelete() {
        return IsDelete;
    }

    public void setIsDelete(boolean IsDelete) {
        this.IsDelete = IsDelete;
    }
}

/*
 * Holds one group record's id, name, texts, city, limit, state, image, show flag, member count and
 * join value in private fields, and implements Serializable so instances can be written with Java
 * object serialization. The only constructor takes an id and a name; every other field starts at
 * its default and is filled in through setters.
 */
package com.zenbenor.app.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime computes one from the class shape; adding,
 * removing or retyping a field changes it, and bytes written before the change then fail to
 * deserialize with InvalidClassException.
 */
public class HotGroupListEntity implements Serializable {

    private int Id;
    private String ImGroupId;
    private String Name;
    private String Introduction;
    private String Content;
    private String Notification;
    private int CityId;
    private int Limit;
    private int ShState;
    private String MainImage;
    private boolean IsShow;
    private int MemberNum;

    /**
     * IsJoinGroup is an int here, not a boolean, so any int can be set and it reads 0 until then.
     */
    private int IsJoinGroup;

    /**
     * No no-argument constructor exists, so every instance needs an id and a name; the remaining
     * Strings start null and the ints 0.
     */
    public HotGroupListEntity(int id, String name) {
        Id = id;
        Name = name;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getImGroupId() {
        return ImGroupId;
    }

    public void setImGroupId(String imGroupId) {
        ImGroupId = imGroupId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getIntroduction() {
        return Introduction;
    }

    public void setIntroduction(String introduction) {
        Introduction = introduction;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getNotification() {
        return Notification;
    }

    public void setNotification(String notification) {
        Notification = notification;
    }

    public int getCityId() {
        return CityId;
    }

    public void setCityId(int cityId) {
        CityId = cityId;
    }

    public int getLimit() {
        return Limit;
    }

    public void setLimit(int limit) {
        Limit = limit;
    }

    public int getShState() {
        return ShState;
    }

    public void setShState(int shState) {
        ShState = shState;
    }

    public String getMainImage() {
        return MainImage;
    }

    public void setMainImage(String mainImage) {
        MainImage = mainImage;
    }

    public boolean isIsShow() {
        return IsShow;
    }

    public void setIsShow(boolean isShow) {
        IsShow = isShow;
    }

    public int getMemberNum() {
        return MemberNum;
    }

    public void setMemberNum(int memberNum) {
        MemberNum = memberNum;
    }

    /**
     * This pair reads and writes the same IsShow field as isIsShow and setIsShow, so a change made
     * through either pair shows up in the other.
     */
    public boolean isShow() {
        return IsShow;
    }

    public void setShow(boolean show) {
        IsShow = show;
    }

    public int getIsJoinGroup() {
        return IsJoinGroup;
    }

    public void setIsJoinGroup(int isJoinGroup) {
        IsJoinGroup = isJoinGroup;
    }
}

/*
 * Holds one comment record's id, CType, content, title, add time, read value and the AppUser id,
 * name and head image, with a plain getter and setter for each private field.
 */
package com.zenbenor.app.entity;

public class InteractionCommentEntity {

    private int Id;
    /**
     * CType is a bare int with no enum behind it, so every value is accepted, and 0 is what an
     * unset instance reports.
     */
    private int CType;
    private String ComContent;
    private String Title;
    private String AddTime;
    /**
     * IsRead is an int rather than a boolean; setIsRead changes only this object's field and sends
     * nothing anywhere.
     */
    private int IsRead;
    private int AppUserId;
    private String AppUserName;
    private String AppUserHeadImg;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getCType() {
        return CType;
    }

    public void setCType(int cType) {
        CType = cType;
    }

    public String getComContent() {
        return ComContent;
    }

    public void setComContent(String comContent) {
        ComContent = comContent;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public int getIsRead() {
        return IsRead;
    }

    public void setIsRead(int isRead) {
        IsRead = isRead;
    }

    public int getAppUserId() {
        return AppUserId;
    }

    public void setAppUserId(int appUserId) {
        AppUserId = appUserId;
    }

    public String getAppUserName() {
        return AppUserName;
    }

    public void setAppUserName(String appUserName) {
        AppUserName = appUserName;
    }

    public String getAppUserHeadImg() {
        return AppUserHeadImg;
    }

    public void setAppUserHeadImg(String appUserHeadImg) {
        AppUserHeadImg = appUserHeadImg;
    }
}

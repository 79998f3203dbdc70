/*
 * Holds one notification row: an Id, a Title, an AddTime string, an IsRead int, and the id, name
 * and head image of the related app user. The accessors store and return values unchanged.
 */
package com.zenbenor.app.entity;

public class SystemNotifyEntity {

    private int Id;
    private String Title;
    private String AddTime;
    /**
     * IsRead is an int, not a boolean, so callers compare it to numbers; it is 0 until set.
     */
    private int IsRead;
    /**
     * Nothing here keeps AppUserName and AppUserHeadImg consistent with AppUserId.
     */
    private int AppUserId;
    private String AppUserName;
    private String AppUserHeadImg;

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String AddTime) {
        this.AddTime = AddTime;
    }

    public int getIsRead() {
        return IsRead;
    }

    public void setIsRead(int IsRead) {
        this.IsRead = IsRead;
    }

    public int getAppUserId() {
        return AppUserId;
    }

    public void setAppUserId(int AppUserId) {
        this.AppUserId = AppUserId;
    }

    public String getAppUserName() {
        return AppUserName;
    }

    public void setAppUserName(String AppUserName) {
        this.AppUserName = AppUserName;
    }

    public String getAppUserHeadImg() {
        return AppUserHeadImg;
    }

    public void setAppUserHeadImg(String AppUserHeadImg) {
        this.AppUserHeadImg = AppUserHeadImg;
    }
}

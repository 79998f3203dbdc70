/*
 * Stores one comment record as plain fields set and read through accessors; nothing is computed,
 * checked or linked between fields.
 */
package com.zenbenor.app.entity;

public class MyCommentEntity {

    private int Id;
    private String ComContent;
    /**
     * AddTime and PubTime are kept as raw text; nothing here parses them, so ordering or comparing
     * them as times is left to the caller.
     */
    private String AddTime;
    private String PubTime;
    private String PerContent;
    private int AppUserId;
    private String AppUserName;
    private String Title;

    public int getId() {
        return Id;
    }

    /**
     * Each setter's parameter shares the field's name, so the this qualifier is what makes the
     * assignment reach the field; without it the parameter would be assigned to itself.
     */
    public void setId(int Id) {
        this.Id = Id;
    }

    public String getComContent() {
        return ComContent;
    }

    public void setComContent(String ComContent) {
        this.ComContent = ComContent;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String AddTime) {
        this.AddTime = AddTime;
    }

    public String getPubTime() {
        return PubTime;
    }

    public void setPubTime(String PubTime) {
        this.PubTime = PubTime;
    }

    public String getPerContent() {
        return PerContent;
    }

    public void setPerContent(String PerContent) {
        this.PerContent = PerContent;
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

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }
}

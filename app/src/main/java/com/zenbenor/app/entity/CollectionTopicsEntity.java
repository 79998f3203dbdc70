/*
 * Holds one collected item: its ids, title, image url, answer text, publish time, the posting
 * user's id, name and image, three counts, a route, a list of answer image strings and an int
 * aType. Every field is read and written through a plain getter and setter with no checks. List
 * and Object fields start null. The list is shared by reference rather than copied on the way in
 * or out.
 */
package com.zenbenor.app.entity;

import java.util.List;

public class CollectionTopicsEntity {

    private int Id;
    private int PId;
    private String ImgUrl;
    private String Title;
    private String AnswerContent;
    /**
     * hstype is typed Object, so callers must check its runtime type before casting. It is null
     * until set.
     */
    private Object hstype;
    private String PubTime;
    private int AppUserId;
    private String AppUserName;
    private String AppUserHeadImg;
    /**
     * LikeCount, CollectionCount and CommentCount are plain ints starting at 0. Nothing here stops
     * negative values or keeps them in step with other data.
     */
    private int LikeCount;
    private int CollectionCount;
    private int CommentCount;
    private String Route;
    private List<String> AnswerImgList;
    /**
     * The field is aType, but its accessors are getAType and setAType. JavaBeans introspection
     * keeps "AType" as is because its first two letters are uppercase, so the property name
     * differs from the field name.
     */
    private int aType;

    public int getAType() {
        return aType;
    }

    public void setAType(int aType) {
        this.aType = aType;
    }

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public int getPId() {
        return PId;
    }

    public void setPId(int PId) {
        this.PId = PId;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String ImgUrl) {
        this.ImgUrl = ImgUrl;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getAnswerContent() {
        return AnswerContent;
    }

    public void setAnswerContent(String AnswerContent) {
        this.AnswerContent = AnswerContent;
    }

    public Object getHstype() {
        return hstype;
    }

    public void setHstype(Object hstype) {
        this.hstype = hstype;
    }

    public String getPubTime() {
        return PubTime;
    }

    public void setPubTime(String PubTime) {
        this.PubTime = PubTime;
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

    public int getLikeCount() {
        return LikeCount;
    }

    public void setLikeCount(int LikeCount) {
        this.LikeCount = LikeCount;
    }

    public int getCollectionCount() {
        return CollectionCount;
    }

    public void setCollectionCount(int CollectionCount) {
        this.CollectionCount = CollectionCount;
    }

    public int getCommentCount() {
        return CommentCount;
    }

    public void setCommentCount(int CommentCount) {
        this.CommentCount = CommentCount;
    }

    public String getRoute() {
        return Route;
    }

    public void setRoute(String Route) {
        this.Route = Route;
    }

    /**
     * Returns the stored list itself, not a copy. Adding or removing through the returned list
     * changes this object, and the result is null until setAnswerImgList runs.
     */
    public List<String> getAnswerImgList() {
        return AnswerImgList;
    }

    /**
     * Stores the caller's list reference without copying, so later changes the caller makes to
     * that list show through getAnswerImgList.
     */
    public void setAnswerImgList(List<String> AnswerImgList) {
        this.AnswerImgList = AnswerImgList;
    }
}

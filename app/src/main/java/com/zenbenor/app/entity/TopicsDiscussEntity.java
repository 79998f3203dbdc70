/*
 * Holds one discussion post on a topic: its ids, the author's name and head image, the text, a
 * list of image strings, like, comment and collection counts, the add time, and IsLike and
 * IsCollection markers. Accessors store and return values unchanged. In particular, setting IsLike
 * does not alter LikeCount, so code that toggles a like must update both fields itself.
 */
package com.zenbenor.app.entity;

import java.util.List;

public class TopicsDiscussEntity {

    private int Id;
    private int TopicsId;
    private int AppUserId;
    private String AppUserName;
    private String AppUserHeadImg;
    private String DiscussContent;
    /**
     * Kept by reference and null when never set, so an empty list and a missing list are different
     * cases for callers.
     */
    private List<String> DiscussImgList;
    /**
     * Counts are ints with no lower bound enforced, so a decrement below zero is stored as it is.
     */
    private int LikeCount;
    private int CommentCount;
    private int CollectionCount;
    private String AddTime;
    /**
     * IsLike and IsCollection have no private modifier, so other classes in this package can
     * assign them directly and bypass the setters.
     */
    int IsLike;
    int IsCollection;

    public int getIsLike() {
        return IsLike;
    }

    public void setIsLike(int isLike) {
        IsLike = isLike;
    }

    public int getIsCollection() {
        return IsCollection;
    }

    public void setIsCollection(int isCollection) {
        IsCollection = isCollection;
    }

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public int getTopicsId() {
        return TopicsId;
    }

    public void setTopicsId(int TopicsId) {
        this.TopicsId = TopicsId;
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

    public String getDiscussContent() {
        return DiscussContent;
    }

    public void setDiscussContent(String DiscussContent) {
        this.DiscussContent = DiscussContent;
    }

    public int getLikeCount() {
        return LikeCount;
    }

    public void setLikeCount(int LikeCount) {
        this.LikeCount = LikeCount;
    }

    public int getCommentCount() {
        return CommentCount;
    }

    public void setCommentCount(int CommentCount) {
        this.CommentCount = CommentCount;
    }

    public int getCollectionCount() {
        return CollectionCount;
    }

    public void setCollectionCount(int CollectionCount) {
        this.CollectionCount = CollectionCount;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String AddTime) {
        this.AddTime = AddTime;
    }

    public List<String> getDiscussImgList() {
        return DiscussImgList;
    }

    public void setDiscussImgList(List<String> discussImgList) {
        DiscussImgList = discussImgList;
    }
}

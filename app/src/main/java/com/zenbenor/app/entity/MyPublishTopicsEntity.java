/*
 * Holds one posted discussion entry: ids, author fields, text, three int counts, a publication
 * time string and a list of strings, each stored exactly as set with no derived values.
 */
package com.zenbenor.app.entity;

import java.util.List;

public class MyPublishTopicsEntity {

    /**
     * Id and TopicsId are separate ints; both read 0 until set, so a 0 cannot be told apart from
     * an unset value.
     */
    private int Id;
    private int TopicsId;
    private String TopicsTitle;
    private int AppUserId;
    private String AppUserName;
    private String AppUserHeadImg;
    private String DiscussContent;
    /**
     * The counts are plain ints with no bounds or increment logic here; a caller changing one must
     * set the new total, e.g. 4 likes becomes 5 only via setLikeCount(5).
     */
    private int LikeCount;
    private int CommentCount;
    private int CollectionCount;
    private String PubTime;
    private List<String> DiscussImgList;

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

    public String getTopicsTitle() {
        return TopicsTitle;
    }

    public void setTopicsTitle(String TopicsTitle) {
        this.TopicsTitle = TopicsTitle;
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

    public String getPubTime() {
        return PubTime;
    }

    public void setPubTime(String PubTime) {
        this.PubTime = PubTime;
    }

    /**
     * Returns the stored list reference itself, so changes a caller makes to it show up in this
     * object; it is null until set.
     */
    public List<String> getDiscussImgList() {
        return DiscussImgList;
    }

    public void setDiscussImgList(List<String> DiscussImgList) {
        this.DiscussImgList = DiscussImgList;
    }
}

/*
 * Holds one record's id, city, image title and URL, sort index, comment, deleted flag, creation
 * time, location and jump URL in private fields with plain accessors, and no logic runs on set or
 * get.
 */
package com.zenbenor.app.entity;

public class HomeBannerEntity {

    private int Id;
    private int CityId;
    private String ImgTitle;
    private String ImgUrl;
    /**
     * SortIndex is stored as given; nothing here sorts, so ordering records by it is left to the
     * caller.
     */
    private int SortIndex;
    private String Comment;
    /**
     * IsDeleted defaults to false, so a freshly built instance reads as not deleted.
     */
    private boolean IsDeleted;
    private String CreatedTime;
    private int Location;
    /**
     * JumpUrl is a separate String from ImgUrl; either may be null, and nothing here checks that
     * either is well formed.
     */
    private String JumpUrl;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getCityId() {
        return CityId;
    }

    public void setCityId(int cityId) {
        CityId = cityId;
    }

    public String getImgTitle() {
        return ImgTitle;
    }

    public void setImgTitle(String imgTitle) {
        ImgTitle = imgTitle;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public int getSortIndex() {
        return SortIndex;
    }

    public void setSortIndex(int sortIndex) {
        SortIndex = sortIndex;
    }

    public String getComment() {
        return Comment;
    }

    public void setComment(String comment) {
        Comment = comment;
    }

    public boolean isIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(boolean isDeleted) {
        IsDeleted = isDeleted;
    }

    public String getCreatedTime() {
        return CreatedTime;
    }

    public void setCreatedTime(String createdTime) {
        CreatedTime = createdTime;
    }

    public int getLocation() {
        return Location;
    }

    public void setLocation(int location) {
        Location = location;
    }

    public String getJumpUrl() {
        return JumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        JumpUrl = jumpUrl;
    }
}

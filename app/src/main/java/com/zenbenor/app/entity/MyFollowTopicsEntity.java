/*
 * Represents one topic record as plain fields with getters and setters, storing values as given
 * without validation; the follow state sits beside the topic's own fields.
 */
package com.zenbenor.app.entity;

public class MyFollowTopicsEntity {

    private int Id;
    private String TopicsTitle;
    private int TopicsType;
    private String TopicsImg;
    private String TopicsContent;
    /**
     * IsHot and IsDelete are primitive booleans, false on a new instance, and their getters are
     * named isIsHot and isIsDelete by prefixing is to the field name.
     */
    private boolean IsHot;
    private int TopicsSort;
    private int TopicsBrowseTimes;
    private String AddTime;
    private boolean IsDelete;
    /**
     * IsFollow is an int rather than a boolean, so any integer is accepted, not just 0 or 1, and
     * it reads 0 until set.
     */
    private int IsFollow;

    public int getIsFollow() {
        return IsFollow;
    }

    /**
     * The parameter differs in case from the field, so the bare assignment targets the field; the
     * other setters use this because their parameters shadow the fields.
     */
    public void setIsFollow(int isFollow) {
        IsFollow = isFollow;
    }

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getTopicsTitle() {
        return TopicsTitle;
    }

    public void setTopicsTitle(String TopicsTitle) {
        this.TopicsTitle = TopicsTitle;
    }

    public int getTopicsType() {
        return TopicsType;
    }

    public void setTopicsType(int TopicsType) {
        this.TopicsType = TopicsType;
    }

    public String getTopicsImg() {
        return TopicsImg;
    }

    public void setTopicsImg(String TopicsImg) {
        this.TopicsImg = TopicsImg;
    }

    public String getTopicsContent() {
        return TopicsContent;
    }

    public void setTopicsContent(String TopicsContent) {
        this.TopicsContent = TopicsContent;
    }

    public boolean isIsHot() {
        return IsHot;
    }

    public void setIsHot(boolean IsHot) {
        this.IsHot = IsHot;
    }

    public int getTopicsSort() {
        return TopicsSort;
    }

    public void setTopicsSort(int TopicsSort) {
        this.TopicsSort = TopicsSort;
    }

    public int getTopicsBrowseTimes() {
        return TopicsBrowseTimes;
    }

    public void setTopicsBrowseTimes(int TopicsBrowseTimes) {
        this.TopicsBrowseTimes = TopicsBrowseTimes;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String AddTime) {
        this.AddTime = AddTime;
    }

    public boolean isIsDelete() {
        return IsDelete;
    }

    public void setIsDelete(boolean IsDelete) {
        this.IsDelete = IsDelete;
    }
}

/*
 * Holds one topic: its Id, title, image, content, hot flag, sort value, browse count, add time and
 * follow marker. Every accessor is a direct read or write of its field, with no checks or derived
 * values.
 */
package com.zenbenor.app.entity;

public class TopicsDetailEntity {

    private int Id;
    private String TopicsTitle;
    private String TopicsImg;
    private String TopicsContent;
    /**
     * IsHot is a boolean read through isIsHot, while IsFollow below is an int, so the two markers
     * are tested differently.
     */
    private boolean IsHot;
    /**
     * Stored as given; this class applies no ordering.
     */
    private int TopicsSort;
    /**
     * Nothing here increments the browse count; it changes only through setTopicsBrowseTimes.
     */
    private int TopicsBrowseTimes;
    private String AddTime;
    private int IsFollow;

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

    public int getIsFollow() {
        return IsFollow;
    }

    public void setIsFollow(int isFollow) {
        IsFollow = isFollow;
    }
}

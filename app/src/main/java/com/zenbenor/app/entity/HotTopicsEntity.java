/*
 * Holds one record's id, title, image, discussion count and a list of user image strings in
 * private fields with plain accessors.
 */
package com.zenbenor.app.entity;

import java.util.List;

public class HotTopicsEntity {

    private int Id;
    private String TopicsTitle;
    private String TopicsImg;
    private int DiscussCount;
    private List<String> UserImgList;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getTopicsTitle() {
        return TopicsTitle;
    }

    public void setTopicsTitle(String topicsTitle) {
        TopicsTitle = topicsTitle;
    }

    public String getTopicsImg() {
        return TopicsImg;
    }

    public void setTopicsImg(String topicsImg) {
        TopicsImg = topicsImg;
    }

    public int getDiscussCount() {
        return DiscussCount;
    }

    public void setDiscussCount(int discussCount) {
        DiscussCount = discussCount;
    }

    /**
     * Returns the stored list itself, and the setter stores the caller's reference, so adding or
     * removing entries on either side changes this object's list; it is null until set.
     */
    public List<String> getUserImgList() {
        return UserImgList;
    }

    public void setUserImgList(List<String> userImgList) {
        UserImgList = userImgList;
    }
}

/*
 * Carries one topic entry's values as mutable fields, read and written through paired getters and
 * setters with no validation or derived state.
 */
package com.zenbenor.app.entity;

import java.util.List;

public class MoreTopicsListBean {
    /**
     * Unlike the other fields, DiscussContent has no private modifier, so code in the same package
     * can read or overwrite it directly and bypass the setter.
     */
    String DiscussContent;
    private int Id;
    private String TopicsTitle;
    private String TopicsImg;
    private int DiscussCount;
    /**
     * Wildcard type: callers can read elements only as Object and cannot add non-null ones, and
     * the getter hands back the stored reference itself.
     */
    private List<?> UserImgList;

    public String getDiscussContent() {
        return DiscussContent;
    }

    public void setDiscussContent(String discussContent) {
        DiscussContent = discussContent;
    }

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

    public List<?> getUserImgList() {
        return UserImgList;
    }

    public void setUserImgList(List<?> userImgList) {
        UserImgList = userImgList;
    }
}

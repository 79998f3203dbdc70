/*
 * Holds one notice list row: an int id, a title and an int sort value, set and read through plain
 * accessors; ints start at 0 and the title at null.
 */
package com.zenbenor.app.entity;

public class NoticeListBean {

    private int AId;
    private String Title;
    private int Sort;

    public int getAId() {
        return AId;
    }

    public void setAId(int AId) {
        this.AId = AId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public int getSort() {
        return Sort;
    }

    public void setSort(int Sort) {
        this.Sort = Sort;
    }
}

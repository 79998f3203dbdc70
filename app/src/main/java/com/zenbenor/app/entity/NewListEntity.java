/*
 * Stores one list row's id, title, content, added-time string and an int times value, each set and
 * read through its own accessor pair.
 */
package com.zenbenor.app.entity;

/**
 * 新闻列表实体类
 */

public class NewListEntity {

    private int tgid;
    private String tgtitle;
    private String tgcontent;
    /**
     * tgaddtime stays as text, and times is a primitive int that reads 0 until a value is set.
     */
    private String tgaddtime;
    private int times;

    public int getTgid() {
        return tgid;
    }

    public void setTgid(int tgid) {
        this.tgid = tgid;
    }

    public String getTgtitle() {
        return tgtitle;
    }

    public void setTgtitle(String tgtitle) {
        this.tgtitle = tgtitle;
    }

    public String getTgcontent() {
        return tgcontent;
    }

    public void setTgcontent(String tgcontent) {
        this.tgcontent = tgcontent;
    }

    public String getTgaddtime() {
        return tgaddtime;
    }

    public void setTgaddtime(String tgaddtime) {
        this.tgaddtime = tgaddtime;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }
}

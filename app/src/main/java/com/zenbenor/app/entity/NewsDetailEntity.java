/*
 * Keeps one detail record's fields for reading back through getters, with no validation, parsing
 * or relation between the time strings.
 */
package com.zenbenor.app.entity;

public class NewsDetailEntity {
    /**
     * Tgtitle, Topendtime and Url lack the private modifier, so same-package code can write them
     * directly and bypass their setters.
     */
    String   Tgtitle;
   String  Topendtime;
   String    Url;
    private int Tgid;
    private int Userid;
    private String Tgaddtime;
    private String Tgendtime;
    private String Tgcontent;

    public String getTgtitle() {
        return Tgtitle;
    }

    /**
     * These three setters assign without this because their parameters start lower-case; the later
     * setters need this because their parameters match the field names.
     */
    public void setTgtitle(String tgtitle) {
        Tgtitle = tgtitle;
    }

    public String getTopendtime() {
        return Topendtime;
    }

    public void setTopendtime(String topendtime) {
        Topendtime = topendtime;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public int getTgid() {
        return Tgid;
    }

    public void setTgid(int Tgid) {
        this.Tgid = Tgid;
    }

    public int getUserid() {
        return Userid;
    }

    public void setUserid(int Userid) {
        this.Userid = Userid;
    }

    public String getTgaddtime() {
        return Tgaddtime;
    }

    public void setTgaddtime(String Tgaddtime) {
        this.Tgaddtime = Tgaddtime;
    }

    public String getTgendtime() {
        return Tgendtime;
    }

    public void setTgendtime(String Tgendtime) {
        this.Tgendtime = Tgendtime;
    }

    public String getTgcontent() {
        return Tgcontent;
    }

    public void setTgcontent(String Tgcontent) {
        this.Tgcontent = Tgcontent;
    }
}

/*
 * Holds one record's id, user id, title, content, picture, timestamp, two counters and two int
 * flags in package-access fields, each also exposed through a getter and setter with no logic;
 * same-package code can bypass the accessors and touch the fields directly.
 */
package com.zenbenor.app.entity;

public class DecorationDetailBean {

    /**
     * Counters start at 0 and their setters accept negative values; nothing here increments them,
     * so a changed count has to be written back through the setter.
     */
    int CollectionCount;
    int EasyLike;
    /**
     * IsCollection and IsGiveUp are int flags rather than booleans, so the setters accept any int
     * and an unset instance reads 0.
     */
    int IsCollection;
    int IsGiveUp;
    String Newcontent;
    /**
     * Newsaddtime is kept as an unparsed String, so no date format is checked when it is set.
     */
    String Newsaddtime;
    int Newsid;
    String Newspic;
    String Newstitle;
    int Userid;

    public String getNewspic() {
        return Newspic;
    }

    public void setNewspic(String newspic) {
        Newspic = newspic;
    }

    public int getEasyLike() {
        return EasyLike;
    }

    public void setEasyLike(int easyLike) {
        EasyLike = easyLike;
    }

    public int getCollectionCount() {
        return CollectionCount;
    }

    public void setCollectionCount(int collectionCount) {
        CollectionCount = collectionCount;
    }

    public int getIsGiveUp() {
        return IsGiveUp;
    }

    public void setIsGiveUp(int isGiveUp) {
        IsGiveUp = isGiveUp;
    }

    public int getIsCollection() {
        return IsCollection;
    }

    public void setIsCollection(int isCollection) {
        IsCollection = isCollection;
    }

    public String getNewsaddtime() {
        return Newsaddtime;
    }

    public void setNewsaddtime(String newsaddtime) {
        Newsaddtime = newsaddtime;
    }

    public String getNewstitle() {
        return Newstitle;
    }

    public void setNewstitle(String newstitle) {
        Newstitle = newstitle;
    }

    public String getNewcontent() {
        return Newcontent;
    }

    public void setNewcontent(String newcontent) {
        Newcontent = newcontent;
    }

    public int getUserid() {
        return Userid;
    }

    public void setUserid(int userid) {
        Userid = userid;
    }

    public int getNewsid() {
        return Newsid;
    }

    public void setNewsid(int newsid) {
        Newsid = newsid;
    }
}

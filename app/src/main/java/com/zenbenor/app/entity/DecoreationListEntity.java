/*
 * Holds one entry's id, title, content, image, time, type id and author data; the first six fields
 * are private, while Author, AuthorImg and EasyLike have package access, and every value passes
 * through its accessor unchanged.
 */
package com.zenbenor.app.entity;

public class DecoreationListEntity {

    private int newsid;
    private String newcontent;
    private String newstitle;
    private String img;
    private String newsaddtime;
    /**
     * The type id is a String even though newsid is an int, so matching it against a number needs
     * parsing or a string comparison.
     */
    private String newstypeid;

    String Author;
    String AuthorImg;
    /**
     * Number rather than int: null until set and able to hold any subtype, so intValue() on an
     * unset result throws NullPointerException, and a Double 2.7 would read as 2.
     */
    Number EasyLike;

    public String getAuthorImg() {
        return AuthorImg;
    }

    public void setAuthorImg(String authorImg) {
        AuthorImg = authorImg;
    }

    public String getAuthor() {
        return Author;
    }

    public void setAuthor(String author) {
        Author = author;
    }

    public Number getEasyLike() {
        return EasyLike;
    }

    public void setEasyLike(Number easyLike) {
        EasyLike = easyLike;
    }

    public int getNewsid() {
        return newsid;
    }

    public void setNewsid(int newsid) {
        this.newsid = newsid;
    }

    public String getNewcontent() {
        return newcontent;
    }

    public void setNewcontent(String newcontent) {
        this.newcontent = newcontent;
    }

    public String getNewstitle() {
        return newstitle;
    }

    public void setNewstitle(String newstitle) {
        this.newstitle = newstitle;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getNewsaddtime() {
        return newsaddtime;
    }

    public void setNewsaddtime(String newsaddtime) {
        this.newsaddtime = newsaddtime;
    }

    public String getNewstypeid() {
        return newstypeid;
    }

    public void setNewstypeid(String newstypeid) {
        this.newstypeid = newstypeid;
    }
}

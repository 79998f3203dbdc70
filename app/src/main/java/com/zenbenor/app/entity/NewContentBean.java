/*
 * Holds one news item's id, title, cover, body, like value and author fields, with a getter and
 * setter for each and no logic between them.
 */
package com.zenbenor.app.entity;

public class NewContentBean {

    private int NewsId;
    private String NewsTitle;
    private String CoverImg;
    /**
     * NewsContent is stored as one String; any markup or formatting inside it is passed through
     * untouched.
     */
    private String NewsContent;
    /**
     * EasyLike is an int holding whatever is set, negative values included; it starts at 0.
     */
    private int EasyLike;
    private String Author;
    private String AuthorImg;

    public int getNewsId() {
        return NewsId;
    }

    public void setNewsId(int NewsId) {
        this.NewsId = NewsId;
    }

    public String getNewsTitle() {
        return NewsTitle;
    }

    public void setNewsTitle(String NewsTitle) {
        this.NewsTitle = NewsTitle;
    }

    public String getCoverImg() {
        return CoverImg;
    }

    public void setCoverImg(String CoverImg) {
        this.CoverImg = CoverImg;
    }

    public String getNewsContent() {
        return NewsContent;
    }

    public void setNewsContent(String NewsContent) {
        this.NewsContent = NewsContent;
    }

    public int getEasyLike() {
        return EasyLike;
    }

    public void setEasyLike(int EasyLike) {
        this.EasyLike = EasyLike;
    }

    public String getAuthor() {
        return Author;
    }

    public void setAuthor(String Author) {
        this.Author = Author;
    }

    public String getAuthorImg() {
        return AuthorImg;
    }

    public void setAuthorImg(String AuthorImg) {
        this.AuthorImg = AuthorImg;
    }
}

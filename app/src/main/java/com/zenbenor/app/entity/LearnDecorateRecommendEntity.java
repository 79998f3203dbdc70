/*
 * Holds one recommended item's id, title, cover image, content, like count, author name and author
 * image in private fields with plain accessors; nothing is validated or derived.
 */
package com.zenbenor.app.entity;

public class LearnDecorateRecommendEntity {

    private int NewsId;
    private String NewsTitle;
    private String CoverImg;
    private String NewsContent;
    /**
     * EasyLike is a primitive int here, so it can never be null and reads 0 until set, unlike the
     * Number-typed EasyLike in DecoreationListEntity.
     */
    private int EasyLike;
    private String Author;
    private String AuthorImg;

    public int getNewsId() {
        return NewsId;
    }

    public void setNewsId(int newsId) {
        NewsId = newsId;
    }

    public String getNewsTitle() {
        return NewsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        NewsTitle = newsTitle;
    }

    public String getCoverImg() {
        return CoverImg;
    }

    public void setCoverImg(String coverImg) {
        CoverImg = coverImg;
    }

    public String getNewsContent() {
        return NewsContent;
    }

    public void setNewsContent(String newsContent) {
        NewsContent = newsContent;
    }

    public int getEasyLike() {
        return EasyLike;
    }

    public void setEasyLike(int easyLike) {
        EasyLike = easyLike;
    }

    public String getAuthor() {
        return Author;
    }

    public void setAuthor(String author) {
        Author = author;
    }

    public String getAuthorImg() {
        return AuthorImg;
    }

    public void setAuthorImg(String authorImg) {
        AuthorImg = authorImg;
    }
}

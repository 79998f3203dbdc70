/*
 * Holds one recommended item for a multi-type list: image URL, title, id, an item type, hstype,
 * author name and image, and a like value. getItemType returns aType, which adapters that accept
 * MultiItemEntity use to choose each row's view type.
 */
package com.zenbenor.app.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class RecommendEntity implements MultiItemEntity {

    private String ImgUrl;
    private String Title;
    private int Id;
    private int aType;
    int hstype;
    String AuthorImg;


    public int getHstype() {
        return hstype;
    }

    public void setHstype(int hstype) {
        this.hstype = hstype;
    }

    String Author;
    /**
     * Number rather than int, so it can be null and may hold any numeric subclass; callers must
     * handle null and convert, for example with intValue().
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

    /**
     * Returns the same value as getAType, so calling setAType changes the row's view type.
     */
    @Override
    public int getItemType() {
        return aType;
    }

    public int getAType() {
        return aType;
    }

    public void setAType(int AType) {
        this.aType = AType;
    }

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String ImgUrl) {
        this.ImgUrl = ImgUrl;
    }


    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }
}

/*
 * Holds the data of one video list item as a plain Serializable bean whose getters and setters
 * only store and return values, with no checks or conversions. Most fields are private behind
 * accessors, some are public, and AuthorImg and hstype have package access. Unset ints read as 0,
 * unset strings as null and isCollected as false.
 */
package com.zenbenor.app.entity;

import java.io.Serializable;

/**
 * Every field is a non-static, non-transient instance field, so Java serialization writes all of
 * them.
 */
public class VideoListEntity implements Serializable {
    private int ID;
    private String Name;
    private int EasyLike;
    private String Author;
    private String AddTime;
    private int Times;
    private String duration;
    private String CoverImg;
    private int CategoryID;
    /**
     * This boolean and the int IsCollection below are separate fields, and neither setter changes
     * the other, so a caller must set whichever one is later read.
     */
    private boolean isCollected;
    /**
     * These five public fields can be written directly or through their setters, and both ways
     * reach the same value.
     */
    public String Route;
    public int IsCollection;
    public int IsGiveUp;
    public int CollectionTimes;
    public String Jianjie;
    /**
     * Package access means code outside com.zenbenor.app.entity can reach AuthorImg only through
     * getAuthorImg and setAuthorImg.
     */
    String AuthorImg;

    public int getHstype() {
        return hstype;
    }

    public void setHstype(int hstype) {
        this.hstype = hstype;
    }

    /**
     * Declared after its accessors, which Java allows; it reads 0 until setHstype is called.
     */
    int hstype;

    public String getAuthorImg() {
        return AuthorImg;
    }

    public void setAuthorImg(String authorImg) {
        AuthorImg = authorImg;
    }

    public String getJianjie() {
        return Jianjie;
    }

    public void setJianjie(String jianjie) {
        Jianjie = jianjie;
    }

    public int getIsCollection() {
        return IsCollection;
    }

    public void setIsCollection(int isCollection) {
        IsCollection = isCollection;
    }

    public int getIsGiveUp() {
        return IsGiveUp;
    }

    public void setIsGiveUp(int isGiveUp) {
        IsGiveUp = isGiveUp;
    }

    public int getCollectionTimes() {
        return CollectionTimes;
    }

    public void setCollectionTimes(int collectionTimes) {
        CollectionTimes = collectionTimes;
    }

    public String getRoute() {
        return Route;
    }

    public void setRoute(String route) {
        Route=route;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getAuthor() {
        return Author;
    }

    public void setAuthor(String author) {
        Author = author;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public int getEasyLike() {
        return EasyLike;
    }

    public void setEasyLike(int easyLike) {
        EasyLike = easyLike;
    }

    public int getTimes() {
        return Times;
    }

    public void setTimes(int times) {
        Times = times;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getCoverImg() {
        return CoverImg;
    }

    public void setCoverImg(String coverImg) {
        CoverImg = coverImg;
    }

    public int getCategoryID() {
        return CategoryID;
    }

    public void setCategoryID(int categoryID) {
        CategoryID = categoryID;
    }

    /**
     * Returns the boolean isCollected, not IsCollection.
     */
    public boolean isIsCollected() {
        return isCollected;
    }

    public void setIsCollected(boolean isCollected) {
        this.isCollected = isCollected;
    }
}

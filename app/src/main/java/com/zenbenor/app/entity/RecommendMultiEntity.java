/*
 * Holds one row of a mixed recommendation list with banner fields, content fields (id, image,
 * title, author, likes, sort) and a list of nested banner records. getItemType returns aType, so
 * the value given to setaType decides which view type adapters built on MultiItemEntity assign to
 * the row. The nested BannerListBean repeats the same fields, with hstype as Object and its own
 * unconstrained BannerList, but does not implement MultiItemEntity.
 */
package com.zenbenor.app.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class RecommendMultiEntity implements MultiItemEntity {

    private String BannerAddr;
    private int BannerLocation;
    /**
     * aType is the row's view type returned by getItemType; an unset value reads 0, so a row whose
     * type was never set is treated as type 0.
     */
    private int aType;
    private int Id;
    private String ImgUrl;
    private String Title;
    /**
     * hstype is an int here but an Object in BannerListBean, so copying between the two needs a
     * conversion.
     */
    private int hstype;
    private int userid;
    private String Author;
    private int EasyLike;
    private String AuthorImg;
    private int Sort;
    /**
     * Null until setBannerList runs; the stored list is the caller's instance, not a copy.
     */
    private List<BannerListBean> BannerList;

    public String getBannerAddr() {
        return BannerAddr;
    }

    public void setBannerAddr(String BannerAddr) {
        this.BannerAddr = BannerAddr;
    }

    public int getBannerLocation() {
        return BannerLocation;
    }

    public void setBannerLocation(int BannerLocation) {
        this.BannerLocation = BannerLocation;
    }

    /**
     * These accessors are named getaType and setaType, while the nested class uses getAType and
     * setAType; code that sets the type must use the name that matches each class.
     */
    public int getaType() {
        return aType;
    }

    public void setaType(int AType) {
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

    public int getHstype() {
        return hstype;
    }

    public void setHstype(int hstype) {
        this.hstype = hstype;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getAuthor() {
        return Author;
    }

    public void setAuthor(String Author) {
        this.Author = Author;
    }

    public int getEasyLike() {
        return EasyLike;
    }

    public void setEasyLike(int EasyLike) {
        this.EasyLike = EasyLike;
    }

    public String getAuthorImg() {
        return AuthorImg;
    }

    public void setAuthorImg(String AuthorImg) {
        this.AuthorImg = AuthorImg;
    }

    public int getSort() {
        return Sort;
    }

    public void setSort(int Sort) {
        this.Sort = Sort;
    }

    public List<BannerListBean> getBannerList() {
        return BannerList;
    }

    public void setBannerList(List<BannerListBean> BannerList) {
        this.BannerList = BannerList;
    }

    @Override
    public int getItemType() {
        return aType;
    }

    /**
     * Static nested banner record that mirrors the outer fields; it has aType but no getItemType,
     * so adapters relying on MultiItemEntity cannot take it directly.
     */
    public static class BannerListBean {

        private String BannerAddr;
        private int BannerLocation;
        private int aType;
        private int Id;
        private String ImgUrl;
        private String Title;
        /**
         * Typed as Object, so it may hold null or a value of any type; read it with an instanceof
         * check before casting, for example to Integer.
         */
        private Object hstype;
        private int userid;
        private String Author;
        private int EasyLike;
        private String AuthorImg;
        private int Sort;
        /**
         * List<?> accepts a list of any element type; elements come back as Object and must be
         * cast before use.
         */
        private List<?> BannerList;

        public String getBannerAddr() {
            return BannerAddr;
        }

        public void setBannerAddr(String BannerAddr) {
            this.BannerAddr = BannerAddr;
        }

        public int getBannerLocation() {
            return BannerLocation;
        }

        public void setBannerLocation(int BannerLocation) {
            this.BannerLocation = BannerLocation;
        }

        public int getAType() {
            return aType;
        }

        public void setAType(int aType) {
            this.aType = aType;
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

        public Object getHstype() {
            return hstype;
        }

        public void setHstype(Object hstype) {
            this.hstype = hstype;
        }

        public int getUserid() {
            return userid;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }

        public String getAuthor() {
            return Author;
        }

        public void setAuthor(String Author) {
            this.Author = Author;
        }

        public int getEasyLike() {
            return EasyLike;
        }

        public void setEasyLike(int EasyLike) {
            this.EasyLike = EasyLike;
        }

        public String getAuthorImg() {
            return AuthorImg;
        }

        public void setAuthorImg(String AuthorImg) {
            this.AuthorImg = AuthorImg;
        }

        public int getSort() {
            return Sort;
        }

        public void setSort(int Sort) {
            this.Sort = Sort;
        }

        public List<?> getBannerList() {
            return BannerList;
        }

        public void setBannerList(List<?> BannerList) {
            this.BannerList = BannerList;
        }
    }
}

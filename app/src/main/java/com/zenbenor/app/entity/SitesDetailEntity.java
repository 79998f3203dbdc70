/*
 * Bundles one TBuildImgBean record with a list of ImgListBean records, each a plain mutable holder
 * whose getters return exactly what the matching setter last stored. No method checks, copies or
 * derives anything. A field left unset keeps the Java default: 0 for numbers, false for flags, and
 * null for strings, the nested record and the list. The outer class and its two nested classes
 * share nothing beyond the references placed into the outer object.
 */
package com.zenbenor.app.entity;

import java.util.List;

public class SitesDetailEntity {

    /**
     * Single nested record, null until set_TBuildImg is called, so readers must expect null.
     */
    private TBuildImgBean _TBuildImg;
    /**
     * Stored and returned by reference, so changes made through the list that get_ImgList returns
     * also show up in this object; a null list stays null.
     */
    private List<ImgListBean> _ImgList;

    public TBuildImgBean get_TBuildImg() {
        return _TBuildImg;
    }

    public void set_TBuildImg(TBuildImgBean _TBuildImg) {
        this._TBuildImg = _TBuildImg;
    }

    public List<ImgListBean> get_ImgList() {
        return _ImgList;
    }

    public void set_ImgList(List<ImgListBean> _ImgList) {
        this._ImgList = _ImgList;
    }

    /**
     * Static nested class, so instances can exist without an outer SitesDetailEntity; it is tied
     * to one only through the _TBuildImg field.
     */
    public static class TBuildImgBean {

        /**
         * Integer keys default to 0 when never set, so 0 cannot be told apart from a missing
         * value.
         */
        private int Id;
        private int CityId;
        private int UserId;
        private int GsId;
        private String Name;
        private String Image;
        /**
         * Floor is kept as text, so it is handed back unparsed rather than as a number.
         */
        private String Floor;
        /**
         * Price and Area are doubles, so a value such as 0.1 is held as a binary approximation;
         * sums or equality checks on them can be off by tiny amounts.
         */
        private double Price;
        private int Step;
        private String HouseRoot;
        private double Area;
        private String HouseType;
        private String Introducing;
        /**
         * AddTime is plain text; nothing here parses or checks its format.
         */
        private String AddTime;
        /**
         * Both flags start false, and their getters are isIsValid and isIsRecomend, with the is
         * prefix placed in front of the field name.
         */
        private boolean IsValid;
        private boolean IsRecomend;
        /**
         * State and PicNum are plain ints; nothing ties PicNum to the size of the image list in
         * the outer object.
         */
        private int State;
        private int PicNum;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public int getCityId() {
            return CityId;
        }

        public void setCityId(int CityId) {
            this.CityId = CityId;
        }

        public int getUserId() {
            return UserId;
        }

        public void setUserId(int UserId) {
            this.UserId = UserId;
        }

        public int getGsId() {
            return GsId;
        }

        public void setGsId(int GsId) {
            this.GsId = GsId;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getImage() {
            return Image;
        }

        public void setImage(String Image) {
            this.Image = Image;
        }

        public String getFloor() {
            return Floor;
        }

        public void setFloor(String Floor) {
            this.Floor = Floor;
        }

        public double getPrice() {
            return Price;
        }

        public void setPrice(double Price) {
            this.Price = Price;
        }

        public int getStep() {
            return Step;
        }

        /**
         * Assigns without this., which works because the parameter step differs in case from the
         * field Step.
         */
        public void setStep(int step) {
            Step = step;
        }

        public String getHouseRoot() {
            return HouseRoot;
        }

        public void setHouseRoot(String houseRoot) {
            HouseRoot = houseRoot;
        }

        public double getArea() {
            return Area;
        }

        public void setArea(double area) {
            Area = area;
        }

        public String getHouseType() {
            return HouseType;
        }

        public void setHouseType(String houseType) {
            HouseType = houseType;
        }

        public String getIntroducing() {
            return Introducing;
        }

        public void setIntroducing(String Introducing) {
            this.Introducing = Introducing;
        }

        public String getAddTime() {
            return AddTime;
        }

        public void setAddTime(String AddTime) {
            this.AddTime = AddTime;
        }

        public boolean isIsValid() {
            return IsValid;
        }

        public void setIsValid(boolean IsValid) {
            this.IsValid = IsValid;
        }

        public boolean isIsRecomend() {
            return IsRecomend;
        }

        public void setIsRecomend(boolean IsRecomend) {
            this.IsRecomend = IsRecomend;
        }

        public int getState() {
            return State;
        }

        public void setState(int State) {
            this.State = State;
        }

        public int getPicNum() {
            return PicNum;
        }

        public void setPicNum(int picNum) {
            PicNum = picNum;
        }
    }

    /**
     * One image entry; its BuildId is not checked against the Id of the TBuildImgBean held by the
     * same SitesDetailEntity.
     */
    public static class ImgListBean {

        private int Id;
        private int UserId;
        private int GsId;
        private int BuildId;
        /**
         * Type is a bare int with no constants defined here, so any value is accepted.
         */
        private int Type;
        private String Url;
        private String Detail;
        private String AddTime;
        private boolean IsValid;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public int getUserId() {
            return UserId;
        }

        public void setUserId(int UserId) {
            this.UserId = UserId;
        }

        public int getGsId() {
            return GsId;
        }

        public void setGsId(int GsId) {
            this.GsId = GsId;
        }

        public int getBuildId() {
            return BuildId;
        }

        public void setBuildId(int BuildId) {
            this.BuildId = BuildId;
        }

        public int getType() {
            return Type;
        }

        public void setType(int Type) {
            this.Type = Type;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String Url) {
            this.Url = Url;
        }

        public String getDetail() {
            return Detail;
        }

        public void setDetail(String Detail) {
            this.Detail = Detail;
        }

        public String getAddTime() {
            return AddTime;
        }

        public void setAddTime(String AddTime) {
            this.AddTime = AddTime;
        }

        public boolean isIsValid() {
            return IsValid;
        }

        public void setIsValid(boolean IsValid) {
            this.IsValid = IsValid;
        }
    }
}

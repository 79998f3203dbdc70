/*
 * Holds one video record: ids, text fields, image paths, counters and several state markers, each
 * reached through a getter and setter that store and return the value unchanged. Most markers are
 * ints rather than booleans, and IsBanner is the only boolean, so callers compare numbers.
 * VideoType is typed as Object, so it can hold any value and callers must check its type before
 * use.
 */
package com.zenbenor.app.entity;

public class VideoDetailEntity {

    /**
     * ID, CategoryID and Userid keep their own capitalisation in accessor names, such as getID and
     * getUserid.
     */
    private int ID;
    private String Name;
    private String Jianjie;
    private String AddTime;
    private String Route;
    /**
     * Times is an int that nothing here increments; it changes only through setTimes.
     */
    private int Times;
    /**
     * IsValid is an int here, unlike the boolean IsValid in SitesDetailEntity, so the getters
     * differ (getIsValid against isIsValid) and a test written for one does not compile against
     * the other.
     */
    private int IsValid;
    private String CoverImg;
    /**
     * Duration is text, so it is returned unparsed and cannot be summed or compared numerically
     * without conversion.
     */
    private String Duration;
    private boolean IsBanner;
    /**
     * Three separate search key strings rather than a list; each may be null on its own.
     */
    private String SearchKey1;
    private String SearchKey2;
    private String SearchKey3;
    private int Hot;
    private int EasyLike;
    private int CategoryID;
    private String Author;
    private String DetailContent;
    /**
     * ZdImg, M_ZdImg, CoverImg and M_CoverImg are four independent strings; setting one never
     * fills another.
     */
    private String ZdImg;
    private String M_ZdImg;
    private String M_CoverImg;
    private int Shstate;
    private String Shreason;
    private int Userid;
    /**
     * Declared as Object, so a setter call with any type compiles, and getVideoType returns the
     * value uncast.
     */
    private Object VideoType;
    private int Istj;
    /**
     * IsCollection and CollectionTimes are not linked: setIsCollection leaves CollectionTimes
     * unchanged, so both must be updated together.
     */
    private int IsCollection;
    private int CollectionTimes;
    private int IsGiveUp;

    /**
     * The accessors for the last three fields come first in the class; their order has no effect
     * at runtime.
     */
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

    public int getIsCollection() {
        return IsCollection;
    }

    public void setIsCollection(int isCollection) {
        IsCollection = isCollection;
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

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getJianjie() {
        return Jianjie;
    }

    public void setJianjie(String Jianjie) {
        this.Jianjie = Jianjie;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String AddTime) {
        this.AddTime = AddTime;
    }

    public String getRoute() {
        return Route;
    }

    public void setRoute(String Route) {
        this.Route = Route;
    }

    public int getTimes() {
        return Times;
    }

    public void setTimes(int Times) {
        this.Times = Times;
    }

    public int getIsValid() {
        return IsValid;
    }

    public void setIsValid(int IsValid) {
        this.IsValid = IsValid;
    }

    public String getCoverImg() {
        return CoverImg;
    }

    public void setCoverImg(String CoverImg) {
        this.CoverImg = CoverImg;
    }

    public String getDuration() {
        return Duration;
    }

    public void setDuration(String Duration) {
        this.Duration = Duration;
    }

    public boolean isIsBanner() {
        return IsBanner;
    }

    public void setIsBanner(boolean IsBanner) {
        this.IsBanner = IsBanner;
    }

    public String getSearchKey1() {
        return SearchKey1;
    }

    public void setSearchKey1(String SearchKey1) {
        this.SearchKey1 = SearchKey1;
    }

    public String getSearchKey2() {
        return SearchKey2;
    }

    public void setSearchKey2(String SearchKey2) {
        this.SearchKey2 = SearchKey2;
    }

    public String getSearchKey3() {
        return SearchKey3;
    }

    public void setSearchKey3(String SearchKey3) {
        this.SearchKey3 = SearchKey3;
    }

    public int getHot() {
        return Hot;
    }

    public void setHot(int Hot) {
        this.Hot = Hot;
    }

    public int getEasyLike() {
        return EasyLike;
    }

    public void setEasyLike(int EasyLike) {
        this.EasyLike = EasyLike;
    }

    public int getCategoryID() {
        return CategoryID;
    }

    public void setCategoryID(int CategoryID) {
        this.CategoryID = CategoryID;
    }

    public String getAuthor() {
        return Author;
    }

    public void setAuthor(String Author) {
        this.Author = Author;
    }

    public String getDetailContent() {
        return DetailContent;
    }

    public void setDetailContent(String DetailContent) {
        this.DetailContent = DetailContent;
    }

    public String getZdImg() {
        return ZdImg;
    }

    public void setZdImg(String ZdImg) {
        this.ZdImg = ZdImg;
    }

    public String getM_ZdImg() {
        return M_ZdImg;
    }

    public void setM_ZdImg(String M_ZdImg) {
        this.M_ZdImg = M_ZdImg;
    }

    public String getM_CoverImg() {
        return M_CoverImg;
    }

    public void setM_CoverImg(String M_CoverImg) {
        this.M_CoverImg = M_CoverImg;
    }

    public int getShstate() {
        return Shstate;
    }

    public void setShstate(int Shstate) {
        this.Shstate = Shstate;
    }

    public String getShreason() {
        return Shreason;
    }

    public void setShreason(String Shreason) {
        this.Shreason = Shreason;
    }

    public int getUserid() {
        return Userid;
    }

    public void setUserid(int Userid) {
        this.Userid = Userid;
    }

    /**
     * Returns the stored reference as an Object; a caller that casts it to the wrong type gets a
     * ClassCastException, so an instanceof check should come first.
     */
    public Object getVideoType() {
        return VideoType;
    }

    public void setVideoType(Object VideoType) {
        this.VideoType = VideoType;
    }

    public int getIstj() {
        return Istj;
    }

    public void setIstj(int Istj) {
        this.Istj = Istj;
    }
}

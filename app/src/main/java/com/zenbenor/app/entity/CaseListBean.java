/*
 * Keeps one case record as a set of mutable fields, each with a getter and a setter that return or
 * store the value unchanged, with no checks, no derived values and no links between fields. Values
 * come in through the setters or, for the first three fields, by direct field access from classes
 * in the same package, and go out through the getters. A fresh instance holds Java defaults until
 * something sets it: 0 for ints, 0.0 for the double, false for the booleans and null for every
 * reference field.
 */
package com.zenbenor.app.entity;

/**
 * 案例
 */

public class CaseListBean {
    /**
     * Author, AuthorImg and EasyLike have no private modifier, so any class in this package can
     * read or overwrite them directly without the accessors; the getters and setters below still
     * read and write these same fields.
     */
    String Author;//作者名称
    String AuthorImg;//作者头像
    /**
     * Declared as Number, so it can hold an Integer, a Long, a Double or null. A caller that needs
     * a primitive must handle null first and then choose intValue() or doubleValue(); calling
     * either on null throws NullPointerException.
     */
    Number EasyLike;//人气
    /**
     * Alid and Id are separate int fields. Nothing in this class keeps them equal or related.
     */
    private int Alid;
    private int Userid;
    private String Alname;
    private String Aljs;
    /**
     * Aladdtime and Algdtime are kept as plain text in whatever form they were set. Nothing here
     * parses or checks them, so any date handling is up to the caller.
     */
    private String Aladdtime;
    private int Albz;
    /**
     * Altj, Altjtime, Albg, Alnum and Pxjf are typed Object, so this class limits neither their
     * type nor their shape. Readers must test with instanceof before casting, and each is null
     * until set.
     */
    private Object Altj;
    private Object Altjtime;
    private String Alpic;
    private String Alcontent;
    private int Usertype;
    private int Id;
    private int Cityid;
    private String Altypename;
    private String Altype;
    private String Hometypename;
    private String Hometype;
    private String Roomtypename;
    private String Roomtype;
    private Object Albg;
    private Object Alnum;
    private int Algood;
    private String Algdtime;
    private int Roomtp;
    private int Aljf;
    /**
     * Ip is a String with no format check; setIp accepts any text, including empty or null.
     */
    private String Ip;
    private int Picnum;
    /**
     * Stored as a double, so arithmetic on it is binary floating point. For example, 0.1 + 0.2
     * yields 0.30000000000000004, so round or format before displaying or comparing for equality.
     */
    private double Alprice;
    private String Almj;
    /**
     * Isshow, Istop and Isdel are ints, not booleans. Any int can be stored, and the class does
     * not limit them to 0 and 1.
     */
    private int Isshow;
    private String Publisher;
    private int Publishuser;
    private Object Pxjf;
    private String Minpic;
    private String Url;
    /**
     * IsCase and IsBlog are independent flags. Nothing here keeps them exclusive, so both can be
     * true or both false at once.
     */
    private boolean IsCase;
    private boolean IsBlog;
    private int Times;
    private int Istop;
    private int Likecount;
    /**
     * Minpichei and Minpicwid are Strings. Arithmetic on them needs parsing first:
     * Integer.parseInt throws NumberFormatException on null, empty or non-numeric text.
     */
    private String Minpichei;
    private String Minpicwid;
    private int Alzxtype;
    private String Title;
    private String Keyword;
    private String Desc;
    private int Isdel;
    private int Type;
    private String Noreason;
    private boolean IsModify;
    private boolean IsSummarized;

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

    /**
     * Returns the stored Number as is, which may be null or any numeric subtype.
     */
    public Number getEasyLike() {
        return EasyLike;
    }

    public void setEasyLike(Number easyLike) {
        EasyLike = easyLike;
    }

    public int getAlid() {
        return Alid;
    }

    public void setAlid(int alid) {
        Alid = alid;
    }

    public int getUserid() {
        return Userid;
    }

    public void setUserid(int userid) {
        Userid = userid;
    }

    public String getAlname() {
        return Alname;
    }

    public void setAlname(String alname) {
        Alname = alname;
    }

    public String getAljs() {
        return Aljs;
    }

    public void setAljs(String aljs) {
        Aljs = aljs;
    }

    public String getAladdtime() {
        return Aladdtime;
    }

    public void setAladdtime(String aladdtime) {
        Aladdtime = aladdtime;
    }

    public int getAlbz() {
        return Albz;
    }

    public void setAlbz(int albz) {
        Albz = albz;
    }

    /**
     * Returns the raw Object with no conversion, so the caller decides how to interpret it.
     */
    public Object getAltj() {
        return Altj;
    }

    public void setAltj(Object altj) {
        Altj = altj;
    }

    public Object getAltjtime() {
        return Altjtime;
    }

    public void setAltjtime(Object altjtime) {
        Altjtime = altjtime;
    }

    public String getAlpic() {
        return Alpic;
    }

    public void setAlpic(String alpic) {
        Alpic = alpic;
    }

    public String getAlcontent() {
        return Alcontent;
    }

    public void setAlcontent(String alcontent) {
        Alcontent = alcontent;
    }

    public int getUsertype() {
        return Usertype;
    }

    public void setUsertype(int usertype) {
        Usertype = usertype;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getCityid() {
        return Cityid;
    }

    public void setCityid(int cityid) {
        Cityid = cityid;
    }

    public String getAltypename() {
        return Altypename;
    }

    public void setAltypename(String altypename) {
        Altypename = altypename;
    }

    public String getAltype() {
        return Altype;
    }

    public void setAltype(String altype) {
        Altype = altype;
    }

    public String getHometypename() {
        return Hometypename;
    }

    public void setHometypename(String hometypename) {
        Hometypename = hometypename;
    }

    public String getHometype() {
        return Hometype;
    }

    public void setHometype(String hometype) {
        Hometype = hometype;
    }

    public String getRoomtypename() {
        return Roomtypename;
    }

    public void setRoomtypename(String roomtypename) {
        Roomtypename = roomtypename;
    }

    public String getRoomtype() {
        return Roomtype;
    }

    public void setRoomtype(String roomtype) {
        Roomtype = roomtype;
    }

    public Object getAlbg() {
        return Albg;
    }

    public void setAlbg(Object albg) {
        Albg = albg;
    }

    public Object getAlnum() {
        return Alnum;
    }

    public void setAlnum(Object alnum) {
        Alnum = alnum;
    }

    public int getAlgood() {
        return Algood;
    }

    public void setAlgood(int algood) {
        Algood = algood;
    }

    public String getAlgdtime() {
        return Algdtime;
    }

    public void setAlgdtime(String algdtime) {
        Algdtime = algdtime;
    }

    public int getRoomtp() {
        return Roomtp;
    }

    public void setRoomtp(int roomtp) {
        Roomtp = roomtp;
    }

    public int getAljf() {
        return Aljf;
    }

    public void setAljf(int aljf) {
        Aljf = aljf;
    }

    public String getIp() {
        return Ip;
    }

    public void setIp(String ip) {
        Ip = ip;
    }

    public int getPicnum() {
        return Picnum;
    }

    public void setPicnum(int picnum) {
        Picnum = picnum;
    }

    /**
     * Returns the stored double unchanged, or 0.0 when it was never set.
     */
    public double getAlprice() {
        return Alprice;
    }

    public void setAlprice(double alprice) {
        Alprice = alprice;
    }

    public String getAlmj() {
        return Almj;
    }

    public void setAlmj(String almj) {
        Almj = almj;
    }

    public int getIsshow() {
        return Isshow;
    }

    public void setIsshow(int isshow) {
        Isshow = isshow;
    }

    public String getPublisher() {
        return Publisher;
    }

    public void setPublisher(String publisher) {
        Publisher = publisher;
    }

    public int getPublishuser() {
        return Publishuser;
    }

    public void setPublishuser(int publishuser) {
        Publishuser = publishuser;
    }

    public Object getPxjf() {
        return Pxjf;
    }

    public void setPxjf(Object pxjf) {
        Pxjf = pxjf;
    }

    public String getMinpic() {
        return Minpic;
    }

    public void setMinpic(String minpic) {
        Minpic = minpic;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    /**
     * Named isIsCase because the field already begins with "Is" and boolean getters take the "is"
     * prefix. JavaBeans introspection turns this name into the property isCase, so renaming either
     * accessor changes the property that name-based lookups see.
     */
    public boolean isIsCase() {
        return IsCase;
    }

    public void setIsCase(boolean isCase) {
        IsCase = isCase;
    }

    /**
     * Follows the same is-prefix pattern as isIsCase; the property seen by JavaBeans introspection
     * is isBlog.
     */
    public boolean isIsBlog() {
        return IsBlog;
    }

    public void setIsBlog(boolean isBlog) {
        IsBlog = isBlog;
    }

    public int getTimes() {
        return Times;
    }

    public void setTimes(int times) {
        Times = times;
    }

    public int getIstop() {
        return Istop;
    }

    public void setIstop(int istop) {
        Istop = istop;
    }

    public int getLikecount() {
        return Likecount;
    }

    public void setLikecount(int likecount) {
        Likecount = likecount;
    }

    public String getMinpichei() {
        return Minpichei;
    }

    public void setMinpichei(String minpichei) {
        Minpichei = minpichei;
    }

    public String getMinpicwid() {
        return Minpicwid;
    }

    public void setMinpicwid(String minpicwid) {
        Minpicwid = minpicwid;
    }

    public int getAlzxtype() {
        return Alzxtype;
    }

    public void setAlzxtype(int alzxtype) {
        Alzxtype = alzxtype;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getKeyword() {
        return Keyword;
    }

    public void setKeyword(String keyword) {
        Keyword = keyword;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    public int getIsdel() {
        return Isdel;
    }

    public void setIsdel(int isdel) {
        Isdel = isdel;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getNoreason() {
        return Noreason;
    }

    public void setNoreason(String noreason) {
        Noreason = noreason;
    }

    /**
     * isIsModify and isIsSummarized follow the same doubled-prefix pattern; both return false
     * until their setter runs.
     */
    public boolean isIsModify() {
        return IsModify;
    }

    public void setIsModify(boolean isModify) {
        IsModify = isModify;
    }

    public boolean isIsSummarized() {
        return IsSummarized;
    }

    public void setIsSummarized(boolean isSummarized) {
        IsSummarized = isSummarized;
    }
}

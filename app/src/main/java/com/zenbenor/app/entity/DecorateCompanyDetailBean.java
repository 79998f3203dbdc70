/*
 * Keeps one record of company detail values as mutable fields, each with a getter and setter that
 * pass the value through untouched, so a read returns exactly the last value set, or the Java
 * default when none was. Most fields are private, but AllMoney, Desc, Name and Times have package
 * access, so other classes in com.zenbenor.app.entity can read and write them without the
 * accessors. No constructor is declared, so instances come only from the implicit no-argument
 * constructor.
 */
package com.zenbenor.app.entity;

/**
 * No equals, hashCode or toString is defined, so two instances holding the same values are unequal
 * under equals and cannot serve as matching keys in a HashMap.
 */
public class DecorateCompanyDetailBean {
    /**
     * A primitive double, so it reads 0.0 until set and can never be null; an unset amount and a
     * real zero look the same.
     */
    double AllMoney;
    String Desc;
    /**
     * Every String field here starts as null, and each setter accepts null, so callers must check
     * before calling methods such as length() on a returned value.
     */
    private String Gsaddr;

    private String Gsaddtime;
    /**
     * Every int field here starts at 0, and its setter takes any int, negative values included, so
     * 0 cannot be told apart from a value never set.
     */
    private int Gsbz;
    private String Gsclsj;
    private int Gscs;
    private int Gsdj1;
    private int Gsdj2;
    private String Gsfr;
    private String Gsfrh;
    private String Gsfrhpic;
    private String Gsgg;
    private String Gsgm;
    private String Gsgsh;
    private String Gsgshpic;
    private int Gsid;
    private String Gslogo;
    private String Gslxfs;
    private String Gsname;
    private String Gsqq;
    private int Gsqy;
    private int Gsrz;
    private int Gstj;
    private String Gstjtime;
    private String Gsywfw;
    private String Gsywzc;
    private String Gszb;
    private String Gszjp;
    private int Gszz;
    private String Gszzh;
    private String Gszzname;
    private int Jifen;
    String Name;
    /**
     * A Number rather than an int: it is null until set and may hold any numeric subtype, so
     * auto-unboxing or intValue() on an unset value throws NullPointerException.
     */
    Number Times;
    private String Url;
    private int Urlbz;
    private int Userid;
    private int Zhcoomember;
    private String Zhcoovipendtime;
    private String Zhcoovipstarttime;

    public String getDesc() {
        return Desc;
    }

    /**
     * The parameter differs from the field only in case, so the bare assignment reaches the field;
     * naming the parameter Desc would shadow the field and turn this into a self-assignment, and
     * the same applies to every setter in this class.
     */
    public void setDesc(String desc) {
        Desc = desc;
    }

    public Number getTimes() {
        return Times;
    }

    /**
     * Stores the reference as given; a Double 3.5 set here comes back from getTimes as the same
     * object, and intValue() on it truncates to 3.
     */
    public void setTimes(Number times) {
        Times = times;
    }

    public double getAllMoney() {
        return AllMoney;
    }

    /**
     * Stores the double unrounded, so a sum such as 0.1 + 0.2 is kept as 0.30000000000000004 and
     * any display needs explicit rounding.
     */
    public void setAllMoney(double allMoney) {
        AllMoney = allMoney;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getUserid() {
        return Userid;
    }

    public void setUserid(int userid) {
        Userid = userid;
    }

    public int getGsid() {
        return Gsid;
    }

    public void setGsid(int gsid) {
        Gsid = gsid;
    }

    public String getGsname() {
        return Gsname;
    }

    public void setGsname(String gsname) {
        Gsname = gsname;
    }

    public String getGszzname() {
        return Gszzname;
    }

    public void setGszzname(String gszzname) {
        Gszzname = gszzname;
    }

    public int getGszz() {
        return Gszz;
    }

    public void setGszz(int gszz) {
        Gszz = gszz;
    }

    public String getGsgm() {
        return Gsgm;
    }

    public void setGsgm(String gsgm) {
        Gsgm = gsgm;
    }

    public int getGscs() {
        return Gscs;
    }

    public void setGscs(int gscs) {
        Gscs = gscs;
    }

    public int getGsqy() {
        return Gsqy;
    }

    public void setGsqy(int gsqy) {
        Gsqy = gsqy;
    }

    public int getGsdj1() {
        return Gsdj1;
    }

    public void setGsdj1(int gsdj1) {
        Gsdj1 = gsdj1;
    }

    public int getGsdj2() {
        return Gsdj2;
    }

    public void setGsdj2(int gsdj2) {
        Gsdj2 = gsdj2;
    }

    public String getGsclsj() {
        return Gsclsj;
    }

    public void setGsclsj(String gsclsj) {
        Gsclsj = gsclsj;
    }

    public String getGsaddr() {
        return Gsaddr;
    }

    public void setGsaddr(String gsaddr) {
        Gsaddr = gsaddr;
    }

    public String getGslxfs() {
        return Gslxfs;
    }

    public void setGslxfs(String gslxfs) {
        Gslxfs = gslxfs;
    }

    public String getGsywzc() {
        return Gsywzc;
    }

    public void setGsywzc(String gsywzc) {
        Gsywzc = gsywzc;
    }

    public String getGsywfw() {
        return Gsywfw;
    }

    public void setGsywfw(String gsywfw) {
        Gsywfw = gsywfw;
    }

    public int getJifen() {
        return Jifen;
    }

    public void setJifen(int jifen) {
        Jifen = jifen;
    }

    public String getGslogo() {
        return Gslogo;
    }

    public void setGslogo(String gslogo) {
        Gslogo = gslogo;
    }

    public int getGsbz() {
        return Gsbz;
    }

    public void setGsbz(int gsbz) {
        Gsbz = gsbz;
    }

    public int getGstj() {
        return Gstj;
    }

    public void setGstj(int gstj) {
        Gstj = gstj;
    }

    public String getGsaddtime() {
        return Gsaddtime;
    }

    public void setGsaddtime(String gsaddtime) {
        Gsaddtime = gsaddtime;
    }

    public String getGsgg() {
        return Gsgg;
    }

    public void setGsgg(String gsgg) {
        Gsgg = gsgg;
    }

    public String getGsfr() {
        return Gsfr;
    }

    public void setGsfr(String gsfr) {
        Gsfr = gsfr;
    }

    public String getGsfrh() {
        return Gsfrh;
    }

    public void setGsfrh(String gsfrh) {
        Gsfrh = gsfrh;
    }

    public String getGsgsh() {
        return Gsgsh;
    }

    public void setGsgsh(String gsgsh) {
        Gsgsh = gsgsh;
    }

    public String getGszzh() {
        return Gszzh;
    }

    public void setGszzh(String gszzh) {
        Gszzh = gszzh;
    }

    public String getGszjp() {
        return Gszjp;
    }

    public void setGszjp(String gszjp) {
        Gszjp = gszjp;
    }

    public String getGsfrhpic() {
        return Gsfrhpic;
    }

    public void setGsfrhpic(String gsfrhpic) {
        Gsfrhpic = gsfrhpic;
    }

    public String getGsgshpic() {
        return Gsgshpic;
    }

    public void setGsgshpic(String gsgshpic) {
        Gsgshpic = gsgshpic;
    }

    public int getGsrz() {
        return Gsrz;
    }

    public void setGsrz(int gsrz) {
        Gsrz = gsrz;
    }

    public String getGstjtime() {
        return Gstjtime;
    }

    public void setGstjtime(String gstjtime) {
        Gstjtime = gstjtime;
    }

    public int getZhcoomember() {
        return Zhcoomember;
    }

    public void setZhcoomember(int zhcoomember) {
        Zhcoomember = zhcoomember;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public int getUrlbz() {
        return Urlbz;
    }

    public void setUrlbz(int urlbz) {
        Urlbz = urlbz;
    }

    public String getGsqq() {
        return Gsqq;
    }

    public void setGsqq(String gsqq) {
        Gsqq = gsqq;
    }

    public String getGszb() {
        return Gszb;
    }

    public void setGszb(String gszb) {
        Gszb = gszb;
    }

    /**
     * Zhcoovipendtime and Zhcoovipstarttime are unparsed Strings, and nothing checks that one
     * follows the other, so comparing them needs parsing or a shared sortable format.
     */
    public String getZhcoovipendtime() {
        return Zhcoovipendtime;
    }

    public void setZhcoovipendtime(String zhcoovipendtime) {
        Zhcoovipendtime = zhcoovipendtime;
    }

    public String getZhcoovipstarttime() {
        return Zhcoovipstarttime;
    }

    public void setZhcoovipstarttime(String zhcoovipstarttime) {
        Zhcoovipstarttime = zhcoovipstarttime;
    }
}

/*
 * Holds one review row as an int Id plus twelve String fields: name, address, phone, several
 * rating-style values, content, an image string and two Book-prefixed values. Every field has a
 * plain getter and setter with no checks, and every String starts null.
 */
package com.zenbenor.app.entity;

public class CommentListEntity {

    private int Id;
    private String Name;
    private String Addr;
    /**
     * Phone is a String, so leading zeros, spaces and symbols are kept exactly as given. No format
     * check is made.
     */
    private String Phone;
    /**
     * AllPJ, GongYi, FuWu, SheJi and ShouHou are Strings. A caller that treats them as numbers
     * must parse them, and Integer.parseInt throws NumberFormatException on null or non-numeric
     * text.
     */
    private String AllPJ;
    private String GongYi;
    private String FuWu;
    private String SheJi;
    private String ShouHou;
    private String ConTent;
    /**
     * ImagStr is a single String. Nothing here splits, trims or validates it.
     */
    private String ImagStr;
    private String BookSjPj;
    private String Bookpthf;

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getAddr() {
        return Addr;
    }

    public void setAddr(String Addr) {
        this.Addr = Addr;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String Phone) {
        this.Phone = Phone;
    }

    public String getAllPJ() {
        return AllPJ;
    }

    public void setAllPJ(String AllPJ) {
        this.AllPJ = AllPJ;
    }

    public String getGongYi() {
        return GongYi;
    }

    public void setGongYi(String GongYi) {
        this.GongYi = GongYi;
    }

    public String getFuWu() {
        return FuWu;
    }

    public void setFuWu(String FuWu) {
        this.FuWu = FuWu;
    }

    public String getSheJi() {
        return SheJi;
    }

    public void setSheJi(String SheJi) {
        this.SheJi = SheJi;
    }

    public String getShouHou() {
        return ShouHou;
    }

    public void setShouHou(String ShouHou) {
        this.ShouHou = ShouHou;
    }

    public String getConTent() {
        return ConTent;
    }

    public void setConTent(String ConTent) {
        this.ConTent = ConTent;
    }

    public String getImagStr() {
        return ImagStr;
    }

    public void setImagStr(String ImagStr) {
        this.ImagStr = ImagStr;
    }

    public String getBookSjPj() {
        return BookSjPj;
    }

    public void setBookSjPj(String BookSjPj) {
        this.BookSjPj = BookSjPj;
    }

    public String getBookpthf() {
        return Bookpthf;
    }

    public void setBookpthf(String Bookpthf) {
        this.Bookpthf = Bookpthf;
    }
}

/*
 * Holds one city entry (an int id, name and url strings, a boolean Citybz and a pinyin string)
 * behind plain getters and setters with no validation.
 */
package com.zenbenor.app.entity;

public class CityTabEntity {

    private int Cityid;
    private String Cityname;
    private String Cityurl;
    private boolean Citybz;
    private String Pinyin;

    public int getCityid() {
        return Cityid;
    }

    public void setCityid(int Cityid) {
        this.Cityid = Cityid;
    }

    public String getCityname() {
        return Cityname;
    }

    public void setCityname(String Cityname) {
        this.Cityname = Cityname;
    }

    public String getCityurl() {
        return Cityurl;
    }

    public void setCityurl(String Cityurl) {
        this.Cityurl = Cityurl;
    }

    /**
     * Uses the is prefix because Citybz is a boolean; it returns false until setCitybz(true) runs.
     */
    public boolean isCitybz() {
        return Citybz;
    }

    public void setCitybz(boolean Citybz) {
        this.Citybz = Citybz;
    }

    public String getPinyin() {
        return Pinyin;
    }

    /**
     * Assigns without "this." because the lowercase parameter pinyin does not shadow the field
     * Pinyin.
     */
    public void setPinyin(String pinyin) {
        Pinyin = pinyin;
    }
}

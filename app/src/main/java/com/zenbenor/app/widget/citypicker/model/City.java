package com.zenbenor.app.widget.citypicker.model;

/**
 * A city of the backend's city table ("Citytbl/GetCityTbl"). Cityid is null for a city that was
 * only named (hot or located city) and not yet matched against the table.
 */
public class City {
    private Integer Cityid;
    private String Cityname;
    private String Province;
    private String Pinyin;

    public City(String cityname, String province) {
        this.Cityname = cityname;
        this.Province = province;
    }

    City(String cityname, String province, Integer cityid) {
        this(cityname, province);
        this.Cityid = cityid;
    }

    public Integer getCityid() {
        return Cityid;
    }

    public String getCityname() {
        return Cityname;
    }

    public String getProvince() {
        return Province;
    }

    public String getPinyin() {
        return Pinyin;
    }
}

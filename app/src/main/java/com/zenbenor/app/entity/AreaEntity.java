/*
 * Read-only pair of an area's numeric id and its display name.
 */
package com.zenbenor.app.entity;

/**
 * 区县
 */
public class AreaEntity {
    private int Areaid;
    private String Areaname;

    public int getAreaid() {
        return Areaid;
    }

    public String getAreaname() {
        return Areaname;
    }
}

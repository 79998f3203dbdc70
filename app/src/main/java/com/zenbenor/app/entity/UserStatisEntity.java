/*
 * Pairs a Name string with an integer Number, both exposed through plain accessors that return
 * null or 0 until set.
 */
package com.zenbenor.app.entity;

public class UserStatisEntity {

    private String Name;
    private int Number;

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public int getNumber() {
        return Number;
    }

    public void setNumber(int Number) {
        this.Number = Number;
    }
}

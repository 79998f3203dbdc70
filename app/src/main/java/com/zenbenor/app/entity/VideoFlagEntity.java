/*
 * Holds a Type int with a Name and a Keywords string. Keywords is one string rather than a list,
 * and all three values are stored and returned unchanged.
 */
package com.zenbenor.app.entity;

public class VideoFlagEntity {

    private int Type;
    private String Name;
    private String Keywords;

    public int getType() {
        return Type;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getKeywords() {
        return Keywords;
    }

    public void setKeywords(String Keywords) {
        this.Keywords = Keywords;
    }
}

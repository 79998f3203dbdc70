/*
 * Holds a key, value and description together with a mutable checked flag, each exposed through an
 * accessor pair.
 */
package com.zenbenor.app.entity;

public class MyDecorateFlagEntity {
    private String Key;
    private String Value;
    String Des;
    /**
     * Package-private like Des, and false on a new instance until setChecked(true) is called.
     */
    boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

    public String getDes() {
        return Des;
    }

    public void setDes(String des) {
        Des = des;
    }
}

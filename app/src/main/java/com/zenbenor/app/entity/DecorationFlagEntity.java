/*
 * Read-only category entry: its id and display name, both kept as strings as sent.
 */
package com.zenbenor.app.entity;

/**
 * 学装修分类
 */
public class DecorationFlagEntity {
    private String newstypeid;
    private String newstypename;

    public String getNewstypeid() {
        return newstypeid;
    }

    public String getNewstypename() {
        return newstypename;
    }
}

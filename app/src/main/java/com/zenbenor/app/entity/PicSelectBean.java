/*
 * Wraps a single picture path string; the only constructor requires one, and the setter replaces
 * it.
 */
package com.zenbenor.app.entity;

public class PicSelectBean {
    String picPath;

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public PicSelectBean(String picPath) {
        this.picPath = picPath;
    }
}

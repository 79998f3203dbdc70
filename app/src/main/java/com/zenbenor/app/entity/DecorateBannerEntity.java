/*
 * Holds one entry's two int ids and three strings (imgtype, gsimage and gsggremark) behind plain
 * getters and setters that do no checking.
 */
package com.zenbenor.app.entity;

public class DecorateBannerEntity {

    /**
     * The fields are all lowercase, and each accessor just capitalizes the first letter, so
     * getGsggid reads gsggid.
     */
    private int gsggid;
    private int gsid;
    /**
     * imgtype is free text rather than an enum, so any String, including null, is accepted.
     */
    private String imgtype;
    private String gsimage;
    private String gsggremark;

    public int getGsggid() {
        return gsggid;
    }

    public void setGsggid(int gsggid) {
        this.gsggid = gsggid;
    }

    public int getGsid() {
        return gsid;
    }

    public void setGsid(int gsid) {
        this.gsid = gsid;
    }

    public String getImgtype() {
        return imgtype;
    }

    public void setImgtype(String imgtype) {
        this.imgtype = imgtype;
    }

    public String getGsimage() {
        return gsimage;
    }

    public void setGsimage(String gsimage) {
        this.gsimage = gsimage;
    }

    public String getGsggremark() {
        return gsggremark;
    }

    public void setGsggremark(String gsggremark) {
        this.gsggremark = gsggremark;
    }
}

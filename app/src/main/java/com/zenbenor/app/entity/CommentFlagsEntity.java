/*
 * Carries three int counts, HpCount, ZpCount and CpCount, through plain accessors. Each starts at
 * 0, and nothing here checks them or derives a total from them.
 */
package com.zenbenor.app.entity;

/**
 * 全部评论好评差评
 */

public class CommentFlagsEntity {

    private int HpCount;
    private int ZpCount;
    private int CpCount;

    public int getHpCount() {
        return HpCount;
    }

    public void setHpCount(int HpCount) {
        this.HpCount = HpCount;
    }

    public int getZpCount() {
        return ZpCount;
    }

    public void setZpCount(int ZpCount) {
        this.ZpCount = ZpCount;
    }

    public int getCpCount() {
        return CpCount;
    }

    public void setCpCount(int CpCount) {
        this.CpCount = CpCount;
    }
}

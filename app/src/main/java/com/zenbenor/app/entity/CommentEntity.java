/*
 * Models one comment: its id, the answer id it belongs to, the poster's id, name and head image,
 * the text, the add time, and NextList, a list of replies. Each reply, held in the nested
 * NextListBean, records a sender and an acceptor by id, name and head image, along with its own
 * text. Both classes are plain getter and setter holders with no checks. Lists are passed by
 * reference, and reference fields start null.
 */
package com.zenbenor.app.entity;

import java.util.List;

public class CommentEntity {

    private int Id;
    private int AnswerId;
    private int AppUserId;
    private String AppUserName;
    private String AppUserHeadImg;
    private String ComContent;
    /**
     * AddTime is kept as text; nothing here parses or orders comments by it.
     */
    private String AddTime;
    /**
     * NextList is null until set, which differs from an empty list. Code that loops over
     * getNextList() must check for null first or it throws NullPointerException.
     */
    private List<NextListBean> NextList;

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public int getAnswerId() {
        return AnswerId;
    }

    public void setAnswerId(int AnswerId) {
        this.AnswerId = AnswerId;
    }

    public int getAppUserId() {
        return AppUserId;
    }

    public void setAppUserId(int AppUserId) {
        this.AppUserId = AppUserId;
    }

    public String getAppUserName() {
        return AppUserName;
    }

    public void setAppUserName(String AppUserName) {
        this.AppUserName = AppUserName;
    }

    public String getAppUserHeadImg() {
        return AppUserHeadImg;
    }

    public void setAppUserHeadImg(String AppUserHeadImg) {
        this.AppUserHeadImg = AppUserHeadImg;
    }

    public String getComContent() {
        return ComContent;
    }

    public void setComContent(String ComContent) {
        this.ComContent = ComContent;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String AddTime) {
        this.AddTime = AddTime;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this comment's replies.
     */
    public List<NextListBean> getNextList() {
        return NextList;
    }

    /**
     * Keeps the caller's list reference; no copy is made, and null is accepted.
     */
    public void setNextList(List<NextListBean> NextList) {
        this.NextList = NextList;
    }

    /**
     * A static nested class, so instances are created without an outer CommentEntity. Its Id and
     * ComContent are separate from the outer fields of the same names.
     */
    public static class NextListBean {

        private int Id;
        /**
         * SendUserId and AcceptUserId are independent ints. Nothing here requires them to differ
         * or to match the outer AppUserId.
         */
        private int SendUserId;
        private String SendUserName;
        private String SendUserHeadImg;
        private String ComContent;
        private int AcceptUserId;
        private String AcceptUserName;
        private String AcceptUserHeadImg;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public int getSendUserId() {
            return SendUserId;
        }

        public void setSendUserId(int SendUserId) {
            this.SendUserId = SendUserId;
        }

        public String getSendUserName() {
            return SendUserName;
        }

        public void setSendUserName(String SendUserName) {
            this.SendUserName = SendUserName;
        }

        public String getSendUserHeadImg() {
            return SendUserHeadImg;
        }

        public void setSendUserHeadImg(String SendUserHeadImg) {
            this.SendUserHeadImg = SendUserHeadImg;
        }

        public String getComContent() {
            return ComContent;
        }

        public void setComContent(String ComContent) {
            this.ComContent = ComContent;
        }

        public int getAcceptUserId() {
            return AcceptUserId;
        }

        public void setAcceptUserId(int AcceptUserId) {
            this.AcceptUserId = AcceptUserId;
        }

        public String getAcceptUserName() {
            return AcceptUserName;
        }

        public void setAcceptUserName(String AcceptUserName) {
            this.AcceptUserName = AcceptUserName;
        }

        public String getAcceptUserHeadImg() {
            return AcceptUserHeadImg;
        }

        public void setAcceptUserHeadImg(String AcceptUserHeadImg) {
            this.AcceptUserHeadImg = AcceptUserHeadImg;
        }
    }
}

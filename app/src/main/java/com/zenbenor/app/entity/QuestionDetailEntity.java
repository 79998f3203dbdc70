/*
 * Holds one question's detail: id, title, content, counters, selection and follow ints, add time,
 * author id, name and head image string, and a list of image strings. Every member is a
 * pass-through accessor except getAppUserId, whose declared return type is Object, so the stored
 * int comes back boxed as an Integer.
 */
package com.zenbenor.app.entity;

import java.util.List;

public class QuestionDetailEntity {

    private int Id;
    private String QuestionsTitle;
    private String QuestionsContent;
    private int QuestionsFollowTimes;
    private int QuestionsAnswerTimes;
    private int LikeCount;
    private int CommentCount;
    private int IsSelected;
    private String AddTime;
    /**
     * Stored as a primitive int, so it reads 0 until setAppUserId runs, even though its getter's
     * return type is Object.
     */
    private int AppUserId;
    private String AppUserName;
    private String AppUserHeadImg;
    private int IsFollow;
    /**
     * Null until set; the getter returns the same list instance the setter received.
     */
    private List<String> QuestionsImgList;

    /**
     * Accepts a primitive int, so null cannot be passed, while getAppUserId hands the value back
     * as Object.
     */
    public void setAppUserId(int appUserId) {
        AppUserId = appUserId;
    }

    public String getAppUserName() {
        return AppUserName;
    }

    public void setAppUserName(String appUserName) {
        AppUserName = appUserName;
    }

    public String getAppUserHeadImg() {
        return AppUserHeadImg;
    }

    public void setAppUserHeadImg(String appUserHeadImg) {
        AppUserHeadImg = appUserHeadImg;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getQuestionsTitle() {
        return QuestionsTitle;
    }

    public void setQuestionsTitle(String questionsTitle) {
        QuestionsTitle = questionsTitle;
    }

    public String getQuestionsContent() {
        return QuestionsContent;
    }

    public void setQuestionsContent(String questionsContent) {
        QuestionsContent = questionsContent;
    }

    public int getQuestionsFollowTimes() {
        return QuestionsFollowTimes;
    }

    public void setQuestionsFollowTimes(int questionsFollowTimes) {
        QuestionsFollowTimes = questionsFollowTimes;
    }

    public int getQuestionsAnswerTimes() {
        return QuestionsAnswerTimes;
    }

    public void setQuestionsAnswerTimes(int questionsAnswerTimes) {
        QuestionsAnswerTimes = questionsAnswerTimes;
    }

    public int getLikeCount() {
        return LikeCount;
    }

    public void setLikeCount(int likeCount) {
        LikeCount = likeCount;
    }

    public int getCommentCount() {
        return CommentCount;
    }

    public void setCommentCount(int commentCount) {
        CommentCount = commentCount;
    }

    public int getIsSelected() {
        return IsSelected;
    }

    public void setIsSelected(int isSelected) {
        IsSelected = isSelected;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    /**
     * Returning the int as Object autoboxes it; callers needing an int must cast to Integer and
     * unbox, so a stored 42 comes back as Integer 42, and equals against Long 42 is false.
     */
    public Object getAppUserId() {
        return AppUserId;
    }

    public int getIsFollow() {
        return IsFollow;
    }

    public void setIsFollow(int isFollow) {
        IsFollow = isFollow;
    }

    public List<String> getQuestionsImgList() {
        return QuestionsImgList;
    }

    public void setQuestionsImgList(List<String> questionsImgList) {
        QuestionsImgList = questionsImgList;
    }
}

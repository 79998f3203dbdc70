/*
 * Holds one published question: its id, title, content, counters, an int selection value, add
 * time, the author's id, name and head image string, an int follow value and a list of image
 * strings. Every member is a pass-through getter or setter, so nothing is validated or computed,
 * and ints read 0 and references null until set.
 */
package com.zenbenor.app.entity;

import java.util.List;

public class PublishQAEntity {

    private int Id;
    private String QuestionsTitle;
    private String QuestionsContent;
    private int QuestionsFollowTimes;
    private int QuestionsAnswerTimes;
    private int LikeCount;
    private int CommentCount;
    /**
     * IsSelected and IsFollow below are plain ints; no range is enforced, so any value set is
     * returned unchanged.
     */
    private int IsSelected;
    private String AddTime;
    /**
     * The author fields sit on the question itself here, unlike PublishAnswerEntity, where they
     * appear only on each nested answer.
     */
    private int AppUserId;
    private String AppUserName;
    private String AppUserHeadImg;
    private int IsFollow;
    /**
     * Null until set; the getter returns the very list passed to the setter, so edits through
     * either reference affect the same list.
     */
    private List<String> QuestionsImgList;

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

    public int getAppUserId() {
        return AppUserId;
    }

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

    public int getIsFollow() {
        return IsFollow;
    }

    public void setIsFollow(int isFollow) {
        IsFollow = isFollow;
    }

    public List<String> getQuestionsImgList() {
        return QuestionsImgList;
    }

    /**
     * Passing null leaves the entity with no image list, which getQuestionsImgList then returns as
     * null.
     */
    public void setQuestionsImgList(List<String> questionsImgList) {
        QuestionsImgList = questionsImgList;
    }
}

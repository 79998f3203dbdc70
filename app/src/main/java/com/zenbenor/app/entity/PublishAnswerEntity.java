/*
 * Models a question together with the answers attached to it. The outer object carries the
 * question's title, content, counters and add time, and holds a list of nested answer records,
 * each with its author, content, counters, two further int values and a list of image strings.
 * Accessors copy nothing: the list getter returns the same list object the setter stored, so
 * changes made through it show up in this entity. Nothing is validated or derived; counts are
 * stored as given and are not checked against the list size.
 */
package com.zenbenor.app.entity;

import java.util.List;

public class PublishAnswerEntity {

    private int Id;
    private String QuestionsTitle;
    private String QuestionsContent;
    private int QuestionsFollowTimes;
    /**
     * QuestionsAnswerTimes is an independent int: nothing keeps it equal to AnswerList.size(), so
     * for example a value of 3 with an empty list is accepted.
     */
    private int QuestionsAnswerTimes;
    private int LikeCount;
    private int CommentCount;
    private String AddTime;
    /**
     * Null until setAnswerList runs, so callers iterating it must handle null; the stored
     * reference is shared, not copied.
     */
    private List<AnswerListBean> AnswerList;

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

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public List<AnswerListBean> getAnswerList() {
        return AnswerList;
    }

    /**
     * Stores the caller's list as it is, so later edits to that list by the caller are seen by
     * this entity, and passing null clears it.
     */
    public void setAnswerList(List<AnswerListBean> answerList) {
        AnswerList = answerList;
    }

    /**
     * Static nested type, so answers can be created without an outer PublishAnswerEntity instance;
     * it has the same field set as QAListEntity.AnswerListBean but is a separate class, so
     * instances of one are not assignable to the other.
     */
    public static class AnswerListBean {

        private int Id;
        private int AppUserId;
        private String AppUserName;
        private String AppUserHeadImg;
        /**
         * QuestionId is a plain int stored independently; nothing links it to the enclosing
         * entity's Id, so the two can differ.
         */
        private int QuestionId;
        private String AnswerContent;
        private int LikeCount;
        private int CollectionCount;
        private int CommentCount;
        private String AddTime;
        /**
         * IsLike and IsCollection are plain ints with no allowed range enforced; any int value set
         * is returned unchanged.
         */
        private int IsLike;
        private int IsCollection;
        /**
         * Null until set; each String element is returned exactly as stored, with no parsing.
         */
        private List<String> AnswerImgList;

        public int getId() {
            return Id;
        }

        public void setId(int id) {
            Id = id;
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

        public int getQuestionId() {
            return QuestionId;
        }

        public void setQuestionId(int questionId) {
            QuestionId = questionId;
        }

        public String getAnswerContent() {
            return AnswerContent;
        }

        public void setAnswerContent(String answerContent) {
            AnswerContent = answerContent;
        }

        public int getLikeCount() {
            return LikeCount;
        }

        public void setLikeCount(int likeCount) {
            LikeCount = likeCount;
        }

        public int getCollectionCount() {
            return CollectionCount;
        }

        public void setCollectionCount(int collectionCount) {
            CollectionCount = collectionCount;
        }

        public int getCommentCount() {
            return CommentCount;
        }

        public void setCommentCount(int commentCount) {
            CommentCount = commentCount;
        }

        public String getAddTime() {
            return AddTime;
        }

        public void setAddTime(String addTime) {
            AddTime = addTime;
        }

        public int getIsLike() {
            return IsLike;
        }

        public void setIsLike(int isLike) {
            IsLike = isLike;
        }

        public int getIsCollection() {
            return IsCollection;
        }

        public void setIsCollection(int isCollection) {
            IsCollection = isCollection;
        }

        public List<String> getAnswerImgList() {
            return AnswerImgList;
        }

        public void setAnswerImgList(List<String> answerImgList) {
            AnswerImgList = answerImgList;
        }
    }
}

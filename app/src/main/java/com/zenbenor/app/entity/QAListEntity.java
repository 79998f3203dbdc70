/*
 * Holds one question row for a list of questions, with its own sort value and follow int, plus a
 * nested list of answer records carrying author, content, counters and image strings. The outer
 * and nested classes are both pass-through data holders: getters return exactly what setters
 * stored, ints default to 0 and references to null, and no count is derived from the list. Its
 * nested AnswerListBean has the same fields as PublishAnswerEntity's but is a distinct type, so
 * code moving data between them must copy field by field.
 */
package com.zenbenor.app.entity;

import java.util.List;

public class QAListEntity {

    private int Id;
    private String QuestionsTitle;
    private String QuestionsContent;
    /**
     * QuestionsSort is only stored here; this class does not order anything by it, so any sorting
     * must happen where the rows are collected.
     */
    private int QuestionsSort;
    private int QuestionsFollowTimes;
    /**
     * QuestionsAnswerTimes and CommentCount are separate ints, not counts of AnswerList; they can
     * disagree, for example QuestionsAnswerTimes of 5 with 2 answers in the list.
     */
    private int QuestionsAnswerTimes;
    private int LikeCount;
    private int CommentCount;
    private int IsSelected;
    private String AddTime;
    /**
     * IsFollow is a plain int with no range check; it reads 0 until setIsFollow runs.
     */
    private int IsFollow;
    /**
     * Null until setAnswerList runs; the stored reference is the caller's own list, so items the
     * caller adds later show up here.
     */
    private List<AnswerListBean> AnswerList;

    public int getIsFollow() {
        return IsFollow;
    }

    public void setIsFollow(int isFollow) {
        IsFollow = isFollow;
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

    public int getQuestionsSort() {
        return QuestionsSort;
    }

    public void setQuestionsSort(int questionsSort) {
        QuestionsSort = questionsSort;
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

    public List<AnswerListBean> getAnswerList() {
        return AnswerList;
    }

    public void setAnswerList(List<AnswerListBean> answerList) {
        AnswerList = answerList;
    }

    /**
     * Static nested class, so instances can be built and filled without an enclosing QAListEntity.
     */
    public static class AnswerListBean {

        private int Id;
        private int AppUserId;
        private String AppUserName;
        private String AppUserHeadImg;
        /**
         * QuestionId is set independently of the outer Id; nothing here ties an answer to the
         * question that holds it.
         */
        private int QuestionId;
        private String AnswerContent;
        private int LikeCount;
        /**
         * LikeCount, CollectionCount and CommentCount are stored as given; changing one takes a
         * get, add and set, so setLikeCount(getLikeCount() + 1) turns 4 into 5.
         */
        private int CollectionCount;
        private int CommentCount;
        private String AddTime;
        private int IsLike;
        private int IsCollection;
        /**
         * Null until set; the list is shared with the caller rather than copied.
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

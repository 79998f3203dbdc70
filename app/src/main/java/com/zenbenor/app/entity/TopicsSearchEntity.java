/*
 * Holds the two result lists of one search, topics as TopicsDetailEntity and questions as
 * QAListEntity, each null until set and returned by reference.
 */
package com.zenbenor.app.entity;

import java.util.List;

public class TopicsSearchEntity {
    private List<TopicsDetailEntity> topicsList;
    private List<QAListEntity> questionsList;

    public List<TopicsDetailEntity> getTopicsList() {
        return topicsList;
    }

    public void setTopicsList(List<TopicsDetailEntity> topicsList) {
        this.topicsList = topicsList;
    }

    public List<QAListEntity> getQuestionsList() {
        return questionsList;
    }

    public void setQuestionsList(List<QAListEntity> questionsList) {
        this.questionsList = questionsList;
    }
}

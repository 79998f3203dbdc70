/*
 * greenDAO entity for one search history entry; SearchHistoryBeanDao reads and writes it through
 * the getters and setters.
 */
package com.zenbenor.app.greendaobean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 搜索历史
 */
@Entity
public class SearchHistoryBean {
    /**
     * Stays null until inserted, then holds the row id SQLite assigned.
     */
    @Id(autoincrement = true)
    private Long id;
    private String content;

    public SearchHistoryBean() {
    }

    public SearchHistoryBean(String content) {
        this.content = content;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

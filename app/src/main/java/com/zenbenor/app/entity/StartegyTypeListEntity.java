/*
 * Carries a titled group with its Content text, an integer AppShowType and a list of NewsListBean
 * entries, each pairing a NewsId with a NewsTitle. The accessors only store and return values;
 * nothing filters the list or checks AppShowType.
 */
package com.zenbenor.app.entity;

import java.util.List;

public class StartegyTypeListEntity {
    
    private String Title;
    private String Content;
    /**
     * No allowed values are declared here, so any int is accepted.
     */
    private int AppShowType;
    /**
     * Returned by reference and null until set, so callers iterating it should check for null
     * first.
     */
    private List<NewsListBean> NewsList;
    
    public String getTitle() {
        return Title;
    }
    
    public void setTitle(String Title) {
        this.Title = Title;
    }
    
    public String getContent() {
        return Content;
    }
    
    public void setContent(String Content) {
        this.Content = Content;
    }
    
    public int getAppShowType() {
        return AppShowType;
    }
    
    public void setAppShowType(int AppShowType) {
        this.AppShowType = AppShowType;
    }
    
    public List<NewsListBean> getNewsList() {
        return NewsList;
    }
    
    public void setNewsList(List<NewsListBean> NewsList) {
        this.NewsList = NewsList;
    }
    
    public static class NewsListBean {
        
        private int NewsId;
        private String NewsTitle;
        
        public int getNewsId() {
            return NewsId;
        }
        
        public void setNewsId(int NewsId) {
            this.NewsId = NewsId;
        }
        
        public String getNewsTitle() {
            return NewsTitle;
        }
        
        public void setNewsTitle(String NewsTitle) {
            this.NewsTitle = NewsTitle;
        }
    }
}

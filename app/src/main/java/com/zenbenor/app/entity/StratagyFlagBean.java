/*
 * Holds one news item: an integer NewsId plus text for the title, cover image, content and Tag.
 * Every setter stores its argument as given and every getter returns it, so unset strings read as
 * null and NewsId reads as 0.
 */
package com.zenbenor.app.entity;

public class StratagyFlagBean {
    
    private int NewsId;
    private String NewsTitle;
    private String CoverImg;
    private String NewsContent;
    /**
     * Tag is a single string, not a list.
     */
    private String Tag;
    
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
    
    public String getCoverImg() {
        return CoverImg;
    }
    
    public void setCoverImg(String CoverImg) {
        this.CoverImg = CoverImg;
    }
    
    public String getNewsContent() {
        return NewsContent;
    }
    
    public void setNewsContent(String NewsContent) {
        this.NewsContent = NewsContent;
    }
    
    public String getTag() {
        return Tag;
    }
    
    public void setTag(String Tag) {
        this.Tag = Tag;
    }
}

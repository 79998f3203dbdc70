/*
 * Holds a header block of Title, Content and BackgroundUrl strings plus a HeadImgList of strings,
 * through plain accessors that neither copy nor check anything.
 */
package com.zenbenor.app.entity;

import java.util.List;

public class StrategyTopEntity {
    
    private String Title;
    private String Content;
    private String BackgroundUrl;
    /**
     * Kept by reference, so a caller mutating the list it got back changes what later getter calls
     * return.
     */
    private List<String> HeadImgList;
    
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
    
    public String getBackgroundUrl() {
        return BackgroundUrl;
    }
    
    public void setBackgroundUrl(String BackgroundUrl) {
        this.BackgroundUrl = BackgroundUrl;
    }
    
    public List<String> getHeadImgList() {
        return HeadImgList;
    }
    
    public void setHeadImgList(List<String> HeadImgList) {
        this.HeadImgList = HeadImgList;
    }
}

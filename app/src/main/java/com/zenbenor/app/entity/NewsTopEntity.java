/*
 * Mutable holder for a title, a content string and a background URL, each read and written by a
 * plain getter and setter; every field stays null until its setter runs.
 */
package com.zenbenor.app.entity;

public class NewsTopEntity {

    private String Title;
    private String Content;
    private String BackgroundUrl;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getBackgroundUrl() {
        return BackgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        BackgroundUrl = backgroundUrl;
    }
}

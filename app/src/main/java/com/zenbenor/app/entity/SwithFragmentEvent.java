/*
 * Immutable event carrying which home sub-page to show; the key is expected to be one of the five
 * constants, though nothing checks it.
 */
package com.zenbenor.app.entity;

/**
 * 首页切换子页面的事件
 */
public class SwithFragmentEvent {
    public static final int QA = 1;
    public static final int CASE = 2;
    public static final int VIDEO = 3;
    public static final int TOPICS = 4;
    public static final int STRATEGY = 5;

    private final int key;

    public SwithFragmentEvent(int key) {
        this.key = key;
    }

    public int getKey() {
        return key;
    }
}

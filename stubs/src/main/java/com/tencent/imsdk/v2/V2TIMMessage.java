// Stand-in for Tencent IM (com.tencent.imsdk.v2): an in-memory chat service in this process. A text message.
package com.tencent.imsdk.v2;

public class V2TIMMessage {
    private final String sender;
    private final String text;
    private final long timestamp;

    V2TIMMessage(String sender, String text) {
        this.sender = sender;
        this.text = text;
        timestamp = System.currentTimeMillis() / 1000;
    }

    public String getSender() {
        return sender;
    }

    public String getText() {
        return text;
    }

    /** Seconds since the epoch. */
    public long getTimestamp() {
        return timestamp;
    }
}

// Stand-in for the Tencent IM UI kit (com.tencent.qcloud.tim.uikit), over the in-memory IM stand-in. A conversation as the kit shows it.
package com.tencent.qcloud.tim.uikit.modules.conversation.base;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.List;

public class ConversationInfo {
    private final String conversationId;
    private final String id;
    private final String title;
    private final boolean group;
    private final List<String> iconUrlList;
    private final MessageInfo lastMessage;
    private final long lastMessageTime;
    private final int unRead;

    public ConversationInfo(String conversationId, String id, String title, boolean group, List<String> iconUrlList,
                            MessageInfo lastMessage, long lastMessageTime, int unRead) {
        this.conversationId = conversationId;
        this.id = id;
        this.title = title;
        this.group = group;
        this.iconUrlList = iconUrlList;
        this.lastMessage = lastMessage;
        this.lastMessageTime = lastMessageTime;
        this.unRead = unRead;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isGroup() {
        return group;
    }

    /** Always one entry: the picture of the other user (null when they have none, and for groups). */
    public List<String> getIconUrlList() {
        return iconUrlList;
    }

    public MessageInfo getLastMessage() {
        return lastMessage;
    }

    /** Seconds since the epoch. */
    public long getLastMessageTime() {
        return lastMessageTime;
    }

    public int getUnRead() {
        return unRead;
    }
}

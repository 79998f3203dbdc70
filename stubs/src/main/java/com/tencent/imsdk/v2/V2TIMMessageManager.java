// Stand-in for Tencent IM (com.tencent.imsdk.v2): an in-memory chat service in this process. Sends and reads text messages.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class V2TIMMessageManager {
    static final V2TIMMessageManager instance = new V2TIMMessageManager();

    /** type is V2TIMConversation.V2TIM_C2C (target: a user) or V2TIM_GROUP (target: a group). */
    public void sendTextMessage(String text, int type, String target, V2TIMValueCallback<V2TIMMessage> callback) {
        V2TIMManager m = V2TIMManager.getInstance();
        String user = m.loginUser;
        if (user == null) {
            callback.onError(V2TIMManager.ERR_NOT_LOGGED_IN, "未登录");
            return;
        }
        if (type == V2TIMConversation.V2TIM_GROUP && !m.isMember(target, user)) {
            callback.onError(V2TIMManager.ERR_NOT_GROUP_MEMBER, "不是群成员");
            return;
        }
        Set<String> peerBlackList = m.blackLists.get(target);
        if (type == V2TIMConversation.V2TIM_C2C && peerBlackList != null && peerBlackList.contains(user)) {
            callback.onError(V2TIMManager.ERR_IN_PEER_BLACKLIST, "已被对方拉黑");
            return;
        }
        boolean isNew = !m.listed(user, type, target);
        V2TIMManager.Chat chat = m.chat(type, target, user);
        V2TIMMessage message = new V2TIMMessage(user, text);
        chat.messages.add(message);
        markAsRead(type, target);
        callback.onSuccess(message);
        V2TIMConversationManager.instance.changed(isNew, m.conversation(user, type, target));
    }

    public void getHistoryMessageList(int type, String target, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        V2TIMManager m = V2TIMManager.getInstance();
        if (m.loginUser == null) {
            callback.onError(V2TIMManager.ERR_NOT_LOGGED_IN, "未登录");
            return;
        }
        V2TIMManager.Chat chat = m.chats.get(V2TIMManager.key(type, target, m.loginUser));
        // This gives the whole chat at once, oldest first, while the real SDK's history calls page
        // by a count and a last message.
        callback.onSuccess(chat == null ? new ArrayList<>() : new ArrayList<>(chat.messages));
    }

    public void markAsRead(int type, String target) {
        V2TIMManager m = V2TIMManager.getInstance();
        if (m.loginUser == null) return;
        String key = V2TIMManager.key(type, target, m.loginUser);
        V2TIMManager.Chat chat = m.chats.get(key);
        m.readUpTo.put(m.loginUser + "\n" + key, chat == null ? 0 : chat.messages.size());
    }
}

// Stand-in for Tencent IM (com.tencent.imsdk.v2): an in-memory chat service in this process. The conversation list of the logged-in user.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class V2TIMConversationManager {
    static final V2TIMConversationManager instance = new V2TIMConversationManager();
    private V2TIMConversationListener listener;

    public void setConversationListener(V2TIMConversationListener listener) {
        this.listener = listener;
    }

    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        V2TIMManager m = V2TIMManager.getInstance();
        if (m.loginUser == null) {
            callback.onError(V2TIMManager.ERR_NOT_LOGGED_IN, "未登录");
            return;
        }
        List<V2TIMConversation> all = m.conversationsOf(m.loginUser);
        // Here nextSeq is a plain offset into the sorted list, and the result gives no next cursor
        // or end flag; the real SDK returns nextSeq and isFinished for paging.
        int from = (int) Math.min(nextSeq, all.size());
        int to = (int) Math.min(nextSeq + count, all.size());
        callback.onSuccess(new V2TIMConversationResult(new ArrayList<>(all.subList(from, to))));
    }

    /** Hides the conversation from the user's list until a newer message arrives. */
    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        V2TIMManager m = V2TIMManager.getInstance();
        if (!m.loggedIn(callback)) return;
        boolean group = conversationID.startsWith("group_");
        int type = group ? V2TIMConversation.V2TIM_GROUP : V2TIMConversation.V2TIM_C2C;
        String target = conversationID.substring(group ? 6 : 4);
        String key = V2TIMManager.key(type, target, m.loginUser);
        V2TIMManager.Chat chat = m.chats.get(key);
        m.hiddenUpTo.put(m.loginUser + "\n" + key, chat == null ? 0 : chat.messages.size());
        callback.onSuccess();
    }

    void changed(boolean isNew, V2TIMConversation conversation) {
        if (listener == null) return;
        if (isNew) listener.onNewConversation(Collections.singletonList(conversation));
        else listener.onConversationChanged(Collections.singletonList(conversation));
    }
}

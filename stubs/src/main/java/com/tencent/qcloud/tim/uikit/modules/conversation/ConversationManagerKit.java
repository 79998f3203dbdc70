// Stand-in for the Tencent IM UI kit (com.tencent.qcloud.tim.uikit), over the in-memory IM stand-in. Loads and deletes the user's conversations.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConversationManagerKit {
    private static final ConversationManagerKit instance = new ConversationManagerKit();

    public static ConversationManagerKit getInstance() {
        return instance;
    }

    public void loadConversation(IUIKitCallBack callBack) {
        // Asks for every conversation in one call, where the kit pages through them from the SDK.
        V2TIMManager.getConversationManager().getConversationList(0, Integer.MAX_VALUE, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult result) {
                List<ConversationInfo> list = new ArrayList<>();
                for (V2TIMConversation c : result.getConversationList()) list.add(TIMConversation2ConversationInfo(c));
                callBack.onSuccess(new ConversationProvider(list));
            }

            @Override
            public void onError(int code, String desc) {
                callBack.onError("ConversationManagerKit", code, desc);
            }
        });
    }

    public ConversationInfo TIMConversation2ConversationInfo(V2TIMConversation c) {
        boolean group = c.getType() == V2TIMConversation.V2TIM_GROUP;
        return new ConversationInfo(c.getConversationID(), group ? c.getGroupID() : c.getUserID(), c.getShowName(), group,
                Collections.singletonList(c.getFaceUrl()),
                c.getLastMessage() == null ? null : new MessageInfo(c.getLastMessage().getText()),
                c.getLastMessage() == null ? 0 : c.getLastMessage().getTimestamp(), c.getUnreadCount());
    }

    public void deleteConversation(ConversationInfo info, IUIKitCallBack callBack) {
        V2TIMManager.getConversationManager().deleteConversation(info.getConversationId(), new V2TIMCallback() {
            @Override
            public void onSuccess() {
                callBack.onSuccess(info);
            }

            @Override
            public void onError(int code, String desc) {
                callBack.onError("ConversationManagerKit", code, desc);
            }
        });
    }
}

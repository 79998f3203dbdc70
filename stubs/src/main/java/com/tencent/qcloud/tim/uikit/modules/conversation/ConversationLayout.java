// Stand-in for the Tencent IM UI kit (com.tencent.qcloud.tim.uikit), over the in-memory IM stand-in.
// The conversations screen: a title bar (with the app's id conversation_title) over the list, which
// reloads whenever the screen shows again.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

public class ConversationLayout extends LinearLayout {
    private ConversationListLayout conversationList;

    public ConversationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void initDefault() {
        removeAllViews();
        TitleBarLayout title = new TitleBarLayout(getContext());
        title.setTitle("会话");
        title.setId(getResources().getIdentifier("conversation_title", "id", getContext().getPackageName()));
        addView(title);
        conversationList = new ConversationListLayout(getContext());
        addView(conversationList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        conversationList.reload();
    }

    public ConversationListLayout getConversationList() {
        return conversationList;
    }

    public void deleteConversation(int position, ConversationInfo info) {
        ConversationManagerKit.getInstance().deleteConversation(info, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                conversationList.reload();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                ToastUtil.toastShortMessage("删除会话失败：" + errMsg);
            }
        });
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Refreshes the list each time the screen is shown, where the kit follows the SDK's
        // conversation-change events.
        if (visibility == VISIBLE && conversationList != null) conversationList.reload();
    }
}

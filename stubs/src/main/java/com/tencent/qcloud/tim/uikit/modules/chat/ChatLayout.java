// Stand-in for the Tencent IM UI kit (com.tencent.qcloud.tim.uikit), over the in-memory IM stand-in.
// A chat screen: its name, its messages (the user's own on the right) and the input bar. Opening a chat
// marks it read; a group's chat name becomes the group's name.
package com.tencent.qcloud.tim.uikit.modules.chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ChatLayout extends LinearLayout {
    private final List<V2TIMMessage> messages = new ArrayList<>();
    private ChatInfo chatInfo;
    private InputLayout inputLayout;
    private TitleBarLayout titleBar;
    private BaseAdapter adapter;

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void initDefault() {
        removeAllViews();
        titleBar = new TitleBarLayout(getContext());
        addView(titleBar);
        ListView list = new ListView(getContext());
        list.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        list.setDivider(null);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return messages.size();
            }

            @Override
            public Object getItem(int position) {
                return messages.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                V2TIMMessage message = messages.get(position);
                // Each row is plain text, with other senders' ids as a prefix, and none of the
                // kit's avatars or bubbles.
                boolean self = message.getSender().equals(V2TIMManager.getInstance().getLoginUser());
                TextView row = new TextView(getContext());
                int pad = (int) (12 * getResources().getDisplayMetrics().density);
                row.setPadding(pad, pad / 2, pad, pad / 2);
                row.setGravity(self ? Gravity.END : Gravity.START);
                row.setText(self ? message.getText() : message.getSender() + "：" + message.getText());
                row.setTextColor(self ? 0xff1e88e5 : 0xff333333);
                return row;
            }
        };
        list.setAdapter(adapter);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        inputLayout = new InputLayout(getContext(), this);
        addView(inputLayout);
    }

    public ChatInfo getChatInfo() {
        return chatInfo;
    }

    public void setChatInfo(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
        if (chatInfo == null) return;
        titleBar.setTitle(chatInfo.getChatName());
        // Unlike the kit's ChatLayout, which does not rename groups when a chat opens, this stub
        // writes the chat name to the group through setGroupInfo and only logs the result.
        if (chatInfo.getType() == V2TIMConversation.V2TIM_GROUP && !TextUtils.isEmpty(chatInfo.getChatName())) {
            V2TIMManager.getGroupManager().setGroupInfo(new V2TIMGroupInfo(chatInfo.getId(), chatInfo.getChatName()), new V2TIMCallback() {
                @Override
                public void onSuccess() {
                    TUIKitLog.v("ChatLayout", "group " + chatInfo.getId() + " named " + chatInfo.getChatName());
                }

                @Override
                public void onError(int code, String desc) {
                    TUIKitLog.v("ChatLayout", "group not named: " + code + " " + desc);
                }
            });
        }
        refresh();
    }

    public InputLayout getInputLayout() {
        return inputLayout;
    }

    public void sendTextMessage(String text, V2TIMValueCallback<V2TIMMessage> callback) {
        if (chatInfo == null) {
            callback.onError(0, "没有打开的会话");
            return;
        }
        V2TIMManager.getMessageManager().sendTextMessage(text, chatInfo.getType(), chatInfo.getId(), new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage message) {
                refresh();
                callback.onSuccess(message);
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError(code, desc);
            }
        });
    }

    /**
     * Reloads the whole history on each call, where the kit loads messages page by page.
     */
    private void refresh() {
        V2TIMManager.getMessageManager().getHistoryMessageList(chatInfo.getType(), chatInfo.getId(), new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> list) {
                messages.clear();
                messages.addAll(list);
                adapter.notifyDataSetChanged();
                V2TIMManager.getMessageManager().markAsRead(chatInfo.getType(), chatInfo.getId());
            }

            @Override
            public void onError(int code, String desc) {
                ToastUtil.toastShortMessage("加载消息失败：" + desc);
            }
        });
    }
}

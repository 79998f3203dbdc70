// Stand-in for the Tencent IM UI kit (com.tencent.qcloud.tim.uikit), over the in-memory IM stand-in.
// The conversation list: name, unread count, last message and its time; tap and long press call back.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ConversationListLayout extends LinearLayout {
    public interface OnItemClickListener {
        void onItemClick(View view, int position, ConversationInfo conversationInfo);
    }

    public interface OnItemLongClickListener {
        void OnItemLongClick(View view, int position, ConversationInfo conversationInfo);
    }

    private final ArrayAdapter<ConversationInfo> adapter;
    private final SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
    private final ListView list;

    public ConversationListLayout(Context context) {
        super(context);
        list = new ListView(context);
        adapter = new ArrayAdapter<ConversationInfo>(context, 0) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ConversationInfo info = getItem(position);
                TextView row = new TextView(getContext());
                int pad = (int) (14 * getResources().getDisplayMetrics().density);
                row.setPadding(pad, pad, pad, pad);
                row.setTextColor(0xff333333);
                StringBuilder text = new StringBuilder(info.getTitle());
                if (info.getUnRead() > 0) text.append("  (").append(info.getUnRead() > 99 ? "99+" : info.getUnRead()).append(")");
                if (info.getLastMessage() != null) {
                    text.append('\n').append(info.getLastMessage().getExtra())
                            .append("  ").append(format.format(new Date(info.getLastMessageTime() * 1000)));
                }
                row.setText(text);
                return row;
            }
        };
        list.setAdapter(adapter);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        list.setOnItemClickListener((parent, view, position, id) -> listener.onItemClick(view, position, adapter.getItem(position)));
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        list.setOnItemLongClickListener((parent, view, position, id) -> {
            listener.OnItemLongClick(view, position, adapter.getItem(position));
            return true;
        });
    }

    void reload() {
        ConversationManagerKit.getInstance().loadConversation(new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                adapter.clear();
                adapter.addAll(((ConversationProvider) data).getDataSource());
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                ToastUtil.toastShortMessage("加载会话失败：" + errMsg);
            }
        });
    }
}

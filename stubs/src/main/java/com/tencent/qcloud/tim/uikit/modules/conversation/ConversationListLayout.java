// Stand-in for the Tencent IM UI kit (com.tencent.qcloud.tim.uikit), over the in-memory IM stand-in.
// The conversation list: a row each (name, unread count, last message and its time), as tall as its rows so that
// the screen's column scrolls it; tap and long press call back.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A LinearLayout that builds every row at once, where the kit's list is a RecyclerView.
 */
public class ConversationListLayout extends LinearLayout {
    public interface OnItemClickListener {
        void onItemClick(View view, int position, ConversationInfo conversationInfo);
    }

    public interface OnItemLongClickListener {
        void OnItemLongClick(View view, int position, ConversationInfo conversationInfo);
    }

    private final SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;

    public ConversationListLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        longClickListener = listener;
    }

    void reload() {
        ConversationManagerKit.getInstance().loadConversation(new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                removeAllViews();
                List<ConversationInfo> infos = ((ConversationProvider) data).getDataSource();
                for (int i = 0; i < infos.size(); i++) addView(row(i, infos.get(i)));
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                ToastUtil.toastShortMessage("加载会话失败：" + errMsg);
            }
        });
    }

    private View row(int position, ConversationInfo info) {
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
        row.setOnClickListener(v -> {
            if (clickListener != null) clickListener.onItemClick(v, position, info);
        });
        row.setOnLongClickListener(v -> {
            if (longClickListener != null) longClickListener.OnItemLongClick(v, position, info);
            return true;
        });
        return row;
    }
}

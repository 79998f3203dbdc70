// Stand-in for the Tencent IM UI kit (com.tencent.qcloud.tim.uikit), over the in-memory IM stand-in.
// The chat's input bar: 举报 and 拉黑 call the app back; 发送 sends the text through the chat, then tells the app.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

public class InputLayout extends LinearLayout {
    public interface SendMessageCallBack {
        void sendTextMessage(String text);
    }

    public interface SendReportBack {
        void report();
    }

    public interface AddBlack {
        void addBlackList();
    }

    private SendMessageCallBack sendMessageCallBack;
    private SendReportBack reportCallBack;
    private AddBlack addBlackCallBack;

    /**
     * Only a text box and three text buttons; the kit's voice, emoji and more panels are absent.
     */
    public InputLayout(Context context, ChatLayout chat) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0xfff5f5f5);
        TextView report = button("举报");
        report.setOnClickListener(v -> {
            if (reportCallBack != null) reportCallBack.report();
        });
        TextView black = button("拉黑");
        black.setOnClickListener(v -> {
            if (addBlackCallBack != null) addBlackCallBack.addBlackList();
        });
        final EditText input = new EditText(context);
        input.setHint("说点什么…");
        TextView send = button("发送");
        send.setOnClickListener(v -> {
            final String text = input.getText().toString().trim();
            if (TextUtils.isEmpty(text)) return;
            chat.sendTextMessage(text, new V2TIMValueCallback<V2TIMMessage>() {
                @Override
                public void onSuccess(V2TIMMessage message) {
                    input.setText("");
                    if (sendMessageCallBack != null) sendMessageCallBack.sendTextMessage(text);
                }

                @Override
                public void onError(int code, String desc) {
                    ToastUtil.toastShortMessage("发送失败：" + desc);
                }
            });
        });
        addView(report);
        addView(black);
        addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(send);
    }

    private TextView button(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextSize(15);
        tv.setTextColor(0xff1e88e5);
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    public void setSendMessageCallBack(SendMessageCallBack callBack) {
        sendMessageCallBack = callBack;
    }

    public void setReportCallBack(SendReportBack callBack) {
        reportCallBack = callBack;
    }

    public void setAddBlackCallBack(AddBlack callBack) {
        addBlackCallBack = callBack;
    }
}

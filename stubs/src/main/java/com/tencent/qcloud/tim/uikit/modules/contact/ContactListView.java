// Stand-in for the Tencent IM UI kit (com.tencent.qcloud.tim.uikit), over the in-memory IM stand-in.
// A contact list: the joined groups (GROUP_LIST), or else the users the user has chatted with.
package com.tencent.qcloud.tim.uikit.modules.contact;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.List;

public class ContactListView extends LinearLayout {
    public static final int GROUP_LIST = 3;

    public interface OnItemClickListener {
        void onItemClick(int position, ContactItemBean contact);
    }

    private final ArrayAdapter<ContactItemBean> adapter;
    private final ListView list;

    public ContactListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        list = new ListView(context);
        adapter = new ArrayAdapter<ContactItemBean>(context, 0) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ContactItemBean item = getItem(position);
                TextView row = new TextView(getContext());
                int pad = (int) (14 * getResources().getDisplayMetrics().density);
                row.setPadding(pad, pad, pad, pad);
                row.setTextColor(0xff333333);
                row.setText(item.getRemark() != null ? item.getRemark() : item.getNickname());
                return row;
            }
        };
        list.setAdapter(adapter);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        list.setOnItemClickListener((parent, view, position, id) -> listener.onItemClick(position, adapter.getItem(position)));
    }

    /**
     * Only GROUP_LIST is told apart: any other value, such as the kit's friend or blacklist
     * sources, lists the peers of one-to-one conversations instead of reading friends or blocks.
     */
    public void loadDataSource(int dataSource) {
        if (dataSource == GROUP_LIST) {
            V2TIMManager.getGroupManager().getJoinedGroupList(new Answer<List<V2TIMGroupInfo>>() {
                @Override
                public void onSuccess(List<V2TIMGroupInfo> groups) {
                    adapter.clear();
                    for (V2TIMGroupInfo g : groups) adapter.add(new ContactItemBean(g.getGroupID(), null, g.getGroupName()));
                }
            });
        } else {
            V2TIMManager.getConversationManager().getConversationList(0, Integer.MAX_VALUE, new Answer<V2TIMConversationResult>() {
                @Override
                public void onSuccess(V2TIMConversationResult result) {
                    adapter.clear();
                    for (V2TIMConversation c : result.getConversationList()) {
                        if (c.getType() == V2TIMConversation.V2TIM_C2C) adapter.add(new ContactItemBean(c.getUserID(), null, c.getShowName()));
                    }
                }
            });
        }
    }

    private abstract static class Answer<T> implements V2TIMValueCallback<T> {
        @Override
        public void onError(int code, String desc) {
            ToastUtil.toastShortMessage("加载联系人失败：" + desc);
        }
    }
}

/*
 * Binds one group per row: rounded picture, name, introduction, member count against the limit,
 * and a join-or-enter label.
 */
package com.zenbenor.app.ui.circle.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenbenor.app.R;
import com.zenbenor.app.entity.HotGroupListEntity;
import com.zenbenor.app.utils.ExtKt;
import com.zenbenor.app.utils.image.ImageLoaderUtilKt;

/**
 * Group rows: picture, name, introduction, members of the limit, and 进入 for a joined group or
 * 加入 otherwise.
 */
public class GroupChatAdapter extends BaseQuickAdapter<HotGroupListEntity, BaseViewHolder> {

    public GroupChatAdapter() {
        super(R.layout.item_group_chat_layout);
    }

    @Override
    protected void convert(BaseViewHolder holder, HotGroupListEntity item) {
        ImageLoaderUtilKt.loadImgRadius(getContext(), holder.getView(R.id.iv_pic), ExtKt.getPicUrl(item.getMainImage() == null ? "" : item.getMainImage()), 5);
        holder.setText(R.id.tv_name, item.getName());
        holder.setText(R.id.tv_content, item.getIntroduction());
        // 12 members of a 50 limit shows as "12/50人".
        holder.setText(R.id.tv_num, item.getMemberNum() + "/" + item.getLimit() + "人");
        // Only an isJoinGroup of exactly 0 shows 加入; any other value, not just 1, shows 进入.
        holder.setText(R.id.tv_join, item.getIsJoinGroup() == 0 ? "加入" : "进入");
    }
}

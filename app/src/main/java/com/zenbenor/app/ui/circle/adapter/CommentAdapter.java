/*
 * Binds one comment per row: avatar, name, time, text, and its replies packed into a single text
 * view beneath. Each entry of getNextList becomes one "sender 回复 receiver：content" line, and the
 * reply view is hidden when there are none.
 */
package com.zenbenor.app.ui.circle.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenbenor.app.R;
import com.zenbenor.app.entity.CommentEntity;
import com.zenbenor.app.utils.ExtKt;
import com.zenbenor.app.utils.image.ImageLoaderUtilKt;

/**
 * Comments of a topic post, each with its replies listed below it as "A 回复 B：text".
 */
public class CommentAdapter extends BaseQuickAdapter<CommentEntity, BaseViewHolder> {

    public CommentAdapter() {
        super(R.layout.item_discuss_comment_layout);
    }

    @Override
    protected void convert(BaseViewHolder holder, CommentEntity item) {
        // A null avatar path goes to getPicUrl as an empty string rather than null.
        ImageLoaderUtilKt.loadCircleImg(getContext(), holder.getView(R.id.iv_head), ExtKt.getPicUrl(item.getAppUserHeadImg() == null ? "" : item.getAppUserHeadImg()));
        holder.setText(R.id.tv_name, item.getAppUserName());
        // The "T" between date and time in the server time is swapped for a space; a null time
        // shows as empty.
        holder.setText(R.id.tv_time, item.getAddTime() == null ? "" : item.getAddTime().replace("T", " "));
        holder.setText(R.id.tv_content, item.getComContent());
        StringBuilder replies = new StringBuilder();
        if (item.getNextList() != null) {
            for (CommentEntity.NextListBean next : item.getNextList()) {
                // A newline goes only before the second and later replies, so two replies give two
                // lines with no trailing break.
                if (replies.length() > 0) replies.append("\n");
                replies.append(next.getSendUserName()).append(" 回复 ").append(next.getAcceptUserName()).append("：").append(next.getComContent());
            }
        }
        holder.setText(R.id.tv_reply, replies);
        // A null or empty reply list leaves the builder empty, which hides the view; rows are
        // recycled, so the visibility is set on every bind.
        holder.getView(R.id.tv_reply).setVisibility(replies.length() > 0 ? View.VISIBLE : View.GONE);
    }
}

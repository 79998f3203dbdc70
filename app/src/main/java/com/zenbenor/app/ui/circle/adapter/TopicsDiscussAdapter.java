/*
 * Binds topic posts and sends like and collect toggles for them. convert fills the author, time,
 * text and a three-column picture grid, shows the three counts with like and collect painted red
 * when set, and wires the three buttons to that row's entity. likeOrCollection posts the toggle
 * and, on success alone, flips the entity's flag and count in place and redraws just that row, so
 * no reload is needed.
 */
package com.zenbenor.app.ui.circle.adapter;

import android.graphics.Color;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenbenor.app.R;
import com.zenbenor.app.common.user.UserDao;
import com.zenbenor.app.entity.TopicsDiscussEntity;
import com.zenbenor.app.net.BaseResponse;
import com.zenbenor.app.net.api.RetrofitClient;
import com.zenbenor.app.net.observable.RecObserver;
import com.zenbenor.app.ui.circle.activity.QuestionDetailActivity;
import com.zenbenor.app.utils.ExtKt;
import com.zenbenor.app.utils.image.ImageLoaderUtilKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts of a topic: author, text, picture grid, and like / comment / collect. Comments open the
 * comment sheet; like and collect toggle through "Social/AddLikeCollection" (ColType 1, a post).
 */
public class TopicsDiscussAdapter extends BaseQuickAdapter<TopicsDiscussEntity, BaseViewHolder> {

    public TopicsDiscussAdapter() {
        super(R.layout.item_topics_discuss_layout);
    }

    @Override
    protected void convert(BaseViewHolder holder, TopicsDiscussEntity item) {
        ImageLoaderUtilKt.loadCircleImg(getContext(), holder.getView(R.id.iv_head), ExtKt.getPicUrl(item.getAppUserHeadImg() == null ? "" : item.getAppUserHeadImg()));
        holder.setText(R.id.tv_name, item.getAppUserName());
        holder.setText(R.id.tv_time, item.getAddTime() == null ? "" : item.getAddTime().replace("T", " "));
        holder.setText(R.id.tv_content, item.getDiscussContent());
        // Each bind makes a fresh adapter for the nested grid, so a recycled row never keeps the
        // previous post's pictures.
        QuestionDetailActivity.PicAdapter picAdapter = new QuestionDetailActivity.PicAdapter();
        RecyclerView picList = holder.getView(R.id.pic_list);
        picList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        picList.setAdapter(picAdapter);
        // The pictures are copied into a new ArrayList before being handed over; a null list is
        // passed as null, which leaves the grid empty.
        picAdapter.setNewInstance(item.getDiscussImgList() == null ? null : new ArrayList<>(item.getDiscussImgList()));
        holder.setText(R.id.tv_like, "赞 " + item.getLikeCount());
        holder.setTextColor(R.id.tv_like, Color.parseColor(item.getIsLike() == 1 ? "#FF0000" : "#666666"));
        holder.setText(R.id.tv_comment, "评论 " + item.getCommentCount());
        holder.setText(R.id.tv_collect, "收藏 " + item.getCollectionCount());
        holder.setTextColor(R.id.tv_collect, Color.parseColor(item.getIsCollection() == 1 ? "#FF0000" : "#666666"));
        // Listeners are set again on every bind and capture this row's item, so a recycled view
        // acts on the post it now shows.
        holder.getView(R.id.tv_comment).setOnClickListener(v -> ExtKt.showTopicsCommentPop(getContext(), item.getId()));
        holder.getView(R.id.tv_like).setOnClickListener(v -> likeOrCollection(item, 1));
        holder.getView(R.id.tv_collect).setOnClickListener(v -> likeOrCollection(item, 2));
    }

    /** logType 1 like, 2 collect; the flag and count flip once the server has toggled. */
    private void likeOrCollection(TopicsDiscussEntity item, int logType) {
        Map<String, Object> params = new HashMap<>();
        params.put("LogType", logType);
        params.put("ColType", 1);
        params.put("Id", item.getId());
        // The stored user id must parse as an int, or parseInt throws before any request is sent.
        params.put("AppUserId", Integer.parseInt(UserDao.INSTANCE.getUserId()));
        RetrofitClient.getInstance().invokePostBody(getContext(), "Social/AddLikeCollection", params)
                .subscribe(new RecObserver<BaseResponse<Object>>(getContext(), true, false) {
                    @Override
                    public void onSuccess(BaseResponse<Object> result) {
                        // The flag flips between 0 and 1 and the count follows it: isLike 0 with 5
                        // likes becomes isLike 1 with 6, and a second successful tap returns to 0
                        // and 5.
                        if (logType == 1) {
                            item.setIsLike(1 - item.getIsLike());
                            item.setLikeCount(item.getLikeCount() + (item.getIsLike() == 1 ? 1 : -1));
                        } else {
                            item.setIsCollection(1 - item.getIsCollection());
                            item.setCollectionCount(item.getCollectionCount() + (item.getIsCollection() == 1 ? 1 : -1));
                        }
                        // getItemPosition gives the index in the data list, or -1 if the item has
                        // left it; adapter rows count header views first, so with one header the
                        // item at index 2 is row 3.
                        int position = getItemPosition(item);
                        if (position >= 0) notifyItemChanged(position + getHeaderLayoutCount());
                    }

                    @Override
                    public void onFail(String message, int code) {
                        // On failure the entity is left untouched and the server message is shown.
                        ExtKt.showBottomToast(message);
                    }
                });
    }
}

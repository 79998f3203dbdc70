/*
 * Binds one topic per row of search results, wrapping the title in # marks and putting 次浏览 after
 * the browse count.
 */
package com.zenbenor.app.ui.circle.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenbenor.app.R;
import com.zenbenor.app.entity.TopicsDetailEntity;
import com.zenbenor.app.utils.ExtKt;
import com.zenbenor.app.utils.image.ImageLoaderUtilKt;

/**
 * Topic rows of a search: picture, "#title#", content and views.
 */
public class SearchTopicsAdapter extends BaseQuickAdapter<TopicsDetailEntity, BaseViewHolder> {

    public SearchTopicsAdapter() {
        super(R.layout.item_search_topics_layout);
    }

    @Override
    protected void convert(BaseViewHolder holder, TopicsDetailEntity item) {
        // A null image path is passed on as an empty string.
        ImageLoaderUtilKt.loadImgRadius(getContext(), holder.getView(R.id.iv_pic), ExtKt.getPicUrl(item.getTopicsImg() == null ? "" : item.getTopicsImg()), 5);
        holder.setText(R.id.tv_title, "#" + item.getTopicsTitle() + "#");
        holder.setText(R.id.tv_content, item.getTopicsContent());
        // A browse count of 120 shows as "120次浏览".
        holder.setText(R.id.tv_num, item.getTopicsBrowseTimes() + "次浏览");
    }
}

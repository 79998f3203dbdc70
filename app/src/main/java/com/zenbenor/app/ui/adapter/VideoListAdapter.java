/*
 * Binds VideoListEntity items into item_videolist_layout. convert sizes the cover by hstype and
 * sets the name as tv_id's text. It then resolves the cover image with ExtKt.getPicUrl and loads
 * it with a corner radius of 3.
 */
package com.zenbenor.app.ui.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenbenor.app.R;
import com.zenbenor.app.entity.VideoListEntity;
import com.zenbenor.app.utils.DensityUtil;
import com.zenbenor.app.utils.ExtKt;
import com.zenbenor.app.utils.image.ImageLoaderUtilKt;

public class VideoListAdapter extends BaseQuickAdapter<VideoListEntity, BaseViewHolder> {
    Context context;
    /**
     * Scratch value for the cover height, overwritten in each convert call.
     */
    int height;

    public VideoListAdapter(Context context) {
        super(R.layout.item_videolist_layout);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoListEntity item) {

        // hstype 1 gives the dip2px result for 120, while 0, 2 or any other value gets 200, so
        // height is always set before use.
        if (item.getHstype() == 1) {
            height = DensityUtil.dip2px(context, 120f);
        } else {
            height = DensityUtil.dip2px(context, 200f);
        }
        ImageView ivPic = helper.getView(R.id.iv_pic);
        // LinearLayout params require iv_pic's parent to be a LinearLayout.
        ivPic.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));

        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(R.mipmap.icon_rank_empty)// 等待时的图片
                .error(R.mipmap.icon_rank_empty);// 加载失败时显示的图片
        // tv_id holds the entity name here, not an id.
        helper.setText(R.id.tv_id, item.getName());

        ImageLoaderUtilKt.loadImgRadius(context, ivPic, ExtKt.getPicUrl(item.getCoverImg()),3);


    }

}

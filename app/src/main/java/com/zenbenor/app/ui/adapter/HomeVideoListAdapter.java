/*
 * Binds video rows whose cover height depends on the item's hstype: type 1 passes 120 to
 * DensityUtil.dip2px and any other type passes 200. The cover gets new layout params before its
 * image loads. Title, author head image, author name and like count are then set, with "-- --" for
 * a missing author and a cleared head image when there is no author image.
 */
package com.zenbenor.app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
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

public class HomeVideoListAdapter extends BaseQuickAdapter<VideoListEntity, BaseViewHolder> {

    Context context;

    /**
     * Shared by all binds and overwritten at the start of each one, so it only holds the height
     * computed for the last row bound.
     */
    int height;

    public HomeVideoListAdapter(Context context) {
        super(R.layout.item_home_videolist_layout);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, VideoListEntity item) {

        if(item.getHstype() == 1){
            height =DensityUtil.dip2px(context, 120);
        }else{
            height =DensityUtil.dip2px(context, 200);
        }

        ImageView ivImage = holder.getView(R.id.iv_pic);
        // Width matches the parent, and the height is set on every bind, so a recycled view that
        // last showed a 200-value row does not keep that height for a type-1 row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,height);
        ivImage.setLayoutParams(params);
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(R.mipmap.icon_rank_empty).error(R.mipmap.icon_rank_empty);
        holder.setText(R.id.tv_Title, item.getName());

        ImageLoaderUtilKt.loadImgRadius(context, ivImage, ExtKt.getPicUrl(item.getCoverImg()), 3);
        ImageView ivHead = holder.getView(R.id.iv_head);
        if(!TextUtils.isEmpty(item.getAuthorImg())) {
            ImageLoaderUtilKt.loadImgRadius(context, ivHead, ExtKt.getPicUrl(item.getAuthorImg()), 0);
        } else {
            ivHead.setImageDrawable(null);
        }
        if(TextUtils.isEmpty(item.getAuthor())){
            holder.setText(R.id.tv_auther,"-- --");
        }else {
            holder.setText(R.id.tv_auther, item.getAuthor());
        }
        // easyLike is compared with 0 here, so it is a primitive number; a zero count prints 0
        // through either branch.
        if(item.getEasyLike()!=0) {
            holder.setText(R.id.tv_like, "" + item.getEasyLike());
        }else{
            holder.setText(R.id.tv_like, "0");
        }
    }
}

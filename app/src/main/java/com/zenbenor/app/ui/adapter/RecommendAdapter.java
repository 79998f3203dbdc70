/*
 * Binds recommendation cards from RecommendEntity into item_recommend_layout. convert picks the
 * cover height, scale type, loader and corner flag from aType and hstype. It then fills the author
 * avatar, title, author name and like count. The height field is scratch space rewritten on every
 * bind before use, so one call's value never carries into the next.
 */
package com.zenbenor.app.ui.adapter;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Display;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenbenor.app.R;
import com.zenbenor.app.entity.RecommendEntity;
import com.zenbenor.app.utils.DensityUtil;
import com.zenbenor.app.utils.ExtKt;
import com.zenbenor.app.utils.image.ImageLoaderUtilKt;

import java.util.List;

public class RecommendAdapter extends BaseQuickAdapter<RecommendEntity, BaseViewHolder> {
    List<RecommendEntity> data;
    Context context;
    int height;

    public RecommendAdapter(Context context) {
        super(R.layout.item_recommend_layout);
        this.context = context;
    }

    Point point = new Point();
    Display display;

    @Override
    protected void convert(BaseViewHolder holder, RecommendEntity item) {
        ImageView ivImage = holder.getView(R.id.iv_Image);
        // aType 1 uses icon_flag_video and takes its height from hstype: hstype 1 gives the dip2px
        // result for 120, while hstype 2, 0 or any other value keeps the 200 set just above.
        if (item.getAType() == 1) {
            height = DensityUtil.dip2px(context, 200f);

            if (item.getHstype() != 0) {
                if (item.getHstype() == 1) {//横屏
                    height = DensityUtil.dip2px(context, 120f);
                } else if (item.getHstype() == 2) {//竖屏
                    height = DensityUtil.dip2px(context, 200f);
                }
            }

            holder.setBackgroundResource(R.id.image_flag, R.mipmap.icon_flag_video);
            // These params require iv_Image's parent to be a RelativeLayout, and they replace any
            // rules or margins set in XML.
            ivImage.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));
            ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);// 一种缩放样式
            ImageLoaderUtilKt.loadImgRadius(context, ivImage, ExtKt.getPicUrl(item.getImgUrl()), 3);
        } else if (item.getAType() == 2) {
            height = DensityUtil.dip2px(context, 200f);
            ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);// 一种缩放样式
            ivImage.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));
            ImageLoaderUtilKt.loadImgRadius(context, ivImage, ExtKt.getPicUrl(item.getImgUrl()), 3);
            holder.setBackgroundResource(R.id.image_flag, R.mipmap.icon_flag_pic);
        } else {
            height = DensityUtil.dip2px(context, 110f);
            ivImage.setScaleType(ImageView.ScaleType.FIT_CENTER);// 一种缩放样式
            ivImage.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));
            ImageLoaderUtilKt.loadImgRadiusFitCenter(context, ivImage, ExtKt.getPicUrl(item.getImgUrl()), 3);
            // Background 0 clears a flag icon that a recycled holder kept from its earlier item.
            holder.setBackgroundResource(R.id.image_flag, 0);
        }
        ImageView hearder = holder.getView(R.id.iv_head);
        if (!TextUtils.isEmpty(item.getAuthorImg())) {
            ImageLoaderUtilKt.loadImgRadius(context, hearder, ExtKt.getPicUrl(item.getAuthorImg()), 0);
        } else {
            // Clearing the drawable stops a recycled row from showing the previous author's
            // avatar.
            hearder.setImageDrawable(null);
        }
        holder.setText(R.id.tv_id, item.getTitle());
        if (TextUtils.isEmpty(item.getAuthor())) {
            // A null or empty author shows the -- -- placeholder.
            holder.setText(R.id.tv_auther, "-- --");
        } else {
            holder.setText(R.id.tv_auther, item.getAuthor());
        }

        if (item.getEasyLike() != null) {
            // getEasyLike returns an object, so a null count is shown as 0 instead of reaching
            // toString.
            holder.setText(R.id.tv_num, item.getEasyLike().toString());
        } else {
            holder.setText(R.id.tv_num, "0");
        }
        // setGone with false makes image_flag visible for every card; the three branches above
        // only choose its background.
        holder.setGone(R.id.image_flag, false);
    }

}

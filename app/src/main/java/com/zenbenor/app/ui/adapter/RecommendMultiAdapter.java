/*
 * Drives the mixed recommend feed. Each RecommendMultiEntity's item type picks a layout registered
 * in the constructor, and convert binds by the holder's view type. Type 0 hosts a nested banner
 * built from the entity's banner list. Types 1 to 3 share the card binding also used by
 * RecommendAdapter, and type 4 shows a single ad image. The height field is scratch space that
 * every card bind resets before use.
 */
package com.zenbenor.app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.youth.banner.Banner;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.zenbenor.app.R;
import com.zenbenor.app.entity.RecommendMultiEntity;
import com.zenbenor.app.utils.DensityUtil;
import com.zenbenor.app.utils.ExtKt;
import com.zenbenor.app.utils.image.ImageLoaderUtilKt;

public class RecommendMultiAdapter extends BaseMultiItemQuickAdapter<RecommendMultiEntity, BaseViewHolder> {
    int height;
    Context context;

    public RecommendMultiAdapter(Context context) {
        super();
        this.context = context;
        // Types 1, 2 and 3 share one layout; what differs inside a card comes from aType, not from
        // the item type.
        addItemType(0, R.layout.item_recommend_banner_layout);
        addItemType(1, R.layout.item_recommend_layout);
        addItemType(2, R.layout.item_recommend_layout);
        addItemType(3, R.layout.item_recommend_layout);
        addItemType(4, R.layout.item_recommend_ad_layout);


    }

    @Override
    protected void convert(BaseViewHolder holder, RecommendMultiEntity recommendEntity) {
        switch (holder.getItemViewType()) {
            case 0:
                // Each bind of this row gives the banner a new RecommendBannerAdapter, click
                // listener and CircleIndicator built from the entity now bound. A recycled banner
                // row therefore shows the current entity's list.
                Banner banner = holder.getView(R.id.strategy_banner);
                banner.setIndicatorGravity(IndicatorConfig.Direction.CENTER);
                //添加适配器
                banner.setAdapter(new RecommendBannerAdapter(recommendEntity.getBannerList(), context));//image用banner列表数据
                //添加点击监听
                banner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(Object data, int position) {
                        // position indexes this entity's banner list, which must still hold that
                        // many entries. The bean's location, address and id are passed to
                        // ExtKt.startAdIntent.
                        ExtKt.startAdIntent(context, recommendEntity.getBannerList().get(position).getBannerLocation(), recommendEntity.getBannerList().get(position).getBannerAddr(), recommendEntity.getBannerList().get(position).getId());

                    }
                });
                banner.setIndicator(new CircleIndicator(context));//添加指示器
                banner.start();
                break;
            case 1:
            case 2:
            case 3:
                ImageView ivImage = holder.getView(R.id.iv_Image);

                // The choice matches RecommendAdapter: aType 1 with hstype 1 gives 120, and other
                // hstypes give 200. aType 2 gives 200 with icon_flag_pic, and any other aType
                // gives 110 with FIT_CENTER and no flag drawable.
                if (recommendEntity.getaType() == 1) {
                    height = DensityUtil.dip2px(context, 200f);

                    if (recommendEntity.getHstype() != 0) {
                        if (recommendEntity.getHstype() == 1) {//横屏
                            height = DensityUtil.dip2px(context, 120f);
                        } else if (recommendEntity.getHstype() == 2) {//竖屏
                            height = DensityUtil.dip2px(context, 200f);
                        }
                    }

                    holder.setBackgroundResource(R.id.image_flag, R.mipmap.icon_flag_video);
                    ivImage.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));
                    ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);// 一种缩放样式
                    ImageLoaderUtilKt.loadImgRadius(context, ivImage, ExtKt.getPicUrl(recommendEntity.getImgUrl()), 3);
                } else if (recommendEntity.getaType() == 2) {
                    height = DensityUtil.dip2px(context, 200f);
                    ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);// 一种缩放样式
                    ivImage.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));
                    ImageLoaderUtilKt.loadImgRadius(context, ivImage, ExtKt.getPicUrl(recommendEntity.getImgUrl()), 3);
                    holder.setBackgroundResource(R.id.image_flag, R.mipmap.icon_flag_pic);
                } else {
                    height = DensityUtil.dip2px(context, 110f);
                    ivImage.setScaleType(ImageView.ScaleType.FIT_CENTER);// 一种缩放样式
                    ivImage.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));
                    ImageLoaderUtilKt.loadImgRadiusFitCenter(context, ivImage, ExtKt.getPicUrl(recommendEntity.getImgUrl()), 3);
                    // Background 0 clears a flag icon that a recycled holder kept from its
                    // previous item.
                    holder.setBackgroundResource(R.id.image_flag, 0);
                }
                ImageView hearder = holder.getView(R.id.iv_head);
                if (!TextUtils.isEmpty(recommendEntity.getAuthorImg())) {
                    ImageLoaderUtilKt.loadImgRadius(context, hearder, ExtKt.getPicUrl(recommendEntity.getAuthorImg()), 0);
                } else {
                    // Clearing the drawable keeps a recycled card from showing the last author's
                    // avatar.
                    hearder.setImageDrawable(null);
                }
                holder.setText(R.id.tv_id, recommendEntity.getTitle());
                if (TextUtils.isEmpty(recommendEntity.getAuthor())) {
                    holder.setText(R.id.tv_auther, "-- --");
                } else {
                    holder.setText(R.id.tv_auther, recommendEntity.getAuthor());
                }

                // String concatenation turns a null like count into the text null, where
                // RecommendAdapter shows 0.
                holder.setText(R.id.tv_num, "" + recommendEntity.getEasyLike());
                // Makes image_flag visible for every card type; the branches above only set its
                // background.
                holder.setGone(R.id.image_flag, false);
                break;
            case 4:

                // Type 4 rows bind nothing but the ad image, loaded with a corner radius of 4.
                ImageLoaderUtilKt.loadImgRadius(context, holder.getView(R.id.iv_ad), ExtKt.getPicUrl(recommendEntity.getImgUrl()), 4);
                break;
            // A view type with no case leaves the holder unbound.
            default:
                break;
        }
    }

}

/*
 * Binds each decoration article row: cover image with radius 3, title, the author's head image and
 * name, and a like count. A missing author name shows "-- --" and a null like count shows 0, so
 * recycled rows do not keep an earlier article's values.
 */
package com.zenbenor.app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenbenor.app.R;
import com.zenbenor.app.entity.DecoreationListEntity;
import com.zenbenor.app.utils.ExtKt;
import com.zenbenor.app.utils.image.ImageLoaderUtilKt;

public class LearningDecorationAdapter extends BaseQuickAdapter<DecoreationListEntity, BaseViewHolder> {

    Context context;

    public LearningDecorationAdapter(Context context) {
        super(R.layout.item_learn_decoration_layout);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, DecoreationListEntity item) {

        ImageView ivImage = holder.getView(R.id.iv_image);
        ImageLoaderUtilKt.loadImgRadius(context, ivImage, ExtKt.getPicUrl(item.getImg()), 3);

        holder.setText(R.id.tv_title, item.getNewstitle());
        ImageView ivHead = holder.getView(R.id.iv_head);
        // When the author image is empty, ivHead is cleared so a recycled row shows no earlier author.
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
        // easyLike is a nullable object here, and string concatenation would print it as "null",
        // so null is mapped to "0" first.
        if(item.getEasyLike()!=null) {
            holder.setText(R.id.tv_like, "" + item.getEasyLike());
        }else{
            holder.setText(R.id.tv_like, "0");
        }
    }
}

/*
 * Binds home case rows: thumbnail, title, an info line, the author's head image and name, and a
 * like count. A missing author name falls back to "-- --" and a null like count to "0", so a
 * recycled row never keeps an earlier item's text.
 */
package com.zenbenor.app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenbenor.app.R;
import com.zenbenor.app.entity.CaseListBean;
import com.zenbenor.app.utils.ExtKt;
import com.zenbenor.app.utils.image.ImageLoaderUtilKt;

public class HomeCaseListAdapter extends BaseQuickAdapter<CaseListBean, BaseViewHolder> {

    Context context;

    public HomeCaseListAdapter(Context context) {
        super(R.layout.item_home_case_layout);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, CaseListBean item) {

        ImageView ivImage = holder.getView(R.id.iv_Image);
        holder.setText(R.id.tv_Title, item.getAlname());

        ImageLoaderUtilKt.loadImgRadius(context, ivImage, ExtKt.getPicUrl(item.getMinpic()), 3);
        ImageView ivHead = holder.getView(R.id.iv_head);
        // The info line joins home type name, area and type name with "|"; for example x, 90 and y
        // give "x|90|y".
        holder.setText(R.id.tv_info,item.getHometypename()+"|"+item.getAlmj()+"|"+item.getAltypename());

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
        // easyLike is an object that may be null, so it is checked before toString is called; null
        // shows 0.
        if(item.getEasyLike()!=null) {
            holder.setText(R.id.tv_like, item.getEasyLike().toString());
        }else{
            holder.setText(R.id.tv_like, "0");
        }
    }
}

/*
 * Binds each case item to a row of item_case_layout. It shows the item's name as the title and
 * loads its thumbnail, resolved to a full URL through ExtKt.getPicUrl, into an image view with
 * corner radius 3.
 */
package com.zenbenor.app.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenbenor.app.R;
import com.zenbenor.app.entity.CaseListBean;
import com.zenbenor.app.utils.ExtKt;
import com.zenbenor.app.utils.image.ImageLoaderUtilKt;

public class CaseListAdapter extends BaseQuickAdapter<CaseListBean, BaseViewHolder> {

    Context context;

    public CaseListAdapter(Context context) {
        super(R.layout.item_case_layout);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, CaseListBean item) {

        ImageView ivImage = holder.getView(R.id.iv_Image);
        holder.setText(R.id.tv_Title, item.getAlname());

        ImageLoaderUtilKt.loadImgRadius(context, ivImage, ExtKt.getPicUrl(item.getMinpic()), 3);
    }
}

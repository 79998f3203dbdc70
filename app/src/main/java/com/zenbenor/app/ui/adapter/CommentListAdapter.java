/*
 * Fills each comment row from a CommentListEntity: the head image resolved through
 * ExtKt.getPicUrl, a name line, four separate point texts and the comment body.
 */
package com.zenbenor.app.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenbenor.app.R;
import com.zenbenor.app.entity.CommentListEntity;
import com.zenbenor.app.utils.ExtKt;
import com.zenbenor.app.utils.image.ImageLoaderUtilKt;

public class CommentListAdapter extends BaseQuickAdapter<CommentListEntity, BaseViewHolder> {

    Context context;
    public CommentListAdapter(Context context){
        super(R.layout.item_comment_layout);
        this.context = context;
    }
    @Override
    protected void convert(BaseViewHolder holder, CommentListEntity item) {
        ImageView ivHead = holder.getView(R.id.iv_pic);
        ImageLoaderUtilKt.loadHeadImg(context,ivHead, ExtKt.getPicUrl(item.getImagStr()));

        // Name and phone are joined with no separator, so the two values run together in one text
        // view.
        holder.setText(R.id.tv_name, item.getName()+item.getPhone());
        holder.setText(R.id.tv_point1,item.getGongYi());
        holder.setText(R.id.tv_point2,item.getFuWu());
        holder.setText(R.id.tv_point3,item.getSheJi());
        holder.setText(R.id.tv_point4,item.getShouHou());
        holder.setText(R.id.tv_comment,item.getConTent());

    }
}

/*
 * Shows picked image paths plus a trailing add tile. An entry whose path equals the string add
 * acts as that tile and draws icon_add; Glide loads every other entry from its path. addPics
 * appends new picks and drops the add entry, then ifShowAdd puts the tile back while the list
 * holds fewer than maxSize entries.
 */
package com.zenbenor.app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenbenor.app.R;
import com.zenbenor.app.entity.PicSelectBean;

import java.util.List;

public class PicSelectViewAdapter extends BaseQuickAdapter<PicSelectBean, BaseViewHolder> {
    int maxSize;
    Context context;

    public PicSelectViewAdapter(Context context, int maxSize) {
        super(R.layout.item_picselectview_layout);
        this.maxSize = maxSize;
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PicSelectBean item) {
        ImageView ivPic = helper.getView(R.id.iv_pic);
        if (TextUtils.equals(item.getPicPath(), "add")) {
            Glide.with(context).load(R.mipmap.icon_add).into(ivPic);
        } else {
            Glide.with(context).load(item.getPicPath()).into(ivPic);
        }
    }

    public void addPics(List<PicSelectBean> data) {
        if (data != null && data.size() > 0) {
            getData().addAll(data);
        }
        for (int i = 0; i < getData().size(); i++) {
            if (TextUtils.equals(getData().get(i).getPicPath(), "add")) {
                removeAt(i);
            }
        }
        ifShowAdd();
    }

    public void ifShowAdd() {
        if (getData().size() == 0) {
            // An empty list gets the add tile whatever maxSize is, even zero.
            addData(new PicSelectBean("add"));
        } else {
            if (getData().size() < maxSize) {
                // With maxSize 9, eight pictures get the tile as the ninth cell, and nine pictures
                // get none.
                addData(new PicSelectBean("add"));
            }
        }
        notifyDataSetChanged();
    }

}

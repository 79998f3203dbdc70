/*
 * Feeds a youth banner with DecorateBannerEntity pages. The banner asks onCreateHolder for a page
 * view inflated from item_case_pic_layout. onBindView then resolves the entity's gsimage with
 * ExtKt.getPicUrl and loads it into the page's PhotoView with a corner radius of 5.
 */
package com.zenbenor.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.github.chrisbanes.photoview.PhotoView;
import com.youth.banner.adapter.BannerAdapter;
import com.zenbenor.app.R;
import com.zenbenor.app.entity.DecorateBannerEntity;
import com.zenbenor.app.utils.ExtKt;
import com.zenbenor.app.utils.image.ImageLoaderUtilKt;

import java.util.List;

public class MyBannerAdapter extends BannerAdapter<DecorateBannerEntity, MyBannerAdapter.BannerViewHolder> {
    /**
     * Used only for image loading; inflation takes the parent's context instead.
     */
    Context context;

    public MyBannerAdapter(Context context,List<DecorateBannerEntity> mDatas) {
        //设置数据，也可以调用banner提供的方法,或者自己在adapter中实现
        super(mDatas);
        this.context=context;
    }

    //创建ViewHolder，可以用viewType这个字段来区分不同的ViewHolder
    @Override
    public MyBannerAdapter.BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Passing false leaves attaching to the banner's pager, while parent still supplies the
        // layout params for the page root.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_case_pic_layout, parent, false);
        return new MyBannerAdapter.BannerViewHolder(view);
    }

    @Override
    public void onBindView(MyBannerAdapter.BannerViewHolder holder, DecorateBannerEntity data, int position, int size) {
        ImageLoaderUtilKt.loadImgRadiusNoEmpty(context, holder.imageView, ExtKt.getPicUrl(data.getGsimage()),5);
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {
        PhotoView imageView;

        public BannerViewHolder(@NonNull View view) {
            super(view);
            // The photo_view in item_case_pic_layout must be a PhotoView, or this assignment fails
            // with a cast error.
            this.imageView = view.findViewById(R.id.photo_view);
        }
    }
}

/*
 * Supplies full-size pages for a case's image list. Each page inflates item_case_pic_layout and
 * loads the picurl, resolved by ExtKt.getPicUrl, into a PhotoView with radius 0.
 */
package com.zenbenor.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.chrisbanes.photoview.PhotoView;
import com.youth.banner.adapter.BannerAdapter;
import com.zenbenor.app.R;
import com.zenbenor.app.entity.CaseDetailEntity;
import com.zenbenor.app.utils.ExtKt;
import com.zenbenor.app.utils.image.ImageLoaderUtilKt;

import java.util.List;

public class ImageAdapter extends BannerAdapter<CaseDetailEntity.ImgListBean, ImageAdapter.BannerViewHolder> {

    Context context;

    //构造方法中传入数据
    public ImageAdapter(List<CaseDetailEntity.ImgListBean> list, Context context) {
        super(list);
        this.context = context;
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_case_pic_layout, parent, false);

        return new BannerViewHolder(view);
    }

    @Override
    public void onBindView(BannerViewHolder holder, CaseDetailEntity.ImgListBean item, int position, int size) {
        ImageLoaderUtilKt.loadImgRadiusNoEmpty(context, holder.imageView, ExtKt.getPicUrl(item.getPicurl()), 0);
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {
        /**
         * The field is typed as PhotoView, so the layout's photo_view must be a PhotoView, or the
         * assignment fails with a ClassCastException.
         */
        PhotoView imageView;
        TextView tvNum;

        public BannerViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.photo_view);
        }
    }
}

/*
 * Supplies pages for the recommend feed's banner row. Each page inflates item_common_banner, and
 * onBindView resolves the BannerListBean's imgUrl with ExtKt.getPicUrl and loads it into
 * photo_view with a corner radius of 4. Clicks are not handled here, because RecommendMultiAdapter
 * registers its own listener on the banner that hosts this adapter.
 */
package com.zenbenor.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.adapter.BannerAdapter;
import com.zenbenor.app.R;
import com.zenbenor.app.entity.RecommendMultiEntity;
import com.zenbenor.app.utils.ExtKt;
import com.zenbenor.app.utils.image.ImageLoaderUtilKt;

import java.util.List;

public class RecommendBannerAdapter extends BannerAdapter<RecommendMultiEntity.BannerListBean, RecommendBannerAdapter.BannerViewHolder> {
    Context context;

    public RecommendBannerAdapter(List<RecommendMultiEntity.BannerListBean> listBeans, Context context) {
        //设置数据，也可以调用banner提供的方法,或者自己在adapter中实现
        super(listBeans);
        this.context = context;
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Passing false leaves attaching to the banner, while parent still gives layout params to
        // the page root.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_common_banner, parent, false);
        return new BannerViewHolder(view);
    }

    @Override
    public void onBindView(BannerViewHolder holder, RecommendMultiEntity.BannerListBean data, int position, int size) {
        ImageLoaderUtilKt.loadImgRadius(context, holder.imageView, ExtKt.getPicUrl(data.getImgUrl()), 4);

    }

    /**
     * Holds the page's image view so onBindView need not search the layout on each bind.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView tvNum;

        public BannerViewHolder(@NonNull View view) {
            super(view);
            this.imageView = view.findViewById(R.id.photo_view);
        }
    }


}

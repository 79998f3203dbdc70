/*
 * Supplies banner pages for a case's image list. Each page inflates item_common_banner and loads
 * the image's picurl, resolved through ExtKt.getPicUrl, into its photo_view.
 */
package com.zenbenor.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.adapter.BannerAdapter;
import com.zenbenor.app.R;
import com.zenbenor.app.entity.CaseDetailEntity;
import com.zenbenor.app.utils.ExtKt;
import com.zenbenor.app.utils.image.ImageLoaderUtilKt;

import java.util.List;

public class CommonBannerAdapter extends BannerAdapter<CaseDetailEntity.ImgListBean, CommonBannerAdapter.BannerViewHolder> {

    Context context;

    //构造方法中传入数据
    public CommonBannerAdapter(List<CaseDetailEntity.ImgListBean> list, Context context) {
        super(list);
        this.context = context;
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false leaves attaching the page to the banner's
        // RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_common_banner, parent, false);

        return new BannerViewHolder(view);
    }

    @Override
    public void onBindView(BannerViewHolder holder, CaseDetailEntity.ImgListBean data, int position, int size) {
        ImageLoaderUtilKt.loadImg(context, holder.imageView, ExtKt.getPicUrl(data.getPicurl()));
    }

    /**
     * Looks up the image view once per inflated page, so binding a page does no view lookups.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView tvNum;

        public BannerViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.photo_view);
        }
    }
}

/*
 * Builds the strategy banner's pages from StratagyFlagBean items. Each page shows the cover image,
 * news title and news content. A tap on any of the three opens LearnDecorationDetailActivity with
 * the bean's news id under the id extra. Pages are inflated from item_new_important_layout and
 * forced to fill the banner.
 */
package com.zenbenor.app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.adapter.BannerAdapter;
import com.zenbenor.app.R;
import com.zenbenor.app.entity.StratagyFlagBean;
import com.zenbenor.app.ui.activity.LearnDecorationDetailActivity;
import com.zenbenor.app.utils.ExtKt;
import com.zenbenor.app.utils.image.ImageLoaderUtilKt;

import java.util.List;

public class StrategyBannerAdapter extends BannerAdapter<StratagyFlagBean, StrategyBannerAdapter.BannerViewHolder> {
    /**
     * Used both to inflate pages and to start the detail activity from page clicks.
     */
    Context context;

    public StrategyBannerAdapter(Context context,List<StratagyFlagBean> mDatas) {
        //设置数据，也可以调用banner提供的方法,或者自己在adapter中实现
        super(mDatas);
        this.context=context;
    }

    //创建ViewHolder，可以用viewType这个字段来区分不同的ViewHolder
    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_new_important_layout, parent, false);
        // MATCH_PARENT both ways replaces the root's XML size so each page fills the whole banner.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new BannerViewHolder(view);
    }

    @Override
    public void onBindView(BannerViewHolder holder, StratagyFlagBean data, int position, int size) {
        // loadImg applies no corner radius, unlike the other banner adapters here.
        ImageLoaderUtilKt.loadImg(context, holder.imageView, ExtKt.getPicUrl(data.getCoverImg()));

        holder.tvTitle.setText(data.getNewsTitle());
        holder.tvContent.setText(data.getNewsContent());
        // Listeners are set on every bind, so a recycled holder opens the news id of the bean it
        // now shows, not the one it first showed.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 装修攻略
                context.startActivity(new Intent(context, LearnDecorationDetailActivity.class).putExtra("id", data.getNewsId()));
            }
        });
        // The title opens the same detail screen as the image, with the same id.
        holder.tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 装修攻略
                context.startActivity(new Intent(context, LearnDecorationDetailActivity.class).putExtra("id", data.getNewsId()));
            }
        });
        // The content view gets the same handler, so all three views open one article.
        holder.tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 装修攻略
                context.startActivity(new Intent(context, LearnDecorationDetailActivity.class).putExtra("id", data.getNewsId()));
            }
        });
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView tvTitle;
        TextView tvContent;

        public BannerViewHolder(@NonNull View view) {
            super(view);
            this.imageView = view.findViewById(R.id.iv_piv);
            this.tvTitle = view.findViewById(R.id.tv_title);
            // tvContent is the view with id tv_id in item_new_important_layout.
            this.tvContent = view.findViewById(R.id.tv_id);

        }
    }


}

/*
 * Shows one decoration company per row with its name, logo, rating, address and evaluation texts.
 * Two of the texts open DecorateDetailActivity for that company with an index extra: the
 * evaluation count passes 4 and the case count passes 0, so each link opens the detail screen at a
 * different index.
 */
package com.zenbenor.app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenbenor.app.R;
import com.zenbenor.app.entity.DecorateEntity;
import com.zenbenor.app.ui.decorate.activity.DecorateDetailActivity;
import com.zenbenor.app.utils.ExtKt;

public class DecorateListAdapter extends BaseQuickAdapter<DecorateEntity, BaseViewHolder> {

    Context context;
    public DecorateListAdapter(Context context){
        super(R.layout.item_decorate_layout);
        this.context = context;
    }
    @Override
    protected void convert(BaseViewHolder holder, DecorateEntity item) {

        holder.setText(R.id.tv_name, item.getGsName());
        ImageView shopImg = holder.getView(R.id.iv_pic);

        RatingBar rating= holder.getView(R.id.rating);
        // The rating bar takes the overall evaluation directly as its star value.
        rating.setRating(item.getOverallEvaluation());

        Glide.with(context).load(ExtKt.getPicUrl(item.getGsLogo())).into(shopImg);

        holder.setText(R.id.tv_address,item.getGsAddr());

        holder.setText(R.id.tv_evaluate,item.getEvaluateCountStr()+">>>");
        holder.setText(R.id.tv_case,item.getExcellentCaseStr()+">>>");
        holder.setText(R.id.tv_good,item.getGoodEvaluationStr());

        // Listeners are set again on every bind and replace the earlier ones, so a recycled view
        // always opens the company of the item it currently shows.
        holder.getView(R.id.tv_evaluate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, DecorateDetailActivity.class).putExtra("id",item.getGsId()).putExtra("index",4));
            }
        });
        holder.getView(R.id.tv_case).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, DecorateDetailActivity.class).putExtra("id",item.getGsId()).putExtra("index",0));
            }
        });
    }
}

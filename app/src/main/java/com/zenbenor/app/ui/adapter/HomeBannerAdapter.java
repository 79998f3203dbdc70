/*
 * Builds home banner pages from HomeBannerEntity items, loading each image with corner radius 5
 * and opening WebViewActivity on tap. The web URL is built at click time from the item's jump URL,
 * the channel from ExtKt.getChannel and the user id from UserDao. It therefore uses the user id
 * current at the moment of the tap rather than the one current when the page was bound.
 */
package com.zenbenor.app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.adapter.BannerAdapter;
import com.zenbenor.app.R;
import com.zenbenor.app.common.user.UserDao;
import com.zenbenor.app.entity.HomeBannerEntity;
import com.zenbenor.app.ui.activity.WebViewActivity;
import com.zenbenor.app.utils.ExtKt;
import com.zenbenor.app.utils.image.ImageLoaderUtilKt;

import java.util.List;

public class HomeBannerAdapter extends BannerAdapter<HomeBannerEntity,HomeBannerAdapter.BannerViewHolder> {

    Context context;
    //构造方法中传入数据
    public HomeBannerAdapter(Context context,List<HomeBannerEntity> list) {
        super(list);
        this.context = context;
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_banner_layout, parent, false);

        return new BannerViewHolder(view);
    }

    @Override
    public void onBindView(BannerViewHolder holder, HomeBannerEntity data, int position, int size) {

        ImageLoaderUtilKt.loadImgRadiusNoEmpty(context,holder.imageView, ExtKt.getPicUrl(data.getImgUrl()),5);

        // The listener captures this bind's data item, and each rebind replaces it, so a recycled
        // page opens its current banner.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The URL is jumpUrl + "?" (or "&" when jumpUrl has a query) + channel + "&AppUserId=" +
                // user id. For example, "a/b" with user 12 gives "a/b?<channel>&AppUserId=12".
                String separator = data.getJumpUrl() != null && data.getJumpUrl().contains("?") ? "&" : "?";
                context.startActivity(new Intent(context, WebViewActivity.class).putExtra("url", data.getJumpUrl() + separator + ExtKt.getChannel(context)+"&AppUserId="+ UserDao.INSTANCE.getUserId()));

            }
        });
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public BannerViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imageView);
        }
    }
}

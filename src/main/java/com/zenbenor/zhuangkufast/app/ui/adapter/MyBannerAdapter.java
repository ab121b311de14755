/*
 * Feeds banner entries into a carousel. Each page inflates item_case_pic_layout and keeps its
 * PhotoView in a view holder. On bind, the entry's image path is resolved to a full picture URL
 * and loaded with a corner radius of 5.
 */
package com.zenbenor.zhuangkufast.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.photoview.PhotoView;
import com.youth.banner.adapter.BannerAdapter;
import com.zenbenor.zhuangkufast.R;
import com.zenbenor.zhuangkufast.app.entity.DecorateBannerEntity;
import com.zenbenor.zhuangkufast.app.utils.ExtKt;
import com.zenbenor.zhuangkufast.app.utils.ImageLoaderUtilKt;

import java.util.List;

public class MyBannerAdapter extends BannerAdapter<DecorateBannerEntity, MyBannerAdapter.BannerViewHolder> {
    Context context;
    public MyBannerAdapter(Context context,List<DecorateBannerEntity> datas) {
        super(datas);
        this.context = context;
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView behind the banner attaches item views
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_case_pic_layout, parent, false);
        return new BannerViewHolder(view);
    }

    @Override
    public void onBindView(BannerViewHolder holder, DecorateBannerEntity data, int position, int size) {
        // Only the entry's gsimage path is used; position and size do not affect what is shown.
        ImageLoaderUtilKt.loadImgRadiusNoEmpty(context,holder.imageView,ExtKt.getPicUrl(data.getGsimage()),5);
    }

    /**
     * The holder caches the PhotoView lookup, so binding does not search the view tree again for
     * each page.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {
        PhotoView imageView;

        public BannerViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.photo_view);
        }
    }
}

/*
 * Binds each company comment row: the reviewer's name and date, the three score fields, the
 * avatar, a VIP badge and the comment text. Any flag keywords in the text are highlighted. When a
 * comment has images, a new inner ImageAdapter fills a three-column grid of fixed-size rounded
 * thumbnails. Tapping a thumbnail opens it as a big image, starting from the tapped view. The
 * inner adapter is a non-static inner class, so it shares the outer context for loading and
 * sizing.
 */
package com.zenbenor.zhuangkufast.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenbenor.zhuangkufast.R;
import com.zenbenor.zhuangkufast.app.entity.CompanyDetailNewEntity;
import com.zenbenor.zhuangkufast.app.entity.CompanyTypeThirdEntity;
import com.zenbenor.zhuangkufast.app.utils.DensityUtil;
import com.zenbenor.zhuangkufast.app.utils.ExtKt;
import com.zenbenor.zhuangkufast.app.utils.ImageLoaderUtilKt;
import com.zenbenor.zhuangkufast.app.utils.KeywordUtil;

import java.util.List;

/*
 * 装修评论列表适配器
 * */
public class DecorateCommentAdapter extends BaseQuickAdapter<CompanyDetailNewEntity.DetailsDataBean, BaseViewHolder> {
    Context context;
    /**
     * Each entry's value, wrapped in '#', is highlighted in comment text. A null or empty list
     * leaves the text plain.
     */
    List<CompanyTypeThirdEntity> flagList;

    public DecorateCommentAdapter(Context context, List<CompanyTypeThirdEntity> flags, List<CompanyDetailNewEntity.DetailsDataBean> data) {
        super(R.layout.item_company_comment_layout, data);
        this.context = context;
        this.flagList = flags;
    }


    @Override
    protected void convert(BaseViewHolder holder, CompanyDetailNewEntity.DetailsDataBean item) {
        ImageView ivHead = holder.getView(R.id.iv_head);
        holder.setText(R.id.tv_name, item.getName());
        holder.setText(R.id.tv_date, item.getTime());
        // The three scores are joined with three spaces into one line.
        holder.setText(R.id.tv_score_detail, item.getService() + "   " + item.getDesigner() + "   " + item.getArts());
        ImageLoaderUtilKt.loadHeadImg(context, ivHead, ExtKt.getPicUrl(item.getIconImage()));
        RecyclerView mRecyclerView = holder.getView(R.id.rv_pic);
        // The badge is hidden whenever the reviewer is not signed.
        holder.setGone(R.id.iv_vip, !item.isSign());
        if (flagList == null || flagList.isEmpty()) {
            holder.setText(R.id.tv_comment, item.getContent());
        } else {
            // For flag values "A" and "B", keyArray becomes {"#A#", "#B#"}, and only those hashtag
            // forms are highlighted.
            String[] keyArray = new String[flagList.size()];
            for (int j = 0; j < flagList.size(); j++) {
                String name = "#" + flagList.get(j).getValue() + "#";
                keyArray[j] = name;
            }
            holder.setText(R.id.tv_comment, KeywordUtil.matcherSearchTitle(R.color.comment_highlight, item.getContent(), keyArray));
        }
        // getImages() is read without a null check, so each item needs a non-null image list, even
        // if it is empty.
        if (item.getImages().isEmpty()) {
            holder.setGone(R.id.rv_pic, true);
        } else {
            holder.setGone(R.id.rv_pic, false);
            // A fresh adapter is set on every bind, so a recycled row's grid shows this comment's
            // images and not the images of the item it held before.
            ImageAdapter imageAdapter = new ImageAdapter(item.getImages());
            imageAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    ImageView imageView = view.findViewById(R.id.imageView);
                    // position indexes the inner adapter's data, which is this comment's image
                    // path list.
                    String url = (String) adapter.getData().get(position);
                    ExtKt.showBigImage(context, imageView, ExtKt.getPicUrl(url));
                }
            });
            mRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));
            mRecyclerView.setAdapter(imageAdapter);
        }

    }


    class ImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public ImageAdapter(List<String> data) {
            super(R.layout.item_imageview_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, String item) {
            ImageView imageView = holder.getView(R.id.imageView);
            // Thumbnails are fixed at 95 x 70 dp, converted to pixels for the current screen
            // density.
            int width = DensityUtil.dip2px(context, 95);
            int height = DensityUtil.dip2px(context, 70);
            RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(width, height);
            imageView.setLayoutParams(lps);
            ImageLoaderUtilKt.loadImgRadius(context, imageView, ExtKt.getPicUrl(item), 8);

        }
    }
}

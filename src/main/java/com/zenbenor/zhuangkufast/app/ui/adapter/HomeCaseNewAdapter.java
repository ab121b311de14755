/*
 * Binds each home-page case row: the case title, the case thumbnail loaded into iv_Image with
 * rounded corners, and a line summarizing house type, area and room. The context passed to the
 * constructor is used for image loading.
 */
package com.zenbenor.zhuangkufast.app.ui.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenbenor.zhuangkufast.R;
import com.zenbenor.zhuangkufast.app.entity.CaseListBeanNew;
import com.zenbenor.zhuangkufast.app.utils.ExtKt;
import com.zenbenor.zhuangkufast.app.utils.ImageLoaderUtilKt;

/**
 * @Description: 首页-案例列表adapter
 */
public class HomeCaseNewAdapter extends BaseQuickAdapter<CaseListBeanNew, BaseViewHolder> {
    int width;
    int deleteWidth = 0;
    boolean showFlag = false;
    Context context;

    public HomeCaseNewAdapter(Context context, boolean showFlag) {
        super(R.layout.item_home_case_layout);
        this.context = context;
        this.showFlag = showFlag;
    }


    @Override
    protected void convert(BaseViewHolder helper, CaseListBeanNew item) {
        RelativeLayout mLayout = helper.getView(R.id.main_layout);
        ImageView ivImage = helper.getView(R.id.iv_Image);
        helper.setText(R.id.tv_title, item.getAnliTitle());
        //案例图片
        Glide.with(context).load(ExtKt.getPicUrl(item.getMinpic())).into(ivImage);
        // This second load into the same ImageView applies a corner radius of 10.
        ImageLoaderUtilKt.loadImgRadius(context, ivImage, ExtKt.getPicUrl(item.getMinpic()), 10);
        // The three fields are joined with '|', so values A, B and C show as "A|B|C".
        helper.setText(R.id.tv_use_apartment_total, item.getHouseType() + "|" + item.getAreaType() + "|" + item.getRoomType());
    }
}

/*
 * Binds each decoration company row: name, rounded logo, star rating, numeric score, comment, case
 * and praise counts. It also builds an optional row of tags. The tag list is rebuilt on every bind
 * from two 0/1-style flags and handed to the inner TagAdapter, which inflates one label view per
 * tag for the TagFlowLayout. The tag layout is hidden when neither flag is set.
 */
package com.zenbenor.zhuangkufast.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenbenor.zhuangkufast.R;
import com.zenbenor.zhuangkufast.app.entity.DecorateEntity;
import com.zenbenor.zhuangkufast.app.utils.ExtKt;
import com.zenbenor.zhuangkufast.app.utils.ImageLoaderUtilKt;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class DecorateListAdapter extends BaseQuickAdapter<DecorateEntity, BaseViewHolder> {
    Context context;

    public DecorateListAdapter(Context context) {
        super(R.layout.item_decorate_layout);
        this.context = context;
    }


    @Override
    protected void convert(BaseViewHolder holder, DecorateEntity item) {
        holder.setText(R.id.tv_name, item.getGsName());
        ImageView imageView = holder.getView(R.id.iv_pic);
        RatingBar ratingBar = holder.getView(R.id.rb_total_score);
        // The same overall evaluation drives both the stars and the text score, which gets a "分"
        // suffix.
        ratingBar.setRating((float) item.getOverallEvaluation());

        ImageLoaderUtilKt.loadImgRadius(context, imageView, ExtKt.getPicUrl(item.getGsLogo()), 3);
        holder.setText(R.id.tv_comment_num, item.getEvaluateCountStr());
        holder.setText(R.id.tv_case_num, item.getExcellentCaseStr());
        holder.setText(R.id.tv_good, item.getGoodEvaluationStr());
        holder.setText(R.id.tv_score, item.getOverallEvaluation() + "分");
        //标签组
        TagFlowLayout mTagLayout = holder.findView(R.id.tv_tag);
        // A new list is built on each bind, so tags from a recycled row never carry over.
        List<String> list = new ArrayList<>();
        //是否签约商家
        if (item.getIsVip() == 1) {
            list.add("签约商家");
        }
        //是否缴纳保证金
        if (item.getIsPayBond() == 1) {
            list.add("保障装修");
        }
        // With no tags the flow layout is set to GONE, so the empty row takes no space.
        if (!list.isEmpty()) {
            TagAdapter tagAdapter = new TagAdapter(list, context);
            mTagLayout.setAdapter(tagAdapter);
            mTagLayout.setVisibility(View.VISIBLE);
        } else {
            mTagLayout.setVisibility(View.GONE);
        }
    }

    class TagAdapter extends com.zhy.view.flowlayout.TagAdapter<String> {
        Context context;

        public TagAdapter(List<String> datas, Context context) {
            super(datas);
            this.context = context;
        }


        @Override
        public View getView(FlowLayout parent, int position, String s) {
            // The view is inflated without a parent, and TagFlowLayout adds the returned view
            // itself.
            View view = LayoutInflater.from(context).inflate(R.layout.item_decorate_flag_new_layout, null);
            TextView mFlag = view.findViewById(R.id.tv_flag);
            mFlag.setText(s);
            return view;
        }
    }
}

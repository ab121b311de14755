/*
 * Fills the company header of NewDecorateDetailActivity from the first entry of the response, and
 * wires its "more" links to the case, site, comment and company-info screens. It also stores
 * gsUserId and gsId in the activity's companyUserId and companyId fields, which other code reads.
 * The tag and comment clicks set up by DecorateDetailObserver need companyId to be non-zero. A
 * failed request leaves the screen unchanged.
 */
package com.zenbenor.zhuangkufast.app.ui.activity

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.zenbenor.zhuangkufast.R
import com.zenbenor.zhuangkufast.app.entity.DecorateCompanyDetailEntity
import com.zenbenor.zhuangkufast.app.net.BaseResponse
import com.zenbenor.zhuangkufast.app.net.observable.RecObserver

class DecorateCompanyModelObserver (private val activity:NewDecorateDetailActivity, context: Context, showLoading: Boolean, showError: Boolean) : RecObserver<BaseResponse<List<DecorateCompanyDetailEntity>>>(context, showLoading, showError){
    override fun onSuccess(t: BaseResponse<List<DecorateCompanyDetailEntity>>?) {
        // Only the first entity is used. A null response or an empty list leaves every view and
        // field untouched.
        if (t != null && t.data.isNotEmpty()) {
            val entity = t.data[0]
            activity.findViewById<TextView>(R.id.tv_name).text=entity.gsName
            activity.findViewById<TextView>(R.id.tv_titleName).text=entity.gsName
            activity.companyUserId = entity.gsUserId
            // The same score fills the star bar as a float and tv_point as text.
            activity.findViewById<RatingBar>(R.id.rating).rating = entity.score.toFloat()
            activity.findViewById<TextView>(R.id.tv_point).text = "${entity.score}"
            activity.findViewById<TextView>(R.id.tv_rate_comment).text = entity.goodEvaluationStr
            activity.findViewById<TextView>(R.id.tv_num_comment).text =entity.evaluateNumber

            activity.findViewById<TextView>(R.id.tv_score_content).text = "设计：${entity.designScore}     施工：${entity.constructionScore}     服务：${entity.serviceScore}"
            activity.findViewById<TextView>(R.id.tv_address).text = entity.gsAddr
            // Each section has two entry points, a text link and its RelativeLayout, and both open
            // the same screen. The site listing is opened with 0 as its last argument.
            activity.findViewById<TextView>(R.id.tv_pic_more).setOnClickListener{
                AllSiteActivity.start(activity, entity.gsId , 0)
            }
            activity.findViewById<RelativeLayout>(R.id.more2).setOnClickListener{
                AllSiteActivity.start(activity, entity.gsId,0)
            }
            activity.findViewById<TextView>(R.id.tv_case_more).setOnClickListener{
                AllCaseActivity.start(activity,entity.gsId)
            }
            activity.findViewById<RelativeLayout>(R.id.more1).setOnClickListener{
                AllCaseActivity.start(activity,entity.gsId)
            }
            // Until this runs, companyId keeps its earlier value. The tag and comment clicks in
            // DecorateDetailObserver show a toast instead of opening the list while it is 0.
            activity.companyId = entity.gsId
            activity.findViewById<TextView>(R.id.tv_comment_more).setOnClickListener{
                // activity.flagList is read inside the lambda, so a click uses whatever labels
                // DecorateDetailObserver has stored by then.
                CommentListActivity.start(activity,entity.gsId,null,activity.flagList)
            }
            activity.findViewById<RelativeLayout>(R.id.more3).setOnClickListener{
                CommentListActivity.start(activity,entity.gsId,null,activity.flagList)
            }
            // Badges are only ever made visible here. For any other value the layout's own
            // visibility stays as it is.
            if (entity.isVip == 1) {
                activity.findViewById<ImageView>(R.id.tv_vip).visibility = View.VISIBLE
            }
            if (entity.isPayBond == 1) {
                activity.findViewById<ImageView>(R.id.iv_bao).visibility = View.VISIBLE
            }
            activity.findViewById<RelativeLayout>(R.id.layout_info).setOnClickListener{
                CompanyInfoActivity.start(activity, entity.gsId)
            }
        }
    }

    /**
     * Failures are silent here, unlike DecorateDetailObserver, which toasts the message.
     */
    override fun onFail(msg: String, code: Int) {}

}

/*
 * Builds the body sections of NewDecorateDetailActivity from a list of entries keyed by sort 1 to
 * 5: services, activities, cases, site pictures and comments. For each section it sets an adapter,
 * makes the section and its RadioButton visible, then appends the button to rbList and the running
 * height to heightList. This keeps rbList[i] and heightList[i] describing the same section, in the
 * order the entries arrive. The comment section also fills activity.flagList, which the
 * comment-list launches in both observers pass on. After the loop the first collected button is
 * checked, and a failed request shows its message as a toast.
 */
package com.zenbenor.zhuangkufast.app.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenbenor.app.widget.EmptyView
import com.zenbenor.zhuangkufast.R
import com.zenbenor.zhuangkufast.app.entity.CompanyDetailNewEntity
import com.zenbenor.zhuangkufast.app.net.BaseResponse
import com.zenbenor.zhuangkufast.app.net.observable.RecObserver
import com.zenbenor.zhuangkufast.app.ui.adapter.DecorateCommentAdapter
import com.zenbenor.zhuangkufast.app.utils.showBottomToast
import com.zhy.view.flowlayout.TagFlowLayout

class DecorateDetailObserver(private val activity:NewDecorateDetailActivity,context: Context, showLoading: Boolean, showError: Boolean): RecObserver<BaseResponse<List<CompanyDetailNewEntity>>>(context, showLoading, showError)
{
    override fun onSuccess(t: BaseResponse<List<CompanyDetailNewEntity>>?) {
        // A null response or an empty list changes nothing, and no button is checked.
        if (t != null && t.data.isNotEmpty()) {
            val size = t.data.size
            for (i in 0 until size) {
                // Sort values outside 1 to 5 are skipped and add nothing to rbList or heightList.
                // A repeated sort adds the same button to rbList a second time and adds its height
                // again.
                when (t.data[i].sort) {
                    1 -> {
                        // Services are shown three per row.
                        activity.findViewById<RecyclerView>(R.id.list_service).layoutManager = GridLayoutManager(activity, 3)
                        val adapter = NewDecorateDetailActivity.ServiceAdapter()
                        adapter.setNewInstance(t.data[i].detailsData)
                        activity.findViewById<RecyclerView>(R.id.list_service).adapter = adapter


                        activity.findViewById<RecyclerView>(R.id.list_service).visibility = View.VISIBLE
                        activity.findViewById<RadioButton>(R.id.rb_1).visibility = View.VISIBLE
                        activity.rbList.add(activity.findViewById<RadioButton>(R.id.rb_1))
                        // Every sort adds its height, so heightList holds running totals. For
                        // example, sections measuring 300, 200 and 500 give 300, 500 and 1000.
                        activity.height += activity.getMeasureHeight(activity.findViewById<RecyclerView>(R.id.list_service))
                        activity.heightList.add(activity.height)
                    }
                    2 -> {
                        // Activities are shown as a single vertical list.
                        activity.findViewById<RecyclerView>(R.id.list_active).layoutManager = LinearLayoutManager(activity)
                        val adapter = NewDecorateDetailActivity.ActiveAdapter()
                        adapter.setNewInstance(t.data[i].detailsData)
                        activity.findViewById<RecyclerView>(R.id.list_active).adapter = adapter

                        activity.findViewById<LinearLayout>(R.id.layout_active).visibility = View.VISIBLE
                        activity.findViewById<RadioButton>(R.id.rb_2).visibility = View.VISIBLE
                        activity.rbList.add(activity.findViewById<RadioButton>(R.id.rb_2))

                        // Each section is made visible before its height is added.
                        activity.height+= activity.getMeasureHeight(activity.findViewById<LinearLayout>(R.id.layout_active))
                        activity.heightList.add(activity.height)
                    }
                    3 -> {
                        // Cases are shown two per row.
                        activity.findViewById<RecyclerView>(R.id.list_case).layoutManager = GridLayoutManager(activity, 2)
                        val adapter = NewDecorateDetailActivity.CaseAdapter()
                        adapter.setNewInstance(t.data[i].detailsData)
                        activity.findViewById<RecyclerView>(R.id.list_case).adapter = adapter
                        // The lambda's adapter parameter shadows the outer one. The clicked item
                        // is cast to DetailsDataBean, and its id is passed to CaseActivity under
                        // the "id" extra.
                        adapter.setOnItemClickListener { adapter, view, position ->
                            val bean: CompanyDetailNewEntity.DetailsDataBean = adapter.data[position] as CompanyDetailNewEntity.DetailsDataBean
                            activity.startActivity(Intent(activity, CaseActivity::class.java).putExtra("id", bean.id))
                        }
                        activity.findViewById<RadioButton>(R.id.rb_3).visibility = View.VISIBLE
                        activity.findViewById<LinearLayout>(R.id.layout_case).visibility = View.VISIBLE
                        activity.rbList.add(activity.findViewById<RadioButton>(R.id.rb_3))
                        activity.height+= activity.getMeasureHeight(activity.findViewById<LinearLayout>(R.id.layout_case))
                        activity.heightList.add(activity.height)
                        // The same count fills both the "view all" footer and the heading suffix.
                        activity.findViewById<TextView>(R.id.tv_more1).text = "- 查看全部${t.data[i].count}条案例 -"
                        activity.findViewById<TextView>(R.id.tv_case_nul).text = "（${t.data[i].count}条）"
                    }
                    4 -> {
                        activity.findViewById<RecyclerView>(R.id.list_pic).layoutManager = GridLayoutManager(activity, 2)
                        val adapter = NewDecorateDetailActivity.PicAdapter()
                        adapter.setNewInstance(t.data[i].detailsData)
                        activity.findViewById<RecyclerView>(R.id.list_pic).adapter = adapter
                        // A tapped site picture opens SiteDetailActivity with that item's id.
                        adapter.setOnItemClickListener { adapter, view, position ->
                            val bean: CompanyDetailNewEntity.DetailsDataBean = adapter.data[position] as CompanyDetailNewEntity.DetailsDataBean
                            SiteDetailActivity.start(activity, bean.id)
                        }
                        activity.findViewById<RadioButton>(R.id.rb_4).visibility = View.VISIBLE
                        activity.findViewById<LinearLayout>(R.id.layout_pic).visibility = View.VISIBLE
                        activity.rbList.add(activity.findViewById<RadioButton>(R.id.rb_4))
                        activity.height+= activity.getMeasureHeight(activity.findViewById<LinearLayout>(R.id.layout_pic))
                        activity.heightList.add(activity.height)
                        activity.findViewById<TextView>(R.id.tv_more2).text = "- 查看全部${t.data[i].count}条工地 -"
                        activity.findViewById<TextView>(R.id.tv_pic_nul).text = "（${t.data[i].count}条）"
                    }
                    5 -> {
                        activity.findViewById<RecyclerView>(R.id.list_comment).layoutManager = LinearLayoutManager(activity)
                        // The tag cloud shows the entry's appraiseLable items. A tap opens the
                        // comment list filtered by the tapped item's key.
                        val adapter = NewDecorateDetailActivity.TagAdapter(t.data[i].appraiseLable,activity)
                        activity.findViewById<TagFlowLayout>(R.id.tag_flow_layout).adapter = adapter
                        activity.findViewById<TagFlowLayout>(R.id.tag_flow_layout).setOnTagClickListener(
                            TagFlowLayout.OnTagClickListener { view, position, parent ->
                                if (activity.companyId != 0) {
                                    CommentListActivity.start(activity,activity.companyId,adapter.getItem(position).key, activity.flagList)
                                } else {
                                    showBottomToast("获取装修公司id失败，请检查网络后重试")

                                }
                                // Returning true reports the tag click as handled.
                                true
                            })
                        // flagList is rebuilt only when labels exist; otherwise it keeps its
                        // previous value. For example, labels with values A and B give ["#A#",
                        // "#B#"].
                        if (t.data[i].appraiseLable != null && t.data[i].appraiseLable.isNotEmpty()) {
                            activity.flagList= arrayOfNulls(t.data[i].appraiseLable.size)
                            for (item in activity.flagList.indices) {
                                activity.flagList[item] = "#${t.data[i].appraiseLable[item].value}#"
                            }
                        }

                        // The comment adapter gets both the labels and the comment items. Tapping
                        // any comment opens the full list with a null filter and the current
                        // flagList.
                        val adapter1 = DecorateCommentAdapter(activity,t.data[i].appraiseLable,t.data[i].detailsData)
                        // 点击评论列表进入全部评论
                        adapter1.setOnItemClickListener { adapter, view, i1 ->

                            if (activity.companyId != 0) {
                                CommentListActivity.start(activity, activity.companyId, null, activity.flagList)
                            } else {
                                showBottomToast("获取装修公司id失败，请检查网络后重试")
                            }
                        }
                        activity.findViewById<RecyclerView>(R.id.list_comment).adapter = adapter1
                        // EmptyView is what the list shows when the entry has no comments.
                        adapter1.setEmptyView(EmptyView(activity))

                        activity.findViewById<RadioButton>(R.id.rb_5).visibility = View.VISIBLE
                        activity.findViewById<LinearLayout>(R.id.layout_comment).visibility = View.VISIBLE
                        activity.rbList.add(activity.findViewById<RadioButton>(R.id.rb_5))
                        activity.height+= activity.getMeasureHeight(activity.findViewById<LinearLayout>(R.id.layout_comment))
                        activity.heightList.add(activity.height)
                        activity.findViewById<TextView>(R.id.tv_more3).text = "- 查看全部${t.data[i].count}条评论 -"
                        activity.findViewById<TextView>(R.id.tv_comment_nul).text = "（${t.data[i].count}条）"
                    }
                }
            }
            // The checked button belongs to the first section that arrived, which is not
            // necessarily rb_1.
            if (activity.rbList.isNotEmpty()) {
                activity.rbList[0].isChecked = true
            }
        }
    }

    /**
     * Unlike the success path, a failure keeps the sections as they are and only shows the
     * message.
     */
    override fun onFail(msg: String, code: Int) {
        showBottomToast(msg)
    }

}

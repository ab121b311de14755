/*
 * Shows a two-column grid of cases fetched page by page, and opens a case's detail screen when one
 * is tapped. init wires up the list, the empty view and the pull-to-refresh layout, then sends the
 * first request. Refresh and load-more both go through getCaseList, which reads the shared
 * pageIndex to decide whether to replace or append the adapter's data. The fragment's arguments
 * choose which cases are asked for, and onFail steps pageIndex back so paging stays in step with
 * what is shown.
 */
package com.zenbenor.zhuangkufast.app.ui.fragment

import android.content.Intent
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.zenbenor.app.ui.BaseFragment
import com.zenbenor.app.widget.EmptyView
import com.zenbenor.zhuangkufast.R
import com.zenbenor.zhuangkufast.app.entity.CaseListBean
import com.zenbenor.zhuangkufast.app.net.BaseResponse
import com.zenbenor.zhuangkufast.app.net.api.RetrofitClient
import com.zenbenor.zhuangkufast.app.net.observable.RecObserver
import com.zenbenor.zhuangkufast.app.ui.activity.CaseActivity
import com.zenbenor.zhuangkufast.app.utils.getPicUrl
import com.zenbenor.zhuangkufast.app.utils.loadImgRadius
import com.zenbenor.zhuangkufast.app.utils.showBottomToast

class AllCaseFragment : BaseFragment() {
    var caseAdapter: CaseAdapter? = null
    /**
     * This is the page number sent as PageIndex. It starts at 1, refresh resets it to 1, and each
     * load-more raises it by one before the request goes out.
     */
    var pageIndex = 1
    override fun init() {
        caseAdapter = CaseAdapter()
        val emptyView = activity?.let { EmptyView(it) }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(activity, 2)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = caseAdapter
        getCaseList()
        if (emptyView != null) {
            caseAdapter?.setEmptyView(emptyView)
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // It is raised before the call so getCaseList asks for the next page (for example
                // 1 → 2), and the response is then appended instead of replacing the list.
                pageIndex++
                getCaseList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageIndex = 1
                getCaseList()
            }
        })
        // The tapped case's alid is passed to CaseActivity as the "id" extra.
        caseAdapter?.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.data[position] as CaseListBean
            val intent = Intent(activity, CaseActivity::class.java)
                    .putExtra("id", bean.alid)
            startActivity(intent)
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.common_list_fragment
    }

    private fun getCaseList() {
        // Missing arguments leave RouteUrl null, and Bundle.getInt gives 0 for a missing "id".
        // Each call asks for 20 cases of page pageIndex.
        RetrofitClient.getInstance().invokePostBody(
                activity, "Zsal/GetTypeZsalList",
                mapOf("RouteUrl" to arguments?.getString("type"),
                        "PageIndex" to pageIndex,
                        "PageSize" to 20,
                        "Gsid" to arguments?.getInt("id"))
        ).subscribe(object : RecObserver<BaseResponse<List<CaseListBean>>?>(activity, false, false) {
            override fun onSuccess(t: BaseResponse<List<CaseListBean>>?) {
                // A response does not record whether a refresh or a load-more started it, so both
                // indicators are ended. They are ended even when the data is null, and not at all
                // once the view is gone.
                view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishRefresh()
                view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishLoadMore()
                if (t?.getData() != null) {
                    // Page 1 replaces the whole list, so a refresh drops earlier pages, while
                    // later pages are appended in arrival order. A null data body leaves the list
                    // untouched.
                    if (pageIndex == 1) {
                        caseAdapter?.setNewInstance(t.getData() as MutableList<CaseListBean>)
                    } else {
                        caseAdapter?.addData(t.getData())
                    }
                }
            }

            // On failure the indicators must still be ended, or the spinner stays visible, and a
            // failed later page is asked for again by the next load-more.
            override fun onFail(msg: String, code: Int) {
                showBottomToast(msg)
                if (pageIndex > 1) pageIndex--
                view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishRefresh()
                view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishLoadMore()
            }
        })
    }

    class CaseAdapter : BaseQuickAdapter<CaseListBean, BaseViewHolder>(R.layout.item_company_case_layout) {
        override fun convert(holder: BaseViewHolder, item: CaseListBean) {
            val icon = holder.getView<ImageView>(R.id.iv_Image)
            holder.setText(R.id.tv_title, item.alname)
            // The tag line joins hometypename, almj and altypename with "|", and a null field
            // shows as the text null.
            holder.setText(R.id.tv_tag, item.hometypename + "|" + item.almj + "|" + item.altypename)
            context.loadImgRadius(icon, getPicUrl(item.minpic), 8)
        }
    }
}

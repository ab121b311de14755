/*
 * Shows a company's sites in a two-column grid backed by PicAdapter. pageIndex is shared by the
 * pull-to-refresh listener and getSiteList: refresh sets it to 1 and load-more raises it. The
 * response handler reads it again to decide whether to replace or append.
 */
package com.zenbenor.zhuangkufast.app.ui.activity

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.widget.EmptyView
import com.zenbenor.zhuangkufast.R
import com.zenbenor.zhuangkufast.app.entity.CompanyDetailNewEntity
import com.zenbenor.zhuangkufast.app.net.BaseResponse
import com.zenbenor.zhuangkufast.app.net.api.RetrofitClient
import com.zenbenor.zhuangkufast.app.net.observable.RecObserver
import com.zenbenor.zhuangkufast.app.utils.showBottomToast

/**
 * A company's building sites, 20 a page; a tap opens the site.
 */
class AllSiteActivity : BaseActivity() {
    /**
     * PicAdapter is the nested site adapter of NewDecorateDetailActivity, reused here.
     */
    val adapter = NewDecorateDetailActivity.PicAdapter()
    var pageIndex = 1

    override fun setLayoutId(): Int {
        return R.layout.activity_detail_list_layout
    }

    override fun init() {
        findViewById<ImageView>(R.id.tv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).setText(R.string.detail_all_site)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.setEmptyView(EmptyView(this))
        // Items are DetailsDataBean rows, so the cast holds; the row's id opens
        // SiteDetailActivity.
        adapter.setOnItemClickListener { adapter, view, position ->
            SiteDetailActivity.start(this, (adapter.data[position] as CompanyDetailNewEntity.DetailsDataBean).id)
        }
        findViewById<SmartRefreshLayout>(R.id.smart_refresh).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                pageIndex++
                getSiteList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageIndex = 1
                getSiteList()
            }
        })
        getSiteList()
    }

    private fun getSiteList() {
        // The explicit type argument picks the Observable overload. The body holds GsId from the
        // gsId extra (0 if absent), the page, and a fixed page size of 20.
        RetrofitClient.getInstance().invokePostBody<BaseResponse<List<CompanyDetailNewEntity.DetailsDataBean>>>(
            this, "Zsgd/GetSiteList",
            mapOf("GsId" to intent.getIntExtra("gsId", 0), "PageIndex" to pageIndex, "PageSize" to 20)
        ).subscribe(object : RecObserver<BaseResponse<List<CompanyDetailNewEntity.DetailsDataBean>>>(this, false, false) {
            override fun onSuccess(t: BaseResponse<List<CompanyDetailNewEntity.DetailsDataBean>>?) {
                val refresh = findViewById<SmartRefreshLayout>(R.id.smart_refresh)
                // Both indicators are stopped because the same handler serves refresh and
                // load-more.
                refresh.finishRefresh()
                refresh.finishLoadMore()
                // Null data becomes an empty list, so an empty first page leaves the adapter empty
                // and its EmptyView visible.
                val list = t?.data ?: emptyList()
                // Example: page 1 brings 20 rows and replaces the list; load-more for page 2
                // brings 5 more, and they are appended for 25 in all.
                if (pageIndex == 1) adapter.setNewInstance(list.toMutableList()) else adapter.addData(list)
            }

            override fun onFail(msg: String, code: Int) {
                // The observer was built with showFailMsg false, so this is the only toast for a
                // failure.
                showBottomToast(msg)
                findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishRefresh()
                findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishLoadMore()
            }
        })
    }

    companion object {
        fun start(context: Context, gsId: Int, type: Int) {
            context.startActivity(Intent(context, AllSiteActivity::class.java).putExtra("gsId", gsId).putExtra("type", type))
        }
    }
}

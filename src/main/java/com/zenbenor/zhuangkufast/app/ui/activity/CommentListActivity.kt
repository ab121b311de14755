/*
 * Lists one company's comments in a single column, 20 a page, using DecorateCommentAdapter with
 * the label list built from the flagList extra. Paging works as in the sites list: refresh resets
 * pageIndex to 1 and replaces the rows, while load-more raises it and appends. The response
 * handler reads pageIndex to choose between the two.
 */
package com.zenbenor.zhuangkufast.app.ui.activity

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.widget.EmptyView
import com.zenbenor.zhuangkufast.R
import com.zenbenor.zhuangkufast.app.entity.CompanyDetailNewEntity
import com.zenbenor.zhuangkufast.app.entity.CompanyTypeThirdEntity
import com.zenbenor.zhuangkufast.app.net.BaseResponse
import com.zenbenor.zhuangkufast.app.net.api.RetrofitClient
import com.zenbenor.zhuangkufast.app.net.observable.RecObserver
import com.zenbenor.zhuangkufast.app.ui.adapter.DecorateCommentAdapter
import com.zenbenor.zhuangkufast.app.utils.showBottomToast

/**
 * A company's comments, all or those of one label (key), 20 a page, with the labels highlighted.
 */
class CommentListActivity : BaseActivity() {
    /**
     * Created in init before the first request, so the null-safe calls below find it set.
     */
    var adapter: DecorateCommentAdapter? = null
    var pageIndex = 1

    override fun setLayoutId(): Int {
        return R.layout.activity_detail_list_layout
    }

    override fun init() {
        findViewById<ImageView>(R.id.tv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).setText(R.string.detail_comment_title)
        // flagList holds "#value#"; the adapter wraps label values in '#' itself.
        val flags = intent.getStringArrayExtra("flagList").orEmpty().filterNotNull()
            .map { CompanyTypeThirdEntity().apply { value = it.trim('#') } }
        // Starts with an empty row list; responses fill it through setNewInstance and addData.
        adapter = DecorateCommentAdapter(this, flags, ArrayList())
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter?.setEmptyView(EmptyView(this))
        findViewById<SmartRefreshLayout>(R.id.smart_refresh).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                pageIndex++
                getCommentList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageIndex = 1
                getCommentList()
            }
        })
        getCommentList()
    }

    private fun getCommentList() {
        // The body holds GsId from the companyId extra, the label key, and the paging values. With
        // Gson's default settings a null key is dropped from the JSON, so no Key field is sent.
        RetrofitClient.getInstance().invokePostBody<BaseResponse<List<CompanyDetailNewEntity.DetailsDataBean>>>(
            this, "Zsgs/GetCommentList",
            mapOf(
                "GsId" to intent.getIntExtra("companyId", 0),
                "Key" to intent.getStringExtra("key"),
                "PageIndex" to pageIndex,
                "PageSize" to 20
            )
        ).subscribe(object : RecObserver<BaseResponse<List<CompanyDetailNewEntity.DetailsDataBean>>>(this, false, false) {
            override fun onSuccess(t: BaseResponse<List<CompanyDetailNewEntity.DetailsDataBean>>?) {
                findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishRefresh()
                findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishLoadMore()
                // Null data becomes an empty list; on page 1 that clears the rows and leaves the
                // empty view showing.
                val list = t?.data ?: emptyList()
                // Example: page 1 with 20 comments replaces the list, and page 2 with 7 appends
                // them for 27.
                if (pageIndex == 1) adapter?.setNewInstance(list.toMutableList()) else adapter?.addData(list)
            }

            // showFailMsg is false for this observer, so this toast is the only one; both refresh
            // indicators stop either way.
            override fun onFail(msg: String, code: Int) {
                showBottomToast(msg)
                findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishRefresh()
                findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishLoadMore()
            }
        })
    }

    companion object {
        /**
         * flagList holds label values wrapped as "#value#" and travels as a string array extra;
         * key may be null.
         */
        fun start(context: Context, companyId: Int, key: String?, flagList: Array<String?>) {
            context.startActivity(
                Intent(context, CommentListActivity::class.java)
                    .putExtra("companyId", companyId).putExtra("key", key).putExtra("flagList", flagList)
            )
        }
    }
}

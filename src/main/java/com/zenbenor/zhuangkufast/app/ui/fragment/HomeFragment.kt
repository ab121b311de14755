/*
 * Builds the home screen: a horizontal strip of banner shortcuts, a horizontal strip of the first
 * ten cases, a calculator entry and a one-off ad popup. init creates both adapters, sends the
 * banner, case and ad requests, and attaches click handlers. Banner taps and the calculator entry
 * first send a user who is not logged in to the login screen. Banner taps are routed by
 * bannerLocation to a web page, an EventBus message, a detail screen or a customer-service chat.
 * The fragment also styles its own status bar through an immersion proxy that is fed the lifecycle
 * events.
 */
package com.zenbenor.zhuangkufast.app.ui.fragment

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.components.SimpleImmersionOwner
import com.gyf.immersionbar.components.SimpleImmersionProxy
import com.lxj.xpopup.XPopup
import com.zenbenor.app.ui.BaseFragment
import com.zenbenor.zhuangkufast.R
import com.zenbenor.zhuangkufast.app.entity.BannerEntity
import com.zenbenor.zhuangkufast.app.entity.CaseListBeanNew
import com.zenbenor.zhuangkufast.app.entity.HomeBannerEntity
import com.zenbenor.zhuangkufast.app.net.BaseResponse
import com.zenbenor.zhuangkufast.app.net.api.RetrofitClient
import com.zenbenor.zhuangkufast.app.net.observable.RecObserver
import com.zenbenor.zhuangkufast.app.onekeylogin.OneKeyLoginActivity
import com.zenbenor.zhuangkufast.app.ui.activity.CaseActivity
import com.zenbenor.zhuangkufast.app.ui.activity.DecorateDetailActivity
import com.zenbenor.zhuangkufast.app.ui.activity.WebViewActivity
import com.zenbenor.zhuangkufast.app.ui.adapter.HomeCaseNewAdapter
import com.zenbenor.zhuangkufast.app.ui.adapter.KingKongBannerAdapter
import com.zenbenor.zhuangkufast.app.ui.pop.AdPopUp
import com.zenbenor.zhuangkufast.app.utils.getChannel
import com.zenbenor.zhuangkufast.app.utils.showBottomToast
import com.zenbenor.zhuangkufast.app.utils.startWeChatCustomService
import com.zenbenor.zhuangkufast.app.utils.userNotLogin
import org.greenrobot.eventbus.EventBus

class HomeFragment : BaseFragment(), SimpleImmersionOwner {
    var kingkongAdapter: KingKongBannerAdapter? = null
    var caseListAdapter: HomeCaseNewAdapter? = null
    override fun init() {
        kingkongAdapter = KingKongBannerAdapter()
        val manager = LinearLayoutManager(activity)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        requireView().findViewById<RecyclerView>(R.id.kingkong_list).layoutManager = manager
        requireView().findViewById<RecyclerView>(R.id.kingkong_list).adapter = kingkongAdapter
        getBanner()
        // A user who is not logged in goes to the login screen, and the tapped banner is not acted
        // on afterwards.
        kingkongAdapter?.setOnItemClickListener { adapter, view, position ->
            if (userNotLogin()) startActivity(Intent(activity, OneKeyLoginActivity::class.java))
            else {
                val item = adapter.getItem(position) as BannerEntity
                startActionIntent(item)
            }
        }
        val manager1 = LinearLayoutManager(activity)
        manager1.orientation = LinearLayoutManager.HORIZONTAL
        requireView().findViewById<RecyclerView>(R.id.list_data).layoutManager = manager1
        caseListAdapter = HomeCaseNewAdapter(activity, true)
        requireView().findViewById<RecyclerView>(R.id.list_data).adapter = caseListAdapter
        getCaseList()
        getAd()
        caseListAdapter?.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.data[position] as CaseListBeanNew
            // Only an attached activity can start CaseActivity, so after detach the tap does
            // nothing.
            activity?.let { CaseActivity.start(it, bean.alid) }
        }
        requireView().findViewById<RelativeLayout>(R.id.tv_html5).setOnClickListener {
            if (userNotLogin()) {
                startActivity(Intent(activity, OneKeyLoginActivity::class.java))
            } else {
                if (activity != null) {
                    // The channel string from getChannel is appended as the page's query.
                    activity!!.startActivity(Intent(activity, WebViewActivity::class.java).putExtra("url", "https://m.decorhome.example/appfast/calculation.html?" + getChannel(activity!!)))
                }
            }
        }
    }

    private fun startActionIntent(item: BannerEntity) {
        // Any location code without a branch below shows a toast asking the user to upgrade.
        when (item.bannerLocation) {
            // The separator depends on the URL: one that already holds '?' gets "&", otherwise "?"
            // is used. So "page" becomes "page?" + channel + "&BidPageLocation=" + orderCode.
            1 -> startActivity(Intent(context, WebViewActivity::class.java).putExtra("url", item.bannerUrl + (if (item.bannerUrl.contains('?')) "&" else "?") + if (activity != null) getChannel(activity!!) + "&BidPageLocation=" + item.orderCode else null))
            // Posts a plain string on the default EventBus, as the "case" branch does, and what
            // happens next is up to its subscribers.
            6 -> EventBus.getDefault().post("decorate")
            7 -> activity?.let { DecorateDetailActivity.start(it, item.id) }
            22 -> activity?.let { it.startWeChatCustomService(item.bannerUrl) }
            11 -> startActivity(Intent(context, CaseActivity::class.java).putExtra("id", item.id))
            10 -> EventBus.getDefault().post("case")
            else -> showBottomToast("未支持的操作，请升级至最新版本")
        }
    }

    /**
     * Loads a single page of ten cases with every filter left empty. There is no paging, so the
     * strip only ever shows this first page, replaced whenever a non-null list arrives.
     */
    private fun getCaseList() {
        RetrofitClient.getInstance().invokePostBody(
                activity, "Zsal/GetTypeZsalListNew",
                mapOf("RoomType" to "",
                        "HouseType" to "",
                        "AreaType" to "",
                        "Budget" to "",
                        "PageIndex" to 1,
                        "PageSize" to 10)
        ).subscribe(object : RecObserver<BaseResponse<List<CaseListBeanNew>>?>(activity, false, false) {
            override fun onSuccess(t: BaseResponse<List<CaseListBeanNew>>?) {
                if (t?.getData() != null) {
                    caseListAdapter?.setNewInstance(t.getData() as MutableList<CaseListBeanNew>)
                }
            }

            override fun onFail(msg: String, code: Int) {
                ToastUtils.showShort(msg)
            }
        })
    }

    private fun getAd() {
        RetrofitClient.getInstance().invokePostBody(activity, "App/GetFastIndexAd", mapOf())
            .subscribe(object : RecObserver<BaseResponse<List<HomeBannerEntity>>?>(activity, false, false) {
                override fun onSuccess(t: BaseResponse<List<HomeBannerEntity>>?) {
                    // context is null once the fragment is detached, so a late response is dropped
                    // before a popup could be built on it.
                    val ctx = context ?: return
                    // Only the first ad is shown. An empty or null list shows nothing, and a
                    // failure is ignored silently.
                    t?.getData()?.firstOrNull()?.let { XPopup.Builder(ctx).asCustom(AdPopUp(ctx, it)).show() }
                }

                override fun onFail(msg: String, code: Int) {}
            })
    }

    private fun getBanner() {
        RetrofitClient.getInstance().invokePostBody(
                activity, "App/GetFastIndexBannerList",
                mapOf()
        ).subscribe(object : RecObserver<BaseResponse<List<BannerEntity>>?>(activity, false, false) {
            override fun onSuccess(t: BaseResponse<List<BannerEntity>>?) {
                // An empty list keeps whatever the strip already holds instead of clearing it.
                if (t != null && t.getData() != null && !t.getData().isEmpty()) {
                    kingkongAdapter?.setNewInstance(t.getData() as MutableList<BannerEntity>)
                }
            }

            override fun onFail(msg: String, code: Int) {
                showBottomToast(msg)
            }
        })
    }

    override fun setLayoutId(): Int {
        return R.layout.home_fragment
    }

    /**
     * The proxy is created with this fragment as owner, and the forwarding overrides below hand it
     * the lifecycle events it needs to decide when to call initImmersionBar.
     */
    private val mSimpleImmersionProxy = SimpleImmersionProxy(this)
    override fun initImmersionBar() {
        // Pads the layout for the system bars, uses dark status-bar icons and tints the bar with
        // the layout_background colour.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true, 0.2f)
                .statusBarColor(R.color.layout_background)
                .init()
    }

    override fun immersionBarEnabled(): Boolean {
        return true
    }

    /**
     * Each of these overrides runs the framework behaviour first and then forwards the same
     * argument to the proxy, so the proxy sees every hidden, visibility, configuration and
     * creation change.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        mSimpleImmersionProxy.onHiddenChanged(hidden)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        mSimpleImmersionProxy.onConfigurationChanged(newConfig)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        mSimpleImmersionProxy.setUserVisibleHint(isVisibleToUser)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mSimpleImmersionProxy.onActivityCreated(savedInstanceState)
    }
}

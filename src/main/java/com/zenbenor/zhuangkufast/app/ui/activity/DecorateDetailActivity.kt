/*
 * Shows a decoration company's detail page: it reads the company id from the launching intent,
 * sends two independent POST requests, and fills the header, scores and address from one and the
 * service, case and site grids from the other. start() puts that id under the "id" extra, which
 * both requests read; if the extra is missing, id 0 is sent. The two responses write to disjoint
 * sets of views, so they may arrive in either order. A scroll listener fades the top bar in and
 * records the clamped offset in mScrollY. The WeChat, order and phone buttons are wired in init
 * whatever the requests return.
 */
package com.zenbenor.zhuangkufast.app.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.zhuangkufast.R
import com.zenbenor.zhuangkufast.app.entity.CompanyDetailNewEntity
import com.zenbenor.zhuangkufast.app.entity.DecorateCompanyDetailEntity
import com.zenbenor.zhuangkufast.app.net.BaseResponse
import com.zenbenor.zhuangkufast.app.net.UserDao
import com.zenbenor.zhuangkufast.app.net.api.RetrofitClient
import com.zenbenor.zhuangkufast.app.net.observable.RecObserver
import com.zenbenor.zhuangkufast.app.utils.DensityUtil
import com.zenbenor.zhuangkufast.app.utils.MyStatusBarUtil
import com.zenbenor.zhuangkufast.app.utils.callServicePhone
import com.zenbenor.zhuangkufast.app.utils.getPicUrl
import com.zenbenor.zhuangkufast.app.utils.loadImg
import com.zenbenor.zhuangkufast.app.utils.showApplyServicePopWindow
import com.zenbenor.zhuangkufast.app.utils.showBottomToast
import com.zenbenor.zhuangkufast.app.utils.startWeChatCustomService
import kotlin.math.min

/**
 * Company detail screen; its layout and listeners are set up by BaseActivity through setLayoutId
 * and init.
 */
class DecorateDetailActivity : BaseActivity() {


    override fun setLayoutId(): Int {
        return R.layout.activity_decorate_layout
    }

    override fun init() {
        // The status bar is configured before any views are wired, and layout_top is passed so its
        // top padding matches the bar.
        MyStatusBarUtil.immersive(this)
        MyStatusBarUtil.setPaddingSmart(this, findViewById(R.id.layout_top))
        MyStatusBarUtil.darkMode(this)

        findViewById<ImageView>(R.id.tv_back).setOnClickListener { finish() }

        // Fades the top bar in over the first 100dp of scrolling
        findViewById<NestedScrollView>(R.id.scrollView).setOnScrollChangeListener(object :
            View.OnScrollChangeListener {
            // Offset from the previous event; the bar is repainted only when that offset was still
            // below h, so once the fade completes, later scrolling skips the colour work.
            private var lastScrollY = 0
            // Fade distance in pixels, e.g. 300 px on a 3x-density screen.
            private val h = DensityUtil.dip2px(this@DecorateDetailActivity, 100f)
            // White with its alpha byte cleared, so an alpha value can be OR'd into the top 8
            // bits.
            private val color =
                ContextCompat.getColor(applicationContext, R.color.colorWhite) and 0x00ffffff

            override fun onScrollChange(
                v: View,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                var scrollY = scrollY
                // scrollY is clamped to h before use, so the alpha below stays within 0..255 even
                // after a fast fling past the fade range.
                if (lastScrollY < h) {
                    scrollY = min(h, scrollY)
                    mScrollY = if (scrollY > h) h else scrollY
                    // Alpha grows linearly with the offset: with h = 300, scrollY = 150 gives 150
                    // * 255 / 300 = 127 (about half opaque), and scrollY = 300 or more gives 255.
                    findViewById<RelativeLayout>(R.id.layout_top).setBackgroundColor(color or ((mScrollY * 255 / h) shl 24))
                }

                // Inside the fade range this stores the clamped value, so reaching h stops further
                // updates until an event reports an offset below h.
                lastScrollY = scrollY
            }
        })
        // Both requests start at once and are not chained; neither depends on the other's result.
        getDecorateCompanyModel()
        getDecorateDetail()

        findViewById<TextView>(R.id.tv_wechat).setOnClickListener {
            startWeChatCustomService(
                this,
                "https://work.weixin.qq.com/kfid/KF_ID_PLACEHOLDER"
            )
        }
        findViewById<TextView>(R.id.tv_order).setOnClickListener {
            // Opens the apply-service popup with the fixed code this screen passes.
            showApplyServicePopWindow(
                this,
                "A8-1"
            )
        }
        findViewById<TextView>(R.id.tv_phone).setOnClickListener { callServicePhone(this) }

    }

    /**
     * Loads the header data; GsId comes from the intent (0 if absent) and UserId is parsed from
     * UserDao, so a non-numeric id makes Integer.parseInt throw NumberFormatException before any
     * request is sent.
     */
    private fun getDecorateCompanyModel() {
        RetrofitClient.getInstance()
            .invokePostBody<BaseResponse<List<DecorateCompanyDetailEntity>>>(
                this, "Zsgs/GetCompanyModel",
                mapOf(
                    "GsId" to intent.getIntExtra("id", 0),
                    "UserId" to Integer.parseInt(UserDao.getUserId())
                )
            )
            .subscribe(object : RecObserver<BaseResponse<List<DecorateCompanyDetailEntity>>>(this, false, false) {
                override fun onSuccess(t: BaseResponse<List<DecorateCompanyDetailEntity>>?) {
                    // Only the first company in the list is used; a null or empty response leaves
                    // the header as laid out.
                    if (t != null && !t.data.isEmpty()) {
                        val detail = t.data[0]
                        findViewById<TextView>(R.id.tv_name).text = detail.gsName
                        loadImg(
                            this@DecorateDetailActivity,
                            findViewById<ImageView>(R.id.iv_logo),
                            getPicUrl(detail.gsLogo)
                        )
                        // RatingBar takes a Float, while tv_point shows the raw score as text.
                        findViewById<RatingBar>(R.id.rating).rating = detail.score.toFloat()
                        findViewById<TextView>(R.id.tv_point).text = "${detail.score}"
                        findViewById<TextView>(R.id.tv_rate_comment).text = detail.goodEvaluationStr
                        findViewById<TextView>(R.id.tv_num_comment).text = detail.evaluateNumber
                        // These "more" handlers are attached only after a successful load, because
                        // they need detail.gsId; before that, this class sets no click handler on
                        // those views.
                        findViewById<TextView>(R.id.tv_case_more).setOnClickListener {
                            AllCaseActivity.start(
                                this@DecorateDetailActivity,
                                detail.gsId
                            )
                        }
                        findViewById<RelativeLayout>(R.id.more1).setOnClickListener {
                            AllCaseActivity.start(
                                this@DecorateDetailActivity,
                                detail.gsId
                            )
                        }
                        // The site list is opened with 0 as its second argument; both tv_pic_more
                        // and more2 do the same thing.
                        findViewById<TextView>(R.id.tv_pic_more).setOnClickListener {
                            AllSiteActivity.start(
                                this@DecorateDetailActivity,
                                detail.gsId,0
                            )
                        }
                        findViewById<RelativeLayout>(R.id.more2).setOnClickListener {
                            AllSiteActivity.start(
                                this@DecorateDetailActivity,
                                detail.gsId,0
                            )
                        }
                        // The design, construction and service scores are joined into one line,
                        // separated by runs of spaces.
                        findViewById<TextView>(R.id.tv_score_content).text =
                            "设计：${detail.designScore}     施工：${detail.constructionScore}     服务：${detail.serviceScore}"

                        findViewById<TextView>(R.id.tv_address).text = detail.gsAddr

                        findViewById<RelativeLayout>(R.id.layout_info).setOnClickListener {
                            CompanyInfoActivity.start(this@DecorateDetailActivity,detail.gsId)
                        }
                    }
                }

                // A failure here is silent and leaves the header empty, unlike the second request,
                // which shows a toast.
                override fun onFail(msg: String, code: Int) {

                }

            })
    }

    /**
     * Loads the sectioned content; it uses the same id and user parameters as the header request,
     * so the same parse rule applies.
     */
    private fun getDecorateDetail() {
        RetrofitClient.getInstance()
            .invokePostBody<BaseResponse<List<CompanyDetailNewEntity>>>(
                this, "Zsgs/GetComprehensiveDataList",
                mapOf(
                    "GsId" to intent.getIntExtra("id", 0),
                    "UserId" to Integer.parseInt(UserDao.getUserId())
                )
            )
            .subscribe(object : RecObserver<BaseResponse<List<CompanyDetailNewEntity>>>(this, true, false) {
                override fun onSuccess(t: BaseResponse<List<CompanyDetailNewEntity>>?) {
                    if (t != null && !t.data.isEmpty()) {
                        this@DecorateDetailActivity.apply {
                            for (i in t.data.indices) {
                                // Each entry's sort picks the section it fills: 1 is the service
                                // grid, 3 the cases and 4 the sites; any other value is ignored.
                                // If a sort repeats, the later entry replaces the earlier adapter,
                                // and sections with no entry keep their layout visibility.
                                when (t.data[i].sort) {
                                    1 -> {

                                        // Three-column grid, using the adapter classes nested in
                                        // NewDecorateDetailActivity.
                                        findViewById<RecyclerView>(R.id.list_service).apply {
                                            layoutManager = GridLayoutManager(this@DecorateDetailActivity, 3)
                                        }.adapter = NewDecorateDetailActivity.ServiceAdapter().apply {
                                            setNewInstance(t.data[i].detailsData)
                                        }
                                        findViewById<RecyclerView>(R.id.list_service).visibility =
                                            View.VISIBLE

                                    }
                                    3 -> {

                                        // Two-column grid of cases; tapping an item opens that
                                        // case.
                                        findViewById<RecyclerView>(R.id.list_case).apply {
                                            layoutManager = GridLayoutManager(this@DecorateDetailActivity, 2)
                                        }.adapter = NewDecorateDetailActivity.CaseAdapter().apply {
                                            setNewInstance(t.data[i].detailsData)
                                            setOnItemClickListener(
                                                object : OnItemClickListener {
                                                    override fun onItemClick(
                                                        adapter: BaseQuickAdapter<*, *>,
                                                        view: View,
                                                        position: Int
                                                    ) {
                                                        // The adapter holds DetailsDataBean items, so the
                                                        // cast matches what setNewInstance was given; the
                                                        // bean's id is passed as the "id" extra.
                                                        val bean =
                                                            adapter.data[position] as CompanyDetailNewEntity.DetailsDataBean
                                                        this@DecorateDetailActivity.startActivity(
                                                            Intent(
                                                                this@DecorateDetailActivity,
                                                                CaseActivity::class.java
                                                            ).putExtra("id", bean.id)
                                                        )
                                                    }

                                                })
                                        }
                                        findViewById<LinearLayout>(R.id.layout_case).visibility =
                                            View.VISIBLE
                                        // count is the total reported by the server, not the
                                        // number of items shown, so "view all" can name more items
                                        // than the grid holds.
                                        findViewById<TextView>(R.id.tv_more1).text =
                                            "- 查看全部${t.data[i].count}条案例 -"
                                        findViewById<TextView>(R.id.tv_case_nul).text =
                                            "（${t.data[i].count}条）"
                                    }
                                    4 -> {

                                        // Two-column grid of site photos, built the same way as
                                        // the case section.
                                        findViewById<RecyclerView>(R.id.list_pic).apply {

                                            layoutManager = GridLayoutManager(this@DecorateDetailActivity, 2)

                                        }.adapter = NewDecorateDetailActivity.PicAdapter().apply {
                                            setNewInstance(t.data[i].detailsData)
                                            setOnItemClickListener(object : OnItemClickListener {
                                                override fun onItemClick(
                                                    adapter: BaseQuickAdapter<*, *>,
                                                    view: View,
                                                    position: Int
                                                ) {

                                                    // A tapped item opens its site detail through
                                                    // SiteDetailActivity.start with the bean's id.
                                                    val bean =
                                                        adapter.data[position] as CompanyDetailNewEntity.DetailsDataBean
                                                    SiteDetailActivity.start(
                                                        this@DecorateDetailActivity,
                                                        bean.id
                                                    )
                                                }

                                            })
                                        }
                                        findViewById<LinearLayout>(R.id.layout_pic).visibility =
                                            View.VISIBLE
                                        findViewById<TextView>(R.id.tv_more2).text =
                                            "- 查看全部${t.data[i].count}条工地 -"
                                        findViewById<TextView>(R.id.tv_pic_nul).text =
                                            "（${t.data[i].count}条）"
                                    }
                                }
                            }

                        }
                    }
                }

                override fun onFail(msg: String, code: Int) {
                    // The server or network message is shown to the user.
                    showBottomToast(msg)
                }

            })
    }

    /**
     * Last clamped scroll offset, written only by the fade listener; it stays between 0 and h.
     */
    var mScrollY = 0

    companion object {
        /**
         * Entry point for this screen; companyId becomes the "id" extra that both requests send as
         * GsId.
         */
        fun start(context: Context, companyId: Int) {
            val intent = Intent(context, DecorateDetailActivity::class.java)
            intent.putExtra("id", companyId)
            context.startActivity(intent)
        }
    }
}

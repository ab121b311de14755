/*
 * Company detail page. init sets up an immersive top bar that turns opaque as the content scrolls,
 * five section tabs, contact buttons, and two requests sharing one parameter map. The header and
 * section answers go to two observer classes that are handed this activity. The tab clicks read
 * rbList and heightList, which must hold one entry per present section, in the same order. The
 * nested adapters render section items; PicAdapter is also used by AllSiteActivity.
 */
package com.zenbenor.zhuangkufast.app.ui.activity

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.zhuangkufast.R
import com.zenbenor.zhuangkufast.app.entity.CompanyDetailNewEntity
import com.zenbenor.zhuangkufast.app.entity.CompanyTypeThirdEntity
import com.zenbenor.zhuangkufast.app.entity.DecorateCompanyDetailEntity
import com.zenbenor.zhuangkufast.app.net.BaseResponse
import com.zenbenor.zhuangkufast.app.net.UserDao
import com.zenbenor.zhuangkufast.app.net.api.RetrofitClient
import com.zenbenor.zhuangkufast.app.utils.DensityUtil
import com.zenbenor.zhuangkufast.app.utils.MyStatusBarUtil
import com.zenbenor.zhuangkufast.app.utils.callServicePhone
import com.zenbenor.zhuangkufast.app.utils.getPicUrl
import com.zenbenor.zhuangkufast.app.utils.loadImgRadius
import com.zenbenor.zhuangkufast.app.utils.showApplyServicePopWindow
import com.zenbenor.zhuangkufast.app.utils.startWeChatCustomService
import com.zhy.view.flowlayout.FlowLayout
import kotlin.math.min

/**
 * Company detail filled by DecorateCompanyModelObserver (header) and DecorateDetailObserver
 * (sections 1 to 5 and their tabs).
 */
class NewDecorateDetailActivity : BaseActivity() {
    /** The company's id once the header has loaded; 0 until then. */
    var companyId = 0
    var companyUserId = 0
    /** The comment labels as "#value#", highlighted in the comment list. */
    var flagList: Array<String?> = arrayOfNulls(0)
    /** The tabs of the present sections, in response order. */
    val rbList = ArrayList<RadioButton>()
    /** heightList[k]: the sections' height up to and including the section of rbList[k]. */
    val heightList = ArrayList<Int>()
    var height = 0

    override fun setLayoutId(): Int {
        return R.layout.activity_decorate_layout
    }

    override fun init() {
        MyStatusBarUtil.immersive(this)
        MyStatusBarUtil.setPaddingSmart(this, findViewById(R.id.layout_top))
        MyStatusBarUtil.darkMode(this)
        findViewById<ImageView>(R.id.tv_back).setOnClickListener { finish() }
        // h is 100 dp in pixels, the scroll distance over which the top bar fades in.
        val h = DensityUtil.dip2px(this, 100f)
        // Masking with 0x00ffffff keeps white's RGB and clears its alpha, so the listener can put
        // its own alpha in the top byte.
        val color = ContextCompat.getColor(applicationContext, R.color.colorWhite) and 0x00ffffff
        // Alpha grows linearly with scroll: with h = 300 px, scrollY 150 gives 150*255/300 = 127,
        // about half opaque, and any scroll past 300 gives 255.
        findViewById<NestedScrollView>(R.id.scrollView).setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            findViewById<RelativeLayout>(R.id.layout_top).setBackgroundColor(color or ((min(h, scrollY) * 255 / h) shl 24))
        })
        // A tab scrolls to the top of its section: the end of the section before it in heightList.
        for (id in intArrayOf(R.id.rb_1, R.id.rb_2, R.id.rb_3, R.id.rb_4, R.id.rb_5)) {
            // A tab that is not in rbList, because its section is absent, gets index -1 and does
            // nothing.
            findViewById<RadioButton>(id).setOnClickListener { rb ->
                val k = rbList.indexOf(rb)
                if (k >= 0) {
                    // Example: heightList [400, 900, 1500] and the third tab (k = 2) give y = top
                    // of layout_sections + 900; the first tab uses 0.
                    val y = findViewById<LinearLayout>(R.id.layout_sections).top + (if (k == 0) 0 else heightList[k - 1])
                    // The top bar's height is subtracted so the start of the section is not hidden
                    // under the top bar.
                    findViewById<NestedScrollView>(R.id.scrollView).scrollTo(0, y - findViewById<RelativeLayout>(R.id.layout_top).height)
                }
            }
        }
        findViewById<TextView>(R.id.tv_wechat).setOnClickListener {
            startWeChatCustomService(this, "https://work.weixin.qq.com/kfid/KF_ID_PLACEHOLDER")
        }
        findViewById<TextView>(R.id.tv_order).setOnClickListener { showApplyServicePopWindow(this, "A8-1") }
        findViewById<TextView>(R.id.tv_phone).setOnClickListener { callServicePhone(this) }

        // Shared by both requests; a logged-out user sends UserId 0, for example
        // {"GsId":12,"UserId":0}.
        val map = mapOf("GsId" to intent.getIntExtra("id", 0), "UserId" to UserDao.getUserId().toInt())
        // The two requests run independently, so the header and the sections may arrive in either
        // order.
        RetrofitClient.getInstance().invokePostBody<BaseResponse<List<DecorateCompanyDetailEntity>>>(this, "Zsgs/GetCompanyModel", map)
            .subscribe(DecorateCompanyModelObserver(this, this, false, false))
        RetrofitClient.getInstance().invokePostBody<BaseResponse<List<CompanyDetailNewEntity>>>(this, "Zsgs/GetComprehensiveDataList", map)
            .subscribe(DecorateDetailObserver(this, this, true, false))
    }

    /** The height the view takes in the column at the screen's width, its margins included. */
    fun getMeasureHeight(view: View): Int {
        // Measuring at the exact screen width with an unspecified height gives the view's natural
        // height for a full-width column, whatever its own layout params say about height.
        view.measure(
            View.MeasureSpec.makeMeasureSpec(resources.displayMetrics.widthPixels, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        // The layout params must be MarginLayoutParams, or this cast throws. For example, a
        // measured 600 px plus margins of 20 and 20 returns 640.
        val margins = view.layoutParams as ViewGroup.MarginLayoutParams
        return view.measuredHeight + margins.topMargin + margins.bottomMargin
    }

    companion object {
        /**
         * Puts the company id under "id", the extra that init reads for GsId.
         */
        fun start(context: Context, id: Int) {
            context.startActivity(Intent(context, NewDecorateDetailActivity::class.java).putExtra("id", id))
        }
    }

    class ServiceAdapter : BaseQuickAdapter<CompanyDetailNewEntity.DetailsDataBean, BaseViewHolder>(R.layout.item_company_service_layout) {
        /**
         * Shows a service's name and its icon, loaded with radius 0 where CaseAdapter uses 8.
         */
        override fun convert(holder: BaseViewHolder, item: CompanyDetailNewEntity.DetailsDataBean) {
            holder.setText(R.id.tv_name, item.name)
            context.loadImgRadius(holder.getView(R.id.iv_icon), getPicUrl(item.iconImage), 0)
        }
    }

    /**
     * Text-only rows for the active section: title, content and time.
     */
    class ActiveAdapter : BaseQuickAdapter<CompanyDetailNewEntity.DetailsDataBean, BaseViewHolder>(R.layout.item_company_active_layout) {
        override fun convert(holder: BaseViewHolder, item: CompanyDetailNewEntity.DetailsDataBean) {
            holder.setText(R.id.tv_title, item.title)
            holder.setText(R.id.tv_content, item.content)
            holder.setText(R.id.tv_time, item.time)
        }
    }

    /** Cases (sort 3); a tap opens the case. */
    open class CaseAdapter : BaseQuickAdapter<CompanyDetailNewEntity.DetailsDataBean, BaseViewHolder>(R.layout.item_company_pic_layout) {
        override fun convert(holder: BaseViewHolder, item: CompanyDetailNewEntity.DetailsDataBean) {
            holder.setText(R.id.tv_title, item.title)
            context.loadImgRadius(holder.getView(R.id.iv_pic), getPicUrl(item.pic), 8)
        }
    }

    /** Building sites (sort 4, and the all-sites list), shown as cases are; a tap opens the site. */
    class PicAdapter : CaseAdapter()

    /** The comment labels above the comments. */
    class TagAdapter(labels: List<CompanyTypeThirdEntity>, private val context: Context) :
        com.zhy.view.flowlayout.TagAdapter<CompanyTypeThirdEntity>(labels) {
        /**
         * The view is inflated against the FlowLayout to get its layout params but is not
         * attached; the FlowLayout adds the returned view itself.
         */
        override fun getView(parent: FlowLayout, position: Int, t: CompanyTypeThirdEntity): View {
            val view = LayoutInflater.from(context).inflate(R.layout.item_comment_label_layout, parent, false)
            view.findViewById<TextView>(R.id.tv_flag).text = t.value
            return view
        }
    }
}

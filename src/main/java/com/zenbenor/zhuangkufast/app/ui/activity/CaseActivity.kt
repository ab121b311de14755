/*
 * Shows one decoration case in detail. start() passes the case id as the "id" extra; init sets up
 * the views and calls getCaseDetail, which posts that id and the user id and fills the header,
 * tags, company block and picture list from the first item of the reply. PicAdapter draws each
 * picture row, and tapping a picture opens a full-screen viewer. The order button first routes
 * through a login check; after a good reply, a listener that always opens the matching web page
 * replaces it. typeName, read when the button is tapped, stays empty until the reply arrives.
 */
package com.zenbenor.zhuangkufast.app.ui.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.XPopup
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.zhuangkufast.R
import com.zenbenor.zhuangkufast.app.entity.CaseDetailEntity
import com.zenbenor.zhuangkufast.app.net.BaseResponse
import com.zenbenor.zhuangkufast.app.net.UserDao
import com.zenbenor.zhuangkufast.app.net.api.RetrofitClient
import com.zenbenor.zhuangkufast.app.net.observable.RecObserver
import com.zenbenor.zhuangkufast.app.onekeylogin.OneKeyLoginActivity
import com.zenbenor.zhuangkufast.app.utils.DensityUtil
import com.zenbenor.zhuangkufast.app.utils.MyStatusBarUtil
import com.zenbenor.zhuangkufast.app.utils.XpopImageLoader
import com.zenbenor.zhuangkufast.app.utils.callServicePhone
import com.zenbenor.zhuangkufast.app.utils.getChannel
import com.zenbenor.zhuangkufast.app.utils.getPicUrl
import com.zenbenor.zhuangkufast.app.utils.loadCircleImg
import com.zenbenor.zhuangkufast.app.utils.loadImgRadius
import com.zenbenor.zhuangkufast.app.utils.loadImgRadiusFitCenter
import com.zenbenor.zhuangkufast.app.utils.showBottomToast
import com.zenbenor.zhuangkufast.app.utils.startWeChatCustomService
import com.zenbenor.zhuangkufast.app.utils.userNotLogin
import kotlin.math.min

class CaseActivity : BaseActivity() {

    /**
     * Scroll offset clamped to 0..h and turned into the top bar's alpha.
     */
    var mScrollY = 0
    /**
     * Summary built in onSuccess as "home | style | area㎡ | price万". Each part before the price is
     * added only when it is non-empty, for example "A | 90㎡ | " then the price.
     */
    var flagStr = ""
    var picAdapter: PicAdapter? = PicAdapter()
    var companyId = 0
    /**
     * Nullable to hold the flag as the reply gives it; the like and collect values below are
     * stored here but not shown by this class.
     */
    var isLike: Int? = 0
    var isCollection: Int? = 0
    var likeCount = 0
    var collecCount = 0
    override val whiteStatus: Boolean = true
    /**
     * Style name from the reply, put into the order URL as AlStyle.
     */
    var typeName = ""

    companion object {
        /**
         * The id extra is later read with a default of 0, so starting the activity without start()
         * queries case 0.
         */
        fun start(context: Context, id: Int) {
            val intent = Intent(context, CaseActivity::class.java)
            intent.putExtra("id", id)
            context.startActivity(intent)
        }
    }

    override fun init() {
        MyStatusBarUtil.immersive(this)
        MyStatusBarUtil.setPaddingSmart(this, findViewById(R.id.layout_top))
        MyStatusBarUtil.darkMode(this)
        findViewById<ImageView>(R.id.tv_back).setOnClickListener {
            finish()
        }
        // Fade in the top bar background while scrolling through the first 150dp
        findViewById<NestedScrollView>(R.id.scrollView).setOnScrollChangeListener(object : View.OnScrollChangeListener {
            private var lastScrollY = 0
            private val h = DensityUtil.dip2px(this@CaseActivity, 150f)
            // Keeps white's RGB bits and clears the alpha byte so an alpha value can be ORed in.
            private val color = ContextCompat.getColor(applicationContext, R.color.colorWhite) and 0x00FFFFFF

            override fun onScrollChange(v: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                var scrollY = scrollY
                // Updates happen only while the previous offset was below h. Once past h the bar
                // stays opaque until the user scrolls back under h.
                if (lastScrollY < h) {
                    scrollY = min(h, scrollY)
                    mScrollY = if (scrollY > h) h else scrollY
                    // Infix shl binds looser than * and /, so this is ((255*mScrollY/h) shl 24) or
                    // color. With h = 450 px and scrollY = 225, alpha is 127, giving
                    // half-transparent white.
                    findViewById<RelativeLayout>(R.id.layout_top).setBackgroundColor(255 * mScrollY / h shl 24 or color)
                }
                lastScrollY = scrollY
            }
        })
        findViewById<RecyclerView>(R.id.rl_pic).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rl_pic).adapter = picAdapter
        // Only views registered here trigger the child-click listener below.
        picAdapter?.addChildClickViewIds(R.id.iv_pic)
        picAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.data[position] as CaseDetailEntity.ImgListBean
            when (view.id) {
                R.id.iv_pic -> {
                    // The viewer animates from the tapped ImageView and shows that single picture
                    // URL.
                    XPopup.Builder(this)
                        .asImageViewer(view as ImageView?, getPicUrl(bean.picurl), XpopImageLoader())
                        .show()
                }
                else -> {
                }
            }

        }
        findViewById<TextView>(R.id.tv_wechat).setOnClickListener {
            startWeChatCustomService(this, "https://work.weixin.qq.com/kfid/YOUR_KF_ID")
        }

        // The request starts before the order listener below is set; that listener is what a tap
        // uses until onSuccess replaces it.
        getCaseDetail()
        findViewById<TextView>(R.id.tv_order).setOnClickListener {
            // A user who is not logged in goes to one-key login instead; the CaseId here comes
            // from the intent extra.
            if (userNotLogin()) {
                startActivity(Intent(this, OneKeyLoginActivity::class.java))
            } else {
                startActivity(Intent(this, WebViewActivity::class.java).putExtra("url", "https://m.homecase.example/appfast/matecase.html?${getChannel(this)}&BidPageLocation=A6-4&AlStyle=${typeName}&CaseId=${intent?.getIntExtra("id", 0)}"))
            }
        }
        findViewById<TextView>(R.id.tv_phone).setOnClickListener {
            callServicePhone(this)
        }

    }

    /**
     * GetZsalModelNew
     */
    private fun getCaseDetail() {
        // The body sends the case id (default 0) and the current user id as an Int.
        RetrofitClient.getInstance().invokePostBody(
                this, "Zsal/GetZsalModelNew", mapOf(
                "ZsalId" to intent.getIntExtra("id", 0),
                "UserId" to UserDao.getUserId().toInt()
        )
        ).subscribe(object : RecObserver<BaseResponse<List<CaseDetailEntity>>>(this, showProgress = false, showFailMsg = false) {
            override fun onSuccess(t: BaseResponse<List<CaseDetailEntity>>?) {
                // A null or empty list leaves the screen as it is; only the first entry is used.
                if (null != t?.data && t.data.isNotEmpty()) {
                    companyId = t.data[0].companyEntity.gsId
                    findViewById<TextView>(R.id.tv_title).text = t.data[0].zsalModel.alname
                    findViewById<TextView>(R.id.tv_content).setText(t.data[0].zsalModel.aljs)
                    loadImgRadius(this@CaseActivity, findViewById<ImageView>(R.id.iv_main), getPicUrl(t.data[0].zsalModel.minpic), 0)
                    picAdapter?.setNewInstance(t.data[0].imgList)
                    if (!TextUtils.isEmpty(t.data[0].zsalModel.hometypename)) {
                        flagStr = t.data[0].zsalModel.hometypename + " | "
                    }
                    // Replaces the login-checking listener. From now on a tap opens the web page
                    // directly, with CaseId from the reply's alid.
                    findViewById<TextView>(R.id.tv_order).setOnClickListener {
                        startActivity(Intent(this@CaseActivity, WebViewActivity::class.java).putExtra("url", "https://m.homecase.example/appfast/matecase.html?${getChannel(this@CaseActivity)}&BidPageLocation=A6-4&AlStyle=${typeName}&CaseId=${t.data[0].zsalModel.alid}"))
                    }
                    if (!TextUtils.isEmpty(t.data[0].zsalModel.altypename)) {
                        flagStr += t.data[0].zsalModel.altypename + " | "
                    }
                    if (!TextUtils.isEmpty(t.data[0].zsalModel.almj)) {
                        flagStr += t.data[0].zsalModel.almj + "㎡ | "
                    }
                    // The price is always added, with no separator after it.
                    flagStr += t.data[0].zsalModel.alprice.toString() + "万"
                    //tag
                    findViewById<TextView>(R.id.tv_content1).text = t.data[0].zsalModel.hometypename
                    findViewById<TextView>(R.id.tv_content2).text = t.data[0].zsalModel.altypename
                    // Set after the listener above is built, but the listener reads typeName on
                    // click, so it sees this value.
                    typeName = t.data[0].zsalModel.altypename
                    findViewById<TextView>(R.id.tv_content3).text = t.data[0].zsalModel.almj
                    findViewById<TextView>(R.id.tv_content5).text = t.data[0].zsalModel.alprice.toString() + "万"
                    findViewById<TextView>(R.id.tv_company_hint).text = "城市 ${t.data[0].companyEntity.gsAddr}| 案例 ${t.data[0].companyEntity.excellentCaseStr}"
                    loadCircleImg(this@CaseActivity, findViewById<ImageView>(R.id.iv_company_logo), getPicUrl(t.data[0].companyEntity.gsLogo))
                    findViewById<TextView>(R.id.tv_company_name).text = t.data[0].companyEntity.gsName

                    isCollection = t.data[0].zsalModel.isCollection
                    likeCount = t.data[0].zsalModel.likecount
                    collecCount = t.data[0].zsalModel.collectionCount
                    isLike = t.data[0].zsalModel.isGiveUp
                }
            }

            // Shows the failure message in a bottom toast.
            override fun onFail(msg: String, code: Int) {
                showBottomToast(msg)
            }
        })
    }

    /**
     * Binds each ImgListBean to item_case_detail_layout; the activity fills it through
     * setNewInstance.
     */
    class PicAdapter : BaseQuickAdapter<CaseDetailEntity.ImgListBean, BaseViewHolder>(R.layout.item_case_detail_layout) {
        override fun convert(holder: BaseViewHolder, item: CaseDetailEntity.ImgListBean) {
            val view = holder.getView<ImageView>(R.id.iv_pic)
            holder.setText(R.id.tv_pic_title, item.roomtypename)
            // The room title is hidden when the room type name is empty.
            holder.setGone(R.id.tv_pic_title, TextUtils.isEmpty(item.roomtypename))
            // The description row is shown only when imgjs has text, and hidden otherwise, so a
            // reused row keeps no old state.
            if (!TextUtils.isEmpty(item.imgjs)) {
                holder.setGone(R.id.tv_pic_desc, false)
                holder.setText(R.id.tv_pic_desc, item.imgjs)
            } else {
                holder.setGone(R.id.tv_pic_desc, true)
            }
            // Loads the picture centred to fit, with corner radius 3.
            loadImgRadiusFitCenter(context, view, getPicUrl(item.picurl), 3)
        }

    }

    /**
     * BaseActivity inflates this layout; the findViewById calls in init rely on its ids.
     */
    override fun setLayoutId(): Int {
        return R.layout.activity_case_detail_layout
    }


}

/*
 * Shows one banner ad as a centered popup. The close icon dismisses it, and tapping the image
 * opens the banner's jumpUrl in WebViewActivity with channel and location parameters.
 */
package com.zenbenor.zhuangkufast.app.ui.pop

import android.content.Context
import android.content.Intent
import android.widget.ImageView

import com.lxj.xpopup.core.CenterPopupView
import com.zenbenor.zhuangkufast.R
import com.zenbenor.zhuangkufast.app.entity.HomeBannerEntity
import com.zenbenor.zhuangkufast.app.ui.activity.WebViewActivity
import com.zenbenor.zhuangkufast.app.utils.getChannel
import com.zenbenor.zhuangkufast.app.utils.getPicUrl
import com.zenbenor.zhuangkufast.app.utils.loadImgRadius

class AdPopUp : CenterPopupView {
    constructor(context: Context) : super(context)
    /**
     * The bannerEntity null initializer runs inside the delegated this(context) call, before this
     * body, so the assignment here survives. The one-argument constructor leaves it null.
     */
    constructor(context: Context, bannerEntity: HomeBannerEntity) : this(context) {
        this.bannerEntity = bannerEntity
    }

    var bannerEntity: HomeBannerEntity? = null
    override fun getImplLayoutId(): Int {
        return R.layout.pop_ad_layout
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.iv_close).setOnClickListener { dismiss() }
        loadImgRadius(context, findViewById<ImageView>(R.id.image_ad), bannerEntity?.imgUrl?.let { getPicUrl(it) }, 5)
        findViewById<ImageView>(R.id.image_ad).setOnClickListener {
            // The separator depends on jumpUrl: "a.html" becomes "a.html?" + channel +
            // "&BidPageLocation=A12-1", while "a.html?id=1" is followed by "&" instead.
            context.startActivity(
                Intent(
                    context,
                    WebViewActivity::class.java
                ).putExtra(
                    "url",
                    "${bannerEntity?.jumpUrl}${if (bannerEntity?.jumpUrl?.contains('?') == true) '&' else '?'}${getChannel(context)}&BidPageLocation=A12-1"
                )
            )
            // The popup is dismissed after launching, so it is gone when the user returns.
            dismiss()
        }
    }
}

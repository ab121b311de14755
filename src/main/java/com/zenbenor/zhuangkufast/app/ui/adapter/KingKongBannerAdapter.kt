/*
 * Binds each banner entry into one cell of a list: its title goes into a text view, its picture
 * (resolved from bannerAddr through getPicUrl) is loaded into the icon, and the cell's root layout
 * is resized on every bind.
 */
package com.zenbenor.zhuangkufast.app.ui.adapter

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbenor.zhuangkufast.R
import com.zenbenor.zhuangkufast.app.entity.BannerEntity
import com.zenbenor.zhuangkufast.app.utils.getPicUrl
import com.zenbenor.zhuangkufast.app.utils.loadImg

class KingKongBannerAdapter : BaseQuickAdapter<BannerEntity, BaseViewHolder>(R.layout.item_banner_kingkong_layout) {
    override fun convert(holder: BaseViewHolder, item: BannerEntity) {
        holder.setText(R.id.tv_title, item.bannerTitle)
        val icon = holder.getView<ImageView>(R.id.iv_icon)
        context.loadImg(icon, getPicUrl(item.bannerAddr))
        // The params are rebuilt on each bind, so a recycled cell always gets the same width
        // whatever it held before.
        val layout = holder.getView<LinearLayout>(R.id.layout_main)
        // Each item takes a quarter of the screen width
        layout.layoutParams = RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth() / 4, RelativeLayout.LayoutParams.WRAP_CONTENT)
    }
}

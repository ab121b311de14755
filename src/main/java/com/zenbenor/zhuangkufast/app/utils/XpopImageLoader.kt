/*
 * Gives the XPopup image viewer its pictures by handing each one to Glide.
 */
package com.zenbenor.zhuangkufast.app.utils

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.lxj.xpopup.interfaces.XPopupImageLoader

/**
 * Loads the picture viewer's image through Glide.
 */
class XpopImageLoader : XPopupImageLoader {
    override fun loadImage(position: Int, uri: Any, imageView: ImageView) {
        // Glide ties the request to the host of imageView and accepts uri as any model it can
        // load.
        Glide.with(imageView).load(uri).into(imageView)
    }
}

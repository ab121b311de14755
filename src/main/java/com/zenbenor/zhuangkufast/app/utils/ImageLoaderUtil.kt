/*
 * Glide helpers that load a URL into an ImageView, most of them with the app's background colour
 * as placeholder. They differ in the transform they apply: none, a scale plus rounded corners
 * built by radiusOptions, or a circle crop. Corner radii are given in dp and converted to pixels
 * with DensityUtil. The Context extensions only forward to the plain functions. They are renamed
 * for the JVM because each would otherwise share its plain function's signature.
 */
package com.zenbenor.zhuangkufast.app.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.zenbenor.zhuangkufast.R

fun loadImg(context: Context, imageView: ImageView, url: String?) {
    Glide.with(context).load(url).placeholder(R.color.layout_background).into(imageView)
}

@JvmName("loadImgExt")
fun Context.loadImg(imageView: ImageView, url: String?) = loadImg(this, imageView, url)

/**
 * The radius is in dp; 0 leaves the corners square.
 */
private fun radiusOptions(context: Context, radius: Int, fitCenter: Boolean): RequestOptions {
    // FitCenter keeps the whole picture inside the view, while CenterCrop fills the view and cuts
    // off the overflow.
    val scale = if (fitCenter) FitCenter() else CenterCrop()
    // The scale is listed before the corners, so the corners are cut from the scaled image. For
    // example, radius 8 at density 3 gives RoundedCorners(24), while a radius of 0 or less skips
    // the corners.
    return if (radius > 0) RequestOptions().transform(scale, RoundedCorners(DensityUtil.dip2px(context, radius.toFloat())))
    else RequestOptions().transform(scale)
}

fun loadImgRadius(context: Context, imageView: ImageView, url: String?, radius: Int) {
    // Centre crop then rounded corners, for pictures that should fill their view.
    Glide.with(context).load(url).placeholder(R.color.layout_background).apply(radiusOptions(context, radius, false)).into(imageView)
}

@JvmName("loadImgRadiusExt")
fun Context.loadImgRadius(imageView: ImageView, url: String?, radius: Int) = loadImgRadius(this, imageView, url, radius)

fun loadImgRadiusFitCenter(context: Context, imageView: ImageView, url: String?, radius: Int) {
    Glide.with(context).load(url).placeholder(R.color.layout_background).apply(radiusOptions(context, radius, true)).into(imageView)
}

/**
 * Like loadImgRadius without a placeholder.
 */
fun loadImgRadiusNoEmpty(context: Context, imageView: ImageView, url: String?, radius: Int) {
    Glide.with(context).load(url).apply(radiusOptions(context, radius, false)).into(imageView)
}

fun loadCircleImg(context: Context, imageView: ImageView, url: String?) {
    Glide.with(context).load(url).placeholder(R.color.layout_background).apply(RequestOptions.bitmapTransform(CircleCrop())).into(imageView)
}

/**
 * A round head picture; the default head stands in while loading and when it fails.
 */
fun loadHeadImg(context: Context, imageView: ImageView, url: String?) {
    // The error image reuses the default head, so a failed load, or a null URL with no fallback
    // set, also shows it.
    Glide.with(context).load(url).placeholder(R.mipmap.icon_head_defaut).error(R.mipmap.icon_head_defaut)
        .apply(RequestOptions.bitmapTransform(CircleCrop())).into(imageView)
}

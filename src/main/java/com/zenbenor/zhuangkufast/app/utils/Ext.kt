package com.zenbenor.zhuangkufast.app.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.LocationManager
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.XPopup
import com.zenbenor.zhuangkufast.R
import com.zenbenor.zhuangkufast.app.net.UserDao
import com.zenbenor.zhuangkufast.app.net.api.RetrofitClient
import com.zenbenor.zhuangkufast.app.ui.pop.ApplyServicePopup
import com.zenbenor.zhuangkufast.app.ui.pop.CompanySortPopup
import com.zenbenor.zhuangkufast.app.ui.pop.LoginPop
import com.zenbenor.zhuangkufast.app.ui.pop.ScreenAreaPopup
import com.zenbenor.zhuangkufast.app.ui.pop.ScreenPopup
import com.zenbenor.zhuangkufast.app.widget.citypicker.CityPicker
import com.zenbenor.zhuangkufast.app.widget.citypicker.adapter.OnPickListener

/**
 * A relative picture path is served by the backend; a full URL is used as it is.
 */
fun getPicUrl(url: String?): String {
    if (url == null || url.startsWith("http://") || url.startsWith("https://")) return url ?: ""
    return RetrofitClient.baseUrl + url.removePrefix("/")
}

@JvmName("getPicUrlExt")
fun String.getPicUrl(): String = getPicUrl(this)

fun showBottomToast(msg: String?) {
    ToastUtils.make().setGravity(Gravity.BOTTOM, 0, 200).show(msg ?: "")
}

@JvmName("showBottomToastExt")
fun String.showBottomToast() = showBottomToast(this)

/**
 * The channel query, read from the manifest's UMENG_CHANNEL value.
 */
fun getChannel(context: Context): String {
    val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
    return "channel=" + (info.metaData?.get("UMENG_CHANNEL")?.toString() ?: "")
}

fun userNotLogin(): Boolean = UserDao.getUserInfo() == null

/**
 * Opens the customer-service link.
 */
fun startWeChatCustomService(context: Context, url: String?) {
    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url ?: "")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

@JvmName("startWeChatCustomServiceExt")
fun Context.startWeChatCustomService(url: String?) = startWeChatCustomService(this, url)

fun callServicePhone(context: Context) {
    context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + context.getString(R.string.service_phone))))
}

/**
 * The business areas of cityName, opened under view.
 */
fun Activity.showScreenAreaPopWindow(view: View, cityName: String, listener: ScreenAreaPopup.AreaClickListener) {
    XPopup.Builder(this).atView(view).asCustom(ScreenAreaPopup(this, cityName, listener)).show()
}

/**
 * The company types, opened under view.
 */
fun Activity.showScreenPopWindow(view: View, listener: ScreenPopup.OnItemClickListener) {
    XPopup.Builder(this).atView(view).asCustom(ScreenPopup(this, listener)).show()
}

/**
 * The sort choices, opened under view.
 */
fun Activity.showSortPopWindow(view: View, listener: CompanySortPopup.OnItemClickListener) {
    XPopup.Builder(this).atView(view).asCustom(CompanySortPopup(this, listener)).show()
}

/**
 * The apply-for-service form; bidPageLocation tells which page it came from.
 */
fun showApplyServicePopWindow(activity: Activity, bidPageLocation: String) {
    XPopup.Builder(activity).asCustom(ApplyServicePopup(activity, bidPageLocation)).show()
}

/**
 * The picture full screen; a tap closes it.
 */
fun showBigImage(context: Context, imageView: ImageView?, url: String?) {
    XPopup.Builder(context).asImageViewer(imageView, url ?: "", XpopImageLoader()).show()
}

/**
 * Opens the city picker over this fragment; the listener gets the pick, locate and cancel.
 */
fun Fragment.showLocationPop(listener: OnPickListener) {
    CityPicker.from(this).setOnPickListener(listener).show()
}

private var permissionRequestCount = 0

/**
 * Reports true at once when every permission is granted, else asks for them and reports whether
 * all were granted.
 */
fun ComponentActivity.requestAppPermissions(perms: Array<String>, callback: (Boolean) -> Unit) {
    if (perms.all { ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED }) {
        callback(true)
        return
    }
    var launcher: ActivityResultLauncher<Array<String>>? = null
    launcher = activityResultRegistry.register("requestAppPermissions" + permissionRequestCount++,
        ActivityResultContracts.RequestMultiplePermissions()) { result ->
        launcher?.unregister()
        callback(result.isNotEmpty() && result.values.all { it })
    }
    launcher.launch(perms)
}

/**
 * The newest last known location of any provider, as an Address; null when there is none or on
 * any error (no permission, no geocoder answer).
 */
@SuppressLint("MissingPermission")
fun startLocation(context: Context): Address? = try {
    val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    val location = manager.getProviders(false).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
    location?.let { Geocoder(context).getFromLocation(it.latitude, it.longitude, 1)?.firstOrNull() }
} catch (e: Exception) {
    null
}

/**
 * Shows the code login popup over the activity; the listener hears when it closes.
 */
fun showLoginPopWindow(activity: Activity, listener: LoginPop.OnDismissListener) {
    XPopup.Builder(activity).asCustom(LoginPop(activity, listener)).show()
}

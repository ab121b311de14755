/*
 * Shows the user profile tab. init wires each row to the activity or web page it opens. onResume
 * rereads UserDao on every resume to refresh the avatar, the nickname and which rows are shown.
 * Login state comes from userNotLogin() and UserDao.getUserInfo(), and nothing is cached here. The
 * lifecycle overrides forward to SimpleImmersionProxy, which calls back into initImmersionBar and
 * immersionBarEnabled.
 */
package com.zenbenor.zhuangkufast.app.ui.fragment

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.AppUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.components.SimpleImmersionOwner
import com.gyf.immersionbar.components.SimpleImmersionProxy
import com.zenbenor.app.ui.BaseFragment
import com.zenbenor.zhuangkufast.R
import com.zenbenor.zhuangkufast.app.net.UserDao
import com.zenbenor.zhuangkufast.app.onekeylogin.OneKeyLoginActivity
import com.zenbenor.zhuangkufast.app.ui.activity.AccountManagerActivity
import com.zenbenor.zhuangkufast.app.ui.activity.AdviceActivity
import com.zenbenor.zhuangkufast.app.ui.activity.MessageSettingActivity
import com.zenbenor.zhuangkufast.app.ui.activity.PersonalDataActivity
import com.zenbenor.zhuangkufast.app.ui.activity.WebViewActivity
import com.zenbenor.zhuangkufast.app.utils.getPicUrl
import com.zenbenor.zhuangkufast.app.utils.userNotLogin
import com.zenbenor.zhuangkufast.app.utils.loadCircleImg

class UserFragment : BaseFragment(), SimpleImmersionOwner {
    /**
     * This proxy has this fragment as its owner. Without the forwarding overrides below, the
     * status bar styling would not follow the fragment being shown or hidden.
     */
    private val mSimpleImmersionProxy: SimpleImmersionProxy = SimpleImmersionProxy(this)

    /**
     * requireView() throws IllegalStateException if the view does not exist yet, so this must run
     * after the fragment_mine layout is inflated.
     */
    override fun init() {
        // The service, privacy and cooperation rows all open WebViewActivity and differ only in
        // the page passed under the "url" extra.
        requireView().findViewById<RelativeLayout>(R.id.layout_service_rule).setOnClickListener {
            startActivity(
                Intent(activity, WebViewActivity::class.java)
                    .putExtra("url", "https://m.appvendor.example/app/serviceagreement.html?")
            )
        }
        requireView().findViewById<RelativeLayout>(R.id.layout_advice).setOnClickListener {
            startActivity(
                Intent(activity, AdviceActivity::class.java)
            )
        }
        requireView().findViewById<RelativeLayout>(R.id.layout_privacy).setOnClickListener {
            startActivity(
                Intent(activity, WebViewActivity::class.java)
                    .putExtra("url", "https://m.appvendor.example/app/privacyagreement.html?")
            )
        }
        requireView().findViewById<TextView>(R.id.tv_version).text = AppUtils.getAppVersionName()


        // Login is checked at tap time, so a user who logs in after init goes straight to
        // PersonalDataActivity.
        requireView().findViewById<RelativeLayout>(R.id.layout_personal).setOnClickListener {
            if (userNotLogin()) {
                startActivity(
                    Intent(activity, OneKeyLoginActivity::class.java)
                )
            } else {
                startActivity(
                    Intent(activity, PersonalDataActivity::class.java)
                )
            }

        }
        // onResume hides this row and the message row while userNotLogin() is true, so their
        // handlers only fire for a logged-in user.
        requireView().findViewById<RelativeLayout>(R.id.layout_account).setOnClickListener {
            startActivity(
                Intent(activity, AccountManagerActivity::class.java)
            )
        }
        requireView().findViewById<RelativeLayout>(R.id.layout_message).setOnClickListener {
            startActivity(
                Intent(activity, MessageSettingActivity::class.java)
            )
        }
        requireView().findViewById<RelativeLayout>(R.id.layout_cooperation).setOnClickListener {
            startActivity(
                Intent(activity, WebViewActivity::class.java)
                    .putExtra("url", "https://m.appvendor.example/app/sdkagreement.html?")
            )
        }


    }

    /**
     * fitsSystemWindows keeps content below the status bar, and dark status icons suit the
     * layout_background color; 0.2f is the status bar alpha argument.
     */
    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true, 0.2f)
            .statusBarColor(
                R.color.layout_background
            ).init()
    }

    /**
     * Each forwarding override calls super first and then the proxy, which tracks visibility and
     * configuration to decide when initImmersionBar runs.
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

    /**
     * This runs on every resume, so a login or profile edit shows up after returning here.
     */
    override fun onResume() {
        super.onResume()
        if (UserDao.getUserInfo() != null) {
            // A stored headImage is turned into an address by getPicUrl. If the fragment is
            // detached and activity is null, nothing is loaded.
            if (UserDao.getUserInfo()?.headImage != null) {
                activity?.let {
                    loadCircleImg(
                        it, requireView().findViewById(R.id.image_face), UserDao.getUserInfo()?.headImage?.let { it1 ->
                            getPicUrl(
                                it1
                            )
                        }
                    )
                }
            } else {
                // A logged-in user without a headImage gets the same circle-cropped default icon
                // as a logged-out user.
                Glide.with(this)
                    .load(R.mipmap.icon_head_defaut)
                    .apply(RequestOptions.bitmapTransform(CircleCrop()))
                    .into(requireView().findViewById<ImageView>(R.id.image_face))
            }
            // TextUtils.isEmpty is true for null and for "", so nickName = "" shows the same fixed
            // placeholder as having no user info.
            if (!TextUtils.isEmpty(UserDao.getUserInfo()?.nickName)) {
                requireView().findViewById<TextView>(R.id.tv_nickname).text = UserDao.getUserInfo()?.nickName
            } else {
                requireView().findViewById<TextView>(R.id.tv_nickname).text = "未登录"
            }
        } else {
            requireView().findViewById<TextView>(R.id.tv_nickname).text = "未登录"
            Glide.with(this)
                .load(R.mipmap.icon_head_defaut)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .into(requireView().findViewById<ImageView>(R.id.image_face))
        }
        // Both branches set visibility because the views persist across resumes, so after a logout
        // the rows must be hidden again.
        if (userNotLogin()){
            requireView().findViewById<RelativeLayout>(R.id.layout_account).visibility=View.GONE
            requireView().findViewById<RelativeLayout>(R.id.layout_message).visibility=View.GONE
        }else{
            requireView().findViewById<RelativeLayout>(R.id.layout_account).visibility=View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.layout_message).visibility=View.VISIBLE
        }


    }



    /**
     * Returning true lets the proxy apply initImmersionBar to this fragment.
     */
    override fun immersionBarEnabled(): Boolean {
        return true
    }

    override fun setLayoutId(): Int {
        return R.layout.fragment_mine

    }

}

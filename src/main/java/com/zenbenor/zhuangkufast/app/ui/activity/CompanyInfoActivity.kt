/*
 * Loads a company's introduction from Zsgs/GetCompanyInfo using the gsId extra. It fills the
 * title, the text and a picture banner from the first entry of the returned list.
 */
package com.zenbenor.zhuangkufast.app.ui.activity

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.zhuangkufast.R
import com.zenbenor.zhuangkufast.app.entity.CompanyInfoEntity
import com.zenbenor.zhuangkufast.app.entity.DecorateBannerEntity
import com.zenbenor.zhuangkufast.app.net.BaseResponse
import com.zenbenor.zhuangkufast.app.net.api.RetrofitClient
import com.zenbenor.zhuangkufast.app.net.observable.RecObserver
import com.zenbenor.zhuangkufast.app.ui.adapter.MyBannerAdapter
import com.zenbenor.zhuangkufast.app.utils.showBottomToast

/**
 * A company's introduction with its pictures in a banner.
 */
class CompanyInfoActivity : BaseActivity() {

    override fun setLayoutId(): Int {
        return R.layout.activity_company_info_layout
    }

    override fun init() {
        findViewById<ImageView>(R.id.tv_back).setOnClickListener { finish() }
        RetrofitClient.getInstance().invokePostBody<BaseResponse<List<CompanyInfoEntity>>>(
            this, "Zsgs/GetCompanyInfo", mapOf("GsId" to intent.getIntExtra("gsId", 0))
        ).subscribe(object : RecObserver<BaseResponse<List<CompanyInfoEntity>>>(this, false, false) {
            override fun onSuccess(t: BaseResponse<List<CompanyInfoEntity>>?) {
                // The answer is a list and only its first entry is used; null or empty data
                // returns early, leaving the screen unfilled.
                val info = t?.data?.firstOrNull() ?: return
                findViewById<TextView>(R.id.tv_title).text = info.gsName
                findViewById<TextView>(R.id.tv_content).text = info.gsContent
                val banner = findViewById<Banner<DecorateBannerEntity, MyBannerAdapter>>(R.id.banner)
                // Ties the banner to this activity's lifecycle. The outer this is needed because,
                // inside the observer, this is the observer.
                banner.addBannerLifecycleObserver(this@CompanyInfoActivity)
                banner.setIndicator(CircleIndicator(this@CompanyInfoActivity))
                // The adapter receives the company's picList as it is.
                banner.setAdapter(MyBannerAdapter(this@CompanyInfoActivity, info.picList))
            }

            // No toast comes from RecObserver here, since showFailMsg is false.
            override fun onFail(msg: String, code: Int) {
                showBottomToast(msg)
            }
        })
    }

    companion object {
        /**
         * The extra key gsId must match the one read in init.
         */
        fun start(context: Context, gsId: Int) {
            context.startActivity(Intent(context, CompanyInfoActivity::class.java).putExtra("gsId", gsId))
        }
    }
}

/*
 * Shows one building site fetched by id. init wires the back button and the picture list, then
 * posts the "id" extra to Zsgd/GetSiteModel. The first entry of the returned list fills the title
 * and text and passes its picture paths to ImgAdapter. ImgAdapter turns each path into a full URL
 * with getPicUrl and loads it fit-centred with rounded corners. Use start to open the screen with
 * the id it needs.
 */
package com.zenbenor.zhuangkufast.app.ui.activity

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.zhuangkufast.R
import com.zenbenor.zhuangkufast.app.entity.SiteDetailEntity
import com.zenbenor.zhuangkufast.app.net.BaseResponse
import com.zenbenor.zhuangkufast.app.net.api.RetrofitClient
import com.zenbenor.zhuangkufast.app.net.observable.RecObserver
import com.zenbenor.zhuangkufast.app.utils.getPicUrl
import com.zenbenor.zhuangkufast.app.utils.loadImgRadiusFitCenter
import com.zenbenor.zhuangkufast.app.utils.showBottomToast

/**
 * One building site: its title, text and pictures.
 */
class SiteDetailActivity : BaseActivity() {
    /**
     * Created with the activity, so init can attach it before the data arrives and onSuccess can
     * fill it later.
     */
    val adapter = ImgAdapter()

    override fun setLayoutId(): Int {
        return R.layout.activity_site_detail_layout
    }

    override fun init() {
        findViewById<ImageView>(R.id.tv_back).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // If the extra is missing, getIntExtra falls back to 0 and Id 0 is sent.
        RetrofitClient.getInstance().invokePostBody<BaseResponse<List<SiteDetailEntity>>>(
            this, "Zsgd/GetSiteModel", mapOf("Id" to intent.getIntExtra("id", 0))
        ).subscribe(object : RecObserver<BaseResponse<List<SiteDetailEntity>>>(this, false, false) {
            override fun onSuccess(t: BaseResponse<List<SiteDetailEntity>>?) {
                // Only the first site is used. A null response, null data or an empty list returns
                // here and leaves the screen blank.
                val site = t?.data?.firstOrNull() ?: return
                findViewById<TextView>(R.id.tv_title).text = site.title
                findViewById<TextView>(R.id.tv_content).text = site.content
                adapter.setNewInstance(site.imgList)
            }

            override fun onFail(msg: String, code: Int) {
                showBottomToast(msg)
            }
        })
    }

    class ImgAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_site_pic_layout) {
        override fun convert(holder: BaseViewHolder, item: String) {
            // The radius 3 is in dp and becomes pixels through DensityUtil.dip2px; at density 2.0
            // the corners are 6 px.
            loadImgRadiusFitCenter(context, holder.getView(R.id.iv_pic), getPicUrl(item), 3)
        }
    }

    companion object {
        fun start(context: Context, id: Int) {
            // Stores the id under the "id" key that init reads back.
            context.startActivity(Intent(context, SiteDetailActivity::class.java).putExtra("id", id))
        }
    }
}

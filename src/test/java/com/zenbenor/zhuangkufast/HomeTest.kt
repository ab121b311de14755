/*
 * Robolectric checks of the home page of MainActivity: the seven-entry banner strip, the case
 * list, the calculator link and the ad popup. JUnit makes a new instance for each test method, so
 * field a gives every test its own home. Login-gated taps are made once to reach
 * OneKeyLoginActivity, then again after login(). Web targets are checked through url(), and case
 * targets through the id() of the intent.
 */
package com.zenbenor.zhuangkufast

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.*
import com.zenbenor.zhuangkufast.app.onekeylogin.OneKeyLoginActivity
import com.zenbenor.zhuangkufast.app.ui.activity.*
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric

/**
 * setup() takes the activity through create, start, resume and visible, so its views are laid out
 * and clickable when it is returned.
 */
fun home(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
/**
 * Reads the url extra of the intent that started WebViewActivity from this activity.
 */
fun Activity.url() = opened<WebViewActivity>().getStringExtra("url")
const val CASE = "重庆轻奢118㎡复式"
const val CH = "channel=zhuangkufast"

class HomeTest : AppTest() {
    private val a = home()
    private val web = "https://m.decorhome.example/appfast"

    /**
     * Banner i is row i of kingkong_list, counted from 0 in the order of the titles checked below.
     */
    private fun banner(i: Int) = row(a.list(R.id.kingkong_list), i)

    private fun hit(i: Int) = banner(i).performClick()

    private fun checked(id: Int) = a.findViewById<RadioButton>(id).isChecked

    @Test
    fun bannerStripShowsTitlesAndIcons() {
        assertEquals(listOf("装修报价", "找装修公司", "口碑公司", "装修案例", "精选案例", "在线客服", "装修贷款"), (0..6).map { banner(it).text(R.id.tv_title) })
        val icon = banner(0).findViewById<ImageView>(R.id.iv_icon)
        waitUntil("icon") { icon.drawable is BitmapDrawable }
    }

    @Test
    fun bannerTapNeedsLoginThenActsByLocation() {
        closeAd(a)
        hit(0)
        a.opened<OneKeyLoginActivity>()
        login()
        hit(0)
        assertEquals("$web/quote.html?$CH&BidPageLocation=A1-1", a.url())
        hit(2)
        assertEquals(1, a.opened<DecorateDetailActivity>().id())
        hit(4)
        assertEquals(101, a.opened<CaseActivity>().id())
        hit(5)
        assertEquals("https://work.weixin.qq.com/kfid/KF_ID_PLACEHOLDER", a.next()?.dataString)
        hit(1)
        assertTrue(checked(R.id.rb_message))
        // Entry 1 switched to the rb_message tab, so the home tab is picked again before entry 3
        // is tapped.
        tap(a.findViewById(R.id.rb_home))
        hit(3)
        assertTrue(checked(R.id.rb_enterprise))
    }

    @Test
    fun unknownBannerAsksToUpgrade() {
        closeAd(a)
        login()
        hit(6)
        assertEquals("未支持的操作，请升级至最新版本", latestToast())
        // An entry the app cannot handle only shows a toast and starts nothing.
        assertNull(a.next())
    }

    @Test
    fun caseStripOpensCaseDetail() {
        closeAd(a)
        val r = row(a.list(R.id.list_data))
        assertEquals(CASE, r.text(R.id.tv_title))
        assertEquals(10, a.list(R.id.list_data).n())
        r.performClick()
        assertEquals(101, a.opened<CaseActivity>().id())
    }

    @Test
    fun calculatorNeedsLogin() {
        closeAd(a)
        a.click(R.id.tv_html5)
        a.opened<OneKeyLoginActivity>()
        login()
        a.click(R.id.tv_html5)
        assertEquals("$web/calculation.html?$CH", a.url())
    }

    @Test
    fun adPopupClosesAndOpensItsPage() {
        fun pic(x: Activity) = x.findViewById<ImageView>(R.id.image_ad)
        waitUntil("ad") { pic(a)?.drawable is BitmapDrawable }
        closeAd(a)
        assertNull(pic(a))
        val b = home()
        // The second home waits only for the ad view to exist, not for its picture, before the
        // tap.
        waitUntil("ad") { pic(b) != null }
        pic(b).performClick()
        assertNull(pic(b))
        assertEquals("$web/activity.html?$CH&BidPageLocation=A12-1", b.url())
    }
}

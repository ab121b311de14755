/*
 * Covers the companies tab of the main activity: paging to the end, type chips, popup filters,
 * keyboard search, and the city picker after a refused or granted location permission. open()
 * resets the stored city unless told not to, opens the tab and waits for names. more() loads one
 * page and waits for the list to grow. pop() taps the popup row whose texts contain a label.
 * Assertions mostly read the adapter's entities instead of the views.
 */
package com.zenbenor.zhuangkufast

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.location.*
import android.os.Looper
import android.view.*
import android.view.inputmethod.EditorInfo
import android.widget.*
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lxj.xpopup.core.ImageViewerPopupView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zenbenor.zhuangkufast.app.entity.*
import com.zenbenor.zhuangkufast.app.net.UserDao
import com.zenbenor.zhuangkufast.app.ui.activity.*
import com.zenbenor.zhuangkufast.app.ui.fragment.DecorateFragment
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.*
import java.time.Duration

class CompaniesTest : AppTest() {
    private lateinit var a: MainActivity
    private lateinit var fr: DecorateFragment

    private fun open(reset: Boolean = true) {
        // An empty name with city id 1 restores the default city; open(false) keeps what a test
        // stored, as locatedCityIsStored needs.
        if (reset) UserDao.setCityName("").also { UserDao.setCityId(1) }
        a = Robolectric.buildActivity(MainActivity::class.java).setup().windowFocusChanged(true).get()
        closeAd(a)
        tap(a.findViewById(R.id.rb_message))
        fr = a.supportFragmentManager.fragments.filterIsInstance<DecorateFragment>()[0]
        waitUntil("list") { names().isNotEmpty() }
    }

    /**
     * Moves the simulated clock two seconds and runs everything that falls due, so delayed posts
     * and animations finish.
     */
    private fun pass() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    private fun <T : View> f(id: Int): T = fr.requireView().findViewById(id)
    private fun list(id: Int = R.id.decorate_recyclerView) = (f<RecyclerView>(id).adapter as BaseQuickAdapter<*, *>).data
    private fun rows() = list().map { it as DecorateEntity }
    private fun names() = rows().map { it.gsName }
    private fun label(id: Int) = f<TextView>(id).text.toString()
    private fun click(id: Int) = f<View>(id).performClick()
    /**
     * Scrolls first because findViewHolderForAdapterPosition returns null for a row that is not
     * laid out.
     */
    private fun row(i: Int, rv: RecyclerView = f(R.id.decorate_recyclerView)): View {
        rv.scrollToPosition(i); pass()
        return rv.findViewHolderForAdapterPosition(i)!!.itemView
    }
    /**
     * Reads the end of paging from the footer's text, which texts only sees while the footer is
     * visible.
     */
    private fun ended() = "No More Data" in texts(f(R.id.decorate_refreshLayout))
    private fun sorted() = rows().zipWithNext().all { (x, y) -> x.overallEvaluation >= y.overallEvaluation }
    /**
     * A filter counts as applied when there are 1 to 19 names, fewer than a full page of 20, and
     * every name ends with the suffix.
     */
    private fun only(end: String) = waitUntil(end) { names().size in 1..19 && names().all { it.endsWith(end) } }
    /**
     * Popups and the image viewer are added as the last child of the content view.
     */
    private fun top(): View = a.findViewById<ViewGroup>(android.R.id.content).let { it.getChildAt(it.childCount - 1) }

    private fun more(): Boolean {
        pass()
        val n = names().size
        // When autoLoadMore starts nothing, e.g. after the last page, more() returns false without
        // waiting.
        return f<SmartRefreshLayout>(R.id.decorate_refreshLayout).autoLoadMore().also { if (it) waitUntil("more") { pass(); names().size > n } }
    }

    private fun pop(header: Int, pick: String) {
        click(header)
        val l = top().findViewById<RecyclerView>(R.id.rv_pop_list)
        waitUntil(pick) { (l.adapter?.itemCount ?: 0) > 0 }
        // Scrolls each row into view in turn and taps the first one whose texts contain pick.
        row((0 until l.adapter!!.itemCount).first { texts(row(it, l)).contains(pick) }, l).performClick()
    }

    /**
     * The pass lets the dialog transaction commit before it is looked up by its tag.
     */
    private fun picker() = pass().let { (fr.childFragmentManager.findFragmentByTag("CityPicker") as DialogFragment).requireView() }

    @Test
    fun listPagesToTheEndAndRowsOpen() {
        open()
        assertEquals("重庆" to 20, label(R.id.tv_location) to names().size)
        val r = row(0)
        assertTrue(texts(r).containsAll(rows()[0].run { listOf("重庆匠心装饰", "4.9分", evaluateCountStr, excellentCaseStr, "96%", "签约商家", "保障装修") }))
        assertEquals(4.9f, r.findViewById<RatingBar>(R.id.rb_total_score).rating)
        assertFalse(row(1).findViewById<View>(R.id.tv_tag).isShown)
        offline { f<SmartRefreshLayout>(R.id.decorate_refreshLayout).autoLoadMore() }
        var pages = 1
        while (!ended()) assertTrue(more()).also { pages++ }
        // Needs more than two pages and a short last page, e.g. 47 companies load as 20, 20 and 7.
        assertTrue(pages > 2 && names().size % 20 > 0)
        row(0).performClick()
        val i = shadowOf(a).nextStartedActivity
        assertEquals(NewDecorateDetailActivity::class.java.name to 1, i.component?.className to i.getIntExtra("id", 0))
        row(0).findViewById<View>(R.id.iv_pic).performClick()
        assertTrue(top() is ImageViewerPopupView)
    }

    @Test
    fun typeChipsAndFixedEntryReload() {
        open()
        waitUntil("chips") { list(R.id.type_recyclerView).size == 6 && list(R.id.flag_recyclerView).size == 4 }
        assertEquals(listOf("整装公司", "半包公司", "设计工作室", "局部翻新"), list(R.id.flag_recyclerView).map { (it as MyDecorateFlagEntity).value })
        val chip = { i: Int -> row(i, f(R.id.type_recyclerView)) as CheckedTextView }
        assertTrue(chip(0).isChecked)
        // A second page is loaded first so that the chip's reload must replace the list rather
        // than append to it before only() can see fewer than 20 names.
        more()
        chip(1).performClick()
        only("装修工程")
        assertTrue(!chip(0).isChecked && chip(1).isChecked)
        click(R.id.tv_html7)
        only("设计工作室")
    }

    @Test
    fun popupsFilterFromPageOne() {
        open()
        more()
        val area = f<TextView>(R.id.tv_area)
        click(R.id.layout_screen1)
        // Opening the popup darkens the header; tapping the popup's background closes it and
        // brings the grey back.
        assertEquals(0xFF343434.toInt(), area.currentTextColor)
        top().performClick()
        assertEquals(0xFF727272.toInt(), area.currentTextColor)
        pop(R.id.layout_sort, "口碑最好")
        waitUntil("sorted") { names().size == 20 && sorted() }
        more()
        pop(R.id.layout_screen1, "江北区")
        // The area filter keeps the sort chosen before it, so the narrowed list is still sorted.
        waitUntil("江北区") { names().size in 1..19 && sorted() }
        pop(R.id.layout_screen1, "不限")
        waitUntil("不限") { names().size == 20 }
        more()
        pop(R.id.layout_type, "半包公司")
        only("装修工程")
        assertEquals("不限半包公司口碑最好", label(R.id.tv_area) + label(R.id.tv_type) + label(R.id.tv_sort))
    }

    @Test
    fun keyboardSearch() {
        open()
        // Runs the search the way the keyboard's search key would, after the text is set.
        f<EditText>(R.id.tv_search).run { requestFocus(); setText("匠心"); onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
        waitUntil("search") { names() == listOf("重庆匠心装饰") }
        f<EditText>(R.id.tv_search).run { requestFocus(); setText("无此公司"); onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
        waitUntil("no match") { names().isEmpty() && "暂无数据" in texts(f(R.id.decorate_recyclerView)) }
    }

    @Test
    fun refusedPermissionThenCityPick() {
        open()
        pop(R.id.layout_screen1, "江北区")
        click(R.id.tv_location)
        val q = shadowOf(a).lastRequestedPermission
        // Answers the pending request with -1, PERMISSION_DENIED, for every permission.
        a.onRequestPermissionsResult(q.requestCode, q.requestedPermissions, IntArray(q.requestedPermissions.size) { -1 })
        assertEquals("获取位置权限失败，定位功能可能出现异常", latestToast())
        val l = picker().findViewById<RecyclerView>(R.id.cp_city_list)
        waitUntil("cities") { (l.adapter?.itemCount ?: 0) > 1 }
        row(1, l).performClick()
        waitUntil("成都") { names().all { it.startsWith("成都") } }
        assertTrue(names().size < 20 && names().any { !it.endsWith("装饰") })
        // Picking a city switches the list to that city and puts the area header back to its
        // placeholder.
        assertEquals("成都" to "位置", label(R.id.tv_location) to label(R.id.tv_area))
        pass()
        // The city's list fits on one page, so the end text shows and load-more starts nothing.
        assertTrue(ended() && !more())
    }

    @Test
    @Config(shadows = [Chengdu::class])
    fun locatedCityIsStored() {
        val app = RuntimeEnvironment.getApplication()
        // With the Geocoder shadow, any last known location resolves to 成都市, so an empty gps
        // Location is enough.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, "android.permission.READ_PHONE_STATE")
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation("gps", Location("gps"))
        open()
        click(R.id.tv_location)
        val l = picker().findViewById<TextView>(R.id.cp_located_city)
        l.performClick()
        waitUntil("located") { l.text == "成都" }
        // open(false) keeps the stored city, so the rebuilt activity must show the located city
        // and its companies.
        open(false)
        assertEquals("成都", label(R.id.tv_location))
        assertTrue(names().all { it.startsWith("成都") })
    }
}

/**
 * Replaces Geocoder under Robolectric; getFromLocation ignores its arguments and always returns
 * one address in 成都市.
 */
@Implements(Geocoder::class)
class Chengdu {
    @Implementation
    fun getFromLocation(x: Double, y: Double, n: Int) = listOf(Address(java.util.Locale.ROOT).apply { locality = "成都市" })
}

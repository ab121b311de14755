/*
 * Drives the case tab, the case detail and a company's case list through their screens, checking
 * paging, rendering, the detail's actions, and that failures and early exits neither crash nor
 * blank a page. Helpers open a screen with an id extra, wait for the detail's picture list, and
 * read the main list's row count. Tests mostly wait on shown state; two-second clock advances give
 * the refresh layout time between loads.
 */
package com.zenbenor.zhuangkufast

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.*
import android.os.Looper
import android.view.*
import android.widget.ImageView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import com.lxj.xpopup.core.ImageViewerPopupView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zenbenor.zhuangkufast.app.onekeylogin.OneKeyLoginActivity
import com.zenbenor.zhuangkufast.app.ui.activity.*
import com.zenbenor.zhuangkufast.app.ui.fragment.AllCaseFragment
import io.reactivex.plugins.RxJavaPlugins
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class CasesTest : AppTest() {

    /**
     * Returns the unbuilt controller so each test chooses how far the lifecycle runs; the default
     * id 101 is the case the assertions expect.
     */
    private inline fun <reified T : Activity> open(id: Int = 101) = Robolectric.buildActivity(T::class.java, Intent().putExtra("id", id))

    private fun detail(id: Int = 101) = open<CaseActivity>(id).setup().get()

    private fun loaded(a: Activity) = waitUntil("detail") { a.list(R.id.rl_pic).n() > 0 }

    private fun rows(a: Activity) = a.list(R.id.recyclerView)

    private fun count(a: Activity) = rows(a).n()

    @Test
    fun casesTabPagesAndOpensDetail() {
        val a = home()
        closeAd(a)
        tap(a.findViewById(R.id.rb_enterprise))
        // A full first page holds 20 cases.
        waitUntil("cases") { count(a) == 20 }
        assertEquals(2, (rows(a).layoutManager as GridLayoutManager).spanCount)
        assertEquals(CASE, row(rows(a)).text(R.id.tv_title))
        val refresh = a.findViewById<SmartRefreshLayout>(R.id.smart_refresh)
        // With the backend down, the load-more must start and then fail with the port in its
        // message, leaving the first page in place.
        offline { assertTrue(refresh.autoLoadMore()) }
        // Advances the simulated clock two seconds; autoLoadMore starts a load only from the idle
        // state, and the next line asserts that it did.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(refresh.autoLoadMore())
        waitUntil("page 2") { count(a) == 40 }
        // Page two appends ids 121 to 140 after 101 to 120, with no gap or duplicate.
        assertEquals((101..140).toList(), (rows(a).adapter as AllCaseFragment.CaseAdapter).data.map { it.alid })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(refresh.autoRefresh())
        // A refresh replaces both pages with page one, back to 20 rows.
        waitUntil("refresh") { count(a) == 20 }
        row(rows(a)).performClick()
        assertEquals(101, a.opened<CaseActivity>().id())
    }

    @Test
    fun companyCasesListOnlyItsCases() {
        val a = open<AllCaseActivity>(2).setup().get()
        waitUntil("cases") { count(a) > 0 }
        assertTrue(count(a) < 20)
    }

    @Test
    fun caseDetailShowsTheCase() {
        val a = detail()
        loaded(a)
        val v = a.window.decorView
        assertEquals(CASE, v.text(R.id.tv_title))
        assertTrue(v.text(R.id.tv_content).startsWith("本案为118㎡"))
        assertEquals(listOf("复式", "轻奢", "118", "10万"), texts(v.findViewById<View>(R.id.tv_content1).parent as View))
        assertEquals("重庆匠心装饰", v.text(R.id.tv_company_name))
        assertTrue(Regex("城市 重庆市.+\\| 案例 \\d+").matches(v.text(R.id.tv_company_hint)))
        val p = a.list(R.id.rl_pic)
        // Per picture row, the count of shown texts; the list pins both the row order and which
        // labels each row hides.
        assertEquals(listOf(0, 2, 2, 1, 2), (0 until p.n()).map { texts(p.getChildAt(it)).size })
        waitUntil("picture") { a.findViewById<ImageView>(R.id.iv_main).drawable is BitmapDrawable }
    }

    @Test
    fun caseDetailActions() {
        val a = detail()
        loaded(a)
        a.list(R.id.rl_pic).getChildAt(0).findViewById<View>(R.id.iv_pic).performClick()
        val c = a.findViewById<ViewGroup>(android.R.id.content)
        assertTrue(c.getChildAt(c.childCount - 1) is ImageViewerPopupView)
        a.click(R.id.tv_wechat)
        assertEquals(Intent.ACTION_VIEW, a.next()?.action)
        a.click(R.id.tv_phone)
        assertEquals("${Intent.ACTION_DIAL} tel:4000000000", a.next()?.let { "${it.action} ${it.dataString}" })
        a.findViewById<NestedScrollView>(R.id.scrollView).scrollTo(0, 75)
        // A 75-pixel scroll must give the top bar's background an alpha of 127, which pins how it
        // fades in with scrolling.
        assertEquals(127, (a.findViewById<View>(R.id.layout_top).background as ColorDrawable).alpha)
    }

    @Test
    fun orderNeedsLoginUntilTheCaseLoads() {
        // create() alone lets the first click run before the case has loaded, which must lead to
        // login; after loading, the same click opens the order page.
        val a = open<CaseActivity>().create().get()
        a.click(R.id.tv_order)
        a.opened<OneKeyLoginActivity>()
        loaded(a)
        a.click(R.id.tv_order)
        assertEquals("https://m.homecase.example/appfast/matecase.html?$CH&BidPageLocation=A6-4&AlStyle=轻奢&CaseId=101", a.url())
    }

    @Test
    fun unknownCaseKeepsThePageAndFailuresShowTheirMessage() {
        val u = detail(99999)
        loaded(detail())
        settle()
        // Unknown id 99999 must leave the page without any shown text; loading a second detail and
        // settling give its request time to answer first.
        assertTrue(texts(u.findViewById(R.id.scrollView)).isEmpty())
        val a = home()
        closeAd(a)
        offline { tap(a.findViewById(R.id.rb_enterprise)) }
        // Both the tab's list and the detail must show a failure message that names the port.
        offline { detail() }
    }

    @Test
    fun leavingBeforeTheListAnswersIsNoCrash() {
        // An answer that throws in its callback, a crash on a device, reaches RxJava's handler here.
        val crashes = mutableListOf<Throwable>()
        // Collects errors instead of rethrowing them, so the final assertion lists any crash.
        RxJavaPlugins.setErrorHandler { crashes += it }
        try {
            // Destroyed before its list request answers, so the late answer must not touch the
            // dead screen.
            open<AllCaseActivity>(2).create().start().stop().destroy()
            val m = Robolectric.buildActivity(MainActivity::class.java).setup()
            closeAd(m.get())
            tap(m.get().findViewById(R.id.rb_message))
            m.get().click(R.id.tv_html7)
            m.pause().stop().destroy()
            settle()
            assertEquals(emptyList<Throwable>(), crashes)
        } finally {
            RxJavaPlugins.reset()
        }
    }
}

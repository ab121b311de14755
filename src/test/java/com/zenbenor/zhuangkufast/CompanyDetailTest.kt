/*
 * Checks both company detail screens and the pages they open. detail() gets there from a home grid
 * entry or from the companies tab's first row, starts the recorded intent with run(), and waits
 * for the name and the picture section. Each started activity is checked by class through next(c)
 * and is often run, so its content can be compared with the counts and titles on the detail.
 */
package com.zenbenor.zhuangkufast

import android.app.Activity
import android.content.Intent
import android.text.*
import android.text.style.ForegroundColorSpan
import android.view.*
import android.widget.*
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.youth.banner.Banner
import com.zenbenor.zhuangkufast.app.ui.activity.*
import com.zenbenor.zhuangkufast.app.ui.adapter.DecorateCommentAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendServer

class CompanyDetailTest : AppTest() {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The new detail's section tabs in screen order, which must match the activity's rbList.
     */
    private val tabs = listOf(R.id.rb_1, R.id.rb_2, R.id.rb_3, R.id.rb_4, R.id.rb_5)

    @Suppress("UNCHECKED_CAST")
    private fun run(i: Intent) = Robolectric.buildActivity(Class.forName(i.component!!.className) as Class<Activity>, i).setup().get()

    private fun Activity.next(c: Class<*>) = shadowOf(this).nextStartedActivity.also { assertEquals(c.name, it.component?.className) }

    /** The companies tab's first row opens the new detail; home banner 7 (logged in) the other. */
    private fun detail(new: Boolean = false): Activity {
        val m = home().also { closeAd(it) }
        val screen = if (new) {
            tap(m.findViewById(R.id.rb_message))
            row(m.list(R.id.decorate_recyclerView)).performClick()
            NewDecorateDetailActivity::class.java
        } else {
            login()
            row(m.list(R.id.kingkong_list), 2).performClick()
            DecorateDetailActivity::class.java
        }
        return run(m.next(screen)).also { waitUntil("detail") { it.text(R.id.tv_name) == "重庆匠心装饰" && it.v<View>(R.id.layout_pic).isShown } }
    }

    private fun <T : View> Activity.v(id: Int): T = findViewById(id)
    private fun Activity.text(id: Int) = v<TextView>(id).text.toString()
    private fun Activity.count(id: Int = R.id.recyclerView) = v<RecyclerView>(id).adapter!!.itemCount
    /**
     * Takes the first run of digits in the label, e.g. 12 from （12条）.
     */
    private fun Activity.num(id: Int) = Regex("\\d+").find(text(id))!!.value.toInt()
    private fun Activity.row(id: Int, t: Int = R.id.tv_title): View =
        v<RecyclerView>(id).run { waitUntil("row") { getChildAt(0)?.findViewById<View>(t) != null }; getChildAt(0) }

    @Test
    fun detailSectionsOpenTheirPages() {
        val a = detail()
        // The score and rate labels joined: 4.9 and 96% give 4.996%.
        assertEquals("4.996%", a.text(R.id.tv_point) + a.text(R.id.tv_rate_comment))
        assertTrue(a.count(R.id.list_service) > 0)
        val n = a.num(R.id.tv_case_nul)
        // The count label and the more button must agree, e.g. n = 12 gives （12条）- 查看全部12条案例 -.
        assertEquals("（${n}条）- 查看全部${n}条案例 -", a.text(R.id.tv_case_nul) + a.text(R.id.tv_more1))
        a.row(R.id.list_case).performClick()
        assertEquals(101, a.next(CaseActivity::class.java).getIntExtra("id", 0))
        a.click(R.id.tv_case_more)
        assertEquals(1, a.next(AllCaseActivity::class.java).getIntExtra("id", 0))
        val m = a.num(R.id.tv_pic_nul)
        val p = a.row(R.id.list_pic)
        val title = p.findViewById<TextView>(R.id.tv_title).text
        p.performClick()
        val site = run(a.next(SiteDetailActivity::class.java))
        waitUntil("site") { site.text(R.id.tv_title) == title }
        a.click(R.id.tv_pic_more)
        val all = run(a.next(AllSiteActivity::class.java))
        waitUntil("sites") { all.count() == m }
        a.click(R.id.layout_info)
        val info = run(a.next(CompanyInfoActivity::class.java))
        waitUntil("info") { info.text(R.id.tv_title) == "重庆匠心装饰" && "重庆匠心装饰" in info.text(R.id.tv_content) }
        assertTrue(info.v<Banner<*, *>>(R.id.banner).realCount > 0)
    }

    @Test
    fun orderNeedsAPhone() {
        val a = detail()
        a.click(R.id.tv_order)
        // Records the number of applications so far, so only this test's new ones are compared at
        // the end.
        val sent = BackendServer.applications().size
        a.click(R.id.tv_submit)
        // An empty phone is refused locally, and the drop(sent) check confirms nothing extra
        // reached the backend.
        assertEquals("请输入手机号", latestToast())
        a.v<EditText>(R.id.et_name).setText("王先生")
        a.v<EditText>(R.id.et_phone).setText("13900000002")
        a.click(R.id.tv_submit)
        waitUntil("thanks") { latestToast() == "提交成功，感谢您的信任，我们会尽快与您联系" }
        assertEquals(listOf(mapOf("Name" to "王先生", "Phone" to "13900000002", "BidPageLocation" to "A8-1")), BackendServer.applications().drop(sent))
    }

    @Test
    fun newDetailSectionsAndTabs() {
        val a = detail(true) as NewDecorateDetailActivity
        assertEquals("重庆匠心装饰", a.text(R.id.tv_titleName))
        assertTrue(a.v<View>(R.id.tv_vip).isShown && a.v<View>(R.id.iv_bao).isShown)
        // Each tab becomes - if hidden, 1 if checked and 0 otherwise, so all five show with only
        // the first checked.
        assertEquals("10000", tabs.joinToString("") { a.v<RadioButton>(it).run { if (!isShown) "-" else if (isChecked) "1" else "0" } })
        assertEquals(tabs, a.rbList.map { it.id })
        settle(100)
        val box = a.v<ViewGroup>(R.id.layout_sections)
        val shown = (0 until box.childCount).map { box.getChildAt(it) }.filter { it.isShown }
        // heightList must hold the bottom of each shown section, in order.
        assertEquals(shown.map { it.bottom }, a.heightList)
        tap(a.findViewById(R.id.rb_4))
        // On-screen distance from the top bar's lower edge to section 4: box offset plus section
        // offset, minus scroll, minus the bar's height.
        val below = box.top + shown[3].top - a.v<NestedScrollView>(R.id.scrollView).scrollY - a.v<View>(R.id.layout_top).height
        // Section 4 must sit at the bar or up to 12dp below it, e.g. 0 to 36 px at density 3.
        assertTrue("$below", below in 0..(12 * a.resources.displayMetrics.density).toInt())
        a.click(R.id.tv_comment_more)
        val all = run(a.next(CommentListActivity::class.java))
        waitUntil("comments") { all.count() == a.num(R.id.tv_comment_nul) }
    }

    @Test
    fun labelOpensHighlightedComments() {
        val a = detail(true) as NewDecorateDetailActivity
        val tag = a.v<TagFlowLayout>(R.id.tag_flow_layout).getChildAt(0)
        val label = "#${(tag as TextView).text}#"
        tag.performClick()
        val c = run(a.next(CommentListActivity::class.java))
        val s = c.row(R.id.recyclerView, R.id.tv_comment).findViewById<TextView>(R.id.tv_comment).text as Spanned
        // Keeps only spans in the highlight colour and reads the text each one covers.
        val lit = s.getSpans(0, s.length, ForegroundColorSpan::class.java).filter { it.foregroundColor == app.getColor(R.color.comment_highlight) }
            .map { s.substring(s.getSpanStart(it), s.getSpanEnd(it)) }
        // The tapped label must be highlighted, and every highlighted piece must be one of the
        // detail's flags.
        assertTrue(label in lit && lit.all { it in a.flagList })
        assertTrue((c.v<RecyclerView>(R.id.recyclerView).adapter as DecorateCommentAdapter).data.all { label in it.content })
        // With companyId 0 the same tap must show the failure toast instead.
        a.companyId = 0
        tag.performClick()
        assertEquals("获取装修公司id失败，请检查网络后重试", latestToast())
    }
}

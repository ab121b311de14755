/*
 * Robolectric checks of the Mine tab of MainActivity. The header and the account and message rows
 * follow the login state, and each row opens its page. The message switch is saved only through
 * the forward button, advice reaches BackendServer, and logout clears the header. A tap on a row
 * is read back as the next intent Robolectric recorded. back() pauses and resumes MainActivity so
 * the tab reads the state anew.
 */
package com.zenbenor.zhuangkufast

import android.app.Activity
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.zenbenor.zhuangkufast.app.onekeylogin.OneKeyLoginActivity
import com.zenbenor.zhuangkufast.app.ui.activity.*
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendServer

class MineTest : AppTest() {
    private val main = Robolectric.buildActivity(MainActivity::class.java).setup()
    private val a get() = main.get()

    /**
     * With logged false the tab opens without a login. back() at the end refreshes the header for
     * the state just set.
     */
    private fun mine(logged: Boolean = true) {
        if (logged) login()
        closeAd(a)
        tap(a.findViewById(R.id.rb_mine))
        back()
    }

    private fun back() = main.pause().resume()
    private fun name() = a.findViewById<TextView>(R.id.tv_nickname).text.toString()
    private fun rows() = listOf(R.id.layout_account, R.id.layout_message).map { a.findViewById<View>(it).visibility }
    /**
     * nextStartedActivity removes the intent it returns, so each call sees only the start made by
     * its own click, or null.
     */
    private fun opens(row: Int) = a.findViewById<View>(row).performClick().let { shadowOf(a).nextStartedActivity }
    private fun page(row: Int) = opens(row).component?.className

    /**
     * Checks that the row opened class c, then starts c from that intent.
     */
    private fun <T : Activity> start(row: Int, c: Class<T>) = opens(row).let {
        assertEquals(c.name, it.component?.className)
        Robolectric.buildActivity(c, it).setup().get()
    }

    @Test
    fun headerFollowsTheLogin() {
        mine(false)
        assertEquals("未登录", name())
        assertEquals(listOf(GONE, GONE), rows())
        waitUntil("default head") { a.findViewById<ImageView>(R.id.image_face).drawable != null }
        login("小王")
        back()
        assertEquals("小王", name())
        assertEquals(listOf(VISIBLE, VISIBLE), rows())
        // Logging in with an empty name gives the logged-out header again.
        login("")
        back()
        assertEquals("未登录", name())
    }

    @Test
    fun rowsOpenTheirPages() {
        mine(false)
        for ((row, url) in listOf(R.id.layout_service_rule to "serviceagreement", R.id.layout_privacy to "privacyagreement",
                R.id.layout_cooperation to "sdkagreement"))
            assertTrue(opens(row).getStringExtra("url")!!.contains(url))
        assertEquals(OneKeyLoginActivity::class.java.name, page(R.id.layout_personal))
        login()
        back()
        assertEquals(PersonalDataActivity::class.java.name, page(R.id.layout_personal))
        assertEquals("1.0.0", a.findViewById<TextView>(R.id.tv_version).text)
    }

    @Test
    fun messageSettingIsKeptOnlyByForward() {
        mine()
        fun open() = start(R.id.layout_message, MessageSettingActivity::class.java)
        fun sw(p: Activity) = p.findViewById<SwitchCompat>(R.id.btnSwitch2)
        var p = open()
        assertTrue(sw(p).isChecked)
        // The switch starts on. Turning it off and pressing tv_forward keeps the change. The later
        // toggle is left with back, so the switch stays off.
        sw(p).performClick()
        p.findViewById<View>(R.id.tv_forward).performClick()
        assertTrue(p.isFinishing)
        p = open()
        assertFalse(sw(p).isChecked)
        sw(p).performClick()
        p.onBackPressed()
        assertTrue(p.isFinishing)
        assertFalse(sw(open()).isChecked)
    }

    @Test
    fun adviceIsSentAndEmptyRefused() {
        mine()
        val p = start(R.id.layout_advice, AdviceActivity::class.java)
        p.findViewById<View>(R.id.tv_submit).performClick()
        assertEquals("请输入您的意见或建议", latestToast())
        p.findViewById<EditText>(R.id.et_advice).setText(" 好用 ")
        p.findViewById<View>(R.id.tv_submit).performClick()
        waitUntil("advice sent") { p.isFinishing }
        assertEquals("感谢您的反馈", latestToast())
        // BackendServer.record trims each field, so the stored content has no spaces. UserId 1001
        // is the first id BackendServer gives out.
        assertEquals(mapOf("UserId" to "1001", "Content" to "好用"), BackendServer.advices().last())
    }

    @Test
    fun logOutShowsLoggedOut() {
        mine()
        val p = start(R.id.layout_account, AccountManagerActivity::class.java)
        p.findViewById<View>(R.id.tv_logout).performClick()
        assertTrue(p.isFinishing)
        back()
        assertEquals("未登录", name())
        assertEquals(listOf(GONE, GONE), rows())
    }
}

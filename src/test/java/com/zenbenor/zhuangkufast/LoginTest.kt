/*
 * Robolectric checks of the login flow started from MainActivity. The one-key dialog, taken as the
 * latest ShadowDialog, can switch to the code form on the same OneKeyLoginActivity. codeLogin
 * drives that form end to end: it builds the screen from the intent MainActivity fired, has
 * BackendServer send a code, reads the code back with lastCode, and waits for the screen to
 * finish. main.pause().resume() then refreshes MainActivity before the asserts.
 */
package com.zenbenor.zhuangkufast

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.zenbenor.zhuangkufast.app.net.UserDao
import com.zenbenor.zhuangkufast.app.onekeylogin.OneKeyLoginActivity
import com.zenbenor.zhuangkufast.app.ui.activity.*
import com.zenbenor.zhuangkufast.app.ui.pop.LoginPop
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import stubs.backend.BackendServer

class LoginTest : AppTest() {
    /**
     * The controller is kept, not only the activity, so tests can pause and resume MainActivity
     * after another screen finishes.
     */
    private val main = Robolectric.buildActivity(MainActivity::class.java).setup()
    private val a get() = main.get()

    private fun Activity.v(id: Int): View = findViewById(id)
    private fun Activity.fill(id: Int, t: String?) = (v(id) as EditText).setText(t)
    private fun nick() = (a.v(R.id.tv_nickname) as TextView).text.toString()
    /**
     * Robolectric records started intents without running them, so the login screen is built here
     * from that intent.
     */
    private fun screen(i: Intent) = Robolectric.buildActivity(OneKeyLoginActivity::class.java, i).setup().get()
    private fun loginPage() = ShadowDialog.getLatestDialog().also { assertTrue(it.isShowing) }

    private fun codeLink(s: Activity) {
        val d = loginPage()
        d.findViewById<View>(R.id.tv_code).performClick()
        // Switching to code login closes the dialog but keeps the screen open with its phone field
        // shown.
        assertTrue(!d.isShowing && !s.isFinishing && s.v(R.id.et_phone).isShown)
    }

    private fun sendCode(s: Activity, phone: String) {
        s.fill(R.id.et_phone, phone)
        s.click(R.id.tv_send_code)
        waitUntil("code sent") { latestToast() == "验证码已发送" }
    }

    private fun codeLogin(phone: String) {
        closeAd(a)
        tap(a.v(R.id.rb_mine))
        a.click(R.id.layout_personal)
        val s = screen(a.next()!!)
        codeLink(s)
        sendCode(s, phone)
        // BackendServer.lastCode gives the code it made for this phone, so the right code is
        // typed.
        s.fill(R.id.et_code, BackendServer.lastCode(phone))
        s.click(R.id.tv_login)
        waitUntil("logged in") { s.isFinishing }
        main.pause().resume()
    }

    @Test
    fun codeLoginShowsTheUserOnMine() {
        codeLogin("13900001234")
        // The new user's nickname is the prefix plus the last four digits of the phone:
        // 13900001234 gives 用户1234.
        assertEquals("用户1234", nick())
        assertTrue(a.v(R.id.layout_account).isShown && a.v(R.id.layout_message).isShown)
        a.click(R.id.layout_personal)
        a.opened<PersonalDataActivity>()
    }

    @Test
    fun nicknameChangeShowsOnMine() {
        codeLogin("13900005678")
        a.click(R.id.layout_personal)
        val p = Robolectric.buildActivity(PersonalDataActivity::class.java, a.next()).setup().get()
        assertEquals("用户5678", (p.v(R.id.et_nickname) as EditText).text.toString())
        p.fill(R.id.et_nickname, "老张")
        p.click(R.id.tv_save)
        waitUntil("saved") { p.isFinishing }
        main.pause().resume()
        assertEquals("老张", nick())
    }

    @Test
    fun bothLoginPagesCloseAndOpenTheCodePopup() {
        val h = PhoneNumberAuthHelper.getInstance(a) {}
        // Reads a field by reflection. getDeclaredField finds only fields declared by the object's
        // own class, here uiConfig and then its values map.
        fun get(o: Any, n: String) = o.javaClass.getDeclaredField(n).apply { isAccessible = true }.get(o)
        for (port in listOf(false, true)) {
            val i = Intent(a, OneKeyLoginActivity::class.java).putExtra("port", port)
            var s = screen(i)
            // With port false the auth UI is set to a bottom dialog; with port true it is not.
            assertEquals(!port, (get(get(h, "uiConfig"), "values") as Map<*, *>)["dialogBottom"])
            val d = loginPage()
            d.findViewById<View>(R.id.btn_close).performClick()
            assertTrue(!d.isShowing && s.isFinishing)
            s = screen(i)
            codeLink(s)
            var pop = s.v(R.id.et_phone)
            // Walks up from the phone field to the enclosing LoginPop. A click on the pop itself
            // finishes the screen.
            while (pop !is LoginPop) pop = pop.parent as View
            pop.performClick()
            assertTrue(s.isFinishing)
        }
    }

    @Test
    fun emptyOrWrongFieldsAreRefused() {
        val s = screen(Intent(a, OneKeyLoginActivity::class.java))
        codeLink(s)
        s.click(R.id.tv_login)
        assertEquals("请输入手机号", latestToast())
        s.fill(R.id.et_phone, "1")
        s.click(R.id.tv_login)
        // The phone is checked before the code, and a phone of 1 passes that first check.
        assertEquals("请输入验证码", latestToast())
        s.fill(R.id.et_phone, "")
        s.click(R.id.tv_send_code)
        assertEquals("请输入手机号", latestToast())
        sendCode(s, "13900009999")
        // BackendServer codes are always four digits, so 12345 can never match and the server
        // refuses it.
        s.fill(R.id.et_code, "12345")
        s.click(R.id.tv_login)
        waitUntil("refused") { latestToast() == "验证码错误" }
        assertNull(UserDao.getUserInfo())
        // A refused code stores no user and leaves the form open for another try.
        assertTrue(!s.isFinishing && s.v(R.id.et_phone).isShown)
    }
}

/*
 * Robolectric checks of the bottom tabs of MainActivity. Each radio button shows one BaseFragment
 * page and keeps that page across switches. Pressing back twice exits. The EventBus strings case
 * and decorate switch tabs. shown() returns the one page that is visible.
 */
package com.zenbenor.zhuangkufast

import android.widget.RadioButton
import androidx.fragment.app.Fragment
import com.zenbenor.app.ui.BaseFragment
import com.zenbenor.zhuangkufast.app.ui.activity.MainActivity
import com.zenbenor.zhuangkufast.app.ui.fragment.AllCaseFragment
import com.zenbenor.zhuangkufast.app.ui.fragment.DecorateFragment
import com.zenbenor.zhuangkufast.app.ui.fragment.HomeFragment
import com.zenbenor.zhuangkufast.app.ui.fragment.UserFragment
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import java.security.Permission

class MainActivityTest : AppTest() {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * single fails unless exactly one BaseFragment is visible, so every call also checks that the
     * other pages are hidden.
     */
    private fun shown(): Fragment = activity.supportFragmentManager.fragments.single { it is BaseFragment && !it.isHidden }

    private fun button(id: Int) = activity.findViewById<RadioButton>(id)

    @Test
    fun startsOnTheHomeTab() {
        assertTrue(shown() is HomeFragment)
        assertTrue(button(R.id.rb_home).isChecked)
    }

    @Test
    fun eachTabShowsItsPageAndKeepsIt() {
        // rb_enterprise shows the case list and rb_message shows the decorate page; the ids do not
        // follow the page names.
        val tabs = listOf(R.id.rb_enterprise to AllCaseFragment::class.java, R.id.rb_message to DecorateFragment::class.java,
            R.id.rb_mine to UserFragment::class.java, R.id.rb_home to HomeFragment::class.java)
        closeAd(activity)
        val first = HashMap<Int, Fragment>()
        // The first round stores each tab's fragment. The second round asserts that the same
        // instance comes back, so switching hides and shows pages instead of recreating them.
        repeat(2) {
            for ((id, page) in tabs) {
                tap(button(id))
                assertTrue(page.isInstance(shown()))
                assertTrue(button(id).isChecked)
                assertEquals(1, tabs.count { button(it.first).isChecked })
                first.getOrPut(id) { shown() }.let { assertSame(it, shown()) }
            }
        }
    }

    @Test
    fun tappingTheCheckedTabKeepsItsPage() {
        closeAd(activity)
        tap(button(R.id.rb_home))
        assertTrue(shown() is HomeFragment)
        assertTrue(button(R.id.rb_home).isChecked)
    }

    @Test
    fun backTwiceExits() {
        activity.onBackPressed()
        assertEquals("再按一次退出程序", latestToast())
        assertFalse(activity.isFinishing)
        val exit = SecurityException("exit")
        // Allows everything except exit, which throws. A System.exit from the second back press
        // then lands in the catch instead of stopping the JVM.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) = throw exit
        })
        try {
            activity.onBackPressed()
        } catch (e: SecurityException) {
            assertSame(exit, e)
        } finally {
            // Removes the manager even when an assert fails, so it never outlives this test.
            System.setSecurityManager(null)
        }
        assertTrue(activity.isFinishing)
    }

    @Test
    fun eventsSwitchTabs() {
        EventBus.getDefault().post("case")
        // settle lets the posted event be handled before the asserts.
        shadowLooperIdle()
        assertTrue(shown() is AllCaseFragment)
        assertTrue(button(R.id.rb_enterprise).isChecked)
        EventBus.getDefault().post("decorate")
        shadowLooperIdle()
        assertTrue(shown() is DecorateFragment)
        assertTrue(button(R.id.rb_message).isChecked)
        // An unknown string leaves the decorate page shown.
        EventBus.getDefault().post("other")
        shadowLooperIdle()
        assertTrue(shown() is DecorateFragment)
    }

    private fun shadowLooperIdle() = settle(50)
}

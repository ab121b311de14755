package com.zenbenor.zhuangkufast

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.zenbenor.zhuangkufast.app.entity.UserInfoEntity
import com.zenbenor.zhuangkufast.app.net.UserDao
import com.zenbenor.zhuangkufast.app.net.api.RetrofitClient
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.backend.BackendServer
import java.net.URI

/**
 * Runs the app under Robolectric against the backend stand-in on this machine.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    init {
        BackendServer.start(URI(RetrofitClient.baseUrl).port)
        // utilcodex keeps the last test's app and preferences: each test gets its own app and
        // starts logged out with defaults.
        Utils.init(RuntimeEnvironment.getApplication())
        SPUtils.getInstance().clear(true)
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    fun waitUntil(what: String = "condition", condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(10)
        }
    }

    /** Lets the requests in flight answer. */
    fun settle(ms: Long = 400) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** A finger's tap in the middle of the view. */
    fun tap(view: View) {
        val location = IntArray(2)
        view.getLocationInWindow(location)
        val x = location[0] + view.width / 2f
        val y = location[1] + view.height / 2f
        val now = SystemClock.uptimeMillis()
        val root = view.rootView
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Runs the action with the backend down, until its failure's message (naming the port) shows. */
    fun offline(action: () -> Unit) {
        val port = URI(RetrofitClient.baseUrl).port
        ShadowToast.reset()
        BackendServer.stop()
        try {
            action()
            waitUntil("failure") { "$port" in "${latestToast()}" }
        } finally {
            BackendServer.start(port)
        }
    }

    /** The home page's ad covers the screen until it is closed, as a user would. */
    fun closeAd(activity: Activity) {
        waitUntil("home ad") { activity.findViewById<View>(R.id.iv_close) != null }
        tap(activity.findViewById(R.id.iv_close))
    }

    fun login(nickName: String = "用户0001") {
        UserDao.setUserInfo(UserInfoEntity().apply { userId = 1001; this.nickName = nickName; phone = "13800000001" })
    }

    /** The latest toast's text (utilcodex shows its own view). */
    fun latestToast(): String? {
        val toast = ShadowToast.getLatestToast() ?: return null
        return toast.view?.findViewById<TextView>(android.R.id.message)?.text?.toString() ?: ShadowToast.getTextOfLatestToast()
    }

    /** Every text shown under the view. */
    fun texts(view: View): List<String> {
        if (view.visibility != View.VISIBLE) return emptyList()
        val own = if (view is TextView && view.text.isNotEmpty()) listOf(view.text.toString()) else emptyList()
        return own + if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else emptyList()
    }
}

/** The activity this one started last, or null. */
fun Activity.next(): Intent? = shadowOf(this).nextStartedActivity
inline fun <reified T> Activity.opened() = next()!!.also { assertEquals(T::class.java.name, it.component?.className) }
fun Activity.click(id: Int) = findViewById<View>(id).performClick()
fun Activity.list(id: Int): RecyclerView = findViewById(id)
fun RecyclerView.n() = adapter!!.itemCount
fun Intent.id() = getIntExtra("id", 0)
fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

/** Row i of the list, once it is there. */
fun AppTest.row(rv: RecyclerView, i: Int = 0): View {
    waitUntil("row $i") { rv.n() > i }
    rv.scrollToPosition(i)
    waitUntil("row $i ") { rv.findViewHolderForAdapterPosition(i) != null }
    return rv.findViewHolderForAdapterPosition(i)!!.itemView
}

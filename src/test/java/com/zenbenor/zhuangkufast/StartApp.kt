/*
 * main lets the start-up run as a plain program: it runs StartApp through JUnitCore, prints each
 * failure's trace, and exits with 0 only when all tests passed. The test waits until both home
 * lists have items. It prints the texts while the ad is still up, then closes the ad before
 * drawing.
 */
package com.zenbenor.zhuangkufast

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.recyclerview.widget.RecyclerView
import com.zenbenor.zhuangkufast.app.ui.activity.MainActivity
import org.junit.Test
import org.junit.runner.JUnitCore
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import kotlin.system.exitProcess

/**
 * Starts the app under Robolectric against the backend stand-in, prints the texts of the home page
 * and saves a picture of it (target/start-screen.png).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class StartApp : AppTest() {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // A list with no adapter counts as empty.
        fun filled(id: Int) = (activity.findViewById<RecyclerView>(id).adapter?.itemCount ?: 0) > 0
        waitUntil("home page") { filled(R.id.kingkong_list) && filled(R.id.list_data) }
        settle()
        println("On screen (with the home ad):\n" + texts(activity.window.decorView).joinToString("\n"))
        closeAd(activity)
        settle()
        val root = activity.window.decorView
        // Native graphics mode makes draw produce real pixels. The configured screen is 360 by 640
        // dp at three pixels per dp, which is 1080 by 1920 pixels.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/start-screen.png")
        // PNG is lossless, so the quality value of 100 is ignored.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved ${file.absolutePath}")
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(StartApp::class.java)
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}

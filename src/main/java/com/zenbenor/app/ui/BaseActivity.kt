package com.zenbenor.app.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Sets the screen's layout, then lets it set itself up in init().
 */
abstract class BaseActivity : AppCompatActivity() {
    /**
     * Screens with a white status bar override this.
     */
    open val whiteStatus: Boolean = false

    abstract fun setLayoutId(): Int

    abstract fun init()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(setLayoutId())
        init()
    }
}

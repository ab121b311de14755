/*
 * Turns taps on the group's RadioButtons into listener calls instead of checks.
 * onInterceptTouchEvent claims every gesture that lands on a RadioButton, and onTouchEvent waits
 * for ACTION_UP and compares the tapped button with checkedRadioButtonId to choose one of three
 * callbacks. Both rely on the same hit test in buttonAt. What ends up checked is left to the
 * listener.
 */
package com.zenbenor.zhuangkufast.app.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RadioButton
import android.widget.RadioGroup

/**
 * A RadioGroup whose buttons are not checked by a tap: the tap is reported to the listener, which
 * checks buttons itself.
 */
class ManualRadioGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RadioGroup(context, attrs) {

    interface OnChildRadioButtonClickedListener {
        fun onRadioButtonCheckedClicked(button: RadioButton?)
        fun onRadioButtonDifferentFromCheckedClicked(clickedRadioButton: RadioButton?, checkedRadioButton: RadioButton?)
        fun onRadioButtonClickedWhenCheckedNone(button: RadioButton?)
    }

    private var listener: OnChildRadioButtonClickedListener? = null

    fun setOnChildRadioButtonClickedListener(listener: OnChildRadioButtonClickedListener) {
        this.listener = listener
    }

    /**
     * Intercepting takes the gesture from the child, so the RadioButton never toggles itself;
     * touches that miss every button go to the children as usual.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = buttonAt(ev) != null

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val clicked = buttonAt(event) ?: return false
        if (event.action == MotionEvent.ACTION_UP) {
            // NO_ID means nothing is checked; otherwise the checked button is found by id, e.g.
            // with b checked, a tap on a reports (a, b).
            when (checkedRadioButtonId) {
                clicked.id -> listener?.onRadioButtonCheckedClicked(clicked)
                NO_ID -> listener?.onRadioButtonClickedWhenCheckedNone(clicked)
                else -> listener?.onRadioButtonDifferentFromCheckedClicked(clicked, findViewById(checkedRadioButtonId))
            }
        }
        return true
    }

    private fun buttonAt(ev: MotionEvent): RadioButton? {
        val rect = Rect()
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.getHitRect(rect)
            if (child is RadioButton && rect.contains(ev.x.toInt(), ev.y.toInt())) return child
        }
        return null
    }
}

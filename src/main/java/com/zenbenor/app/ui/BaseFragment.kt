/*
 * Base for fragments that supply a layout resource and a setup step: onCreateView inflates the
 * layout, and onViewCreated then calls init, so setup can already find the inflated views.
 */
package com.zenbenor.app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Inflates the fragment's layout; init() runs once the view exists.
 */
abstract class BaseFragment : Fragment() {
    abstract fun setLayoutId(): Int

    abstract fun init()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(setLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }
}

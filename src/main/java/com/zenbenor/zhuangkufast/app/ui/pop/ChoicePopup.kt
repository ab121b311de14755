/*
 * Base class for the filter dropdowns. The three constructor functions turn an item into its row
 * text, receive a pick and hear the close. Subclasses implement load to fill the shared adapter.
 * onCreate wires the list first and then calls load, so a subclass may fill the adapter at once or
 * after a request returns.
 */
package com.zenbenor.zhuangkufast.app.ui.pop

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.impl.PartShadowPopupView
import com.zenbenor.zhuangkufast.R

/**
 * A list of choices under a filter header: a pick is reported, then the popup closes; closing is
 * reported however it happens.
 */
abstract class ChoicePopup<T>(
    context: Context,
    private val label: (T) -> String?,
    private val pick: (T) -> Unit,
    private val close: () -> Unit
) : PartShadowPopupView(context) {

    /**
     * Protected so that subclasses can call setList on it from load.
     */
    protected val adapter = object : BaseQuickAdapter<T, BaseViewHolder>(R.layout.pop_item_layout) {
        override fun convert(holder: BaseViewHolder, item: T) {
            holder.setText(R.id.tv_pop_item, label(item))
        }
    }

    override fun getImplLayoutId(): Int = R.layout.pop_screen_list_layout

    /** Fills the adapter with the choices. */
    abstract fun load()

    override fun onCreate() {
        super.onCreate()
        adapter.setOnItemClickListener { _, _, position ->
            pick(adapter.getItem(position))
            // pick has already run by now, so the listener receives the choice before its close
            // callback.
            dismiss()
        }
        val recyclerView = findViewById<RecyclerView>(R.id.rv_pop_list)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        load()
    }

    override fun onDismiss() {
        super.onDismiss()
        // Runs after a pick as well as after an outside close, so the close callback alone doesn't
        // tell whether anything was picked.
        close()
    }
}

package com.zenbenor.zhuangkufast.app.ui.pop

import android.content.Context
import com.zenbenor.zhuangkufast.app.entity.MyDecorateFlagEntity

/**
 * The sort choices under the sort header. Each key is the backend's Sort value (0 default,
 * 1 best score, 2 most comments).
 */
class CompanySortPopup(context: Context, listener: OnItemClickListener) :
    ChoicePopup<MyDecorateFlagEntity>(context, { it.value }, listener::itemClick, listener::dismiss) {

    interface OnItemClickListener {
        fun itemClick(item: MyDecorateFlagEntity)
        fun dismiss()
    }

    override fun load() {
        adapter.setList(listOf("0" to "默认排序", "1" to "口碑最好", "2" to "评价最多").map { (k, v) ->
            MyDecorateFlagEntity().apply {
                key = k
                value = v
            }
        })
    }
}

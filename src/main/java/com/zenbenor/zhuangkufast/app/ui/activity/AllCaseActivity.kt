/*
 * Hosts AllCaseFragment in fl_content and passes it the company id that start put in the intent,
 * defaulting to 0 when the extra is missing.
 */
package com.zenbenor.zhuangkufast.app.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.zhuangkufast.R
import com.zenbenor.zhuangkufast.app.ui.fragment.AllCaseFragment

/**
 * One company's cases: AllCaseFragment with the company id as its "id" argument.
 */
class AllCaseActivity : BaseActivity() {
    companion object {
        fun start(context: Context, gsId: Int) {
            context.startActivity(Intent(context, AllCaseActivity::class.java).putExtra("id", gsId))
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_all_case_layout
    }

    override fun init() {
        findViewById<ImageView>(R.id.tv_back).setOnClickListener { finish() }
        val fragment = AllCaseFragment()
        fragment.arguments = Bundle().apply { putInt("id", intent.getIntExtra("id", 0)) }
        // replace leaves one fragment in fl_content even when init runs again on a recreated
        // activity.
        supportFragmentManager.beginTransaction().replace(R.id.fl_content, fragment).commit()
    }
}

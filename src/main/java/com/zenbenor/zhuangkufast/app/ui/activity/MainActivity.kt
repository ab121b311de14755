/*
 * Hosts a four-tab main screen whose tabs show one of four fragments kept alive in one container.
 * Taps on the custom radio group and string events from EventBus both go through replaceFragment,
 * which hides every fragment the manager holds and then adds or shows the chosen one. The fragment
 * list is filled at construction, so index 0 to 3 maps to rb_home, rb_enterprise, rb_message and
 * rb_mine. A back press exits the app only if it comes within two seconds of the previous one.
 */
package com.zenbenor.zhuangkufast.app.ui.activity

import android.widget.RadioButton
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ToastUtils
import com.umeng.analytics.MobclickAgent
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.zhuangkufast.R
import com.zenbenor.zhuangkufast.app.ui.fragment.CaseFragment
import com.zenbenor.zhuangkufast.app.ui.fragment.DecorateFragment
import com.zenbenor.zhuangkufast.app.ui.fragment.HomeFragment
import com.zenbenor.zhuangkufast.app.ui.fragment.UserFragment
import com.zenbenor.zhuangkufast.app.widget.ManualRadioGroup
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseActivity() {

    /**
     * Time in milliseconds of the last back press that showed the exit hint; starting at 0 makes
     * the first press always show the hint.
     */
    private var firstTime = 0L
    private var mFragmentList = mutableListOf<Fragment>()
    var homeFragment = HomeFragment()

    /**
     * Runs at construction, before init(), so the list always holds four fragments in tab order by
     * the time any tab or event indexes into it.
     */
    init {
        mFragmentList.add(HomeFragment())
        mFragmentList.add(CaseFragment())
        mFragmentList.add(DecorateFragment())
        mFragmentList.add(UserFragment())
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun init() {
        // Must pair with the unregister in onDestroy so this activity stops getting events once
        // destroyed.
        EventBus.getDefault().register(this)
        replaceFragment(R.id.main_ll, mFragmentList[0], supportFragmentManager)// 显示第一个Fragment
        findViewById<ManualRadioGroup>(R.id.main_radiogroup).setOnChildRadioButtonClickedListener(object : ManualRadioGroup.OnChildRadioButtonClickedListener {

            // Fires when the already checked tab is tapped again; it re-shows the same fragment
            // without touching the checked state.
            override fun onRadioButtonCheckedClicked(button: RadioButton?) {
                when (button?.id) {
                    R.id.rb_home -> replaceFragment(R.id.main_ll, mFragmentList[0], supportFragmentManager)
                    R.id.rb_enterprise -> replaceFragment(R.id.main_ll, mFragmentList[1], supportFragmentManager)
                    R.id.rb_message -> replaceFragment(R.id.main_ll, mFragmentList[2], supportFragmentManager)
                    R.id.rb_mine -> replaceFragment(R.id.main_ll, mFragmentList[3], supportFragmentManager)
                }
            }

            override fun onRadioButtonDifferentFromCheckedClicked(
                clickedRadioButton: RadioButton?,
                checkedRadioButton: RadioButton?
            ) {
                // The group leaves checking to this listener, so each branch switches the fragment
                // and then checks the tapped button; an unknown or null id does nothing.
                when (clickedRadioButton?.id) {
                    R.id.rb_home -> {
                        replaceFragment(R.id.main_ll, mFragmentList[0], supportFragmentManager)
                        clickedRadioButton.isChecked = true
                    }
                    R.id.rb_enterprise -> {
                        replaceFragment(R.id.main_ll, mFragmentList[1], supportFragmentManager)
                        clickedRadioButton.isChecked = true
                    }
                    R.id.rb_message -> {
                        replaceFragment(R.id.main_ll, mFragmentList[2], supportFragmentManager)
                        clickedRadioButton.isChecked = true
                    }
                    R.id.rb_mine -> {
                        replaceFragment(R.id.main_ll, mFragmentList[3], supportFragmentManager)
                        clickedRadioButton.isChecked = true
                    }
                }
            }

            override fun onRadioButtonClickedWhenCheckedNone(button: RadioButton?) {
                when (button?.id) {
                    R.id.rb_home -> replaceFragment(R.id.main_ll, mFragmentList[0], supportFragmentManager)
                    R.id.rb_enterprise -> replaceFragment(R.id.main_ll, mFragmentList[1], supportFragmentManager)
                    R.id.rb_message -> replaceFragment(R.id.main_ll, mFragmentList[2], supportFragmentManager)
                    R.id.rb_mine -> replaceFragment(R.id.main_ll, mFragmentList[3], supportFragmentManager)
                }
                // Runs even when the id matched no tab, so any tapped button in the group becomes
                // checked.
                button?.isChecked = true

            }
        })
    }

    fun replaceFragment(
        contentLayoutId: Int, fragment: Fragment,
        fragmentManager: FragmentManager
    ) {
        // Fragments are never removed, only hidden, so switching tabs keeps each fragment's view
        // and state. commitAllowingStateLoss lets the switch run after the state is saved, but
        // such a switch can be lost if the activity is restored.
        val transaction = fragmentManager.beginTransaction()
        val fragments = fragmentManager.fragments
        for (i in fragments.indices) {
            transaction.hide(fragments[i])
        }
        if (!fragment.isAdded) { // 初次进入, 将fragment 添加进来
            transaction.add(contentLayoutId, fragment).commitAllowingStateLoss()
        } else {
            transaction.show(fragment).commitAllowingStateLoss()
        }
    }

    override fun onBackPressed() {
        val nowTime = System.currentTimeMillis()
        // Example: with firstTime at 10000, a press at 11500 gives 1500, which is at most 2000, so
        // the app exits; a press at 12500 gives 2500, so the hint shows again and the window
        // restarts.
        if (nowTime - firstTime > 2000) {
            ToastUtils.showShort("再按一次退出程序")
            firstTime = nowTime
        } else {
            // Notifies the Umeng analytics agent before the process is ended.
            MobclickAgent.onKillProcess(this)
            AppUtils.exitApp()
        }
    }

    /**
     * Delivered on the main thread because it changes fragments and views. "case" opens tab 1 and
     * "decorate" opens tab 2, checking the matching button; any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeFragment(str: String) {
        when (str) {

            "case" -> {
                replaceFragment(R.id.main_ll, mFragmentList[1], supportFragmentManager)
                findViewById<RadioButton>(R.id.rb_enterprise).isChecked = true
            }
            "decorate" -> {
                replaceFragment(R.id.main_ll, mFragmentList[2], supportFragmentManager)
                findViewById<RadioButton>(R.id.rb_message).isChecked = true
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}

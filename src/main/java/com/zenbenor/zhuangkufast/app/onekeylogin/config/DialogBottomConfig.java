/*
 * Configures the one-key phone-number login page as a dialog anchored to the bottom of the screen
 * and half the screen height tall. configAuthPage first clears earlier custom registrations on the
 * shared helper, then picks an orientation and refreshes the screen size through the base class,
 * in that order. It then registers a custom action-bar layout and the UI config, whose vertical
 * offsets are all derived from the dialog height. The close button quits the login page and
 * finishes the host activity. The code-login entry quits the page and opens a login popup, and the
 * activity finishes only when that popup is dismissed.
 */
package com.zenbenor.zhuangkufast.app.onekeylogin.config;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.view.View;

import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.zenbenor.zhuangkufast.R;
import com.zenbenor.zhuangkufast.app.ui.pop.LoginPop;
import com.zenbenor.zhuangkufast.app.utils.ExtKt;

/**
 * @Description: 授权页底部弹窗
 */

public class DialogBottomConfig extends BaseUIConfig {

    public DialogBottomConfig(Activity activity, PhoneNumberAuthHelper authHelper) {
        super(activity, authHelper);
    }


    @Override
    public void configAuthPage() {
        // Both kinds of registration are cleared first, so custom views from a config applied
        // earlier on the same helper do not stack under this one.
        mAuthHelper.removeAuthRegisterXmlConfig();
        mAuthHelper.removeAuthRegisterViewConfig();
        int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        // Only on API 26 exactly is the fixed sensor-portrait orientation replaced by one that
        // follows the activity behind.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        }
        // This must run before the size math below, because it refreshes mScreenHeightDp for the
        // chosen orientation.
        updateScreenSize(screenOrientation);
        // For an 800 dp tall screen, dialogHeight is 400 and unit is (400 - 50) / 10 = 35. The
        // number field then sits at 140, the slogan at 175 and the login button at 210, and the
        // button is (int)(35 * 1.5) = 52 tall.
        int dialogHeight = (int) (mScreenHeightDp * 0.5f);
        int unit = (dialogHeight - 50) / 10;

        //自定义控件
        mAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.custom_port_dialog_action_bar, new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {
                        // findViewById resolves inside the inflated custom layout, so btn_close
                        // and tv_code must exist in custom_port_dialog_action_bar.
                        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mAuthHelper.quitLoginPage();
                                // The activity is finished right after the page quits, so the host
                                // screen does not stay open behind a closed dialog.
                                mActivity.finish();
                            }
                        });

                        findViewById(R.id.tv_code).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mAuthHelper.quitLoginPage();
                                // Finishing is deferred to the popup's dismiss callback, so the
                                // popup stays attached to a live activity while it is shown.
                                ExtKt.showLoginPopWindow(mActivity, new LoginPop.OnDismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        mActivity.finish();
                                    }
                                });
                            }
                        });

                    }
                })
                .build());


        // The number field, slogan and button use offsets of 4, 5 and 6 units, so they stack
        // downward in that order and scale with the screen. The privacy checkbox is shown
        // unchecked, and the dialog is pinned to the bottom.
        mAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setAppPrivacyOne("《用户隐私协议》", "https://m.decor-host.example/app/privacyagreement.html?")
                .setAppPrivacyColor(Color.GRAY, Color.parseColor("#002E00"))
                .setAppPrivacyTwo("《用户服务政策》", "https://m.decor-host.example/app/serviceagreement.html?")
                .setAppPrivacyColor(Color.GRAY, Color.parseColor("#002E00"))
                .setWebViewStatusBarColor(Color.TRANSPARENT)
                .setNavHidden(true)//设置导航栏隐藏
                .setSwitchAccHidden(true)
                .setPrivacyState(false)
                .setCheckboxHidden(false)
                .setLogoImgPath("onekey_icon")
                .setLogoOffsetY(10)
                .setLogoWidth(85)
                .setLogoHeight(85)
                .setNumFieldOffsetY(unit * 4)
                .setNumberSize(18)
                .setSloganText("阿里云提供认证服务")
                .setSloganOffsetY(unit * 5)
                .setSloganTextSize(11)
                .setLogBtnOffsetY(unit * 6)
                .setLogBtnHeight((int) (unit * 1.5))
                .setLogBtnMarginLeftAndRight(50)
                .setLogBtnTextSize(18)
                .setLogBtnBackgroundPath("login_btn_red_selector")
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setDialogHeight(dialogHeight)
                .setDialogBottom(true)
                .setScreenOrientation(screenOrientation)
                .create());
    }
}

/*
 * Configures the one-key phone-number login page as a centered portrait dialog that is 80% of the
 * screen width wide and 65% of the screen height tall, less 50 dp. configAuthPage clears earlier
 * custom registrations on the shared helper, then chooses an orientation and refreshes the screen
 * size through the base class. It then derives the dialog size and a vertical unit from that size.
 * With these it registers a custom action bar and a UI config whose element offsets and button
 * size are derived from the unit and the dialog width. The close button quits and finishes the
 * host activity. The code-login entry swaps the page for a login popup, and the activity finishes
 * once that popup is dismissed.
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
 * @Description: 竖弹窗
 */

public class DialogPortConfig extends BaseUIConfig {

    public DialogPortConfig(Activity activity, PhoneNumberAuthHelper authHelper) {
        super(activity, authHelper);
    }


    @Override
    public void configAuthPage() {
        // Both kinds of registration are cleared first, so views from another config applied
        // earlier on this helper do not linger.
        mAuthHelper.removeAuthRegisterXmlConfig();
        mAuthHelper.removeAuthRegisterViewConfig();
        int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        // Only on API 26 exactly does the orientation follow the activity behind instead of the
        // fixed sensor portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        }
        // This refreshes mScreenWidthDp and mScreenHeightDp for the chosen orientation, so it has
        // to come before the size math.
        updateScreenSize(screenOrientation);
        // For a 400 x 800 dp screen, the width is 320 and the height is (int)(520) - 50 = 470,
        // giving a unit of 47. The number field lands at 97 + 20 = 117, the slogan at 188 and the
        // button at 235. The button is (int)(56.4) = 56 tall and 280 wide.
        int dialogWidth = (int) (mScreenWidthDp * 0.8f);
        int dialogHeight = (int) (mScreenHeightDp * 0.65f) - 50;
        int unit = dialogHeight / 10;

        mAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.custom_port_dialog_action_bar, new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {
                        // Both ids are looked up inside the inflated action-bar layout, so that
                        // layout must provide them.
                        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mAuthHelper.quitLoginPage();
                                // The host activity is closed together with the login page, so no
                                // empty screen remains.
                                mActivity.finish();
                            }
                        });

                        findViewById(R.id.tv_code).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mAuthHelper.quitLoginPage();
                                // The activity is finished only in the popup's dismiss callback,
                                // which keeps the popup's host alive while it is open.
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

        // The dialog is not bottom-anchored, the navigation bar and its return button are hidden,
        // and the privacy checkbox starts unchecked. The slogan offset of 4 units sits above the
        // button's 5 units, so keep that order when changing either one.
        mAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setAppPrivacyOne("《用户隐私协议》", "https://m.decor-host.example/app/privacyagreement.html?")
                .setAppPrivacyColor(Color.GRAY, Color.parseColor("#002E00"))
                .setAppPrivacyTwo("《用户服务政策》", "https://m.decor-host.example/app/serviceagreement.html?")
                .setAppPrivacyColor(Color.GRAY, Color.parseColor("#002E00"))
                .setWebViewStatusBarColor(Color.TRANSPARENT)
                .setPrivacyState(false)
                .setCheckboxHidden(false)
                .setNavHidden(true)
                .setSwitchAccHidden(true)
                .setNavReturnHidden(true)
                .setDialogBottom(false)
                .setNavColor(Color.TRANSPARENT)
                .setWebNavColor(Color.BLUE)
                .setLogoOffsetY(0)
                .setLogoWidth(85)
                .setLogoHeight(85)
                .setLogoImgPath("onekey_icon")
                .setNumFieldOffsetY(unit + 70)
                .setNumberSize(17)
                .setLogBtnWidth(dialogWidth - 40)
                .setLogBtnMarginLeftAndRight(15)
                .setLogBtnHeight((int) (unit * 1.2))
                .setLogBtnTextSize(16)
                .setLogBtnBackgroundPath("login_btn_bg")
                .setLogBtnOffsetY(unit * 5)
                .setSloganText("阿里云提供认证服务")
                .setSloganOffsetY(unit * 4)
                .setSloganTextSize(11)
                .setPageBackgroundPath("dialog_page_background")
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setDialogWidth(dialogWidth)
                .setDialogHeight(dialogHeight)
                .setScreenOrientation(screenOrientation)
                .create());
    }
}

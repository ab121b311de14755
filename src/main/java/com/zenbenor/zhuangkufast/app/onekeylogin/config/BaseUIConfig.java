/*
 * Base for auth-page configurations: it keeps the activity and the auth helper for subclasses.
 * Subclasses implement configAuthPage and can call updateScreenSize first to fill the two dp
 * fields with the size the page will be laid out in.
 */
package com.zenbenor.zhuangkufast.app.onekeylogin.config;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.util.DisplayMetrics;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

/**
 * @Description: 授权页配置基类
 */
public abstract class BaseUIConfig {
    public Activity mActivity;
    public PhoneNumberAuthHelper mAuthHelper;
    public int mScreenWidthDp;
    /**
     * Both stay 0 until updateScreenSize runs.
     */
    public int mScreenHeightDp;

    public BaseUIConfig(Activity activity, PhoneNumberAuthHelper authHelper) {
        mActivity = activity;
        mAuthHelper = authHelper;
    }

    /**
     * Screen size in dp as the auth page will see it: swapped when the page's orientation
     * (BEHIND = the activity's own) differs from the current one.
     */
    protected void updateScreenSize(int orientation) {
        DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
        // Pixels become dp by dividing by density and truncating: 1080 px at density 2.75 gives
        // 392 dp.
        int width = (int) (dm.widthPixels / dm.density);
        int height = (int) (dm.heightPixels / dm.density);
        // If the activity's own requested orientation is also neither landscape nor portrait, no
        // case below matches and the current size is kept unswapped.
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_BEHIND) {
            orientation = mActivity.getRequestedOrientation();
        }
        boolean landscape = orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        boolean portrait = orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                || orientation == ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT
                || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
        // Example: a portrait page while the screen is 800 by 360 dp gives a width of 360 and a
        // height of 800.
        if ((landscape && width < height) || (portrait && width > height)) {
            int swap = width;
            width = height;
            height = swap;
        }
        mScreenWidthDp = width;
        mScreenHeightDp = height;
    }

    public abstract void configAuthPage();
}

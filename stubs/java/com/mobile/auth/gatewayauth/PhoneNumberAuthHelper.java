// A stand-in for the carrier one-key sign-in SDK's PhoneNumberAuthHelper (com.mobile.auth.gatewayauth), not the real
// thing: there is no carrier here, so it never hands out a phone number or token. Asking for the login page shows the
// registered XML layout in a dialog over the calling activity and runs its delegate; leaving that dialog with Back
// reports code 700000 (the user left) to the listener.
package com.mobile.auth.gatewayauth;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

public class PhoneNumberAuthHelper {
    private static PhoneNumberAuthHelper instance;
    private TokenResultListener listener;
    private AuthUIConfig uiConfig;
    private AuthRegisterXmlConfig xmlConfig;
    private Dialog dialog;

    /** One shared helper; each call replaces its listener. */
    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) instance = new PhoneNumberAuthHelper();
        instance.listener = listener;
        return instance;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        uiConfig = config;
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        xmlConfig = config;
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfig = null;
    }

    /** The stand-in holds no custom views, only the XML config. */
    public void removeAuthRegisterViewConfig() {
    }

    /** Shows the login page (the registered layout) over the calling activity. */
    public void getLoginToken(Context context, int timeout) {
        quitLoginPage();
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (xmlConfig != null) {
            View view = LayoutInflater.from(context).inflate(xmlConfig.layoutId, null);
            dialog.setContentView(view);
            xmlConfig.delegate.setRootView(view);
            xmlConfig.delegate.onViewCreated(view);
        }
        dialog.setOnCancelListener(d -> {
            dialog = null;
            if (listener != null) listener.onTokenFailed("{\"code\":\"700000\",\"msg\":\"用户取消登录\"}");
        });
        dialog.show();
    }

    public void quitLoginPage() {
        if (dialog != null) dialog.dismiss();
        dialog = null;
    }
}

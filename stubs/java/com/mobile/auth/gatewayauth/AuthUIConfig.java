// A stand-in for the carrier one-key sign-in SDK's AuthUIConfig (com.mobile.auth.gatewayauth), not the real thing:
// the builder only stores what it is given.
package com.mobile.auth.gatewayauth;

import java.util.HashMap;
import java.util.Map;

/**
 * In this stub each setter only records its arguments in values, keyed by the setter's name, with
 * no checks and no getters, and nothing reads them back; the SDK's AuthUIConfig keeps each setting
 * in its own field and exposes it through getters.
 */
public class AuthUIConfig {
    final Map<String, Object> values = new HashMap<>();

    public static class Builder {
        private final AuthUIConfig config = new AuthUIConfig();

        private Builder put(String key, Object value) {
            config.values.put(key, value);
            return this;
        }

        public Builder setAppPrivacyOne(String name, String url) { return put("appPrivacyOne", new String[]{name, url}); }
        public Builder setAppPrivacyTwo(String name, String url) { return put("appPrivacyTwo", new String[]{name, url}); }
        public Builder setAppPrivacyColor(int base, int color) { return put("appPrivacyColor", new int[]{base, color}); }
        public Builder setWebViewStatusBarColor(int color) { return put("webViewStatusBarColor", color); }
        public Builder setNavHidden(boolean hidden) { return put("navHidden", hidden); }
        public Builder setNavReturnHidden(boolean hidden) { return put("navReturnHidden", hidden); }
        public Builder setNavColor(int color) { return put("navColor", color); }
        public Builder setWebNavColor(int color) { return put("webNavColor", color); }
        public Builder setSwitchAccHidden(boolean hidden) { return put("switchAccHidden", hidden); }
        public Builder setPrivacyState(boolean checked) { return put("privacyState", checked); }
        public Builder setCheckboxHidden(boolean hidden) { return put("checkboxHidden", hidden); }
        public Builder setLogoImgPath(String path) { return put("logoImgPath", path); }
        public Builder setLogoOffsetY(int dp) { return put("logoOffsetY", dp); }
        public Builder setLogoWidth(int dp) { return put("logoWidth", dp); }
        public Builder setLogoHeight(int dp) { return put("logoHeight", dp); }
        public Builder setNumFieldOffsetY(int dp) { return put("numFieldOffsetY", dp); }
        public Builder setNumberSize(int sp) { return put("numberSize", sp); }
        public Builder setSloganText(String text) { return put("sloganText", text); }
        public Builder setSloganOffsetY(int dp) { return put("sloganOffsetY", dp); }
        public Builder setSloganTextSize(int sp) { return put("sloganTextSize", sp); }
        public Builder setLogBtnOffsetY(int dp) { return put("logBtnOffsetY", dp); }
        public Builder setLogBtnWidth(int dp) { return put("logBtnWidth", dp); }
        public Builder setLogBtnHeight(int dp) { return put("logBtnHeight", dp); }
        public Builder setLogBtnMarginLeftAndRight(int dp) { return put("logBtnMarginLeftAndRight", dp); }
        public Builder setLogBtnTextSize(int sp) { return put("logBtnTextSize", sp); }
        public Builder setLogBtnBackgroundPath(String path) { return put("logBtnBackgroundPath", path); }
        public Builder setPageBackgroundPath(String path) { return put("pageBackgroundPath", path); }
        public Builder setAuthPageActIn(String in, String out) { return put("authPageActIn", new String[]{in, out}); }
        public Builder setAuthPageActOut(String in, String out) { return put("authPageActOut", new String[]{in, out}); }
        public Builder setVendorPrivacyPrefix(String prefix) { return put("vendorPrivacyPrefix", prefix); }
        public Builder setVendorPrivacySuffix(String suffix) { return put("vendorPrivacySuffix", suffix); }
        public Builder setDialogWidth(int dp) { return put("dialogWidth", dp); }
        public Builder setDialogHeight(int dp) { return put("dialogHeight", dp); }
        public Builder setDialogBottom(boolean bottom) { return put("dialogBottom", bottom); }
        public Builder setScreenOrientation(int orientation) { return put("screenOrientation", orientation); }

        public AuthUIConfig create() {
            return config;
        }
    }
}

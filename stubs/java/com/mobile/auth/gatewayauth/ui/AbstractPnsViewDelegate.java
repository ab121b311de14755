// A stand-in for the carrier one-key sign-in SDK's AbstractPnsViewDelegate (com.mobile.auth.gatewayauth.ui), not the real thing.
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

public abstract class AbstractPnsViewDelegate {
    private View rootView;

    /** Set by the helper to the inflated custom layout before onViewCreated. */
    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public View findViewById(int id) {
        return rootView.findViewById(id);
    }

    public abstract void onViewCreated(View view);
}

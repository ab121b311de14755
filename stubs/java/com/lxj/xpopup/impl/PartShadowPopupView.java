// A stand-in for XPopup's PartShadowPopupView (com.lxj.xpopup.impl), not the real thing: its
// layout opens right under the atView, over a dimmed rest of the screen; a tap outside it closes it.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.core.BasePopupView;

public class PartShadowPopupView extends BasePopupView {
    private FrameLayout shadowBg;

    public PartShadowPopupView(Context context) {
        super(context);
    }

    @Override
    protected void initPopupContent() {
        setOnClickListener(v -> dismiss());
        shadowBg = new FrameLayout(getContext());
        shadowBg.setBackgroundColor(DIM_COLOR);
        shadowBg.setOnClickListener(v -> dismiss());
        addView(shadowBg, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (getImplLayoutId() == 0) return;
        View impl = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), shadowBg, false);
        impl.setClickable(true);
        shadowBg.addView(impl);
    }

    @Override
    protected void beforeShow(ViewGroup content) {
        int top = 0;
        if (atView != null) {
            int[] anchor = new int[2];
            int[] parent = new int[2];
            atView.getLocationInWindow(anchor);
            content.getLocationInWindow(parent);
            top = Math.max(0, anchor[1] + atView.getHeight() - parent[1]);
        }
        ((FrameLayout.LayoutParams) shadowBg.getLayoutParams()).topMargin = top;
    }
}

// A stand-in for XPopup's CenterPopupView (com.lxj.xpopup.core), not the real thing: its layout in
// the middle of a dimmed screen; a tap on the dimmed part closes it.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public class CenterPopupView extends BasePopupView {

    public CenterPopupView(Context context) {
        super(context);
    }

    @Override
    protected void initPopupContent() {
        setBackgroundColor(DIM_COLOR);
        setOnClickListener(v -> dismiss());
        if (getImplLayoutId() == 0) return;
        View impl = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) impl.getLayoutParams();
        lp.gravity = Gravity.CENTER;
        impl.setClickable(true);
        addView(impl, lp);
    }
}

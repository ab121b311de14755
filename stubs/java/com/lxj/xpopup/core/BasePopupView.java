// A stand-in for XPopup's BasePopupView (com.lxj.xpopup.core), not the real thing: the popup is a
// full-screen child of the activity's content view (android.R.id.content); dismiss() removes it
// and calls onDismiss().
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class BasePopupView extends FrameLayout {
    protected static final int DIM_COLOR = 0x80000000;

    protected View atView;
    private boolean created;
    private boolean showing;

    public BasePopupView(Context context) {
        super(context);
    }

    public void setAtView(View atView) {
        this.atView = atView;
    }

    /** The popup's own layout. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Runs once, after the layout is inflated, on the first show(). */
    protected void onCreate() {
    }

    /** Runs after the popup is removed. */
    protected void onDismiss() {
    }

    /** Inflates getImplLayoutId() into this view; subclasses place it. */
    protected void initPopupContent() {
        if (getImplLayoutId() != 0) {
            LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
        }
    }

    /** Called on every show(), before the popup is added. */
    protected void beforeShow(ViewGroup content) {
    }

    public BasePopupView show() {
        if (showing) return this;
        Activity activity = findActivity(getContext());
        if (activity == null) return this;
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (!created) {
            created = true;
            initPopupContent();
            onCreate();
        }
        beforeShow(content);
        content.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
        return this;
    }

    public void dismiss() {
        if (!showing) return;
        showing = false;
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) parent.removeView(this);
        onDismiss();
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}

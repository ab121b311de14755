// A stand-in for XPopup's ImageViewerPopupView (com.lxj.xpopup.core), not the real thing: the
// picture full screen on black, loaded through the XPopupImageLoader; a tap closes it.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.interfaces.XPopupImageLoader;
import com.lxj.xpopup.photoview.PhotoView;

public class ImageViewerPopupView extends BasePopupView {
    private final Object url;
    private final XPopupImageLoader imageLoader;
    private PhotoView photoView;

    public ImageViewerPopupView(Context context, Object url, XPopupImageLoader imageLoader) {
        super(context);
        this.url = url;
        this.imageLoader = imageLoader;
    }

    @Override
    protected void initPopupContent() {
        setBackgroundColor(Color.BLACK);
        photoView = new PhotoView(getContext());
        photoView.setOnClickListener(v -> dismiss());
        addView(photoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onCreate() {
        if (imageLoader != null && url != null) imageLoader.loadImage(0, url, photoView);
    }
}

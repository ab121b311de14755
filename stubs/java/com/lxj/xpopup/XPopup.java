// A stand-in for the XPopup library (com.lxj:xpopup), which is not served: only the members this app calls. Not the real thing.
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

public class XPopup {

    public static class Builder {
        private final Context context;
        private View atView;

        public Builder(Context context) {
            this.context = context;
        }

        /** The view a part-shadow popup opens under. */
        public Builder atView(View view) {
            this.atView = view;
            return this;
        }

        public ImageViewerPopupView asImageViewer(ImageView srcView, Object url, XPopupImageLoader imageLoader) {
            ImageViewerPopupView popup = new ImageViewerPopupView(context, url, imageLoader);
            popup.setAtView(srcView);
            return popup;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            if (atView != null) popupView.setAtView(atView);
            return popupView;
        }
    }
}

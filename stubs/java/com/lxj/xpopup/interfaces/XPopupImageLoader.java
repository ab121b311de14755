// A stand-in for XPopup's XPopupImageLoader (com.lxj.xpopup.interfaces), not the real thing: the
// image viewer loads its picture through it.
package com.lxj.xpopup.interfaces;

import android.widget.ImageView;

public interface XPopupImageLoader {
    void loadImage(int position, Object uri, ImageView imageView);
}

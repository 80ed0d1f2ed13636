/*
 * Stand-in for XPopup (com.lxj.xpopup.interfaces.XPopupImageLoader), which the package registry
 * does not serve. Written from this project's callers: only the members they use.
 */
package com.lxj.xpopup.interfaces;

import android.content.Context;
import android.widget.ImageView;

import java.io.File;

/**
 * Loads the image viewer's picture, and fetches it as a file for saving.
 */
public interface XPopupImageLoader {
    void loadImage(int position, Object uri, ImageView imageView);

    File getImageFile(Context context, Object uri);
}

/*
 * Stand-in for XPopup (com.lxj.xpopup.XPopup), which the package registry does not serve.
 * Written from this project's callers: only the members they use.
 */
package com.lxj.xpopup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.io.File;

public class XPopup {

    public static class Builder {
        private final Context mContext;

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * srcView is ignored in this stub, so the viewer opens with no transition; in XPopup the
         * source view is what the viewer animates out of and back into on close.
         */
        public ImageViewer asImageViewer(ImageView srcView, Object url, XPopupImageLoader loader) {
            return new ImageViewer(mContext, url, loader);
        }
    }

    /**
     * A full-screen dialog showing one image through the loader; a tap closes it, the optional
     * save button stores the image in the gallery.
     */
    public static class ImageViewer {
        private final Context mContext;
        private final Object mUrl;
        private final XPopupImageLoader mLoader;
        private boolean mShowSaveButton;

        ImageViewer(Context context, Object url, XPopupImageLoader loader) {
            mContext = context;
            mUrl = url;
            mLoader = loader;
        }

        public ImageViewer isShowSaveButton(boolean show) {
            mShowSaveButton = show;
            return this;
        }

        /**
         * In this stub show returns nothing, whereas XPopup's show returns the popup view it
         * displays.
         */
        public void show() {
            Dialog dialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            FrameLayout frame = new FrameLayout(mContext);
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(v -> dialog.dismiss());
            frame.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (mShowSaveButton) {
                TextView save = new TextView(mContext);
                save.setText("保存");
                save.setTextColor(Color.WHITE);
                int padding = Math.round(16 * mContext.getResources().getDisplayMetrics().density);
                save.setPadding(padding, padding, padding, padding);
                save.setOnClickListener(v -> save());
                frame.addView(save, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
            }
            dialog.setContentView(frame);
            mLoader.loadImage(0, mUrl, imageView);
            dialog.show();
        }

        private void save() {
            Context context = mContext.getApplicationContext();
            Handler main = new Handler(Looper.getMainLooper());
            // getImageFile may block on a download.
            new Thread(() -> {
                boolean saved = false;
                File file = mLoader.getImageFile(context, mUrl);
                if (file != null) {
                    try {
                        saved = MediaStore.Images.Media.insertImage(context.getContentResolver(),
                                file.getAbsolutePath(), file.getName(), null) != null;
                    } catch (Exception e) {
                        saved = false;
                    }
                }
                boolean result = saved;
                main.post(() -> Toast.makeText(context, result ? "已保存到相册" : "保存失败", Toast.LENGTH_SHORT).show());
            }).start();
        }
    }
}

/*
 * Full-screen image viewer started through activeActivity with a URL extra. onCreate builds a
 * black ImageView that fits the whole image inside, loads the URL with Glide and closes on a tap.
 */
package com.taltevo.android.gallery;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.taltevo.android.base.BaseFragmentActivity;

/**
 * Shows one image full screen; a tap closes it.
 */
public class AlbumPreviewActivity extends BaseFragmentActivity {

    private static final String EXTRA_URL = "url";

    public static void activeActivity(Context context, String url) {
        Intent intent = new Intent(context, AlbumPreviewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No "fragment" extra is set, so the base onCreate hosts nothing and this ImageView
        // becomes the whole content.
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(v -> finish());
        setContentView(imageView);
        Glide.with(this).load(getIntent().getStringExtra(EXTRA_URL)).into(imageView);
    }
}

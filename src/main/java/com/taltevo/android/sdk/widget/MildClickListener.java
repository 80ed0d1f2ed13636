package com.taltevo.android.sdk.widget;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that ignores a second tap within MILD_INTERVAL of the last one it passed.
 */
public abstract class MildClickListener implements View.OnClickListener {

    private static final long MILD_INTERVAL = 500;

    private long mLastClickTime = -MILD_INTERVAL;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - mLastClickTime < MILD_INTERVAL) {
            return;
        }
        mLastClickTime = now;
        onMildClick(v);
    }

    public abstract void onMildClick(View v);
}

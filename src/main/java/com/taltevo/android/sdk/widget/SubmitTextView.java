/*
 * A text view used as a submit control that keeps its numeric state and is disabled only in state
 * 2.
 */
package com.taltevo.android.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A submit control: state 1 is normal, state 2 (submitting) disables it.
 */
public class SubmitTextView extends AppCompatTextView {

    /**
     * Starts at 1, so getState() reports normal before any updateState() call.
     */
    private int mState = 1;

    public SubmitTextView(Context context) {
        super(context);
    }

    public SubmitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getState() {
        return mState;
    }

    public void updateState(int state) {
        mState = state;
        setEnabled(state != 2);
    }
}

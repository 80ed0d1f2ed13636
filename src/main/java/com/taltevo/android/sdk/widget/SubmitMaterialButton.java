/*
 * A MaterialButton switched on and off by a numeric state, where 2 disables it.
 */
package com.taltevo.android.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.button.MaterialButton;

/**
 * A submit button: state 1 is normal, state 2 (submitting) disables it.
 */
public class SubmitMaterialButton extends MaterialButton {

    public SubmitMaterialButton(Context context) {
        super(context);
    }

    public SubmitMaterialButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Any state but 2 enables it, so 1 and unknown values alike leave it clickable; the state is
     * not kept.
     */
    public void updateState(int state) {
        setEnabled(state != 2);
    }
}

/*
 * An AppCompatEditText subclass that adds no behaviour; its two constructors pass context and
 * attributes straight to the parent.
 */
package com.taltevo.android.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class CleanableEditText extends AppCompatEditText {

    public CleanableEditText(Context context) {
        super(context);
    }

    public CleanableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

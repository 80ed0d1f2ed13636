/*
 * Shows short toasts from text or a string resource; show() is the same as the text form of
 * showToastShort().
 */
package com.taltevo.android.utils.manager;

import android.content.Context;
import android.widget.Toast;

public class ToastManager {

    public static void show(Context context, String text) {
        showToastShort(context, text);
    }

    public static void showToastShort(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToastShort(Context context, int textRes) {
        Toast.makeText(context, textRes, Toast.LENGTH_SHORT).show();
    }
}

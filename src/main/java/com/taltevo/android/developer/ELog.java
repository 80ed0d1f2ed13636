/*
 * Static wrappers that forward debug and info messages to android.util.Log.
 */
package com.taltevo.android.developer;

import android.util.Log;

public class ELog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}

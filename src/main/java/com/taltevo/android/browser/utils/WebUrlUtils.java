package com.taltevo.android.browser.utils;

import android.net.Uri;

public class WebUrlUtils {

    /**
     * Appends key=value as the first (?) or a further (&) query parameter.
     */
    public static String addParameter(String url, String key, String value) {
        return url + (url.contains("?") ? "&" : "?") + Uri.encode(key) + "=" + Uri.encode(value);
    }
}

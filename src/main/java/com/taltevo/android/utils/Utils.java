package com.taltevo.android.utils;

public class Utils {

    /**
     * True for null, empty or blank text.
     */
    public static boolean isNullString(String text) {
        return text == null || text.trim().isEmpty();
    }
}

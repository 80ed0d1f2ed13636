package com.taltevo.android.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user's data, as sign-in stored it in the "taltevo_user" preferences.
 */
public class LocalPreferences {

    public static SharedPreferences user(Context context) {
        return context.getSharedPreferences("taltevo_user", Context.MODE_PRIVATE);
    }

    public static long getUid(Context context) {
        return user(context).getLong("uid", 0);
    }

    public static String getAccount(Context context) {
        return user(context).getString("account", "");
    }
}

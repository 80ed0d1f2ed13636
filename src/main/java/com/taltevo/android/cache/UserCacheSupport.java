/*
 * Reads the signed-in user's nickname from the user preferences under "nick_name", giving "" when
 * it is missing. get builds a new instance on every call.
 */
package com.taltevo.android.cache;

import android.content.Context;

import com.taltevo.android.preferences.LocalPreferences;

/**
 * The signed-in user's cached profile.
 */
public class UserCacheSupport {

    private final Context mContext;

    private UserCacheSupport(Context context) {
        mContext = context;
    }

    public static UserCacheSupport get(Context context) {
        return new UserCacheSupport(context);
    }

    public String getNickName() {
        return LocalPreferences.user(mContext).getString("nick_name", "");
    }
}

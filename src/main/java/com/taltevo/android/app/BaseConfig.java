package com.taltevo.android.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.taltevo.android.R;

/**
 * The app's base settings: its namespace and the server address (a setting, defaulting to the
 * string resource server_url).
 */
public class BaseConfig {

    private static final int NAMESPACE = 1;
    private static final String KEY_SERVER_URL = "server_url";

    private final Context mContext;
    private final SharedPreferences mPreferences;

    BaseConfig(Context context) {
        mContext = context;
        mPreferences = context.getSharedPreferences("base_config", Context.MODE_PRIVATE);
    }

    public int getNamespace() {
        return NAMESPACE;
    }

    public String getServerUrl() {
        return mPreferences.getString(KEY_SERVER_URL, mContext.getString(R.string.server_url));
    }

    public void setServerUrl(String serverUrl) {
        mPreferences.edit().putString(KEY_SERVER_URL, serverUrl).apply();
    }
}

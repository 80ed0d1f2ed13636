/*
 * Stores the running Application in a static field during onCreate and builds the connectivity
 * helper and base settings once, so static getters hand them out without a Context. Before
 * onCreate runs, getContext returns null and the other two getters throw NullPointerException.
 */
package com.taltevo.android.app;

import android.app.Application;
import android.content.Context;

import com.taltevo.android.utils.NetHelper;

/**
 * The application: holds the app-wide context, the connectivity helper and the base settings.
 */
public class TaltevoApp extends Application {

    private static TaltevoApp sInstance;
    private NetHelper mNetHelper;
    private BaseConfig mBaseConfig;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        mNetHelper = new NetHelper(this);
        mBaseConfig = new BaseConfig(this);
    }

    public static Context getContext() {
        return sInstance;
    }

    public static NetHelper getNetHelper() {
        return sInstance.mNetHelper;
    }

    public static BaseConfig getBaseConfig() {
        return sInstance.mBaseConfig;
    }
}

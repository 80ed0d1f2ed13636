package com.taltevo.android.volley.vendor.impl;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;
import com.taltevo.android.app.TaltevoApp;

/**
 * The app's one Volley queue. Requests are tagged with their owner.
 */
public final class RestRequestManager {
    private static RequestQueue queue;
    private static Context queueContext;

    private RestRequestManager() {
    }

    public static void addRequest(Request<?> request, Object tag) {
        request.setTag(tag);
        queue().add(request);
    }

    private static synchronized RequestQueue queue() {
        Context context = TaltevoApp.getContext();
        // A new application (e.g. in tests) gets a new queue.
        if (queue == null || queueContext != context) {
            if (queue != null) {
                queue.stop();
            }
            queueContext = context;
            // Built on HurlStack directly: Volley.newRequestQueue also links the removed Apache client.
            queue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")),
                    new BasicNetwork(new HurlStack()));
            queue.start();
        }
        return queue;
    }
}

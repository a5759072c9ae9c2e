/*
 * Holds one process-wide Volley RequestQueue backed by a disk cache in a network subdirectory of
 * CacheUtils' cache directory; the first getInstance call creates it with that call's Context and
 * later Contexts are ignored.
 */
package com.rensarix.network.http;

import android.content.Context;

import com.android.volley.Cache;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.rensarix.util.CacheUtils;

import java.io.File;

public class VolleyQueueManager {
    private static volatile VolleyQueueManager sInstance;

    private RequestQueue mHttpQueue;

    /**
     * volatile plus the second null check under the lock mean only one instance is created across
     * threads.
     */
    public static VolleyQueueManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (VolleyQueueManager.class) {
                if (sInstance == null) {
                    sInstance = new VolleyQueueManager(context);
                }
            }
        }
        return sInstance;
    }

    private VolleyQueueManager(Context context) {
        createQueue(context);
    }

    private void createQueue(Context context) {
        // Instantiate the cache
        File cacheDir = new File(CacheUtils.getCacheDir(context), "/network/");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        Cache cache = new DiskBasedCache(cacheDir, 0);
        // The queue is not started here; Volley only dispatches requests once start() has been
        // called.
        mHttpQueue = new RequestQueue(cache, new BasicNetwork(new OkHttpsStack(null)));
    }

    public RequestQueue getRequestQueue() {
        return mHttpQueue;
    }
}

/*
 * Holds a context and a VolleyClient built from it, and cancels requests by tag through that
 * client.
 */
package com.rensarix.network.http;

import android.content.Context;

public class DataFetcher {

    private final VolleyClient mVolleyClient;
    private final Context mContext;

    public DataFetcher(Context context) {
        mContext = context;
        mVolleyClient = new VolleyClient(context);
    }

    public void cancel(Object tag) {
        mVolleyClient.cancelAll(tag);
    }

}

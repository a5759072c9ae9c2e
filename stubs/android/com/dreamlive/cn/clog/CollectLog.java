// Stand-in for the CollectLog log collector: init keeps the context, nothing is collected or sent, see README.
package com.dreamlive.cn.clog;

import android.content.Context;

public class CollectLog {
    private static final CollectLog instance = new CollectLog();

    private Context context;

    public static CollectLog getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}

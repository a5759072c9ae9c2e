/*
 * Starts and hosts an ArticleSearchFragment that gets no arguments.
 */
package com.rensarix.ui.activity.home;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.rensarix.ui.activity.base.BaseFragmentActivity;

/**
 * 文章搜索
 *
 */
public class ArticleSearchActivity extends BaseFragmentActivity {

    public static void toActivity(Context context) {
        Intent i = new Intent();
        i.setClass(context, ArticleSearchActivity.class);
        context.startActivity(i);
    }

    @Override
    protected Fragment createFragment() {
        return ArticleSearchFragment.newInstance(null);
    }
}

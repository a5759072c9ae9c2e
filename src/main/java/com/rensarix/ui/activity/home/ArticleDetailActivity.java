/*
 * Hosts an ArticleDetailFragment in the base fragment activity. toActivity starts it without
 * extras, so the fragment is created with null arguments.
 */
package com.rensarix.ui.activity.home;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.rensarix.ui.activity.base.BaseFragmentActivity;

public class ArticleDetailActivity extends BaseFragmentActivity{

    public static void toActivity(Context context){
        Intent intent = new Intent();
        intent.setClass(context,ArticleDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected Fragment createFragment() {
        return ArticleDetailFragment.newInstance(null);
    }
}

/*
 * Screen that places an ArticleFragment, created with null arguments, into the content container
 * once load runs. toActivity starts it without extras.
 */
package com.rensarix.ui.activity.home;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.rensarix.R;
import com.rensarix.ui.activity.base.BaseActivity;

public class ArticleActivity extends BaseActivity{

    public static void toActivity(Context context){
        Intent intent = new Intent();
        intent.setClass(context,ArticleActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void load() {
        ArticleFragment contentFragment = ArticleFragment.newInstance(null);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Adds the fragment when the new transaction holds no operations and replaces the current
        // one otherwise.
        if (transaction.isEmpty()) {
            transaction.add(R.id.content_fl, contentFragment);
        } else {
            transaction.replace(R.id.content_fl, contentFragment);
        }
        // Allows the commit even after the activity's state has been saved. In that case the
        // change may be lost if the activity is later restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_content;
    }
}

/*
 * Hosts ActivityListFragment in the base fragment activity. createFragment passes an empty Bundle
 * so that newInstance can write its colour argument into it.
 */
package com.rensarix.ui.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.rensarix.ui.activity.base.BaseFragmentActivity;

/**
 * 线下活动列表
 */

public class ActivityListActivity extends BaseFragmentActivity{

    public static void toActivity(Context context){
        Intent intent = new Intent();
        intent.setClass(context,ActivityListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected Fragment createFragment() {
        return ActivityListFragment.newInstance(new Bundle());
    }
}

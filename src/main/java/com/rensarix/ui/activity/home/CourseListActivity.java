/*
 * Hosts a single LiveFragment, created with a null argument, in the content_fl container of
 * activity_content. initData does nothing, so all setup happens in load, and toActivity is the
 * launch helper.
 */
package com.rensarix.ui.activity.home;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.rensarix.R;
import com.rensarix.ui.activity.base.BaseActivity;
import com.rensarix.ui.activity.live.LiveFragment;

/**
 * Description:
 * 更多课程 */

public class CourseListActivity extends BaseActivity {

    public static void toActivity(Context context) {
        Intent i = new Intent();
        i.setClass(context, CourseListActivity.class);
        context.startActivity(i);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void load() {

        // 直播列表
        LiveFragment fragment = LiveFragment.newInstance(null);

        FragmentManager fragmentManager = getSupportFragmentManager();

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // A recreated screen gets its list back from the fragment manager: that one is replaced.
        if (fragmentManager.findFragmentById(R.id.content_fl) == null) {

            fragmentTransaction.add(R.id.content_fl, fragment);
        } else

            fragmentTransaction.replace(R.id.content_fl, fragment);


        // commitAllowingStateLoss lets the commit go through even after the activity state has
        // been saved, at the cost of losing it if that state is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_content;
    }
}

/*
 * Opens a screen whose single fragment is a CourseSearchFragment created with a null bundle;
 * toActivity starts it from any context with an explicit intent.
 */
package com.rensarix.ui.activity.home;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.rensarix.ui.activity.base.BaseFragmentActivity;

public class CourseSearchActivity extends BaseFragmentActivity {
    public static void toActivity(Context context) {
        Intent i = new Intent();
        i.setClass(context, CourseSearchActivity.class);
        context.startActivity(i);
    }

    @Override
    protected Fragment createFragment() {
        return CourseSearchFragment.newInstance(null);
    }
}

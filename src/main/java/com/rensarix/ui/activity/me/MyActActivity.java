/*
 * Screen that hosts MyActFragment in a BaseFragmentActivity and is opened with a plain
 * startActivity from toActivity.
 */
package com.rensarix.ui.activity.me;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.rensarix.ui.activity.base.BaseFragmentActivity;

public class MyActActivity extends BaseFragmentActivity {
    public static void toActivity(Context context) {
        Intent i = new Intent();
        i.setClass(context, MyActActivity.class);
        context.startActivity(i);
    }

    @Override
    protected Fragment createFragment() {
        // The fragment gets no arguments, so everything it shows comes from its own presenter
        // call.
        return MyActFragment.newInstance(null);
    }


}

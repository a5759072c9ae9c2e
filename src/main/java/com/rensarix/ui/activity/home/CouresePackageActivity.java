/*
 * Opens the course package screen for one CoursePkgBean and hosts a CouresePackageFragment for it.
 * toActivity puts the bean in the intent as a Serializable extra. createFragment reads it back
 * under the same key and passes it to the fragment in a Bundle. Results from activities started by
 * this screen are passed on to the fragment in content_fl.
 */
package com.rensarix.ui.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.rensarix.R;
import com.rensarix.domain.model.CoursePkgBean;
import com.rensarix.ui.activity.base.BaseFragmentActivity;

/**
 * 课程套餐
 *
 */
public class CouresePackageActivity extends BaseFragmentActivity {

    private CoursePkgBean coursePkgBean;

    public static void toActivity(Context context, CoursePkgBean coursePkgBean) {
        Intent i = new Intent();
        i.setClass(context, CouresePackageActivity.class);
        i.putExtra("coursePkgBean", coursePkgBean);
        context.startActivity(i);
    }

    @Override
    protected Fragment createFragment() {
        // The extra is read under the same "coursePkgBean" key toActivity writes; if it is
        // missing, the fragment receives null under that key.
        coursePkgBean = (CoursePkgBean) getIntent().getSerializableExtra("coursePkgBean");
        Bundle bundle = new Bundle();
        bundle.putSerializable("coursePkgBean", coursePkgBean);
        return CouresePackageFragment.newInstance(bundle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ping++ 的结果回到本页（支付由本页发起），交给 fragment 处理
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_fl);
        // The result is forwarded only when a fragment is attached to content_fl; otherwise it
        // stops at the activity.
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}

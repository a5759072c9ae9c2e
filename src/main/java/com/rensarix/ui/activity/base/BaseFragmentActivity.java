package com.rensarix.ui.activity.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.rensarix.R;

/**
 * Hosts a single fragment from createFragment in R.id.content_fl of activity_content.
 */
public abstract class BaseFragmentActivity extends BaseActivity {

    @Override
    protected void load() {
        Fragment fragment = createFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // A screen recreated after rotation or a process restore already holds its earlier
        // fragment, which is replaced instead of getting a second one on top.
        if (fm.findFragmentById(R.id.content_fl) == null) {
            ft.add(R.id.content_fl, fragment);
        } else {
            ft.replace(R.id.content_fl, fragment);
        }
        // Commits even after state is saved, so the fragment change can be lost on restore instead
        // of throwing.
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_content;
    }

    protected abstract Fragment createFragment();
}

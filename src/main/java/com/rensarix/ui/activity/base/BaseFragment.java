/*
 * Fragment base whose setup hooks all run from onCreateView, so they run again each time the
 * fragment's view is rebuilt, for example when it returns from the back stack.
 */
package com.rensarix.ui.activity.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment 基类：inflate(getLayoutId()) → initView() → initData() → load()
 */
public abstract class BaseFragment extends Fragment {

    protected Activity mActivity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mActivity = getActivity();
        // attachToRoot is false because the fragment manager adds the returned view to its
        // container.
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view);
        initData();
        load();
        return view;
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    protected abstract void initData();

    protected abstract void load();

    // 切回主线程执行，页面已销毁时不执行
    public void runOnUi(Runnable runnable) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(runnable);
        }
    }
}

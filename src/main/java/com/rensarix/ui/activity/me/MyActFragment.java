/*
 * List of the user's activities, titled with a back button. MePresenter.getUserActivity is called
 * when the data is set up and again on each pull-to-refresh. The presenter's result replaces the
 * adapter contents and ends the refresh.
 */
package com.rensarix.ui.activity.me;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.common.block.structitem.AbsBlockItem;
import com.common.block.structlayout.AbsBlockLayout;
import com.common.mvp.executor.impl.MainThreadImpl;
import com.common.mvp.executor.impl.ThreadExecutor;
import com.rensarix.R;
import com.rensarix.domain.presenter.MePresenter;
import com.rensarix.ui.activity.base.BaseLoadMoreRecyclerViewFragment;
import com.rensarix.ui.adapter.BaseMoreBlockListAdapter;

import java.util.List;

public class MyActFragment extends BaseLoadMoreRecyclerViewFragment implements AbsBlockLayout.OnChildClickListener, MePresenter.View {
    private BaseMoreBlockListAdapter adapter;
    private MePresenter presenter;

    public static MyActFragment newInstance(Bundle bundle) {
        MyActFragment fragment = new MyActFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        presenter = new MePresenter(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), this);
        // Requested when the data is set up and again in onRefresh only; load() is empty, so no
        // paging happens.
        presenter.getUserActivity(mActivity, null);
    }

    @Override
    protected void load() {
    }

    @Override
    public RecyclerView.Adapter createRecyclerAdapter() {
        adapter = new BaseMoreBlockListAdapter(getContext(), this);
        return adapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_recyclerview;
    }


    @Override
    public void onClickView(View view) {

    }

    @Override
    public void viewInitFinish(View view) {

    }

    @Override
    public String getTitleString() {
        return "我的活动";
    }

    @Override
    protected boolean showGoBack() {
        return true;
    }

    @Override
    public void showNoNet() {

    }

    @Override
    public void showProgress(String msg) {

    }

    @Override
    public void doSuccess(Object o) {
        // The result must be a List of AbsBlockItem. Any other type fails this cast with a
        // ClassCastException, and a null list is handed to the adapter as it is.
        List<AbsBlockItem> list = (List<AbsBlockItem>) o;
        mRecyclerView.setVisibility(View.VISIBLE);
        adapter.swapData(list);
        // Ending the refresh here stops the pull-to-refresh indicator once the new rows are in
        // place.
        refreshableView.finishRefreshing();
    }

    @Override
    public void doFailed() {

    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        presenter.getUserActivity(mActivity, null);
    }
}

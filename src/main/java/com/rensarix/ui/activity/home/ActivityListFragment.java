/*
 * Pull-to-refresh list of offline activities. The list is requested through the HomePresenter on
 * every resume and every refresh, using the stored token. Block items returned through showData
 * replace the adapter's contents and end the refresh. The presenter is created in initData, and
 * the adapter is created in createRecyclerAdapter.
 */
package com.rensarix.ui.activity.home;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.common.block.structitem.AbsBlockItem;
import com.common.block.structlayout.AbsBlockLayout;
import com.common.mvp.executor.impl.MainThreadImpl;
import com.common.mvp.executor.impl.ThreadExecutor;
import com.rensarix.domain.presenter.HomePresenter;
import com.rensarix.domain.presenter.SharePreManager;
import com.rensarix.ui.activity.base.BaseLoadMoreRecyclerViewFragment;
import com.rensarix.ui.adapter.BaseMoreBlockListAdapter;

import java.util.List;

public class ActivityListFragment extends BaseLoadMoreRecyclerViewFragment implements HomePresenter.HomeView, AbsBlockLayout.OnChildClickListener{

    private HomePresenter presenter;
    private BaseMoreBlockListAdapter adapter;

    /**
     * args must be non-null because "color" is written into it. ActivityListActivity passes a new
     * Bundle for this reason.
     */
    public static ActivityListFragment newInstance(Bundle args) {
        ActivityListFragment fragment = new ActivityListFragment();
        args.putString("color", "#efeeee");
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onClickView(View view) {

    }

    @Override
    public void viewInitFinish(View view) {

    }

    /**
     * Makes the list visible and replaces its contents with the new items. It then ends the
     * refresh animation so a pull does not keep spinning.
     */
    @Override
    public void showData(List<AbsBlockItem> baseInfo) {
        mRecyclerView.setVisibility(View.VISIBLE);
        adapter.swapData(baseInfo);
        refreshableView.finishRefreshing();
    }

    @Override
    public void loginSuccess() {

    }

    @Override
    public void loginFailed() {

    }

    @Override
    protected void initData() {
        // Built with this fragment as its HomeView, so list results are delivered to showData.
        presenter = new HomePresenter(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(),this);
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
    protected boolean showGoBack() {
        return true;
    }

    @Override
    public String getTitleString() {
        return "线下活动";
    }

    @Override
    public void showNoNet() {

    }

    /**
     * Refetches on each resume, so the list updates after returning from a detail screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        presenter.getActivityList(mActivity, SharePreManager.getInstance().getToken(mActivity));
    }

    /**
     * Sends the same request as onResume. The refresh only stops when showData runs.
     */
    @Override
    public void onRefresh() {
        presenter.getActivityList(mActivity, SharePreManager.getInstance().getToken(mActivity));
    }
}

/*
 * Shows a two-column grid of live-stream blocks fetched through HomePresenter. initData builds the
 * presenter with this fragment as its view, and both onResume and pull-to-refresh ask it for the
 * list. The presenter answers through showData, which gives the block list to the adapter made in
 * createRecyclerAdapter and ends the refresh. load does nothing, so fetching happens only on
 * resume and refresh.
 */
package com.rensarix.ui.activity.live;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.common.block.structitem.AbsBlockItem;
import com.common.block.structlayout.AbsBlockLayout;
import com.common.mvp.executor.impl.MainThreadImpl;
import com.common.mvp.executor.impl.ThreadExecutor;
import com.rensarix.R;
import com.rensarix.domain.presenter.HomePresenter;
import com.rensarix.ui.activity.base.BaseLoadMoreRecyclerViewFragment;
import com.rensarix.ui.adapter.BaseMoreBlockListAdapter;

import java.util.List;

public class LiveFragment  extends BaseLoadMoreRecyclerViewFragment implements AbsBlockLayout.OnChildClickListener,HomePresenter.View {
    BaseMoreBlockListAdapter adapter;
    HomePresenter presenter;
    public static LiveFragment newInstance(Bundle bundle) {
        LiveFragment fragment = new LiveFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        getRootGroup().setBackgroundColor(getResources().getColor(R.color.bg_gray));
        presenter = new HomePresenter(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(),this);

    }
    @Override
    protected void load() {
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refetches every time the fragment resumes, so coming back from another screen reloads
        // the list; the second argument is passed as null.
        presenter.getGoodLiveList(mActivity,null);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // No span-size lookup is set, so every item takes one of the two columns.
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity,2);
        mRecyclerView.setLayoutManager(layoutManager);

    }


    @Override
    public RecyclerView.Adapter createRecyclerAdapter() {
        adapter = new BaseMoreBlockListAdapter(getContext(), LiveFragment.this);
        return adapter;
    }

    @Override
    public String getTitleString() {
        return "精品直播";
    }

    @Override
    protected boolean showSearchIv() {
        return false;
    }

    @Override
    public void onClickView(View view) {

    }

    @Override
    public void viewInitFinish(View view) {

    }



    @Override
    protected boolean showGoBack() {
        return  true;
    }

    @Override
    public void showNoNet() {

    }




    @Override
    public void showData(Object baseInfo) {
        mRecyclerView.setVisibility(View.VISIBLE);
        // The cast is unchecked: anything other than a List fails here, while wrong element types
        // fail only later, when the adapter reads them.
        List<AbsBlockItem> list = (List<AbsBlockItem>) baseInfo;
        adapter.swapData(list);
        // Stops the pull-to-refresh indicator; the same path also runs after the onResume fetch.
        refreshableView.finishRefreshing();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Sends the same request as onResume, and its reply ends the refresh in showData.
        presenter.getGoodLiveList(mActivity,null);
    }



}

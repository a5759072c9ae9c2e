/*
 * Income-detail list, titled with a back button, that asks MePresenter.getProfitChange for rows
 * using one Page object kept for the fragment's lifetime. Both load() and onRefresh make that
 * request. doSuccess replaces the adapter rows and ends the refresh. doFailed asks the
 * scroll-to-end listener to roll back its page.
 */
package com.rensarix.ui.activity.me;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.common.block.structitem.AbsBlockItem;
import com.common.block.structlayout.AbsBlockLayout;
import com.common.mvp.executor.impl.MainThreadImpl;
import com.common.mvp.executor.impl.ThreadExecutor;
import com.rensarix.domain.presenter.MePresenter;
import com.rensarix.network.model.request.Page;
import com.rensarix.ui.activity.base.BaseLoadMoreRecyclerViewFragment;
import com.rensarix.ui.adapter.BaseMoreBlockListAdapter;

import java.util.List;

public class MyMoneyDetailFragment extends BaseLoadMoreRecyclerViewFragment implements MePresenter.View, AbsBlockLayout.OnChildClickListener {

    private MePresenter presenter;
    private BaseMoreBlockListAdapter adapter;
    /**
     * Created in initData and passed to every request, so initData must run before load or
     * onRefresh.
     */
    private Page page;

    public static MyMoneyDetailFragment newInstance(Bundle bundle) {
        MyMoneyDetailFragment fragment = new MyMoneyDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        page = new Page();
        presenter = new MePresenter(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), this);
    }

    @Override
    public void showProgress(String msg) {

    }

    @Override
    public void doSuccess(Object o) {
        // The presenter must return a List of AbsBlockItem, or this cast throws a
        // ClassCastException.
        List<AbsBlockItem> list = (List<AbsBlockItem>) o;
        mRecyclerView.setVisibility(View.VISIBLE);
        adapter.swapData(list);
        refreshableView.finishRefreshing();
    }

    @Override
    public void doFailed() {
        // On failure only the listener's page is rolled back; the list and the refresh state are
        // left unchanged.
        onScrollToEndListener.pageRollBack();
    }

    @Override
    protected void load() {
        presenter.getProfitChange(mActivity, page);
    }

    @Override
    public RecyclerView.Adapter createRecyclerAdapter() {
        adapter = new BaseMoreBlockListAdapter(getContext(), this);
        return adapter;
    }

    @Override
    public void onClickView(View view) {

    }

    @Override
    public void viewInitFinish(View view) {

    }

    @Override
    public String getTitleString() {
        return "收入明细";
    }

    @Override
    protected boolean showGoBack() {
        return true;
    }

    @Override
    public void showNoNet() {

    }

    @Override
    public void onRefresh() {
        // A refresh reuses the same Page object, so it asks for whatever page that object
        // currently holds.
        presenter.getProfitChange(mActivity, page);
    }
}

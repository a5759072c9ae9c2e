/*
 * Lists the college members fetched by getCollegeStudent in a pull-to-refresh recycler view.
 * initData reads the "collegeLiveId" argument, creates a CollegePresenter and requests the list,
 * and onRefresh repeats the same request. The presenter hands back block items through showData,
 * which swaps them into the adapter and ends the refresh animation; the other view callbacks do
 * nothing.
 */
package com.rensarix.ui.activity.college;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.common.block.structitem.AbsBlockItem;
import com.common.block.structlayout.AbsBlockLayout;
import com.common.mvp.executor.impl.MainThreadImpl;
import com.common.mvp.executor.impl.ThreadExecutor;
import com.rensarix.R;
import com.rensarix.domain.presenter.CollegePresenter;
import com.rensarix.ui.activity.base.BaseLoadMoreRecyclerViewFragment;
import com.rensarix.ui.adapter.BaseMoreBlockListAdapter;

import java.util.List;

public class MemberFragment extends BaseLoadMoreRecyclerViewFragment implements CollegePresenter.View, AbsBlockLayout.OnChildClickListener {
    private BaseMoreBlockListAdapter adapter;
    private CollegePresenter presenter;
    private String collegeId;

    public static MemberFragment newInstance(Bundle bundle) {
        MemberFragment fragment = new MemberFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            // Without arguments, collegeId stays null and the request is sent with null.
            collegeId = getArguments().getString("collegeLiveId");
        }
        presenter = new CollegePresenter(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), this);
        presenter.getCollegeStudent(mActivity, collegeId, null);
    }

    @Override
    protected void load() {

    }

    @Override
    public RecyclerView.Adapter createRecyclerAdapter() {
        // The adapter is kept in a field so that showData can swap data into it.
        adapter = new BaseMoreBlockListAdapter(getContext(), this);
        return adapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_recyclerview_no_header;
    }

    @Override
    public void onClickView(View v) {

    }

    @Override
    public void showNoNet() {

    }

    @Override
    public void viewInitFinish(View view) {

    }

    @Override
    public void showData(Object baseInfo) {
        mRecyclerView.setVisibility(View.VISIBLE);
        // The payload is assumed to be a List of AbsBlockItem; the cast is unchecked.
        List<AbsBlockItem> list = (List<AbsBlockItem>) baseInfo;
        adapter.swapData(list);
        // Null-checked, since the refresh layout may be absent.
        if (refreshableView != null)
            refreshableView.finishRefreshing();
    }

    @Override
    public void doFail() {

    }

    @Override
    public void doSuccess(Object baseInfo) {

    }

    @Override
    public void onRefresh() {
        presenter.getCollegeStudent(mActivity, collegeId, null);
    }
}

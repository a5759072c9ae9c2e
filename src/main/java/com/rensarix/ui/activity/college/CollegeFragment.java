/*
 * Lists the user's colleges in a pull-to-refresh recycler view and starts new ones. The list is
 * requested on every resume, whenever the visibility hint changes once the presenter exists, and
 * on refresh. showData swaps it into the adapter. The add button and the empty view's create
 * button both check login and then call checkCreateCollege. doSuccess uses the Integer result
 * either to show a confirm dialog that posts ToCouresePageEvent or to open CollegeCreateActivity.
 */
package com.rensarix.ui.activity.college;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.common.block.structitem.AbsBlockItem;
import com.common.block.structlayout.AbsBlockLayout;
import com.common.mvp.executor.impl.MainThreadImpl;
import com.common.mvp.executor.impl.ThreadExecutor;
import com.rensarix.R;
import com.rensarix.domain.eventbus.EventBus;
import com.rensarix.domain.eventbus.ToCouresePageEvent;
import com.rensarix.domain.presenter.CollegePresenter;
import com.rensarix.ui.activity.base.BaseLoadMoreRecyclerViewFragment;
import com.rensarix.ui.activity.home.HomeFragment;
import com.rensarix.ui.adapter.BaseMoreBlockListAdapter;
import com.rensarix.ui.widget.DialogUtil;

import java.util.List;

public class CollegeFragment extends BaseLoadMoreRecyclerViewFragment implements CollegePresenter.View, AbsBlockLayout.OnChildClickListener {

    public static CollegeFragment newInstance(Bundle bundle) {
        CollegeFragment fragment = new CollegeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private CollegePresenter presenter;
    @Override
    protected void initData() {
        getRootGroup().setBackgroundColor(getResources().getColor(R.color.bg_gray));
        // The presenter is created here, and setUserVisibleHint must check it for null because the
        // hint can arrive before initData runs.
        presenter = new CollegePresenter(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), this);
    }

    @Override
    protected void load() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume asks for the list again, so returning from another screen refreshes it.
        presenter.getCollegeList(mActivity);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
    }

    @Override
    protected View createEmptyView(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.view_empty_course, null);
        // Same path as add(): login check first, and only then the presenter's check.
        v.findViewById(R.id.createCourse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (HomeFragment.checkLoginStatus(mActivity)){
                    presenter.checkCreateCollege(mActivity);
                }
            }
        });
        return v;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // With onResume also requesting, a fragment that becomes visible and resumed can request
        // the list twice.
        if (presenter != null && mActivity != null){
            presenter.getCollegeList(mActivity);
        }
    }

    private BaseMoreBlockListAdapter adapter;

    @Override
    public RecyclerView.Adapter createRecyclerAdapter() {
        // Kept in a field so showData can swap new lists into the same adapter.
        adapter = new BaseMoreBlockListAdapter(getContext(), this);
        return adapter;
    }

    @Override
    public String getTitleString() {
        return "我的开课工具";
    }

    @Override
    protected boolean showAddIv() {
        return true;
    }

    @Override
    public void add() {
        if (HomeFragment.checkLoginStatus(mActivity)){
            presenter.checkCreateCollege(mActivity);
        }
    }

    @Override
    public void onClickView(View v) {

    }

    @Override
    public void viewInitFinish(View rootView) {

    }

    private List<AbsBlockItem> list;

    @Override
    public void showData(Object baseInfo) {
        hideEmptyView();
        mRecyclerView.setVisibility(View.VISIBLE);
        // The cast assumes the presenter sends a List of AbsBlockItem; the adapter takes the list
        // as passed.
        list = (List<AbsBlockItem>) baseInfo;
        adapter.swapData(list);
        // Ends the pull-to-refresh indicator once the new list is shown.
        refreshableView.finishRefreshing();
    }

    @Override
    public void doFail() {

    }

    @Override
    public void doSuccess(Object baseInfo) {
        if (baseInfo instanceof Integer) {
            // A result of 1 asks for confirmation and, on confirm, posts ToCouresePageEvent. Any
            // other Integer opens the create screen directly, and non-Integer results do nothing.
            if (((int) baseInfo) == 1){
                DialogUtil.showCoureseConfirmDialog(mActivity, new DialogUtil.DialogCLick() {
                    @Override
                    public void confirm() {
                        EventBus.getInstance().post(new ToCouresePageEvent());
                    }

                    @Override
                    public void cancle() {

                    }

                    @Override
                    public void onclick(View v) {

                    }
                });
            }else{
                CollegeCreateActivity.toActivity(mActivity);
            }
        }
    }

    @Override
    public void showNoNet() {

    }

    @Override
    public void showEmptyView(String message, Drawable drawable, View.OnClickListener onClickListener) {
        super.showEmptyView(message, drawable, onClickListener);
        // The list is made INVISIBLE rather than GONE; showData makes it visible again when data
        // arrives.
        getRecyclerView().setVisibility(View.INVISIBLE);
    }

    @Override
    public void onRefresh() {
        presenter.getCollegeList(mActivity);
    }
}

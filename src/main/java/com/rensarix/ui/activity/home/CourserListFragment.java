/*
 * Lists the courses fetched by CoursePresenter and offers a buy-all action priced at the total of
 * the courses not yet bought. The presenter is created in initData, and the list is requested
 * again with the stored token on each onResume and each pull-to-refresh. Results come back through
 * showData, which recomputes the total and swaps the adapter's data. Any child click opens the
 * payment-channel dialog once the login check passes, and the chosen channel goes with the total
 * to buyAllCourse.
 */
package com.rensarix.ui.activity.home;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.common.block.structitem.AbsBlockItem;
import com.common.block.structlayout.AbsBlockLayout;
import com.common.mvp.executor.impl.MainThreadImpl;
import com.common.mvp.executor.impl.ThreadExecutor;
import com.rensarix.R;
import com.rensarix.domain.presenter.CoursePresenter;
import com.rensarix.domain.presenter.SharePreManager;
import com.rensarix.ui.activity.base.BaseLoadMoreRecyclerViewFragment;
import com.rensarix.ui.adapter.BaseMoreBlockListAdapter;
import com.rensarix.ui.structitem.BuyAllItem;
import com.rensarix.ui.structitem.CourseItem;
import com.rensarix.ui.widget.DialogUtil;

import java.util.List;

/**
 * 微课列表界面
 * <p/>
 */

public class CourserListFragment extends BaseLoadMoreRecyclerViewFragment implements CoursePresenter.View, AbsBlockLayout.OnChildClickListener {
    private BaseMoreBlockListAdapter adapter;
    private CoursePresenter presenter;
    /**
     * Sum of money over courses whose isBuy is not 1, rebuilt on every showData; it is the amount
     * sent to buyAllCourse.
     */
    private float allMoney = 0.0f;


    public static CourserListFragment newInstance(Bundle bundle) {
        CourserListFragment fragment = new CourserListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void initData() {
        presenter = new CoursePresenter(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), this);
    }

    @Override
    protected void load() {
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.getCourseList(mActivity, SharePreManager.getInstance().getToken(mActivity));
    }

    @Override
    public RecyclerView.Adapter createRecyclerAdapter() {
        adapter = new BaseMoreBlockListAdapter(getContext(), this);
        return adapter;
    }

    @Override
    public void onClickView(final View view) {
        // No view id is checked, so every child click leads to the same buy-all dialog; nothing
        // happens when checkLoginStatus returns false.
        if (HomeFragment.checkLoginStatus(mActivity)) {
            DialogUtil.showPayChannelDialog(mActivity, new DialogUtil.DialogCLick() {
                @Override
                public void confirm() {

                }

                @Override
                public void cancle() {

                }

                @Override
                public void onclick(View v) {
                    switch (v.getId()) {
                        case R.id.wechat_pay:
                            // wechat_pay passes channel 0 and ali_pay passes channel 1, each with
                            // the current allMoney.
                            presenter.buyAllCourse(mActivity, allMoney, 0);
                            break;
                        case R.id.ali_pay:
                            presenter.buyAllCourse(mActivity, allMoney, 1);
                            break;
                    }

                }
            });
        }
    }


    @Override
    public void viewInitFinish(View view) {

    }


    @Override
    public void share() {
        super.share();
    }

    @Override
    public String getTitleString() {
        return "微商微课";
    }

    @Override
    public void showNoNet() {

    }

    @Override
    public void showData(Object baseInfo) {
        // Reset first because showData runs after every resume and refresh; without it the total
        // would keep growing across loads.
        allMoney = 0.0f;
        Log.i("AsyncExecuteFragment", "showData: " + baseInfo.toString());
        List<CourseItem> courseItems = (List<CourseItem>) baseInfo;
        // Example: unbought courses of 10 and 5 plus a bought course of 20 give allMoney 15, and a
        // BuyAllItem row is then appended.
        for (CourseItem item : courseItems) {
            if (item.courseBean.isBuy != 1) {
                allMoney += item.courseBean.money;
                Log.i("AsyncExecuteFragment", "showData: 钱" + allMoney);
            }
        }
        Log.i("AsyncExecuteFragment", "showData: 总共的钱" + allMoney);
        // This is the same list object as baseInfo viewed as block items, so the BuyAllItem is
        // appended to the list the presenter supplied.
        List<AbsBlockItem> list = (List<AbsBlockItem>) baseInfo;
        //可以加载数据时候再显示
        mRecyclerView.setVisibility(View.VISIBLE);
        // When every course is bought, or the unbought ones total 0, no buy-all row is added.
        if (allMoney != 0.0f) {
            BuyAllItem buyAllItem = new BuyAllItem();
            list.add(buyAllItem);
        }

        adapter.swapData(list);
        // Stops the pull-to-refresh indicator when one exists, since this method also answers the
        // request made in onResume.
        if (refreshableView != null) {
            refreshableView.finishRefreshing();
        }

    }

    @Override
    public void doFail() {

    }

    @Override
    public void doSuccess(Object baseInfo) {

    }

    @Override
    public void payFail() {

    }

    //下拉刷新
    @Override
    public void onRefresh() {
        super.onRefresh();
        presenter.getCourseList(mActivity, SharePreManager.getInstance().getToken(mActivity));
    }

}

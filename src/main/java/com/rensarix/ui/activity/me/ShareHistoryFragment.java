/*
 * Fragment listing the user's share history in a load-more recycler view. initData creates a
 * MePresenter and requests the share list at once; load() is empty, so initData does the first
 * fetch. Each pull-to-refresh repeats the same request. Results come back through doSuccess, which
 * turns each ShareHistoryBean into a ShareHistoryItem, swaps the list into the block adapter and
 * stops the refresh indicator.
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
import com.rensarix.domain.model.ShareHistoryBean;
import com.rensarix.domain.presenter.MePresenter;
import com.rensarix.network.model.response.MsgResponse;
import com.rensarix.ui.activity.base.BaseLoadMoreRecyclerViewFragment;
import com.rensarix.ui.adapter.BaseMoreBlockListAdapter;
import com.rensarix.ui.structitem.ShareHistoryItem;

import java.util.ArrayList;
import java.util.List;

public class ShareHistoryFragment extends BaseLoadMoreRecyclerViewFragment implements AbsBlockLayout.OnChildClickListener, MePresenter.View {
    private BaseMoreBlockListAdapter adapter;
    private MePresenter presenter;


    @Override
    protected void initData() {
        presenter = new MePresenter(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), this);
        presenter.getShare(mActivity, null);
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
        return R.layout.base_recyclerview_no_header;
    }

    @Override
    public void showNoNet() {

    }

    @Override
    public void onClickView(View view) {
    }

    @Override
    public void viewInitFinish(View view) {

    }

    @Override
    public void showProgress(String msg) {
    }

    @Override
    public void doSuccess(Object obj) {
        // Results of any other type are ignored, but the refresh indicator below is still stopped
        // for them.
        if (obj instanceof MsgResponse.InnerData) {
            List<AbsBlockItem> list = new ArrayList<>();
            mRecyclerView.setVisibility(View.VISIBLE);
            // With a null shareMsg the adapter keeps its previous rows even though the list has
            // just been made visible. An empty shareMsg swaps in zero items.
            if (((MsgResponse.InnerData) obj).shareMsg != null) {
                // One item per bean, in shareMsg order; three beans give three rows.
                for (ShareHistoryBean shareHistoryBean : ((MsgResponse.InnerData) obj).shareMsg) {
                    ShareHistoryItem shareHistoryItem = new ShareHistoryItem();
                    shareHistoryItem.shareHistoryBean = shareHistoryBean;
                    list.add(shareHistoryItem);
                }
                adapter.swapData(list);
            }
        }
        // This runs on every doSuccess, so a pull-to-refresh spinner is stopped whatever the
        // result held.
        if (refreshableView != null) {
            refreshableView.finishRefreshing();
        }

    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Same request as initData; its result goes through doSuccess again.
        presenter.getShare(mActivity, null);
    }

    @Override
    public void doFailed() {

    }

    /**
     * The bundle is stored as arguments, but no code in this class reads it.
     */
    public static ShareHistoryFragment newInstance(Bundle bundle) {
        ShareHistoryFragment fragment = new ShareHistoryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}

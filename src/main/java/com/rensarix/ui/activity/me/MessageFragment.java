/*
 * Tab of official push messages inside MyMessageActivity. The first load and every pull-to-refresh
 * ask MePresenter.getMsg for the whole list. doSuccess turns each MessageBean in
 * MsgResponse.InnerData.pushMsg into a MessageItem row, puts the rows into the adapter and ends
 * the refresh.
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
import com.rensarix.domain.model.MessageBean;
import com.rensarix.domain.presenter.MePresenter;
import com.rensarix.network.model.response.MsgResponse;
import com.rensarix.ui.activity.base.BaseLoadMoreRecyclerViewFragment;
import com.rensarix.ui.adapter.BaseMoreBlockListAdapter;
import com.rensarix.ui.structitem.MessageItem;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BaseLoadMoreRecyclerViewFragment implements AbsBlockLayout.OnChildClickListener, MePresenter.View {
    private MePresenter presenter;
    private BaseMoreBlockListAdapter adapter;

    public static MessageFragment newInstance(Bundle bundle) {
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClickView(View view) {

    }

    @Override
    public void viewInitFinish(View view) {

    }

    @Override
    protected void initData() {
        presenter = new MePresenter(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), this);
        // The list is requested once, when the fragment's data is set up; load() itself does
        // nothing.
        presenter.getMsg(mActivity, null);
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
    public void showProgress(String msg) {

    }

    @Override
    public void doSuccess(Object o) {
        if (o instanceof MsgResponse.InnerData) {
            List<AbsBlockItem> list = new ArrayList<>();
            // The list is made visible for any InnerData result, even one whose pushMsg is null.
            mRecyclerView.setVisibility(View.VISIBLE);
            MsgResponse.InnerData data = (MsgResponse.InnerData) o;
            // A null pushMsg leaves the adapter's old rows in place, but an empty non-null list
            // replaces them with nothing.
            if (data.pushMsg != null) {
                for (MessageBean messageBean : data.pushMsg) {
                    MessageItem messageItem = new MessageItem();
                    messageItem.messageBean = messageBean;
                    list.add(messageItem);
                }
                adapter.swapData(list);
            }
        }
        // The refresh is ended for any result type, and only when the refresh view exists.
        if (refreshableView != null) {
            refreshableView.finishRefreshing();
        }
    }

    @Override
    public void doFailed() {

    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Refreshing asks for the full list again; no page is passed.
        presenter.getMsg(mActivity, null);
    }
}

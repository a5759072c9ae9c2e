/*
 * Lists the statistic records of one college and opens the detail page for the tapped one. The
 * college id arrives in the intent, and load asks CollegePresenter for the list. The reply reaches
 * doSuccess, which swaps the adapter data, and the ListView's empty view appears whenever the
 * adapter has no rows. The other presenter callbacks do nothing here, so progress, network and
 * error states are never shown.
 */
package com.rensarix.ui.activity.college;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.mvp.executor.impl.MainThreadImpl;
import com.common.mvp.executor.impl.ThreadExecutor;
import com.rensarix.R;
import com.rensarix.domain.presenter.CollegePresenter;
import com.rensarix.network.model.response.CollegeStatisticListResponse;
import com.rensarix.ui.activity.base.BaseHeaderActivity;
import com.rensarix.ui.adapter.BaseListAdapter;


/**
 * 学院的数据统计列表：每行一场有统计的直播，点开进入 TongjiInfoActivity 看明细
 */
public class TongjiListActivity extends BaseHeaderActivity implements CollegePresenter.View {
    private String collegeId;
    private CollegePresenter presenter;
    private TongjiAdapter adapter;

    public static void startActivity(Activity activity, String collegeId) {
        Intent intent = new Intent(activity, TongjiListActivity.class);
        intent.putExtra("collegeId", collegeId);
        activity.startActivity(intent);
    }

    @Override
    protected void initData() {
        super.initData();
        collegeId = getIntent().getStringExtra("collegeId");
        ListView listView = (ListView) findViewById(R.id.tongji_list);
        // ListView shows this view whenever the adapter count is 0, including before the first
        // reply and after a null one.
        listView.setEmptyView(findViewById(R.id.tongji_empty));
        adapter = new TongjiAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has no header views, so position indexes the adapter directly.
                CollegeStatisticListResponse.DataBean bean = adapter.getItem(position);
                // Only the row's room id and title are handed to the detail page.
                TongjiInfoActivity.startActivity(TongjiListActivity.this, bean.getRoomId(), bean.getRoomTitle());
            }
        });
        presenter = new CollegePresenter(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), this);
    }

    @Override
    protected void load() {
        // Asynchronous: the list arrives later through doSuccess.
        presenter.getStatisticList(this, collegeId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tongji_list;
    }

    @Override
    public String getTitleString() {
        return "数据统计";
    }

    @Override
    protected boolean showGoBack() {
        return true;
    }

    /**
     * getStatisticList 的结果（失败时为 null）
     */
    @Override
    public void doSuccess(Object object) {
        // Anything but a CollegeStatisticListResponse clears the list, since setDatas turns null
        // into an empty list.
        adapter.setDatas(object instanceof CollegeStatisticListResponse
                ? ((CollegeStatisticListResponse) object).getData() : null);
    }

    @Override
    public void showData(Object object) {

    }

    @Override
    public void doFail() {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void hideEmptyView() {

    }

    @Override
    public void showNoNet() {

    }

    @Override
    public void showEmptyView(String errorMsg, Drawable drawable, View.OnClickListener onClickListener) {

    }

    /**
     * Static, so it holds no implicit reference to the outer activity, only the Context kept by
     * BaseListAdapter.
     */
    private static class TongjiAdapter extends BaseListAdapter<CollegeStatisticListResponse.DataBean> {

        TongjiAdapter(Context ctx) {
            super(ctx);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_tongji_list, parent, false);
            }
            // Both text fields are set on every call, so a recycled row never keeps an older
            // record's title or time.
            CollegeStatisticListResponse.DataBean bean = getItem(position);
            ((TextView) convertView.findViewById(R.id.tongji_title)).setText(bean.getRoomTitle());
            ((TextView) convertView.findViewById(R.id.tongji_time)).setText(bean.getBeginTime());
            return convertView;
        }
    }
}

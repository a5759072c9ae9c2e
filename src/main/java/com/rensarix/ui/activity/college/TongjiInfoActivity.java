/*
 * Shows statistics for one room: a header row of totals per column, and a list with one row per
 * member whose horizontal strip shows that member's value for each column. onCreate reads the room
 * id and title, asks CollegePresenter for the statistics and attaches the list adapter; doSuccess
 * decodes the JSON column names and each member's JSON value array with Gson, fills the totals row
 * and notifies the adapter. Columns and values line up by index, so each member's array needs at
 * least as many numeric entries as there are columns. The list field hands each row's parsed
 * values to the strip adapter made for that row.
 */
package com.rensarix.ui.activity.college;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.common.mvp.executor.impl.MainThreadImpl;
import com.common.mvp.executor.impl.ThreadExecutor;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rensarix.R;
import com.rensarix.domain.presenter.CollegePresenter;
import com.rensarix.domain.presenter.SharePreManager;
import com.rensarix.network.model.response.GetStatisticResponse;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class TongjiInfoActivity extends AppCompatActivity implements CollegePresenter.View {
    private ListView listview;
    private CollegePresenter presenter;
    private LinearLayout linearLayout;
    /**
     * Starts empty, not null, so the adapter can report a count before any response; doSuccess
     * clears and refills it.
     */
    private List<GetStatisticResponse.DataBean.StatisticDataBean> statisticDatas = new ArrayList<>();
    private GetStatisticResponse.DataBean.InfoBean info;
    /**
     * Null until doSuccess decodes info.columns; every strip adapter reads it for both its cell
     * count and its labels.
     */
    private ArrayList<String> columns;
    MyAdapter myAdapter;
    private String roomId;
    private String title;
    private TextView tvTitle;
    private TextView tvNumber;
    /**
     * Assigned inside getCount each time the list asks for the row count.
     */
    private int memberNumber = -1;

    public static void startActivity(Activity activity, String roomId, String title) {
        Intent intent = new Intent(activity, TongjiInfoActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tongji_info);
        roomId = getIntent().getStringExtra("roomId");
        title = getIntent().getStringExtra("title");
        tvTitle = (TextView) findViewById(R.id.mh_title_tv);
        tvNumber = (TextView) findViewById(R.id.tv_data_total);
        if (title != null) {
            tvTitle.setText(title);
        }
        presenter = new CollegePresenter(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), this);
        presenter.getStatisticInfo(this, SharePreManager.getInstance().getToken(this), SharePreManager.getInstance().getUserId(this), roomId, 0, 30);
        linearLayout = (LinearLayout) findViewById(R.id.ll_linear);
        listview = (ListView) findViewById(R.id.listview);
        if (statisticDatas != null) {
            myAdapter = new MyAdapter();
            listview.setAdapter(myAdapter);
        }

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showEmptyView(String desc, Drawable drawable, View.OnClickListener retryListener) {

    }

    @Override
    public void hideEmptyView() {

    }

    @Override
    public void showNoNet() {

    }

    @Override
    public void showData(Object baseInfo) {

    }

    @Override
    public void doFail() {

    }

    @Override
    public void doSuccess(Object baseInfo) {
        if (baseInfo instanceof GetStatisticResponse) {
            GetStatisticResponse getStatisticResponse = (GetStatisticResponse) baseInfo;
            // Clearing first makes a later response replace the rows rather than add to them.
            statisticDatas.clear();

            info = getStatisticResponse.getData().info;
            // info.columns holds a JSON array of strings; the TypeToken gives Gson the generic
            // list type it needs.
            columns = new Gson().fromJson(info.columns, new TypeToken<ArrayList<String>>() {
            }.getType());
            statisticDatas.addAll(getStatisticResponse.getData().statisticData);
            // Column i's total is the sum of entry i across all members. Example: columns a and b
            // with rows ["1","2"] and ["3","4"] give a 4 and b 6.
            for (int i = 0; i < columns.size(); i++) {
                View columnLayout = LayoutInflater.from(this).inflate(R.layout.item_data_tongji, null);
                TextView name = columnLayout.findViewById(R.id.name);
                TextView number = columnLayout.findViewById(R.id.number);

                int num = 0;
                for (int j = 0; j < statisticDatas.size(); j++) {
                    List<String> list = new Gson().fromJson(statisticDatas.get(j).data, new TypeToken<ArrayList<String>>() {
                    }.getType());
                    // Each entry goes through Integer.parseInt, so values must be integer text.
                    num += Integer.parseInt(list.get(i));
                }
                name.setText(columns.get(i));
                number.setText(num + "");
                // The view is added before its params are read, because it was inflated without a
                // root; the LinearLayout parent gives it LinearLayout params, which the cast below
                // needs. Width 0 with weight 1 then splits the row equally among the columns.
                linearLayout.addView(columnLayout);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) columnLayout.getLayoutParams();
                layoutParams.width = 0;
                layoutParams.weight = 1.0f;
                columnLayout.setLayoutParams(layoutParams);
            }
            // onCreate has already set myAdapter, so a response normally takes the notify branch.
            if (myAdapter != null) {
                myAdapter.notifyDataSetChanged();
            } else {
                myAdapter = new MyAdapter();
            }
        }
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Besides returning the size, this refreshes the member count in tvNumber whenever the
            // list asks for it.
            memberNumber = statisticDatas.size();
            tvNumber.setText("数据总和(" + memberNumber + "人)");
            return statisticDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ListViewHolder holder;
            // Parses this row's values into the list field; the new RecyclerViewAdapter keeps its
            // own reference, so its cells show this row even when they bind later.
            list = new Gson().fromJson(statisticDatas.get(position).data, new TypeToken<ArrayList<String>>() {
            }.getType());
            if (convertView == null) {
                holder = new ListViewHolder();
                convertView = View.inflate(TongjiInfoActivity.this, R.layout.item_tongji_info, null);

                holder.descText = convertView.findViewById(R.id.desc);
                holder.headView = convertView.findViewById(R.id.head);
                holder.recyclerview = convertView.findViewById(R.id.recyclerview);

                convertView.setTag(holder);
            } else {
                holder = (ListViewHolder) convertView.getTag();
            }
            // Glide loads the member's head image into the recycled view, replacing whatever the
            // view showed for an earlier row.
            Glide.with(TongjiInfoActivity.this).load(statisticDatas.get(position).head).into(holder.headView);
            holder.descText.setText(statisticDatas.get(position).name);
            // A fresh layout manager and adapter are made on every bind, because each row shows
            // its own values in its strip.
            LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(TongjiInfoActivity.this);
            mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.recyclerview.setLayoutManager(mLinearLayoutManager);
            // The new adapter captures the list field when it is built, so this must follow the
            // parse above; built earlier, it would hold the previous row's values.
            RecyclerViewAdapter recyclerViewAdapter = new RecyclerViewAdapter();
            holder.recyclerview.setAdapter(recyclerViewAdapter);


            return convertView;
        }
    }

    private class ListViewHolder {
        CircleImageView headView;
        TextView descText;
        RecyclerView recyclerview;
    }

    /**
     * Values of the row most recently passed through getView, taken by the RecyclerViewAdapter
     * made for that row.
     */
    List<String> list;
    /**
     * One cell per column: cell i shows column name i and this row's value i.
     */
    class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {
        // the values of the row whose getView made this adapter
        private final List<String> list = TongjiInfoActivity.this.list;

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView name;
            TextView number;

            public ViewHolder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.name);
                number = itemView.findViewById(R.id.number);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(TongjiInfoActivity.this).inflate(R.layout.item_tongji_columns, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The label comes from the shared columns, while the value comes from the list this
            // adapter captured for its row.
            holder.name.setText(columns.get(position));

            holder.number.setText(list.get(position));
        }

        @Override
        public int getItemCount() {
            // The count follows the number of columns, not the length of the row's own list.
            return columns.size();
        }
    }
}

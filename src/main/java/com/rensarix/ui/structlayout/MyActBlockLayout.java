/*
 * Builds and fills the list row for one of the user's activities. createView inflates the row
 * layout into mParent without attaching it and keeps its four child views in fields. updateView
 * then writes the bean's title, begin time, presenter line and picture into those fields and makes
 * the whole row open that activity's detail screen. createView must run before updateView, because
 * updateView uses the cached fields.
 */
package com.rensarix.ui.structlayout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.block.structlayout.AbsBlockLayout;
import com.rensarix.R;
import com.rensarix.ui.activity.home.ActivityDetailActivity;
import com.rensarix.ui.structitem.MyActItem;
import com.rensarix.util.NetworkImageUtils;

public class MyActBlockLayout extends AbsBlockLayout<MyActItem> {
    public TextView titleTv;
    public TextView timeTv;
    public TextView authorTv;
    public ImageView logoIv;

    public MyActBlockLayout(ViewGroup parent) {
        mParent = parent;
    }

    @Override
    public View createView(Context context, MyActItem item) {
        View v = inflate(context, R.layout.block_my_activity, mParent, false);

        titleTv = v.findViewById(R.id.title);
        timeTv = v.findViewById(R.id.activity_begin_time);
        authorTv = v.findViewById(R.id.author);
        logoIv = v.findViewById(R.id.activity_logo);

        return v;
    }

    @Override
    protected void updateLayoutMargins(Context context, MyActItem item) {
    }

    @Override
    public void updateView(Context context, MyActItem item, int position) {
        titleTv.setText(item.userActivityBean.title);
        timeTv.setText(item.userActivityBean.beginTime);
        // A fixed label is put in front of the originator name.
        authorTv.setText("主讲：" + item.userActivityBean.originator);
        NetworkImageUtils.load(context, item.userActivityBean.picUrl, logoIv);


        // The listener captures this item's id and is replaced on every bind, so a recycled row
        // opens the activity it currently shows.
        mView.setOnClickListener(v -> ActivityDetailActivity.toActivity(context, item.userActivityBean.id));
    }

}

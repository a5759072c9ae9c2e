/*
 * Binds an ActivityItem to the block_activity row. createView inflates the layout with the stored
 * parent and caches its child views in fields; updateView then fills them from item.activityBean
 * and sets the row click. Because updateView writes through those cached fields, createView must
 * have run on this same instance first. A click opens ActivityDetailActivity with the activity id.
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
import com.rensarix.ui.structitem.ActivityItem;
import com.rensarix.util.NetworkImageUtils;

public class ActivityBlockLayout extends AbsBlockLayout<ActivityItem>{
    TextView titleTv;
    TextView speakerTv;
    TextView timeTv;
    TextView statusTv;
    ImageView logoIv;
    View redView;
    public ActivityBlockLayout(ViewGroup parent){
        mParent = parent;
    }

    /**
     * Each lookup overwrites the cached field, so one instance serves only the view it created
     * most recently.
     */
    @Override
    public View createView(final Context context, final ActivityItem item) {
        View v = inflate(context, R.layout.block_activity, mParent , false);
        titleTv = v.findViewById(R.id.activity_title);
        speakerTv = v.findViewById(R.id.activity_speaker);
        timeTv = v.findViewById(R.id.activity_time);
        statusTv = v.findViewById(R.id.activity_op);
        logoIv = v.findViewById(R.id.activity_logo);
        redView = v.findViewById(R.id.activity_red);
        return v;
    }

    /**
     * Every value is read from item.activityBean, so that bean must be non-null; the begin time is
     * joined to a fixed prefix by string concatenation, so a null beginTime shows as the text
     * null.
     */
    @Override
    public void updateView(final Context context, final ActivityItem item, int position) {

        //标题
        titleTv.setText(item.activityBean.title);
        //发起人
        speakerTv.setText(item.activityBean.originator);
        //开课时间
        timeTv.setText("开课时间："+item.activityBean.beginTime);
        //红点
        if(item.activityBean.isView == 0){
            // Only an isView of exactly 0 shows the red dot; any other value hides it with GONE,
            // so it takes no space.
            redView.setVisibility(View.VISIBLE);
        }else{
            redView.setVisibility(View.GONE);
        }
        //已结束显示已结束，否则显示查看详情
        if(item.activityBean.isEnd == 1){
            // Only isEnd equal to 1 counts as ended; any other value, 0 included, gets the details
            // label in the activity op color.
            statusTv.setText("已结束");
            statusTv.setTextColor(context.getResources().getColor(R.color.gray));
        }else{
            statusTv.setText("查看详情");
            statusTv.setTextColor(context.getResources().getColor(R.color.acitivity_op));
        }
        NetworkImageUtils.load(context,item.activityBean.picUrl,logoIv);
        // Each bind replaces the previous listener, and the id is read when clicked, so a reused
        // row opens the activity it currently shows.
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityDetailActivity.toActivity(context,item.activityBean.id);
            }
        });
    }

    @Override
    protected void updateLayoutMargins(Context context, ActivityItem item) {

    }
}

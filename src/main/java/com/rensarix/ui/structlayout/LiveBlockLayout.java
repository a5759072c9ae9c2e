/*
 * Renders one live-session row from a GoodLiveBean. createView inflates the row and keeps its
 * views in fields, and updateView, called after it, binds picture, title, status, lecturer,
 * schedule, price and watch count. Status 0 and 1 each show a progress label; any other status
 * shows the session length instead, when liveTime is nonzero. Tapping the row checks login against
 * the top activity and opens the live detail screen with the session id and the purchase flag.
 */
package com.rensarix.ui.structlayout;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.block.structlayout.AbsBlockLayout;
import com.rensarix.R;
import com.rensarix.domain.model.GoodLiveBean;
import com.rensarix.ui.activity.home.HomeFragment;
import com.rensarix.ui.activity.live.LiveDetailActivity;
import com.rensarix.ui.structitem.LiveItem;
import com.rensarix.util.ActivityManager;
import com.rensarix.util.NetworkImageUtils;
import com.rensarix.util.ToolUtils;

public class LiveBlockLayout extends AbsBlockLayout<LiveItem> {

    ImageView logoIv;
    TextView titleTv;
    TextView applyTv;
    TextView liveLongTv;
    TextView lecturerTv;
    TextView timeTv;
    TextView costTv;
    TextView freeTv;
    TextView numTv;

    public LiveBlockLayout(ViewGroup parent) {
        mParent = parent;
    }

    @Override
    public View createView(Context context, LiveItem item) {
        View v = inflate(context, R.layout.block_live, mParent, false);
        logoIv = v.findViewById(R.id.live_logo);
        titleTv = v.findViewById(R.id.live_title);
        applyTv = v.findViewById(R.id.begining);
        liveLongTv = v.findViewById(R.id.live_long);
        lecturerTv = v.findViewById(R.id.live_speaker);
        timeTv = v.findViewById(R.id.live_time);
        costTv = v.findViewById(R.id.live_money);
        freeTv = v.findViewById(R.id.live_free);
        numTv = v.findViewById(R.id.count);

        return v;
    }

    @Override
    public void updateView(Context context, LiveItem item, int position) {
        GoodLiveBean liveBean = item.liveBean;
        NetworkImageUtils.load(context, liveBean.room_pic, logoIv);
        titleTv.setText(liveBean.room_title);

        if (liveBean.status == 0) {
            applyTv.setVisibility(View.VISIBLE);
            applyTv.setText("报名中...");
            liveLongTv.setVisibility(View.GONE);
        } else if (liveBean.status == 1) {
            applyTv.setVisibility(View.VISIBLE);
            applyTv.setText("直播中...");
            liveLongTv.setVisibility(View.GONE);
        } else {
            applyTv.setVisibility(View.GONE);
            // A liveTime of 0 hides the length view rather than formatting a zero length.
            long time = liveBean.liveTime;
            if (time != 0) {
                liveLongTv.setVisibility(View.VISIBLE);
                liveLongTv.setText(ToolUtils.getTimeString_(time));
            } else {
                liveLongTv.setVisibility(View.GONE);
            }
        }

        lecturerTv.setText("主讲：" + liveBean.lecturer);

        try {
            // begin_time must read as "yyyy-MM-dd HH:mm…": the text before the first space is
            // split on '-', giving the month as the second part and the day as the third, and the
            // first five characters after the space give hour and minute.
            String month = liveBean.begin_time.split(" ")[0].split("-")[1];
            String day = liveBean.begin_time.split(" ")[0].split("-")[2];
            String beginTime = liveBean.begin_time.split(" ")[1].substring(0, 5);
            String endTime = null;
            // An end_time on the same day keeps only its hour and minute, and one on another day
            // gets the end day prefixed; a null end_time leaves endTime null.
            if (liveBean.end_time != null) {
                String endDay = liveBean.end_time.split(" ")[0].split("-")[2];
                if (TextUtils.equals(day,endDay)){
                    endTime = liveBean.end_time.split(" ")[1].substring(0, 5);
                }else {
                    endTime = endDay +"日 "+ liveBean.end_time.split(" ")[1].substring(0, 5);
                }
            }
            Log.e("endTime", String.valueOf(endTime));
            timeTv.setText((month + "月" + day + "日" + " " + beginTime) + "-" + endTime);
            timeTv.setText(month + "月" + day + "日" + " " + beginTime);
        } catch (Exception e) {
            e.printStackTrace();
            timeTv.setText(liveBean.begin_time);
        }


        // A price of 0 shows only the free label; a paid session shows either a bought label or
        // the price.
        if (liveBean.money == 0) {
            costTv.setVisibility(View.GONE);
            freeTv.setVisibility(View.VISIBLE);
        } else {
            if (liveBean.isBuy == 1) {
                costTv.setVisibility(View.VISIBLE);
                // INVISIBLE keeps the free label's space in the row after purchase, while the
                // unpaid branch uses GONE and releases it.
                freeTv.setVisibility(View.INVISIBLE);
                costTv.setText("已购买");
            } else {
                costTv.setVisibility(View.VISIBLE);
                freeTv.setVisibility(View.GONE);
                costTv.setText("¥" + liveBean.money);
            }
        }

        numTv.setText(liveBean.watch_number + "次观看");
        // The listener is replaced on every bind, so the captured liveBean is the one currently
        // displayed.
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (HomeFragment.checkLoginStatus(ActivityManager.getTopActivitys()))
                    LiveDetailActivity.toActivity(context, liveBean.id, liveBean.isBuy);

            }
        });
    }

    @Override
    protected void updateLayoutMargins(Context context, LiveItem item) {

    }
}

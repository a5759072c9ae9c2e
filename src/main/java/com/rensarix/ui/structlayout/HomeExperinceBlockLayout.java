/*
 * Renders one home-feed content card from a HomeExperBean. createView inflates the card and keeps
 * its image and text views in fields, and updateView, which must run after it, fills those views
 * and sets the card's click target. The numeric type drives most choices. Types 0 to 3 each pick a
 * label and a count suffix. Type 2 hides the speaker, and type 1 or a zero playTime hides the
 * duration. A click opens an article page for 2, a live page for 3 after a login check, and a
 * course page for any other type.
 */
package com.rensarix.ui.structlayout;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.block.structlayout.AbsBlockLayout;
import com.rensarix.R;
import com.rensarix.domain.model.HomeExperBean;
import com.rensarix.ui.activity.home.ArticleDetailActivity2;
import com.rensarix.ui.activity.home.CourseDetailActivity;
import com.rensarix.ui.activity.home.HomeFragment;
import com.rensarix.ui.activity.live.LiveDetailActivity;
import com.rensarix.ui.structitem.HomeExperinceItem;
import com.rensarix.util.NetworkImageUtils;
import com.rensarix.util.ToolUtils;

public class HomeExperinceBlockLayout extends AbsBlockLayout<HomeExperinceItem> {
    private final static String TAG = "HomeExperinceBlockLayou";
    ImageView logoIv;
    TextView titleTv;
    TextView watchNumTv;
    TextView timeTv;
    TextView speakerTv;
    TextView typeTv;
    /**
     * Holds the most recently bound bean; the click listener reads its own captured local copy,
     * not this field.
     */
    private HomeExperBean homeExperBean;
    public HomeExperinceBlockLayout(ViewGroup parent) {
        mParent = parent;
    }

    @Override
    public View createView(Context context, HomeExperinceItem item) {
        View v = inflate(context, R.layout.block_home_video, mParent, false);
        logoIv = v.findViewById(R.id.home_course_iv);
        titleTv = v.findViewById(R.id.home_course_title_tv);
        speakerTv = v.findViewById(R.id.author);
        timeTv = v.findViewById(R.id.time);
        typeTv = v.findViewById(R.id.course_type_tv);
        watchNumTv = v.findViewById(R.id.course_watch_num_tv);
        return v;
    }

    @Override
    public void updateView(Context context, HomeExperinceItem item, int position) {
        homeExperBean = item.experBean;

        HomeExperBean experBean = item.experBean;
        speakerTv.setText("主讲：" + experBean.author);
        // The next block sets the time visibility again for every type, so from this branch only
        // the speaker visibility lasts; a type 2 item with a nonzero playTime still shows its
        // time.
        if (experBean.type == 2) {
            speakerTv.setVisibility(View.GONE);
            timeTv.setVisibility(View.GONE);
        } else {
            speakerTv.setVisibility(View.VISIBLE);
            timeTv.setVisibility(View.VISIBLE);
        }
        if (experBean.playTime != 0 && experBean.type != 1) {
            timeTv.setVisibility(View.VISIBLE);
            // playTime is scaled by 1000 before ToolUtils.getTimeNoHour formats it, e.g. 90 is
            // passed on as 90000.
            timeTv.setText(ToolUtils.getTimeNoHour(experBean.playTime * 1000));
        } else {
            timeTv.setVisibility(View.GONE);
        }
        // Types outside 0 to 3 leave typeTv and watchNumTv showing whatever text a previous bind
        // put there.
        if (experBean.type == 0) {
            typeTv.setText("视频");
            watchNumTv.setText(experBean.watchNumber + "次观看");
        } else if (experBean.type == 1) {
            typeTv.setText("音频");
            watchNumTv.setText(experBean.watchNumber + "次收听");
        } else if (experBean.type == 2) {
            typeTv.setText("文章");
            watchNumTv.setText(experBean.watchNumber + "次浏览");
        } else if (experBean.type == 3) {
            typeTv.setText("精品直播");
            watchNumTv.setText(experBean.watchNumber + "次观看");
        }
        titleTv.setText(experBean.title);
        NetworkImageUtils.load(context, experBean.picUrl, R.drawable.placehold, R.drawable.placehold, logoIv);
        Log.i(TAG, "updateView: " + experBean.picUrl);
        // A new listener replaces the old one on each bind and captures this bean, so a reused
        // card opens the item it currently shows.
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (experBean.type == 2) {
                    ArticleDetailActivity2.toActivity(context, experBean.id);
                } else if (experBean.type == 3) {
                    // The context is cast to Activity for the login check, so a non-Activity
                    // context fails here when a type 3 card is clicked.
                    if (HomeFragment.checkLoginStatus((Activity) context)) {
                        LiveDetailActivity.toActivity(context, experBean.id);
                    }
                } else {
                    CourseDetailActivity.toActivity(context, experBean.id);
                }
            }
        });
    }

    @Override
    protected void updateLayoutMargins(Context context, HomeExperinceItem item) {

    }
}

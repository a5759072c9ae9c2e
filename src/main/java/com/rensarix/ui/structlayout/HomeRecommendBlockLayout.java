/*
 * Renders one home recommendation card from a HomeRecommendBean in two forms held in one layout: a
 * live-room panel for type "1" and an image card for every other type. createView keeps the views
 * in fields. updateView toggles which panel is visible, fills it and installs that panel's click
 * listener. Clicking the live panel opens the live room after a login check. Clicking the image
 * card opens an article, course or activity page for types "2", "3" and "4", and does nothing for
 * any other type.
 */
package com.rensarix.ui.structlayout;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.block.structlayout.AbsBlockLayout;
import com.rensarix.R;
import com.rensarix.domain.model.HomeRecommendBean;
import com.rensarix.ui.activity.home.ActivityDetailActivity;
import com.rensarix.ui.activity.home.ArticleDetailActivity2;
import com.rensarix.ui.activity.home.CourseDetailActivity;
import com.rensarix.ui.activity.home.HomeFragment;
import com.rensarix.ui.activity.live.LiveDetailActivity;
import com.rensarix.ui.structitem.HomeRecommendItem;
import com.rensarix.util.ActivityManager;
import com.rensarix.util.NetworkImageUtils;

public class HomeRecommendBlockLayout extends AbsBlockLayout<HomeRecommendItem> {
    View rootView;
    TextView titleTv;
    TextView subtitleTv;
    TextView statusTv;
    TextView watchNumTv;
    ImageView otherView;
    View liveView;

    /**
     * Set on each bind, and the live panel's listener reads this field only at click time, so it
     * acts on whichever bean was bound last.
     */
    private HomeRecommendBean recommendBean;

    public HomeRecommendBlockLayout(ViewGroup parent) {
        mParent = parent;
    }

    /**
     * Hands context and item to the base class constructor instead of recording a parent view
     * group.
     */
    public HomeRecommendBlockLayout(Context context, HomeRecommendItem item) {
        super(context, item);

    }

    @Override
    public View createView(Context context, HomeRecommendItem item) {
        rootView = inflate(context, R.layout.block_home_live, mParent, false);
        otherView = rootView.findViewById(R.id.other_item);
        liveView = rootView.findViewById(R.id.live_item);
        titleTv = rootView.findViewById(R.id.home_live_title_tv);
        subtitleTv = rootView.findViewById(R.id.home_live_sub_title_tv);
        statusTv = rootView.findViewById(R.id.live);
        watchNumTv = rootView.findViewById(R.id.live_people_num);

        return rootView;
    }

    @Override
    public void updateView(Context context, HomeRecommendItem item, int position) {
        recommendBean = item.recommendBean;
        // Any exception during binding is swallowed, leaving the view as it was before binding.
        try {
            // Type is compared as a string; a null type shows the image card.
            if ("1".equals(recommendBean.type)) {
                liveView.setVisibility(View.VISIBLE);
                otherView.setVisibility(View.GONE);
                titleTv.setText(recommendBean.roomTitle);
                subtitleTv.setText(recommendBean.roomDesc);
                // A null or empty tag is replaced by a fixed placeholder label, so the status view
                // is never left blank.
                statusTv.setText(TextUtils.isEmpty(recommendBean.tag) ? "暂未设置" : recommendBean.tag);
                watchNumTv.setText(recommendBean.watchNum + "人");
                liveView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The login check runs against the top activity from ActivityManager
                        // rather than against this view's context.
                        if (HomeFragment.checkLoginStatus(ActivityManager.getTopActivitys())) {
                            LiveDetailActivity.toActivity(liveView.getContext(), recommendBean.id);
                        }
                    }
                });
            } else {
                liveView.setVisibility(View.GONE);
                otherView.setVisibility(View.VISIBLE);
                // Only the picture is loaded for non-live types; the title and subtitle views
                // belong to the hidden live panel and are left as they were.
                NetworkImageUtils.load(context, recommendBean.picUrl, otherView);
                otherView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The type is read from the captured item at click time. The image card
                        // shows for any type other than "1", but only these three types navigate
                        // anywhere.
                        if ("2".equals(item.recommendBean.type))
                            ArticleDetailActivity2.toActivity(context, item.recommendBean.id);// 文章
                        else if ("3".equals(item.recommendBean.type))
                            CourseDetailActivity.toActivity(context, item.recommendBean.id);// 课程
                        else if ("4".equals(item.recommendBean.type))
                            ActivityDetailActivity.toActivity(context, item.recommendBean.id);// 活动
                    }
                });
            }
        } catch (Exception e) {

        }

    }

    @Override
    protected void updateLayoutMargins(Context context, HomeRecommendItem item) {

    }
}

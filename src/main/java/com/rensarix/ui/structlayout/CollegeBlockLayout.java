/*
 * Renders one college row in a block list. createView inflates the row and caches its child views
 * in fields, and updateView fills them from the item's CollegeInfoBean and wires the clicks, so
 * createView must run on an instance before updateView. Tapping the row opens the college detail
 * screen. Tapping the live label fetches the college's live list through DataRepository and opens
 * a screen for one of its lives.
 */
package com.rensarix.ui.structlayout;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.block.structlayout.AbsBlockLayout;
import com.rensarix.AppApplication;
import com.rensarix.R;
import com.rensarix.domain.model.CollegeInfoBean;
import com.rensarix.domain.model.LiveBean;
import com.rensarix.network.http.DataListener;
import com.rensarix.network.http.DataRepository;
import com.rensarix.network.model.response.LiveListResponse;
import com.rensarix.ui.activity.college.CollegeDetailActivity;
import com.rensarix.ui.activity.college.LiveDescActivity;
import com.rensarix.ui.activity.college.WatchLiveActivity;
import com.rensarix.ui.structitem.CollegeItem;
import com.rensarix.util.NetworkImageUtils;
import com.rensarix.util.NetworkUtils;

import java.util.List;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Each instance holds the widgets of one inflated row; mParent, mView and inflate are inherited
 * from AbsBlockLayout.
 */
public class CollegeBlockLayout extends AbsBlockLayout<CollegeItem> {
    CircleImageView logoIv;
    TextView watchNumTv;
    TextView timeTv;
    TextView livingTv;
    TextView speakerTv;
    TextView titleTv;
    TextView unreadTv;

    public CollegeBlockLayout(ViewGroup parent) {
        mParent = parent;
    }

    @Override
    public View createView(final Context context, CollegeItem item) {
        View v = inflate(context, R.layout.block_college_item, mParent, false);
        titleTv = v.findViewById(R.id.course_title);
        speakerTv = v.findViewById(R.id.course_sub_title);
        watchNumTv = v.findViewById(R.id.course_p_count);
        timeTv = v.findViewById(R.id.course_date);
        livingTv = v.findViewById(R.id.course_living);
        unreadTv = v.findViewById(R.id.course_msg_num);
        logoIv = v.findViewById(R.id.course_logo);
        return v;
    }

    @Override
    public void updateView(final Context context, CollegeItem item, int position) {
        final CollegeInfoBean collegeInfoBean = item.collegeInfoBean;
        NetworkImageUtils.load(context, collegeInfoBean.picUrl, logoIv);
        titleTv.setText(collegeInfoBean.name);
        speakerTv.setText(collegeInfoBean.userName);
        timeTv.setText(collegeInfoBean.createTime);
        // The total gets a 人 suffix, so a total of 12 displays as "12人".
        watchNumTv.setText(collegeInfoBean.total + "人");
        Log.e("updateView", "updateView: " + item.collegeInfoBean.name + ",,," + item.collegeInfoBean.isLiving);
        // Any nonzero isLiving counts as live; 0 hides the label with INVISIBLE, which keeps its
        // space in the row.
        if (collegeInfoBean.isLiving == 0) {
            livingTv.setVisibility(View.INVISIBLE);
        } else {
            livingTv.setVisibility(View.VISIBLE);
        }
        // 是否显示 未读消息
        if (collegeInfoBean.isLiving == 0 && collegeInfoBean.notViewNum != 0) {
            unreadTv.setVisibility(View.VISIBLE);
            // Concatenating with an empty string turns the count into text for setText.
            unreadTv.setText("" + collegeInfoBean.notViewNum);
        } else {
            unreadTv.setVisibility(View.INVISIBLE);

        }
        // The listeners are set again on every updateView, so each bind captures the bean and
        // context of the item just bound.
        livingTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The live state is checked again at click time; for a college that is not live
                // the tap does nothing.
                if (collegeInfoBean.isLiving != 0) {
                    // The college id goes into a static on AppApplication before the network
                    // check, so it is stored even when no request follows.
                    AppApplication.tempCollegeId = collegeInfoBean.collegeId;
                    // Without a network, nothing is requested and the tap has no visible effect.
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        DataRepository dataRepository = DataRepository.getInstance(AppApplication.getContext());
                        // The answer arrives in gotData; a null response, null data or null lives
                        // list ends the handling without opening anything.
                        dataRepository.getLiveList(collegeInfoBean.collegeId, new DataListener<LiveListResponse>() {
                            @Override
                            public void gotData(LiveListResponse liveListBean) {
                                if (liveListBean != null && liveListBean.data != null) {
                                    List<LiveBean> lives = liveListBean.data.lives;
                                    if (lives != null) {
                                        // The first live with status 1 opens an activity.
                                        for (LiveBean liveBean : lives) {
                                            if (liveBean.status == 1) {
                                                // Viewers (isCreator 0) go to WatchLiveActivity and
                                                // creators go to LiveDescActivity; both get the live
                                                // bean and the college id.
                                                if (liveBean.isCreator == 0) {//观众
                                                    if (liveBean.status == 1) {
                                                        WatchLiveActivity.toActivity(context, liveBean, collegeInfoBean.collegeId);
                                                    } else {
                                                        LiveDescActivity.toActivity(context, liveBean, collegeInfoBean.collegeId);
                                                    }
                                                } else {//创建者
                                                    LiveDescActivity.toActivity(context, liveBean, collegeInfoBean.collegeId);
                                                }
                                                // Leaving the loop here means only one activity
                                                // starts, even when several lives have status 1.
                                                break;
                                            }
                                        }
                                    }

                                }
                            }
                        }, "tag");
                    }
                }
            }
        });
        // A tap anywhere else on the row opens CollegeDetailActivity for this college, while the
        // live label handles its own taps through the listener set above.
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CollegeDetailActivity.toActivity(context, collegeInfoBean.collegeId);
            }
        });
    }

    /**
     * No margins are adjusted, so the row keeps the margins from its layout file.
     */
    @Override
    protected void updateLayoutMargins(Context context, CollegeItem item) {

    }
}

/*
 * Fills a pull-to-refresh list with a college's live rooms followed by its replay videos, tagging
 * each LiveBean with its item type. The list is fetched from the presenter on every onResume, on
 * refresh, and after a successful delete; showData rebuilds the rows and keeps the live rooms for
 * the header's living shortcut. Watching a replay takes two steps: the bean is remembered, video
 * info is requested, and doSuccess opens the player with both.
 */
package com.rensarix.ui.activity.college;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.common.block.structitem.AbsBlockItem;
import com.common.block.structlayout.AbsBlockLayout;
import com.common.mvp.executor.impl.MainThreadImpl;
import com.common.mvp.executor.impl.ThreadExecutor;
import com.rensarix.R;
import com.rensarix.domain.model.LiveBean;
import com.rensarix.network.model.response.LiveListResponse;
import com.rensarix.network.model.response.WatchVideoResponse;
import com.rensarix.domain.presenter.CollegePresenter;
import com.rensarix.ui.activity.base.BaseLoadMoreRecyclerViewFragment;
import com.rensarix.ui.adapter.BaseMoreBlockListAdapter;
import com.rensarix.ui.structitem.CollegeLiveItem;
import com.rensarix.ui.widget.DialogUtil;
import com.rensarix.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 学院详情的“直播”页：先列直播（预约中 / 直播中），再列回放视频。
 * 直播行进入 LiveDescActivity；回放行取视频信息后进入 WatchVideoActivity，创建者还可以删除回放。
 */
public class CollegeLiveFragment extends BaseLoadMoreRecyclerViewFragment implements CollegePresenter.View, AbsBlockLayout.OnChildClickListener {
    // LiveBean.itemType：0 直播，1 回放视频（本页自己标记）
    private static final int ITEM_LIVE = 0;
    private static final int ITEM_VIDEO = 1;

    private BaseMoreBlockListAdapter adapter;
    private CollegePresenter presenter;
    private String collegeId;
    // 列表外层的 isCreator：当前用户是否是学院创建者
    private boolean isCollegeCreator;
    /**
     * Holds only the live rooms from the last response, not replays; openLiving searches it.
     */
    private List<LiveBean> lives = new ArrayList<>();
    // 正在取视频信息的回放
    private LiveBean videoBean;

    public static CollegeLiveFragment newInstance(Bundle bundle) {
        CollegeLiveFragment fragment = new CollegeLiveFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            // Missing arguments leave collegeId null, and it is passed to every presenter call as
            // it is.
            collegeId = getArguments().getString("collegeLiveId");
        }
        // Built with the shared background executor and main-thread poster, with this fragment as
        // the view it reports to.
        presenter = new CollegePresenter(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), this);
        // 详情页头部的“直播中”标签：进入正在进行的直播
        if (mActivity instanceof CollegeDetailActivity) {
            ((CollegeDetailActivity) mActivity).setOnLivingClick(new CollegeDetailActivity.OnLivingClick() {
                @Override
                public void onClick() {
                    openLiving();
                }
            });
        }
    }

    /**
     * Fetching is done in onResume instead, which also runs on first display.
     */
    @Override
    protected void load() {

    }

    /**
     * 每次回到本页都重新拉取，直播状态可能已变
     */
    @Override
    public void onResume() {
        super.onResume();
        presenter.getLiveList(mActivity, collegeId);
    }

    @Override
    public void onRefresh() {
        presenter.getLiveList(mActivity, collegeId);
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

    /**
     * Opens the first live with status 1 and stops; if none has it, the tap does nothing. A bean
     * with isCreator 0 goes to WatchLiveActivity and any other value to LiveDescActivity.
     */
    private void openLiving() {
        for (LiveBean liveBean : lives) {
            if (liveBean.status == 1) {
                if (liveBean.isCreator == 0) {
                    WatchLiveActivity.toActivity(mActivity, liveBean, collegeId);
                } else {
                    LiveDescActivity.toActivity(mActivity, liveBean, collegeId);
                }
                return;
            }
        }
    }

    @Override
    public void onClickView(View view) {
        // Only views tagged with a LiveBean are handled; other taps are ignored.
        if (!(view.getTag() instanceof LiveBean)) {
            return;
        }
        final LiveBean liveBean = (LiveBean) view.getTag();
        // Any type other than replay opens the description page.
        if (liveBean.itemType != ITEM_VIDEO) {
            LiveDescActivity.toActivity(mActivity, liveBean, collegeId);
            return;
        }
        // The college creator or the replay's own creator gets the dialog; its confirm button
        // watches and its cancel button deletes the replay by id.
        if (isCollegeCreator || liveBean.isCreator == 1) {
            DialogUtil.showDialog(mActivity, "", liveBean.roomTitle, "观看回放", "删除回放", new DialogUtil.DialogCLick() {
                @Override
                public void confirm() {
                    watchVideo(liveBean);
                }

                @Override
                public void cancle() {
                    presenter.deleteVideo(mActivity, liveBean.id);
                }

                @Override
                public void onclick(View v) {

                }
            });
        } else {
            watchVideo(liveBean);
        }
    }

    private void watchVideo(LiveBean liveBean) {
        // Remembered here because doSuccess later needs the bean to open the player alongside the
        // video info.
        videoBean = liveBean;
        presenter.getVideoInfo(mActivity, liveBean.id);
    }

    @Override
    public void viewInitFinish(View view) {

    }

    @Override
    public void showNoNet() {

    }

    @Override
    public void showData(Object baseInfo) {
        if (!(baseInfo instanceof LiveListResponse)) {
            return;
        }
        LiveListResponse response = (LiveListResponse) baseInfo;
        // The response-level isCreator marks the college creator, separate from each bean's own
        // isCreator.
        isCollegeCreator = response.isCreator == 1;
        // Cleared first so openLiving never sees rooms from an older response.
        lives.clear();
        List<AbsBlockItem> list = new ArrayList<>();
        if (response.data != null) {
            if (response.data.lives != null) {
                for (LiveBean liveBean : response.data.lives) {
                    // The bean itself is tagged so the click handler can tell lives from replays.
                    liveBean.itemType = ITEM_LIVE;
                    lives.add(liveBean);
                    list.add(toItem(liveBean));
                }
            }
            if (response.data.videos != null) {
                for (LiveBean liveBean : response.data.videos) {
                    liveBean.itemType = ITEM_VIDEO;
                    list.add(toItem(liveBean));
                }
            }
        }
        // Made visible every time; the empty view below covers the case of no rows.
        mRecyclerView.setVisibility(View.VISIBLE);
        adapter.swapData(list);
        if (list.isEmpty()) {
            showEmptyView(null, null, null);
        } else {
            hideEmptyView();
        }
        // refreshableView may be null, hence the check before stopping the refresh state.
        if (refreshableView != null) {
            refreshableView.finishRefreshing();
        }
    }

    private CollegeLiveItem toItem(LiveBean liveBean) {
        CollegeLiveItem item = new CollegeLiveItem();
        item.liveBean = liveBean;
        return item;
    }

    @Override
    public void doSuccess(Object baseInfo) {
        if (baseInfo instanceof WatchVideoResponse.InnerData) {
            WatchVideoResponse.InnerData data = (WatchVideoResponse.InnerData) baseInfo;
            // A reply without videoMap, or with no remembered replay, is treated as a missing
            // video.
            if (data.videoMap == null || videoBean == null) {
                ToastUtil.show("该视频不存在！");
                return;
            }
            // videoMap and typeRecord are passed to the player as JSON strings.
            WatchVideoActivity.toActivity(mActivity, videoBean, JSON.toJSONString(data.videoMap), JSON.toJSONString(data.typeRecord));
        } else if (baseInfo instanceof String) {
            // deleteVideo 成功，回传服务端 msg
            String msg = (String) baseInfo;
            ToastUtil.show(TextUtils.isEmpty(msg) ? "删除成功" : msg);
            // Reloads the list so the deleted replay disappears.
            presenter.getLiveList(mActivity, collegeId);
        }
    }

    @Override
    public void doFail() {
        // Shown for every doFail callback, whatever request failed.
        ToastUtil.show("系统异常~");
    }
}

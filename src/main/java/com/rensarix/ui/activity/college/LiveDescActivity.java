/*
 * Shows one college live session and turns its state into a single action button plus a favourite
 * toggle. initData reads the bean and college id from the intent and builds a CollegePresenter,
 * and load fills the views and picks the button. Button clicks and the header favourite call the
 * presenter. Results come back through showData, which starts a scheduled live, doSuccess, which
 * handles replay info or a favourite message, and doFail. collectAction links a favourite request
 * to its String reply, so it is set before the request goes out.
 */
package com.rensarix.ui.activity.college;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.common.mvp.executor.impl.MainThreadImpl;
import com.common.mvp.executor.impl.ThreadExecutor;
import com.rensarix.R;
import com.rensarix.domain.model.LiveBean;
import com.rensarix.domain.presenter.CollegePresenter;
import com.rensarix.network.model.response.WatchVideoResponse;
import com.rensarix.ui.activity.base.BaseHeaderActivity;
import com.rensarix.ui.widget.DialogUtil;
import com.rensarix.util.NetworkImageUtils;
import com.rensarix.util.ToastUtil;

/**
 * 学院的一场直播：封面、标题、时间、简介。
 * 按状态给出一个按钮：直播中(1)进入观看；已结束(2)或从收藏进来的看回放；
 * 预约中(0)的创建者可以开始直播。右上角收藏 / 取消收藏。
 */
public class LiveDescActivity extends BaseHeaderActivity implements CollegePresenter.View {
    // 收藏、取消收藏的结果都回到 doSuccess(String)，用它区分
    private static final int ACTION_NONE = 0;
    private static final int ACTION_STORE = 1;
    private static final int ACTION_CANCEL = 2;

    private LiveBean liveBean;
    private String collegeId;
    private CollegePresenter presenter;
    private ProgressDialog progressDialog;
    /**
     * Not ACTION_NONE while a favourite request is pending; fav ignores taps until doSuccess or
     * doFail sets it back.
     */
    private int collectAction = ACTION_NONE;

    private ImageView coverIv;
    private TextView titleTv;
    private TextView timeTv;
    private TextView descTv;
    private Button actionBtn;

    public static void toActivity(Context context, LiveBean liveBean, String collegeId) {
        Intent i = new Intent();
        i.setClass(context, LiveDescActivity.class);
        i.putExtra("liveBean", liveBean);
        i.putExtra("collegeId", collegeId);
        context.startActivity(i);
    }

    @Override
    protected void initData() {
        // Extras are read before super.initData; a missing bean becomes an empty LiveBean so load
        // and the click handlers never see null.
        liveBean = (LiveBean) getIntent().getSerializableExtra("liveBean");
        collegeId = getIntent().getStringExtra("collegeId");
        if (liveBean == null) {
            liveBean = new LiveBean();
        }
        super.initData();
        coverIv = (ImageView) findViewById(R.id.live_desc_cover);
        titleTv = (TextView) findViewById(R.id.live_desc_title);
        timeTv = (TextView) findViewById(R.id.live_desc_time);
        descTv = (TextView) findViewById(R.id.live_desc_content);
        actionBtn = (Button) findViewById(R.id.live_desc_btn);
        presenter = new CollegePresenter(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), this);
    }

    @Override
    protected void load() {
        NetworkImageUtils.load(this, liveBean.roomPic, coverIv);
        // 收藏列表传来的 LiveBean 只有 name（标题）、roomPic、id
        titleTv.setText(TextUtils.isEmpty(liveBean.roomTitle) ? liveBean.name : liveBean.roomTitle);
        timeTv.setText(liveBean.beginTime);
        descTv.setText(liveBean.roomDesc);
        updateFavIcon();
        initActionBtn();
    }

    private void initActionBtn() {
        // Reset first because the last branch disables the button; every branch sets both text and
        // listener, so no handler from an earlier state survives.
        actionBtn.setEnabled(true);
        // Branches are tested in order. A session with status 1 opens the player even without a
        // college id. With status 0 and no college id, the replay branch wins before isCreator is
        // checked, so status 0 with isCreator 1 and no id still shows the replay button.
        if (liveBean.status == 1) {
            actionBtn.setText("进入直播");
            actionBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WatchLiveActivity.toActivity(mContext, liveBean, collegeId);
                }
            });
        } else if (liveBean.status == 2 || TextUtils.isEmpty(collegeId)) {
            // 收藏的都是视频（storeVideo），收藏列表进来时没有学院 id，也按回放处理
            actionBtn.setText("观看回放");
            actionBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.getVideoInfo(mContext, liveBean.id);
                }
            });
        } else if (liveBean.isCreator == 1) {
            actionBtn.setText("开始直播");
            actionBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.beginOrderLive(mContext, liveBean.id);
                }
            });
        } else {
            actionBtn.setText("直播未开始");
            actionBtn.setOnClickListener(null);
            // With no listener and disabled, a viewer has nothing to trigger on a session that has
            // not started.
            actionBtn.setEnabled(false);
        }
    }

    private void updateFavIcon() {
        // mFavIv comes from the base header; the instanceof check also rejects null, so the icon
        // update is skipped when there is no ImageView.
        if (mFavIv instanceof ImageView) {
            ((ImageView) mFavIv).setImageResource(liveBean.isCollect == 1 ? R.drawable.collect_check : R.drawable.collect_uncheck);
        }
    }

    @Override
    public void fav() {
        // 上一次请求还没回来时不重复提交
        if (collectAction != ACTION_NONE) {
            return;
        }
        if (liveBean.isCollect == 1) {
            // Set before the call so the String reply in doSuccess knows which way to flip
            // isCollect.
            collectAction = ACTION_CANCEL;
            // type 0：直播/视频收藏（课程 1，文章 2）
            presenter.cancelCollege(this, liveBean.id, 0);
        } else {
            collectAction = ACTION_STORE;
            presenter.storeCollege(this, liveBean.id);
        }
    }

    @Override
    public String getTitleString() {
        return "直播详情";
    }

    @Override
    protected boolean showGoBack() {
        return true;
    }

    @Override
    protected boolean showFavIv() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_desc;
    }

    @Override
    public void showProgress() {
        // A new dialog is made only when none is showing, so repeated calls don't stack dialogs.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = DialogUtil.showProgressDialog(this);
        }
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void hideEmptyView() {

    }

    @Override
    public void showNoNet() {
        ToastUtil.show("网络断连");
    }

    @Override
    public void showEmptyView(String errorMsg, Drawable drawable, View.OnClickListener onClickListener) {

    }

    /**
     * beginOrderLive 的结果：带推流地址的 LiveBean，以创建者身份进入直播
     */
    @Override
    public void showData(Object object) {
        if (object instanceof LiveBean) {
            LiveBean bean = (LiveBean) object;
            bean.isCreator = 1;
            LivingActivity.toActivity(mContext, bean);
            // The detail page closes, so Back from the live screen does not return here.
            finish();
        }
    }

    @Override
    public void doSuccess(Object object) {
        if (object instanceof WatchVideoResponse.InnerData) {
            WatchVideoResponse.InnerData data = (WatchVideoResponse.InnerData) object;
            // A reply without videoMap means there is nothing to play, and typeRecord is then left
            // unused.
            if (data.videoMap == null) {
                ToastUtil.show("该视频不存在！");
                return;
            }
            // The page's own liveBean is passed along with both reply parts as JSON strings.
            WatchVideoActivity.toActivity(mContext, liveBean, JSON.toJSONString(data.videoMap), JSON.toJSONString(data.typeRecord));
        } else if (object instanceof String) {
            // The String is the server's message for the favourite call; e.g. with ACTION_CANCEL,
            // isCollect becomes 0 and the icon turns unchecked.
            if (collectAction == ACTION_STORE) {
                liveBean.isCollect = 1;
            } else if (collectAction == ACTION_CANCEL) {
                liveBean.isCollect = 0;
            }
            collectAction = ACTION_NONE;
            updateFavIcon();
            ToastUtil.show((String) object);
        }
    }

    @Override
    public void doFail() {
        // Clearing the guard lets the user tap favourite again; isCollect is untouched, so the
        // icon still shows the last confirmed state.
        collectAction = ACTION_NONE;
        ToastUtil.show("系统异常~");
    }
}

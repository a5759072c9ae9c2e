/*
 * Plays a live video stream for a viewer and shows a chat room beside it. initData reads the
 * LiveBean and an optional college id from the intent, then asks the presenter to enter the room.
 * doSuccess stores the returned pull URL, logs into the chat service and joins the chat room. Only
 * after that, on the UI thread, does it create the player and build a two-page pager whose second
 * page is the chat. For live types on API 23 and up, onResume restarts playback and onStop stops
 * it. Leaving, by a confirmed back press or a final stream failure, calls the presenter's
 * leaveLiveRoom.
 */
package com.rensarix.ui.activity.college;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.common.mvp.executor.impl.MainThreadImpl;
import com.common.mvp.executor.impl.ThreadExecutor;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.rensarix.R;
import com.rensarix.core.im.ImManager;
import com.rensarix.domain.model.LiveBean;
import com.rensarix.domain.model.LiveResultBean;
import com.rensarix.domain.presenter.CollegePresenter;
import com.rensarix.domain.presenter.SharePreManager;
import com.rensarix.ui.activity.base.BaseActivity;
import com.rensarix.ui.widget.DialogUtil;
import com.rensarix.util.ToastUtil;

import java.util.ArrayList;

/**
 * Serves as the presenter's view, so room results arrive through doSuccess and doFail, and also
 * acts as its own player event listener.
 */
public class WatchLiveActivity extends BaseActivity implements ITXLivePushListener, CollegePresenter.View, ITXLivePlayListener {
    private static final String TAG = "WatchLiveActivity";
    public TXCloudVideoView videoView;
    private FrameLayout flayout;
    private TextView tv;
    private ViewPager vp;
    private String pullUrl;
    private TXLivePlayer mLivePlayer;

    private TXLivePlayConfig mPlayConfig;
    /**
     * Starts as RTMP live. start() may switch it to FLV live, and no code in this class sets a VOD
     * type.
     */
    private int mPlayType = TXLivePlayer.PLAY_TYPE_LIVE_RTMP;
    private Dialog dialog;
    private LiveBean liveBean;
    private CollegePresenter presenter;
    private ArrayList<Fragment> fragments;
    private ChatFragment chatFragment;
    private NoFragment noFragment;
    private String collegeId;
    private long liveTime = 1000;
    /**
     * Allows one automatic restart after a network disconnect. It is never set back to true, so
     * any later disconnect during this activity's lifetime ends the stream.
     */
    private boolean isFirstRetryNum=true;

    /**
     * The college id is passed on unchanged to ChatFragment through the bundle built in doSuccess.
     */
    public static void toActivity(Context context, LiveBean bean,String collegeId) {
        Intent i = new Intent();
        i.setClass(context, WatchLiveActivity.class);
        i.putExtra("liveBean", bean);
        i.putExtra("collegeId", collegeId);
        context.startActivity(i);
    }

    /**
     * Without a college id, getStringExtra returns null, so the chat fragment receives a null
     * collegeId.
     */
    public static void toActivity(Context context, LiveBean bean) {
        Intent i = new Intent();
        i.setClass(context, WatchLiveActivity.class);
        i.putExtra("liveBean", bean);
        context.startActivity(i);
    }

    @Override
    protected void initData() {
        // Keeps the display awake for the whole time the activity's window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (getIntent() != null) {
            // liveBean is required: initView reads its type and enterLiveRoom uses its id right
            // afterwards.
            liveBean = (LiveBean) getIntent().getExtras().get("liveBean");
            collegeId = getIntent().getStringExtra("collegeId");
        }
        initView();
        presenter = new CollegePresenter(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), this);
        // Nothing plays yet. The reply arrives in doSuccess or doFail, and only doSuccess supplies
        // the pull URL.
        presenter.enterLiveRoom(mContext, liveBean.id);
    }

    @Override
    protected void load() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // VOD types are only paused and resumed. Live types are fully restarted instead, and on
        // API 23 and up that matches the full stop in onStop.
        if (mPlayType == TXLivePlayer.PLAY_TYPE_VOD_FLV || mPlayType == TXLivePlayer.PLAY_TYPE_VOD_HLS || mPlayType == TXLivePlayer.PLAY_TYPE_VOD_MP4) {
            if (mLivePlayer != null) {
                mLivePlayer.resume();
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On the first resume this does nothing, because pullUrl and the player only exist
                // after doSuccess and start() have run.
                startPlayRtmp();
            }
        }
        if (videoView != null) {
            videoView.onResume();
        }

    }

    /**
     * Needs both a non-empty pullUrl and a player created by start(). The view, listener, rotation
     * and config are set again on every call because onStop and stopPullVideo clear the listener.
     */
    private void startPlayRtmp() {
        if (!TextUtils.isEmpty(pullUrl)) {
            Log.i("pullUrl", "startPlayRtmp: " + pullUrl);
            if (mLivePlayer != null) {
                mLivePlayer.setPlayerView(videoView);
                mLivePlayer.setPlayListener(this);
                mLivePlayer.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);
                mLivePlayer.setConfig(mPlayConfig);
                mLivePlayer.startPlay(pullUrl, mPlayType);
            }
        }
    }

    private void initView() {
        videoView = (TXCloudVideoView) findViewById(R.id.video_view);
        vp = (ViewPager) findViewById(R.id.view_pager);
        flayout = (FrameLayout) findViewById(R.id.flayout);
        tv = (TextView) findViewById(R.id.tv_background);
        TextView tv_background1 = (TextView) findViewById(R.id.tv_background1);
        // Type 1 reveals both background text views. Any other type leaves their layout visibility
        // as it is.
        if (liveBean.type == 1) {
            tv_background1.setVisibility(View.VISIBLE);
            tv.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Function:播放器事件
     */
    @Override
    public void onPlayEvent(int event, Bundle bundle) {
        switch (event) {
            case TXLiveConstants.PLAY_ERR_NET_DISCONNECT://网络断连,且经多次重连抢救无效,可以放弃治疗
                Log.i(TAG, "onPlayEvent: 网络断连,且经多次重连抢救无效,可以放弃治疗,更多重试请自行重启播放");
                // The first disconnect retries once through startPlayRtmp. After that, a
                // disconnect stops the player and leaves the room.
                if (isFirstRetryNum) {
                    isFirstRetryNum=false;
                    startPlayRtmp();
                }else {
                    stopPullVideo();
                }
                break;
            case TXLiveConstants.PLAY_EVT_PLAY_END://播放结束
                Log.i(TAG, "onPlayEvent: 直播结束");
                stopPullVideo();
                break;
            case TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME://收到首帧
                // Render mode is switched to full-fill only once the first frame has arrived.
                // mLivePlayer exists here because only a started player sends events.
                mLivePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
                break;
            default:

                break;
        }

    }

    /**
     * 结束拉流
     */
    private void stopPullVideo() {
        if (mLivePlayer != null) {
            // Clearing the listener first means later player events no longer reach onPlayEvent
            // after a deliberate stop.
            mLivePlayer.setPlayListener(null);
            mLivePlayer.stopPlay(true);
        }
        // Leaves the room even when no player was ever created, for example if the stream ends
        // before start() ran.
        presenter.leaveLiveRoom(mContext, liveBean.id);
    }


    @Override
    protected void onStop() {
        super.onStop();
        if (mPlayType == TXLivePlayer.PLAY_TYPE_VOD_FLV || mPlayType == TXLivePlayer.PLAY_TYPE_VOD_HLS || mPlayType == TXLivePlayer.PLAY_TYPE_VOD_MP4) {
            if (mLivePlayer != null) {
                mLivePlayer.pause();
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Only live playback on API 23 and up is stopped here. On older versions a live
                // stream keeps playing in the background, because onResume does not restart it
                // there.
                if (mLivePlayer != null) {
                    mLivePlayer.setPlayListener(null);
                    mLivePlayer.stopPlay(true);
                }
            }
        }
        if (videoView != null) {
            videoView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the player whatever the play type, since a paused VOD player would otherwise stay
        // open.
        if (mLivePlayer != null) {
            mLivePlayer.stopPlay(true);
        }
        if (videoView != null) {
            videoView.onDestroy();
        }
    }

    /**
     * Function: 推流事件
     */
    @Override
    public void onPushEvent(int i, Bundle bundle) {

    }

    @Override
    public void onNetStatus(Bundle bundle) {

    }


    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {
        // Setting the field to null makes a repeated call do nothing.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void showEmptyView(String desc, Drawable topDrawable, View.OnClickListener target) {

    }

    @Override
    public void hideEmptyView() {

    }

    @Override
    public void showNoNet() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_watch_live;
    }

    @Override
    public void showData(Object baseInfo) {
    }


    @Override
    public void doFail() {
        // A rejected or failed room entry closes the screen straight away.
        ToastUtil.show("进入失败");
        finish();
    }

    @Override
    public void doSuccess(Object baseInfo) {
        // After finish() the method carries on, but the instanceof checks below are false for
        // null, so nothing else runs.
        if (baseInfo == null) {
            ToastUtil.show("系统异常~");
            finish();
        }
        if (baseInfo instanceof LiveBean) {
            LiveBean bean = (LiveBean) baseInfo;
            // A non-zero status means the room refused entry, so nothing is copied and no chat
            // login is attempted.
            if (bean.status != 0) {
                ToastUtil.show("进入失败");
                finish();
                return;
            }
            // The room details are merged into the intent's bean, which is then handed to
            // ChatFragment. The chat page therefore sees the server's roomId, name and isForbid.
            liveBean.pullUrl = bean.pullUrl;
            liveBean.name = bean.name;
            liveBean.isForbid = bean.isForbid;
            liveBean.userId = bean.userId;
            liveBean.roomId = bean.roomId;
            liveBean.head = bean.head;
            pullUrl = bean.pullUrl;
            // The chat account is the user id as text, using the shared ImManager password.
            int userId = SharePreManager.getInstance().getUserBean(this).userId;
            Log.i("WatchLiveActivity", "initData: " + userId);
            EMClient.getInstance().login(String.valueOf(userId), ImManager.IM_PASSWORD, new EMCallBack() {
                @Override
                public void onSuccess() {
                    EMClient.getInstance().groupManager().loadAllGroups();
                    EMClient.getInstance().chatManager().loadAllConversations();
                    // Joining uses the roomId copied above. The player is only started once both
                    // login and join succeed.
                    EMClient.getInstance().chatroomManager().joinChatRoom(liveBean.roomId, new EMValueCallBack<EMChatRoom>() {
                        @Override
                        public void onSuccess(EMChatRoom value) {
                            // runOnUiThread keeps player creation and pager setup on the main
                            // thread, since both touch views.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    start();
                                    fragments = new ArrayList<>();
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("liveBean", liveBean);
                                    bundle.putString("collegeId", collegeId);
                                    chatFragment = ChatFragment.newInstance(bundle);
                                    noFragment = new NoFragment();
                                    // Page 0 is the NoFragment and page 1 is the chat.
                                    // setCurrentItem(1) opens on the chat, and swiping left
                                    // reveals the other page.
                                    fragments.add(noFragment);
                                    fragments.add(chatFragment);
                                    ChatFragmentPageAdapter myFragmentPagerAdapter = new ChatFragmentPageAdapter(getSupportFragmentManager(), fragments);
                                    vp.setAdapter(myFragmentPagerAdapter);
                                    vp.setCurrentItem(1);
                                    vp.addOnPageChangeListener(new MyOnPageChangeListener());
                                }
                            });

                        }

                        @Override
                        public void onError(int error, String errorMsg) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.show("加入聊天室失败");
                                    finish();
                                }
                            });
                        }
                    });
                }

                @Override
                public void onProgress(int progress, String status) {

                }

                // A login failure closes the screen as a failed room join does: without the chat
                // there is no player either.
                @Override
                public void onError(int code, String message) {
                    Log.d("main", "登录聊天服务器失败！" + message + "--");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show("加入聊天室失败");
                            finish();
                        }
                    });
                }
            });
        } else if (baseInfo instanceof LiveResultBean) {
            Log.i(TAG, "doSuccess: finish");
            finish();
        }
    }

    /**
     * Registered on the pager but reacts to no page change.
     */
    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {

        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    public void start() {
        if (pullUrl.startsWith("rtmp://")) {
            mPlayType = TXLivePlayer.PLAY_TYPE_LIVE_RTMP;
        } else if ((pullUrl.startsWith("http://") || pullUrl.startsWith("https://")) && pullUrl.contains(".flv")) {
            mPlayType = TXLivePlayer.PLAY_TYPE_LIVE_FLV;
        }
        mPlayConfig = new TXLivePlayConfig();
        mLivePlayer = new TXLivePlayer(mContext);
        startPlayRtmp();

    }

    /**
     * Holds the same list as the activity's fragments field, so positions match the checks in
     * onKeyDown.
     */
    public class ChatFragmentPageAdapter extends FragmentPagerAdapter {
        private ArrayList<Fragment> fragments;

        public ChatFragmentPageAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }


        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Falls back to the FragmentPagerAdapter default, which treats every existing page as
            // unchanged when the adapter is notified.
            return super.getItemPosition(object);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys are forwarded to the static ChatFragment handler only while the chat page is
        // current. super is still called, so normal key handling continues.
        if (fragments != null) {
            if (fragments.size() > 0) {
                if (fragments.get(vp.getCurrentItem()) instanceof ChatFragment) {
                    ChatFragment.onKeyDown(keyCode, event);
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back only opens this prompt. Confirming asks the presenter to
        // leave, and the screen closes only when doSuccess or doFail calls finish.
        DialogUtil.showDialog(mContext, "", "你确定要退出观看直播吗？", "确定", "取消", new DialogUtil.DialogCLick() {
            @Override
            public void onclick(View v) {
            }

            @Override
            public void confirm() {
                presenter.leaveLiveRoom(mContext, liveBean.id);
            }

            @Override
            public void cancle() {

            }
        });

    }
}

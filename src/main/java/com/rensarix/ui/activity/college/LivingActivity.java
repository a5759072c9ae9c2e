/*
 * Runs the host side of a live broadcast: it previews the camera, pushes video to the pushUrl from
 * the LiveBean extra, joins the room's chat, and reports progress and the end of the session
 * through a CollegePresenter. initData builds the pusher, starts the preview and a 30-second timer
 * right away, and then logs into the chat service. Only after the chat room is joined does it
 * start pushing and build a two-page ViewPager with an empty page and the chat page. Lifecycle
 * callbacks pause and resume preview and pushing, and push events either count failures or stop
 * the session. A successful stopLive result leaves the chat room, opens the result screen for the
 * creator and closes this screen.
 */
package com.rensarix.ui.activity.college;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.common.mvp.executor.impl.MainThreadImpl;
import com.common.mvp.executor.impl.ThreadExecutor;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.rensarix.R;
import com.rensarix.core.im.ImManager;
import com.rensarix.domain.model.LiveBean;
import com.rensarix.domain.model.LiveResultBean;
import com.rensarix.domain.presenter.CollegePresenter;
import com.rensarix.domain.presenter.SharePreManager;
import com.rensarix.ui.activity.base.BaseActivity;
import com.rensarix.ui.widget.DialogUtil;
import com.rensarix.util.LogUtil;
import com.rensarix.util.ToastUtil;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class LivingActivity extends BaseActivity implements ITXLivePushListener, CollegePresenter.View {


    private static final String TAG = "LivingActivity";
    /**
     * 推流地址
     */
    private String pushUrl = "";

    public TXLivePusher mLivePusher;
    protected TXLivePushConfig mLivePushConfig;
    private TXCloudVideoView mCaptureView;

    /**
     * Starts false; ChangeCamOnclickListener flips it on each tap.
     */
    private boolean isFrontCamera;
    private ViewPager vp;
    private ChatFragment chatFragment;
    private NoFragment noFragment;
    private ArrayList<Fragment> fragments;
    private LiveBean liveBean;
    private long liveTime = 1000;


    private CollegePresenter presenter;
    /**
     * Counts push events 1101, 3002 and 3003 over the whole session and is only ever incremented,
     * so it is the fourth such event overall, not four in a row, that ends the live.
     */
    private int failedCount;
    private Dialog dialog;
    /**
     * Created in initEnv and cancelled in onDestroy; it drives the periodic live-time update.
     */
    private Timer timer;

    public static void toActivity(Context context, LiveBean liveBean) {
        Intent i = new Intent();
        i.setClass(context, LivingActivity.class);
        i.putExtra("liveBean", liveBean);
        context.startActivity(i);
    }

    @Override
    protected void initData() {
        //防止锁屏的问题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (getIntent() != null) {
            // Reads the LiveBean put by toActivity under the same key; initView, the timer and the
            // chat room join all read this field afterwards.
            liveBean = (LiveBean) getIntent().getExtras().get("liveBean");
            pushUrl = liveBean.pushUrl;
        }
        // initView reads liveBean.type, so the bean must be loaded before this call.
        initView();
        // Camera preview and the update timer start here, before chat login, so the host sees the
        // preview while login runs; pushing itself waits for the room join.
        initEnv(true);
        // Created after initEnv, but well before the timer's first run 30 seconds later, which
        // calls into presenter.
        presenter = new CollegePresenter(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), this);

        // The stored user's numeric id, as a string, doubles as the chat account name in the login
        // below.
        int userId = SharePreManager.getInstance().getUserBean(LivingActivity.this).userId;
        Log.i(TAG, "initData: " + userId);

        // Pushing only starts after both chat login and chat-room join succeed; a login failure
        // closes the screen as a failed join does.
        EMClient.getInstance().login(String.valueOf(userId), ImManager.IM_PASSWORD, new EMCallBack() {
            @Override
            public void onSuccess() {
                // Loads the chat client's groups and conversations before joining the room named
                // by liveBean.roomId.
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();

                EMClient.getInstance().chatroomManager().joinChatRoom(liveBean.roomId, new EMValueCallBack<EMChatRoom>() {
                    @Override
                    public void onSuccess(EMChatRoom value) {
                        //加入聊天室后开始推流
                        Log.i("getInstance", "liveBean.roomId: " + liveBean.roomId);
                        mLivePusher.startPusher(pushUrl);
                        // A fresh presenter replaces the one from initData, still bound to this
                        // activity.
                        presenter = new CollegePresenter(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), LivingActivity.this);
                        // The pager and fragments are built inside runOnUiThread, since view work
                        // must happen on the UI thread.
                        LivingActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                fragments = new ArrayList<>();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("liveBean", liveBean);
                                chatFragment = ChatFragment.newInstance(bundle);
                                // Taps on the chat fragment's control switch the camera through
                                // ChangeCamOnclickListener.
                                chatFragment.setOnClickListener(new ChangeCamOnclickListener());
                                noFragment = new NoFragment();

                                // Insertion order sets the page indexes: 0 is the empty NoFragment
                                // and 1 is the chat, which setCurrentItem(1) shows first.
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
                        // A failed join closes the screen with a toast on the UI thread, so no
                        // push ever starts.
                        presenter = new CollegePresenter(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), LivingActivity.this);
                        Log.i("getInstance", "onError: " + errorMsg);
                        LivingActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show("系统异常~");
                                finish();
                            }
                        });
                    }
                });

            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                Log.d("main", "登录聊天服务器失败！" + message + "--");
                LivingActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show("系统异常~");
                        finish();
                    }
                });
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // fragments stays null until the chat room is joined, so key events before that go
        // straight to super.
        if (fragments != null && fragments.size() > 0) {
            if (fragments.get(vp.getCurrentItem()) instanceof ChatFragment) {
                // The key goes to ChatFragment's static handler and then still to super, so both
                // see it.
                ChatFragment.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void load() {
    }


    private void initView() {

        mCaptureView = (TXCloudVideoView) findViewById(R.id.video_view);
        vp = (ViewPager) findViewById(R.id.view_pager);


        TextView tv = (TextView) findViewById(R.id.tv_background);
        TextView tv_background1 = (TextView) findViewById(R.id.tv_background1);
        // Type 1 shows two extra background text views; for other types they keep the visibility
        // set in the layout.
        if (liveBean.type == 1) {
            tv_background1.setVisibility(View.VISIBLE);
            tv.setVisibility(View.VISIBLE);
        }
    }

    public void initEnv(boolean bAutoFocus) {
        mLivePusher = new TXLivePusher(this);
        mLivePushConfig = new TXLivePushConfig();
        mLivePushConfig.setVideoResolution(3);
        mLivePushConfig.setVideoBitrate(1000);                  // 设置初始视频码率
        mLivePushConfig.setAutoAdjustBitrate(false);            // 关闭动态调整码率
        mLivePushConfig.setVideoFPS(10);                        // 设置帧率

        mLivePushConfig.setTouchFocus(false);                   // 关闭手动对焦

        mLivePushConfig.setCustomModeType(0);

        mLivePusher.setConfig(mLivePushConfig);
        mLivePusher.setPushListener(this);


        mLivePusher.startCameraPreview(mCaptureView);   // 启动预览
        mLivePusher.setBeautyFilter(8, 3);

        // The first update fires 30000 ms after start and then every 30000 ms on the timer's own
        // thread, each time sending liveBean.id through presenter.updataLiveTime.
        long interval = 30000;
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                presenter.updataLiveTime(LivingActivity.this,liveBean.id);
            }
        }, interval, interval);

    }

    @Override
    protected void onResume() {
        super.onResume();
        mCaptureView.onResume();                 //mCaptureView由于包含GLSurfaceView所以需要响应它的onResume函数
        // Before pushing has started (chat room not yet joined), only the view itself is resumed
        // here.
        if (mLivePusher.isPushing()) {              //推流时，APP切前台
            mLivePusher.resumePusher();             //mLivePusher调用resumePusher恢复推流
            mLivePusher.startCameraPreview(mCaptureView);//mLivePusher调用startCameraPreview恢复实时预览
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // The pause image and flag are placed on the config before pausePusher is called below.
        mLivePushConfig.setPauseImg(BitmapFactory.decodeResource(getResources(), R.drawable.leave));
        mLivePushConfig.setPauseFlag(3);
        mCaptureView.onPause();                   //mCaptureView由于包含GLSurfaceView所以需要响应它的onPause函数
        mLivePusher.stopCameraPreview(false);          //mLivePusher调用stopCameraPreview停止实时预览,但不清除最后一帧画面
        mLivePusher.pausePusher();                        //mLivePusher调用pausePusher暂停推流

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled first so that no further live-time update runs once the screen is
        // gone.
        timer.cancel();
        mLivePusher.stopCameraPreview(true);     //mLivePusher调用stopCameraPreview清除最后一帧画面
        // The listener is cleared before stopPusher so that stopping does not call back into
        // onPushEvent.
        mLivePusher.setPushListener(null);
        mLivePusher.stopPusher();                     //mLivePusher调用stopPusher会停止推流
    }

    /**
     * Switches cameras by pausing preview and pushing, applying the changed camera flag through
     * setConfig, then resuming both.
     */
    class ChangeCamOnclickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // The config set in initEnv is kept, so resolution, bitrate, fps, focus and the pause
            // image stay; only the camera changes.
            mCaptureView.onPause();
            mLivePusher.stopCameraPreview(false);
            mLivePusher.pausePusher();

            // The flag passed is the value before flipping: starting from false, the first tap
            // calls setFrontCamera(false) and the field becomes true; the next tap calls
            // setFrontCamera(true) and the field becomes false.
            if (isFrontCamera) {
                mLivePushConfig.setFrontCamera(isFrontCamera);// 前置摄像头
                isFrontCamera = false;
            } else {
                mLivePushConfig.setFrontCamera(isFrontCamera);//后置摄像头
                isFrontCamera = true;
            }

            mLivePusher.setConfig(mLivePushConfig);
            mLivePusher.resumePusher();
            mLivePusher.startCameraPreview(mCaptureView);

        }
    }

    /**
     * chat和nochat这两个fragment转换的监听事件。
     */
    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    /**
     * Receives the pusher's event codes; the handled ones show a toast, end the session, count
     * toward the failure limit or change the encoder setting, and all others are only logged.
     */
    @Override
    public void onPushEvent(int event, Bundle param) {
        LogUtil.getLogger().d(TAG, "onPushEvent:" + event);
        switch (event) {
            case -1307://断网
                mLivePusher.stopCameraPreview(true);
                mLivePusher.setPushListener(null);
                mLivePusher.stopPusher();
                ToastUtil.show("网络断连");
                // stopLive's LiveResultBean result reaches doSuccess, which leaves the chat room
                // and closes the screen.
                presenter.stopLive(mContext, liveBean.id);
                break;

            case -1302:
                ToastUtil.show("请到系统设置允许使用麦克风");
                break;

            case -1301://请到系统设置允许使用摄像头
                ToastUtil.show("请到系统设置允许使用摄像头");
                break;

            case TXLiveConstants.PUSH_EVT_PUSH_BEGIN:
                Log.i("TXLiveConstants", "onPushEvent: ");
                break;
            // 失败累计四次后结束直播
            case 1101:
            case 3002:
            case 3003:
                // Example: three such events leave failedCount at 3 with no action; the fourth
                // calls stopLive, and each later one calls it again.
                failedCount++;
                if (failedCount >= 4){
                    ToastUtil.show("您当前网络不给力");
                    presenter.stopLive(mContext, liveBean.id);
                }
                break;

            case 1103://如果编码器启动失败，就启动软件编码
                mLivePushConfig.setHardwareAcceleration(0);
                break;

            default:
                break;
        }
    }

    @Override
    public void onNetStatus(Bundle status) {
        LogUtil.getLogger().d(TAG, "onNetStatus:" + status.toString());

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_living;
    }

    @Override
    public void onBackPressed() {
        DialogUtil.showDialog(LivingActivity.this, "", "你确定要退出直播吗？", "确定", "取消", new DialogUtil.DialogCLick() {
            @Override
            public void confirm() {
                // Only the confirm button ends the session, and even then the screen closes later,
                // in doSuccess, once stopLive returns a LiveResultBean; back never finishes the
                // activity directly.
                presenter.stopLive(LivingActivity.this, liveBean.id);
            }

            @Override
            public void cancle() {
            }

            @Override
            public void onclick(View v) {
            }
        });
    }

    @Override
    public void showProgress() {
        // The null check keeps repeated showProgress calls to a single dialog; hideProgress clears
        // the field so that the next call creates a new one.
        if (dialog == null)
            dialog = DialogUtil.showProgressDialog(this);
    }

    @Override
    public void hideProgress() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void showEmptyView(String emptyDesc, Drawable drawable, View.OnClickListener onClickListener) {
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
        // A presenter failure only shows a toast; the screen and the push stay as they are.
        ToastUtil.show("系统异常~");
    }

    @Override
    public void doSuccess(Object baseInfo) {
        // Only a LiveResultBean ends the screen; other result types are ignored.
        if (baseInfo instanceof LiveResultBean) {
            EMClient.getInstance().chatroomManager().leaveChatRoom(liveBean.roomId);
            LiveResultBean resultBean = (LiveResultBean) baseInfo;
            // Only the creator gets the result screen, opened in host mode (audience false) with
            // the LiveBean so that its share buttons have a room; everyone else just closes.
            if (liveBean.isCreator ==1) {
                LiveResultActivity.toActivity(mContext, resultBean, false ,liveBean);
            }
            finish();
        }
    }

    /**
     * Serves the fixed list built after the chat join; getItemPosition keeps the default, so
     * existing pages are not recreated when notified of changes.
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
            return super.getItemPosition(object);
        }
    }
}

/*
 * Shows one course room. It fetches the room detail for the id in the Intent, then uses price,
 * purchase state and status to choose a purchase prompt, a start countdown, a live stream or a
 * replay, with detail and chat tabs below the player. load asks the presenter for the detail, and
 * showData takes it as a GoodLiveBean, sets pullUrl, isLive and the widgets, then calls a handler
 * method. start picks mPlayType from the URL, creates the player and hands off to startPlayRtmp,
 * while onPlayEvent and the lifecycle callbacks drive the player afterwards. A successful payment
 * sets isBuy and fetches the detail again.
 */
package com.rensarix.ui.activity.live;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.common.mvp.executor.impl.MainThreadImpl;
import com.common.mvp.executor.impl.ThreadExecutor;
import com.pingplusplus.android.Pingpp;
import com.squareup.picasso.Picasso;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.rensarix.AppApplication;
import com.rensarix.R;
import com.rensarix.core.wechat.WeChatManager;
import com.rensarix.domain.eventbus.VideoOnclickEvent;
import com.rensarix.domain.model.GoodLiveBean;
import com.rensarix.domain.presenter.HomePresenter;
import com.rensarix.network.http.HttpUri;
import com.rensarix.ui.activity.base.BaseHeaderActivity;
import com.rensarix.ui.widget.DialogUtil;
import com.rensarix.util.NetworkImageUtils;
import com.rensarix.util.ToastUtil;
import com.rensarix.util.ToolUtils;

import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the presenter's view and as the player's listener; the push-listener callbacks stay
 * empty. Most state lives in plain fields that showData writes and the tab, button and player
 * callbacks read. Those callbacks dereference goodLiveBean, so they rely on the detail having
 * arrived first.
 */
public class LiveDetailActivity extends BaseHeaderActivity implements HomePresenter.View, ITXLivePushListener , ITXLivePlayListener {

    private static final String TAG = "LiveDetailActivity";

    private GoodLiveBean goodLiveBean;
    private HomePresenter presenter;
    private SeekBar seekBar;
    private Button videoPlayBtn;
    /**
     * Address handed to the player. showData sets it only on the free paths: to pull_url while
     * live and to videoUrl for a replay. For a paid room not yet bought it stays unset, so
     * startPlayRtmp does nothing; after a payment, the refetched detail takes the free path and
     * sets it.
     */
    private String pullUrl;
    private LinearLayout.LayoutParams landscapeLp;
    private LinearLayout.LayoutParams portraitLp;
    private RelativeLayout tab;
    private ImageView logoIv;
    private TextView numTv;

    private RelativeLayout flVideo;
    private TXLivePlayer mLivePlayer;
    public TXCloudVideoView videoView;
    /**
     * Stream kind passed to startPlay. It starts as live RTMP, and start() changes it only when
     * the URL matches one of its patterns. onResume and onStop test it to choose pause/resume for
     * on-demand types or a full stop/restart for live ones.
     */
    private int mPlayType = TXLivePlayer.PLAY_TYPE_LIVE_RTMP;
    private TXLivePlayConfig mPlayConfig;
    public String roomId;
    /**
     * Flipped by each accepted press of the replay play button; true means the last press started
     * or resumed playback.
     */
    private boolean playing;
    /**
     * Set by showData from the status: true while the room is live, false for a replay.
     * handlerVideoEnd draws the ended cover only when it is false.
     */
    private boolean isLive;
    /**
     * Tracks the orientation this screen requested itself: true after the enlarge icon switched to
     * landscape. onBackPressed and share read it; onConfigurationChanged does not update it.
     */
    private boolean isFull;
    /**
     * Allows one automatic reconnect on a network disconnect; the next disconnect stops the stream
     * and shows a toast instead.
     */
    private boolean isFirstRetryNum = true;
    private ImageView fangdaIv;
    private TextView liveTipsTv;
    private TextView longTv;
    private TextView  videoEndTv;
    private TextView buyTipsTv;
    private View buyView;
    private TextView costTv;
    private TextView tagTv;
    /**
     * True until the first replay press, which creates the player through start(); later presses
     * only pause or resume that player.
     */
    private boolean firstInit = true;
    private View videoBtnView;
    /**
     * 0 means not bought. It comes from the Intent extra, defaulting to 0, and becomes 1 when
     * showData sees the detail marked as bought or when a payment result succeeds. The code here
     * only ever writes 0 or 1.
     */
    private int isBuy = 0;
    private boolean isFirst = true;







    /**
     * Opens the screen for a room id with no purchase flag, so isBuy starts at 0 until the detail
     * or a payment changes it. The shared AppApplication.roomId field is cleared before the Intent
     * is built.
     */
    public static void toActivity(Context context, String id) {

        AppApplication.roomId = "";
        Intent i = new Intent();
        i.setClass(context, LiveDetailActivity.class);
        i.putExtra("room_id", id);
        context.startActivity(i);

    }

    /**
     * Same as the other overload but also passes the caller's purchase flag, which initData reads
     * back under the key isBuy.
     */
    public static void toActivity(Context context, String id, int isBuy) {

        AppApplication.roomId = "";
        Intent i = new Intent();
        i.setClass(context, LiveDetailActivity.class);
        i.putExtra("room_id", id);
        i.putExtra("isBuy", isBuy);

        context.startActivity(i);

    }

    /**
     * Keeps the screen on for as long as this window lives, reads the room id and purchase flag,
     * and builds the presenter with a background executor, a main-thread handle and this activity
     * as its view before wiring the widgets.
     */
    @Override
    protected void initData() {
        super.initData();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        roomId = getIntent().getStringExtra("room_id");
        isBuy = getIntent().getIntExtra("isBuy", 0);
        presenter = new HomePresenter(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), this);

        initView();

    }

    /**
     * Finds the widgets and attaches listeners. Nothing here reads the detail, which arrives later
     * in showData, but several of the listeners do read it when they fire.
     */
    private void initView() {

        tab = (RelativeLayout) findViewById(R.id.tab);
        flVideo = (RelativeLayout) findViewById(R.id.video_fl);


        videoView = (TXCloudVideoView) findViewById(R.id.video_view);
        videoPlayBtn = (Button) findViewById(R.id.video_play_btn);
        seekBar = (SeekBar) findViewById(R.id.bottom_seek_progress);

        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mTabLayout = (TabLayout) findViewById(R.id.course_tab_layout);

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // Custom tab views are created lazily here, the first time any tab is selected. The
            // selected tab's divider gets the blue background and every other divider is cleared.
            // The checks below read mViewPager's current page rather than the tab argument.
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                    View view = mTabLayout.getTabAt(i).getCustomView();

                    if (view == null) {
                        mTabLayout.getTabAt(i).setCustomView(getTabView(LiveDetailActivity.this, i));
                        view = mTabLayout.getTabAt(i).getCustomView();
                    }
                    View divider = view.findViewById(R.id.tab_divider);
                    if (i == tab.getPosition()) {
                        divider.setBackgroundResource(R.drawable.blue);
                    } else {
                        divider.setBackgroundResource(0);
                    }
                }

                // For a paid room not yet bought, landing on the chat page (index 1) opens the pay
                // dialog and moves back to page 0. The keyboard check after this therefore sees
                // page 0 and leaves the keyboard alone.
                if (goodLiveBean.money!=0&&isBuy==0){
                    //未购买
                    if (mViewPager.getCurrentItem()==1){
                        //点击聊天
                        showBuy();
                        mViewPager.setCurrentItem(0);
                    }

                }


                //点击了聊天
                if (mViewPager.getCurrentItem()==1){
                    //点击聊天

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if( imm != null ){
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    }

                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {


            }
        });

        buyView = findViewById(R.id.buy_package_rl);
        videoBtnView = findViewById(R.id.video_ll);
        costTv = (TextView) findViewById(R.id.cost);

        tagTv = (TextView) findViewById(R.id.tag);
        tagTv.setText("开通课程");

        logoIv = (ImageView) findViewById(R.id.live_logo);
        fangdaIv = (ImageView) findViewById(R.id.fangda);
        liveTipsTv = (TextView) findViewById(R.id.live_count_down);
        videoEndTv = (TextView) findViewById(R.id.end_live);
        buyTipsTv = (TextView) findViewById(R.id.bug_live);
        numTv = (TextView) findViewById(R.id.live_people_num);
        longTv = (TextView) findViewById(R.id.live_long);

        buyTipsTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        buyTipsTv.getPaint().setAntiAlias(true);//抗锯齿

        // The enlarge icon acts only once a player exists. It either requests landscape and hides
        // the tab strip, or returns to portrait and shows it, flipping isFull each time.
        fangdaIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: ");
                if (mLivePlayer!=null){
                    if (!isFull){
                        //全屏
                        setRequestedOrientation(
                                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        tab.setVisibility(View.GONE);
                        isFull = true;
                    }else {
                        setRequestedOrientation(
                                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        tab.setVisibility(View.VISIBLE);
                        isFull = false;
                    }
                }

            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Seeks when the finger lifts. The bar uses the units onPlayEvent writes from the
            // progress event, and its max is the reported duration.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mLivePlayer!=null){
                    mLivePlayer.seek(seekBar.getProgress());
                }
            }
        });

    }

    /**
     * Routes a view click through onBackPressed, so it also leaves full screen first.
     */
    public void back(View view) {

        onBackPressed();

    }


    /**
     * Back first leaves full screen, restoring portrait and the tab strip; only a press while
     * already in portrait closes the screen.
     */
    @Override
    public void onBackPressed() {

        if (isFull){
            setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            tab.setVisibility(View.VISIBLE);
            isFull=false;
        }else {
            super.onBackPressed();
        }

    }

    /**
     * The presenter's loading, empty and no-network callbacks are no-ops here, so those states
     * change nothing on screen.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showEmptyView(String desc, Drawable drawable, View.OnClickListener listener) {

    }

    @Override
    public void hideEmptyView() {

    }

    @Override
    public void showNoNet() {

    }

    /**
     * Handles the presenter's result. A GoodLiveBean redraws the screen, a String is shown as a
     * toast, and anything else is ignored. A paid room not yet bought never gets a pullUrl, so
     * only the free branch can start playback: status 0 runs the countdown, 1 plays the live
     * stream at once, and any other value sets up the replay button. The pager adapter and tab
     * binding are set up again on every call.
     */
    @Override
    public void showData(Object baseInfo) {

        Log.e(TAG, "showData: ");

        if (baseInfo instanceof GoodLiveBean) {

            goodLiveBean = (GoodLiveBean) baseInfo;
            // opened by id alone (home feed, banner, link) the screen learns a purchase from the detail
            if (goodLiveBean.isBuy == 1) {
                isBuy = 1;
            }

            Log.i(TAG, "showData: 图片的链接 : " + goodLiveBean.room_pic);
            NetworkImageUtils.load(mContext, goodLiveBean.room_pic, logoIv);

            costTv.setText("¥" + goodLiveBean.money);

            // Example: money 30 with isBuy 0 takes this paid branch. Money 0, or isBuy 1 from the
            // Intent, the detail or a payment, takes the free branch below.
            if (goodLiveBean.money != 0&&isBuy!=1) {

                //收费
                buyView.setVisibility(View.VISIBLE);
                liveTipsTv.setVisibility(View.VISIBLE);

                liveTipsTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                liveTipsTv.getPaint().setAntiAlias(true);//抗锯齿
                liveTipsTv.setClickable(true);

                if (goodLiveBean.status == 0) {
                    //没开始
                    liveTipsTv.setText("课程正在报名中,请立即购买");
                    numTv.setText(goodLiveBean.watch_number+"人在看");
                    handleCountDown();
                } else if (goodLiveBean.status == 1) {
                    longTv.setVisibility(View.INVISIBLE);
                    numTv.setText(goodLiveBean.watch_number+"人在看");
                    //直播中
                    liveTipsTv.setText("课程正在直播中,请立即购买");
                    isLive = true;
                } else {
                    //回放
                    liveTipsTv.setText("课程已结束,请立即购买");
                    numTv.setText(goodLiveBean.watch_number+"人观看");
                    isLive = false;

                    // Ended paid room: no URL is set, so only the purchase prompt shows.
                    handlerChargeVideo();

                }

            } else {

                liveTipsTv.setVisibility(View.VISIBLE);
                buyView.setVisibility(View.GONE);
                buyTipsTv.setVisibility(View.GONE);
                //免费
                if (goodLiveBean.status == 0) {
                    //没开始
                    liveTipsTv.setText("课程正在报名中");
                    numTv.setText(goodLiveBean.watch_number+"人在看");
                    handleCountDown();
                } else if (goodLiveBean.status == 1) {

                    longTv.setVisibility(View.INVISIBLE);
                    pullUrl = goodLiveBean.pull_url;
                    //直播中
                    liveTipsTv.setText("课程正在直播中");
                    isLive = true;
                    numTv.setText(goodLiveBean.watch_number+"人在看");
                    // Live and free: playback starts immediately, without a button press, using
                    // the pullUrl set above.
                    handlerFreeLive();

                } else {
                    //回放
                    pullUrl = goodLiveBean.videoUrl;
                    liveTipsTv.setText("课程已结束");
                    numTv.setText(goodLiveBean.watch_number+"人观看");
                    isLive = false;

                    // Replay and free: playback waits for the play button, so no player exists
                    // yet.
                    handlerFreeVideo();

                }


            }

            // Both pages receive goodLiveBean in their arguments, which is why the adapter is
            // attached only after the bean is stored. An offscreen limit of 3 exceeds the two
            // pages, so neither page is torn down while swiping.
            mViewPager.setAdapter(
                    new MyFragmentPagerAdapter(getSupportFragmentManager()));
            mViewPager.setOffscreenPageLimit(3);
            mTabLayout.setupWithViewPager(mViewPager);


        } else {

            if (baseInfo instanceof String) {
                ToastUtil.show((String) baseInfo);
            }

        }

    }

    /**
     * Each message re-runs handleCountDown, which posts the next message one second later while
     * the start time is still ahead. onDestroy clears everything queued here.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            handleCountDown();

        }
    };



    /**
     * On-demand types simply resume the paused player. On API 23 and above, live types are
     * restarted from scratch through startPlayRtmp, matching onStop, which fully stops them there;
     * below API 23 the player is left as it was. Nothing plays until start() has created the
     * player.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if(mPlayType == TXLivePlayer.PLAY_TYPE_VOD_FLV
                ||mPlayType == TXLivePlayer.PLAY_TYPE_VOD_HLS
                ||mPlayType == TXLivePlayer.PLAY_TYPE_VOD_MP4 ){
            if (mLivePlayer!=null){
                mLivePlayer.resume();
            }
        }else{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (mLivePlayer != null) {
                    startPlayRtmp() ;
                }
            }
        }

        if (videoView != null) {
            videoView.onResume();
        }
    }

    /**
     * Binds the view, listener, portrait rotation and config, then starts pullUrl with the current
     * mPlayType. It needs mLivePlayer to be non-null and does nothing when pullUrl is null or
     * empty. onResume and the single network retry use it to restart, which is why it sets the
     * listener again after stopPullVideo or onStop has cleared it.
     */
    private void startPlayRtmp(){

        if (!TextUtils.isEmpty(pullUrl)){
            mLivePlayer.setPlayerView(videoView);
            mLivePlayer.setPlayListener(this);
            mLivePlayer.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);
            mLivePlayer.setConfig(mPlayConfig);
            mLivePlayer.startPlay(pullUrl, mPlayType) ;
        }

    }

    /**
     * Ended paid room: turns the tip into an underlined purchase prompt, hides the play button and
     * keeps the seek bar visible. This path creates no player.
     */
    private void handlerChargeVideo() {

        liveTipsTv.setText("立即购买观看");
        liveTipsTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        liveTipsTv.getPaint().setAntiAlias(true);//抗锯齿
        liveTipsTv.setClickable(true);

        buyTipsTv.setVisibility(View.GONE);
        videoPlayBtn.setVisibility(View.GONE);
        seekBar.setVisibility(View.VISIBLE);
        liveTipsTv.setVisibility(View.VISIBLE);

    }

    /**
     * Shows the play button for a replay. The first accepted press creates the player through
     * start(); later presses pause or resume it, depending on playing.
     */
    private void handlerFreeVideo() {

        liveTipsTv.setVisibility(View.GONE);
        buyTipsTv.setVisibility(View.GONE);
        videoPlayBtn.setVisibility(View.VISIBLE);
        seekBar.setVisibility(View.VISIBLE);

        videoPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A replay with no address opens a dialog instead: cancelling finishes the
                // activity, confirming leaves it open, and playing and firstInit stay as they
                // were.
                if(goodLiveBean.status == 2 && TextUtils.isEmpty(goodLiveBean.videoUrl)){
                    DialogUtil.showDialog(LiveDetailActivity.this, "提示", "视频的播放地址有误,确认停留该页面?",
                            new DialogUtil.DialogCLick() {
                                @Override
                                public void confirm() {

                                }

                                @Override
                                public void cancle() {
                                    finish();
                                }

                                @Override
                                public void onclick(View v) {

                                }
                            });
                    // 没有播放地址：不播放，按钮留着
                    return;
                }

                videoPlayBtn.setVisibility(View.GONE);
                if (playing) {
                    pauseVideo();
                } else {
                    if (firstInit) {
                        start();
                        firstInit = false;
                    } else {
                        resumeVideo();
                    }
                }

                // Same as playing = !playing.
                playing = !playing ? true : false;

            }
        });

    }

    /**
     * Opens the pay-channel dialog. The clicked view id picks the channel argument for buyLive (0
     * for wechat_pay, 1 for ali_pay) along with the room's price and id; any other click does
     * nothing.
     */
    private void showBuy() {

        DialogUtil.showPayChannelDialog(this, new DialogUtil.DialogCLick() {
            @Override
            public void confirm() {

            }

            @Override
            public void cancle() {

            }

            @Override
            public void onclick(View v) {
                switch (v.getId()) {

                    case R.id.wechat_pay:

                        presenter.buyLive(LiveDetailActivity.this, goodLiveBean.money , 0,
                                goodLiveBean.id);

                        break;

                    case R.id.ali_pay:
                        presenter.buyLive(LiveDetailActivity.this, goodLiveBean.money , 1,
                                goodLiveBean.id);
                        break;
                }
            }
        });


    }

    /**
     * Hides every tip, the play button and the seek bar, then starts the live stream at once.
     */
    private void handlerFreeLive() {

        liveTipsTv.setVisibility(View.GONE);
        buyTipsTv.setVisibility(View.GONE);
        videoPlayBtn.setVisibility(View.GONE);
        seekBar.setVisibility(View.GONE);
        start();

    }

    /**
     * 开始播放
     */
    public void start() {

        /**
         * 统计点击
         */
        presenter.addLiveView(mContext,goodLiveBean.id);

        // Picks the stream kind from the URL. Example: status 1 with an http or https address
        // containing .flv gives live FLV. For a replay, an address ending in .mp4 is checked first
        // and plays as MP4; otherwise .flv over http(s) gives on-demand FLV, and .m3u8 gives HLS.
        // A URL matching none of these tests keeps the previous mPlayType, which is live RTMP at
        // first.
        if (goodLiveBean.status == 1) {
            if (pullUrl.startsWith("rtmp://")) {
                mPlayType = TXLivePlayer.PLAY_TYPE_LIVE_RTMP;
            } else if ((pullUrl.startsWith("http://") || pullUrl.startsWith("https://"))
                    && pullUrl.contains(".flv")) {
                mPlayType = TXLivePlayer.PLAY_TYPE_LIVE_FLV;
            }
        } else {
            if (pullUrl.endsWith(".mp4")) {
                mPlayType = TXLivePlayer.PLAY_TYPE_VOD_MP4;
            } else if ((pullUrl.startsWith("http://") || pullUrl.startsWith("https://"))
                    && pullUrl.contains(".flv")) {
                mPlayType = TXLivePlayer.PLAY_TYPE_VOD_FLV;

            } else if (pullUrl.contains(".m3u8")) {
                mPlayType = TXLivePlayer.PLAY_TYPE_VOD_HLS;
            }
        }

        // Every call makes a new config and player, replacing any earlier player reference. start
        // is reached once for a live room and on the first replay press.
        mPlayConfig = new TXLivePlayConfig();
        mLivePlayer = new TXLivePlayer(mContext);
        startPlayRtmp();
    }

    /**
     * Start time as returned by ToolUtils.getTime; it is recomputed on every countdown tick and
     * compared with System.currentTimeMillis.
     */
    public long beginTime;

    /**
     * While the start time is still ahead, this shows the remaining time and schedules itself
     * again through handler one second later, so the value is re-parsed and redrawn each second.
     * Example: a start 90,000 ms ahead shows ToolUtils' text for 90,000, then for about 89,000 a
     * second later. Once the time has passed the loop stops; a paid room not yet bought then gets
     * a purchase prompt, and otherwise the tip is left unchanged.
     */
    private void handleCountDown() {

        beginTime = ToolUtils.getTime(goodLiveBean.begin_time);

        if (beginTime > System.currentTimeMillis()) {
            liveTipsTv.setVisibility(View.VISIBLE);
            liveTipsTv.setText("直播倒计时: "+ToolUtils.getTimeString(beginTime - System.currentTimeMillis()));

            // The buy link shows under the countdown only for a paid room not yet bought.
            if (goodLiveBean.money != 0&&isBuy==0) {
                buyTipsTv.setVisibility(View.VISIBLE);
            }else {
                buyTipsTv.setVisibility(View.GONE);
            }

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                }
            }, 1000);
        } else {

            if (goodLiveBean.money != 0&&isBuy==0) {
                liveTipsTv.setVisibility(View.VISIBLE);
                liveTipsTv.setText("课程正在直播中请立即购买");
                liveTipsTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                liveTipsTv.getPaint().setAntiAlias(true);//抗锯齿
                buyTipsTv.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Requests the detail for roomId; onActivityResult repeats the same request after a successful
     * payment.
     */
    @Override
    protected void load() {

        presenter.getGoodLiveDetail(mContext, roomId);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_detail;
    }

    @Override
    protected boolean showGoBack() {
        return true;
    }

    @Override
    protected boolean showShareIv() {
        return true;
    }

    /**
     * A free room and a bought room both just get a waiting toast; only a paid room not yet bought
     * opens the pay dialog. It reads goodLiveBean, so it relies on the detail having arrived.
     */
    public void buy(View v) {


        if (goodLiveBean.money == 0) {
            ToastUtil.show("请等待活动开启...");
        } else if ( isBuy== 1) {
            ToastUtil.show("已购买，请等待活动开启...");

        } else {
            showBuy();
        }

    }

    /**
     * Bus events are handled only for the share icon id, which opens the share dialog; every other
     * id is ignored.
     */
    @Subscribe
    public void onVideoOnclickEvent(VideoOnclickEvent videoOnclickEvent) {

        switch (videoOnclickEvent.id) {

            case R.id.mh_share_icon:
                share();
                break;

        }

    }

    /**
     * Drops pending countdown messages and runnables so handleCountDown stops, then stops the
     * player and releases the video view.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        if (mLivePlayer != null) {
            mLivePlayer.stopPlay(true);
        }

        if(videoView != null){
            videoView.onDestroy();
        }

    }

    /**
     * Reads the payment outcome for the Pingpp request code when the result is RESULT_OK. Result
     * text containing "success" sets isBuy to 1 before the detail is refetched, so the next
     * showData takes the free branch and can start playback. Any other text just shows a failure
     * toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                Log.i(TAG, "onActivityResult: "+result);
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg");
                if (result.contains("success")) {
                    ToastUtil.show("支付成功");
                    isBuy = 1;

                    presenter.getGoodLiveDetail(mContext,roomId);

                } else {
                    ToastUtil.show("支付失败");
                }

            }
        }

    }

    /**
     * Mirrors onResume. On-demand types are paused so they can resume at the same position. On API
     * 23 and above, live types lose their listener and are stopped, and onResume restarts them.
     */
    @Override
    protected void onStop() {
        super.onStop();
        //pause

        if(mPlayType == TXLivePlayer.PLAY_TYPE_VOD_FLV
                || mPlayType == TXLivePlayer.PLAY_TYPE_VOD_HLS
                || mPlayType == TXLivePlayer.PLAY_TYPE_VOD_MP4){
            if (mLivePlayer!=null){
                mLivePlayer.pause();
            }
        }else{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (mLivePlayer != null) {
                    mLivePlayer.setPlayListener(null);
                    mLivePlayer.stopPlay(true);
                }
            }
        }
        if(videoView!=null){
            videoView.onPause();
        }
    }

    /**
     * 停止拉流
     */
    private void stopPullVideo(){
        // Clearing the listener before stopping means no further events from this stream reach
        // onPlayEvent; startPlayRtmp sets it again.
        if(mLivePlayer != null){
            mLivePlayer.setPlayListener(null);
            mLivePlayer.stopPlay(true);
        }
    }

    /**
     * 播放点播视频暂停
     */
    private void pauseVideo(){
        if(mLivePlayer != null){
            mLivePlayer.pause();
        }
    }


    /**
     * 恢复播放视频
     */
    private void resumeVideo(){
        if(mLivePlayer != null){
            mLivePlayer.resume();
        }
    }


    /**
     * The push callbacks exist only to satisfy the interface; nothing in this class pushes a
     * stream, and network status is ignored as well.
     */
    @Override
    public void onPushEvent(int i, Bundle bundle) {

    }

    @Override
    public void onNetStatus(Bundle bundle) {

    }

    /**
     * Progress events drive the seek bar and the time labels. Begin hides the cover image, the
     * first key frame switches to full-fill rendering, end stops the stream and draws the ended
     * cover, and a network disconnect gets one retry.
     */
    @Override
    public void onPlayEvent(int event, Bundle bundle) {

        switch (event){
            case TXLiveConstants.PLAY_EVT_PLAY_PROGRESS:
                int progress = bundle.getInt(TXLiveConstants.EVT_PLAY_PROGRESS) ;
                int duration = bundle.getInt(TXLiveConstants.EVT_PLAY_DURATION) ;
                if(seekBar != null){
                    seekBar.setProgress(progress) ;
                }

                if (longTv!=null){
                    // Progress and duration are formatted as minutes:seconds with space-padded
                    // fields; for example, 125 gives " 2: 5". numTv, which showed the viewer
                    // count, now holds the duration.
                    longTv.setText(String.format("%2d:%2d",progress/60,progress%60));
                    numTv.setText(String.format("%2d:%2d",duration/60,duration%60));
                }

                if (seekBar!=null){
                    // The max is set after the progress on every event, so the bar's range follows
                    // the latest reported duration.
                    seekBar.setMax(duration);
                }

                break ;
            case TXLiveConstants.PLAY_EVT_PLAY_BEGIN:

                logoIv.setVisibility(View.GONE);
                break;
            case TXLiveConstants.PLAY_ERR_NET_DISCONNECT:
                // The first disconnect restarts with the same URL and type; the next one stops the
                // stream and reports the video as missing.
                if(isFirstRetryNum){
                    isFirstRetryNum = false;
                    startPlayRtmp() ;
                }else{
                    stopPullVideo();
                    ToastUtil.show("该视频不存在！");
                }
                break ;
            case TXLiveConstants.PLAY_EVT_PLAY_END:
                //结束
                stopPullVideo();
                handlerVideoEnd();

                break;
            case TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME:
                mLivePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
                break;

            default:
                break;
        }

    }

    /**
     * Acts only for a replay. It covers the video with a plain colour, shows the ended label and
     * an underlined tip with a new click listener. When a live room ends, this method changes
     * nothing.
     */
    private void handlerVideoEnd() {
        if (!isLive){
            logoIv.setBackgroundColor(  getResources().getColor(R.color.content));
            logoIv.setImageDrawable(null);
            logoIv.setVisibility(View.VISIBLE);
            liveTipsTv.setVisibility(View.VISIBLE);
            liveTipsTv.setText("立即收藏课程");
            liveTipsTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
            liveTipsTv.getPaint().setAntiAlias(true);//抗锯齿
            videoEndTv.setVisibility(View.VISIBLE);

            liveTipsTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                }
            });


        }

    }

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Tab titles. The array's length sets the page count, and getTabView indexes it by position,
     * so only positions 0 and 1 are valid.
     */
    public final static String[] mTabRes = new String[]{"详情", "互动"};

    /**
     * 获取Tab 显示的内容
     */
    public static View getTabView(Context context, int position) {
        // Builds a fresh tab view on every call; onTabSelected calls it only for tabs that have no
        // custom view yet.
        View v = LayoutInflater.from(context).inflate(R.layout.view_courese_tab, null);
        TextView tv = v.findViewById(R.id.course_tab_tv);
        tv.setText(mTabRes[position]);
        return v;
    }


    /**
     * Serves the two pages. Both get goodLiveBean under the key GoodLiveBean, so the adapter is
     * created only after showData has stored it.
     */
    private class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("GoodLiveBean", goodLiveBean);
                    fragment = LiveDesFragment.newInstance(bundle);
                    break;
                case 1:
                    Bundle chatBundle = new Bundle();
                    chatBundle.putSerializable("GoodLiveBean", goodLiveBean);
                    fragment = LiveChatFragment.newInstance(chatBundle);
                    break;
                // getCount limits positions to 0 and 1, so the pager never reaches this null
                // default.
                default:
                    break;
            }

            return fragment;
        }

        @Override
        public int getCount() {
            return mTabRes.length;
        }


    }

    /**
     * Chooses the full-screen or normal share dialog based on isFull; both handle the same three
     * buttons. The wechat and pengyouquan buttons fetch a 100×100 RGB_565 thumbnail on a new
     * thread, because Picasso's blocking get must not run on the main thread, then share the
     * room's detail link on the UI thread, passing 1 and 0 respectively as the last argument.
     */
    @Override
    public void share() {

        if (isFull){
            //点击分享

            DialogUtil.showCoureseShareDialogOnFull(LiveDetailActivity.this, new DialogUtil.DialogCLick() {
                @Override
                public void confirm() {

                }

                @Override
                public void cancle() {

                }

                @Override
                public void onclick(View v) {
                    switch (v.getId()) {

                        case R.id.wechat:

                            new Thread(new Runnable() {
                                @Override
                                public void run() {

                                    try {
                                        final Bitmap thumbBmp = Bitmap.createScaledBitmap(Picasso.with(mContext)
                                                .load(goodLiveBean.room_pic).config(Bitmap.Config.RGB_565).resize(100, 100).get(), 100, 100, true);

                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                WeChatManager.getInstance(mContext).shareUrlToWx(String.format(HttpUri.Url.BOUTIQUELIVE_DETAIL_URL,goodLiveBean.id),
                                                        thumbBmp, goodLiveBean.room_title,
                                                        "星河课堂为团队提供在线授课直播互动平台", 1);

                                            }
                                        });

                                    } catch (Exception e) {

                                        e.printStackTrace();
                                        // Any failure, including a failed image fetch, only prints
                                        // the trace and shows a failure toast; nothing is shared.
                                        ToastUtil.show("分享失败");
                                    }
                                }
                            }).start();
                            break;


                        case R.id.pengyouquan:

                            new Thread(new Runnable() {
                                @Override
                                public void run() {

                                    try {
                                        final Bitmap thumbBmp = Bitmap.createScaledBitmap(Picasso.with(mContext)
                                                .load(goodLiveBean.room_pic).config(Bitmap.Config.RGB_565).resize(100, 100).get(), 100, 100, true);

                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                WeChatManager.getInstance(mContext).shareUrlToWx(String.format(HttpUri.Url.BOUTIQUELIVE_DETAIL_URL,goodLiveBean.id),
                                                        thumbBmp, goodLiveBean.room_title,
                                                        "星河课堂为团队提供在线授课直播互动平台", 0);

                                            }
                                        });

                                    } catch (Exception e) {

                                        e.printStackTrace();
                                        ToastUtil.show("分享失败");
                                    }
                                }
                            }).start();




                            break;
                        // Copies the detail link built from goodLiveBean.id to the clipboard as
                        // plain text labelled link.
                        case R.id.copylink:
                            //获取剪贴板管理器：
                            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

                            Log.i(TAG, "onclick: "  + String.format(HttpUri.Url.BOUTIQUELIVE_DETAIL_URL,goodLiveBean.id));

                            // 创建普通字符型ClipData
                            ClipData clip = ClipData.newPlainText("link",  String.format(HttpUri.Url.BOUTIQUELIVE_DETAIL_URL,goodLiveBean.id));


                            // 将ClipData内容放到系统剪贴板里。
                            clipboard.setPrimaryClip(clip);
                            ToastUtil.show("复制成功!");
                            break;
                    }
                }
            });



        }else {

            DialogUtil.showCoureseShareDialog(LiveDetailActivity.this, new DialogUtil.DialogCLick() {
                @Override
                public void confirm() {

                }

                @Override
                public void cancle() {

                }

                @Override
                public void onclick(View v) {
                    switch (v.getId()) {

                        case R.id.wechat:

                            new Thread(new Runnable() {
                                @Override
                                public void run() {

                                    try {
                                        final Bitmap thumbBmp = Bitmap.createScaledBitmap(Picasso.with(mContext)
                                                .load(goodLiveBean.room_pic).config(Bitmap.Config.RGB_565).resize(100, 100).get(), 100, 100, true);

                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                WeChatManager.getInstance(mContext).shareUrlToWx(String.format(HttpUri.Url.BOUTIQUELIVE_DETAIL_URL,goodLiveBean.id),
                                                        thumbBmp, goodLiveBean.room_title,
                                                        "星河课堂为团队提供在线授课直播互动平台", 1);

                                            }
                                        });

                                    } catch (Exception e) {

                                        e.printStackTrace();
                                        ToastUtil.show("分享失败");
                                    }
                                }
                            }).start();
                            break;


                        case R.id.pengyouquan:

                            new Thread(new Runnable() {
                                @Override
                                public void run() {

                                    try {
                                        final Bitmap thumbBmp = Bitmap.createScaledBitmap(Picasso.with(mContext)
                                                .load(goodLiveBean.room_pic).config(Bitmap.Config.RGB_565).resize(100, 100).get(), 100, 100, true);

                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                WeChatManager.getInstance(mContext).shareUrlToWx(String.format(HttpUri.Url.BOUTIQUELIVE_DETAIL_URL,goodLiveBean.id),
                                                        thumbBmp, goodLiveBean.room_title, "星河课堂为团队提供在线授课直播互动平台", 0);

                                            }
                                        });

                                    } catch (Exception e) {

                                        e.printStackTrace();
                                        ToastUtil.show("分享失败");
                                    }
                                }
                            }).start();




                            break;
                        case R.id.copylink:
                            //获取剪贴板管理器：
                            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

                            // 链接只用打开本页时的 id，详情还没回来也能复制
                            Log.i(TAG, "onclick: "  + String.format(HttpUri.Url.BOUTIQUELIVE_DETAIL_URL,roomId));

                            // 创建普通字符型ClipData
                            ClipData clip = ClipData.newPlainText("link",  String.format(HttpUri.Url.BOUTIQUELIVE_DETAIL_URL,roomId));


                            // 将ClipData内容放到系统剪贴板里。
                            clipboard.setPrimaryClip(clip);
                            ToastUtil.show("复制成功!");
                            break;
                    }
                }
            });

        }



    }

    /**
     * Only logs the new orientation. The tab strip and isFull are handled by the enlarge icon and
     * by onBackPressed, which request the orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            Log.i(TAG, "onConfigurationChanged: 横屏");
        }else  if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            Log.i(TAG, "onConfigurationChanged: 竖屏");
        }
    }
}

/*
 * Plays a recorded video in a Tencent TXLivePlayer with a seek bar, a play/pause button and
 * elapsed and total time, lists the recorded chat messages beside it, and lets the user share or
 * copy a link. toActivity packs a LiveBean and two JSON strings into the intent, and initData
 * unpacks them, binds the views and asks CollegePresenter for the message records, which come back
 * in doSuccess. start() picks the play type from the URL, builds the player and hands off to
 * startPlayRtmp. From then on onPlayEvent drives the controls, and onResume, onStop and onDestroy
 * resume, pause and stop the same player.
 */
package com.rensarix.ui.activity.college;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.common.mvp.executor.impl.MainThreadImpl;
import com.common.mvp.executor.impl.ThreadExecutor;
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
import com.rensarix.domain.model.LiveBean;
import com.rensarix.domain.model.TypeRecordBean;
import com.rensarix.domain.model.VideoBean;
import com.rensarix.domain.presenter.CollegePresenter;
import com.rensarix.domain.presenter.SharePreManager;
import com.rensarix.network.http.HttpUri;
import com.rensarix.network.model.response.AnchorRecordResponse;
import com.rensarix.network.model.response.WatchVideoResponse;
import com.rensarix.ui.activity.base.BaseActivity;
import com.rensarix.ui.adapter.MessageChatAdapter;
import com.rensarix.ui.widget.DialogUtil;
import com.rensarix.util.NetworkImageUtils;
import com.rensarix.util.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class WatchVideoActivity extends BaseActivity implements ITXLivePushListener, CollegePresenter.View, ITXLivePlayListener {

    private static final String TAG = "WatchLiveActivity";
    private String pullUrl;
    public TXCloudVideoView videoView;
    /**
     * Set by start() from the URL, passed to startPlay, and read by onResume and onStop to choose
     * between pausing and stopping the player.
     */
    private int mPlayType = TXLivePlayer.PLAY_TYPE_VOD_FLV;
    /**
     * Created only in start(), so the lifecycle methods check it for null; the seek bar and play
     * button listeners registered in initView use it without a check.
     */
    private TXLivePlayer mLivePlayer;
    private TXLivePlayConfig mPlayConfig;
    private ListView listView;
    private CircleImageView avatar;
    private TextView anchor;
    private TextView college_name;
    private LiveBean liveBean;
    private List<AnchorRecordResponse.InnerData> list = new ArrayList<>();
    private MessageChatAdapter adapter;
    private CollegePresenter presenter;
    /**
     * Non-null exactly while the progress dialog is shown, so showProgress never stacks a second
     * dialog.
     */
    private Dialog dialog;
    private TextView tv_liveTime;
    private long liveTime = 1000;
    private VideoBean videoBean;
    private List<TypeRecordBean> typeRecordList;
    private WatchVideoResponse.InnerData data;
    private TextView progressTv;
    private ImageView playIv;
    private TextView durationTv;
    private SeekBar seekBar;
    private TextView tv_background1;
    /**
     * The LiveBean travels as an intent extra, while the video and the record list travel as JSON
     * strings that initData parses with fastjson; the three keys here must match the ones read
     * there.
     */
    public static void toActivity(Context context, LiveBean data, String videoBeanStr, String recordBeanStr) {
        Intent intent = new Intent();
        intent.setClass(context, WatchVideoActivity.class);
        intent.putExtra("liveBean", data);
        intent.putExtra("videoBeanJson", videoBeanStr);
        intent.putExtra("typeRecordListJson", recordBeanStr);
        context.startActivity(intent);
    }

    /**
     * Stays true until the first network disconnect and is never reset, so each instance of this
     * screen gets exactly one reconnection attempt.
     */
    private boolean isFirstRetryNum = true;

    @Override
    protected void initData() {
        // Keeps the display awake for as long as this window is showing, so the screen does not
        // dim during playback.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (getIntent() != null) {
            // Reads back the same keys toActivity writes, casting the stored LiveBean.
            liveBean = (LiveBean) getIntent().getExtras().get("liveBean");
            String videoBeanStr = getIntent().getStringExtra("videoBeanJson");
            String recordBeanStr = getIntent()
                    .getStringExtra("typeRecordListJson");
            videoBean = JSON.parseObject(videoBeanStr, VideoBean.class);
            // The record list is parsed into TypeRecordBean objects, kept alongside the video.
            typeRecordList = JSON.parseArray(recordBeanStr, TypeRecordBean.class);
        }
        // initView() reads videoBean and liveBean, so the intent must be parsed before it is
        // called, and a missing video closes the screen first.
        if (videoBean == null) {
            ToastUtil.show("系统异常");
            finish();
            return;
        }
        initView();
        // This activity is passed as the presenter's View, so the result of the request below
        // arrives in doSuccess or doFail, and its progress calls arrive in showProgress and
        // hideProgress.
        presenter = new CollegePresenter(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), this);
        // The records are requested by the LiveBean id, not by anything in videoBean.
        presenter.getAnchorRecord(this,liveBean.id);
        // a replay without its address (start() reads it) closes the same way
        if (videoBean.videoUrl != null) {
            pullUrl = videoBean.videoUrl;
            start();
        } else {
            ToastUtil.show("系统异常");
            finish();
        }

    }

    @Override
    protected void load() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPlayType == TXLivePlayer.PLAY_TYPE_VOD_FLV
                || mPlayType == TXLivePlayer.PLAY_TYPE_VOD_HLS
                || mPlayType == TXLivePlayer.PLAY_TYPE_VOD_MP4) {
            // The player exists only after start(), so this guards a resume that comes before it
            // is built.
            if (mLivePlayer != null) {
                mLivePlayer.resume();
            }
        } else {
            // Outside the VOD types playback is restarted from the beginning, matching onStop,
            // which stops it on the same API levels.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                startPlayRtmp();
            }
        }
        // TXCloudVideoView is given the activity lifecycle so it can resume its rendering.
        if (videoView != null) {
            videoView.onResume();
        }
    }

    private void startPlayRtmp() {
        // With an empty address nothing is started and the player stays idle.
        if (!TextUtils.isEmpty(pullUrl)) {
            mLivePlayer.setPlayerView(videoView);
            // This activity is the listener, so every player event goes to onPlayEvent until
            // stopPullVideo detaches it.
            mLivePlayer.setPlayListener(this);
            mLivePlayer.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);
            mLivePlayer.setConfig(mPlayConfig);
            mLivePlayer.startPlay(pullUrl, mPlayType);
        }
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.list_message);
        avatar = (CircleImageView) findViewById(R.id.avatar);
        anchor = (TextView) findViewById(R.id.anchor);
        college_name = (TextView) findViewById(R.id.college_name);
        // The avatar and name both come from videoBean; the college title is that name followed by
        // a fixed suffix.
        NetworkImageUtils.load(this, videoBean.head, avatar);
        anchor.setText(videoBean.name);
        college_name.setText(videoBean.name + "的学院");
        tv_liveTime = (TextView) findViewById(R.id.live_time);
        // The viewer count and the bottom menu are hidden and the watch-video bar holding the seek
        // bar, the time labels and the play button is shown.
        findViewById(R.id.live_people_num).setVisibility(View.INVISIBLE);
        videoView = (TXCloudVideoView) findViewById(R.id.video_view);
        findViewById(R.id.layout_bottom_menu).setVisibility(View.GONE);
        findViewById(R.id.layout_watch_video_bottom).setVisibility(View.VISIBLE);
        progressTv = (TextView) findViewById(R.id.current);
        playIv = (ImageView) findViewById(R.id.play);
        durationTv = (TextView) findViewById(R.id.total);
        seekBar = (SeekBar) findViewById(R.id.bottom_seek_progress);
        tv_background1 = (TextView) findViewById(R.id.tv_background1);
        TextView tv_background = (TextView) findViewById(R.id.tv_background);
        // Only type 1 shows the two background labels; for other types they keep whatever
        // visibility the layout gives them.
        if(liveBean.type == 1){
            tv_background1.setVisibility(View.VISIBLE);
            tv_background.setVisibility(View.VISIBLE);
        }
        // A seek is issued only when the thumb is released, not on every change while dragging;
        // the progress value is in the same units as the PLAY_PROGRESS values written below.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mLivePlayer.seek(seekBar.getProgress());
            }
        });
        // The icon swaps between the suspend and iv_pause drawables, the same ones
        // PLAY_EVT_PLAY_BEGIN and PLAY_EVT_PLAY_END set.
        playIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLivePlayer.isPlaying()) {
                    mLivePlayer.pause();
                    playIv.setImageResource(R.drawable.suspend);
                } else {
                    mLivePlayer.resume();
                    playIv.setImageResource(R.drawable.iv_pause);
                }
            }
        });
    }

    @Override
    public void onPlayEvent(int event, Bundle param) {
        switch (event) {
            case TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME: {
                // The fill-screen render mode is applied once the first key frame arrives.
                mLivePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
                break;
            }
            case TXLiveConstants.PLAY_ERR_NET_DISCONNECT:
                // retry once before giving up
                if (isFirstRetryNum) {
                    isFirstRetryNum = false;
                    // The retry reuses the existing player, config and view.
                    startPlayRtmp();
                    break;
                } else {
                    // On the second disconnect the listener is removed, playback is stopped and
                    // the screen closes with a not-found message.
                    stopPullVideo();
                    ToastUtil.show("该视频不存在！");
                    finish();
                }
                break;
            case TXLiveConstants.PLAY_EVT_PLAY_BEGIN:
                playIv.setImageResource(R.drawable.iv_pause);
                break;
            // The end of the video closes the screen rather than leaving it at the last frame.
            case TXLiveConstants.PLAY_EVT_PLAY_END:
                playIv.setImageResource(R.drawable.suspend);
                stopPullVideo();
                ToastUtil.show("播放结束");
                finish();
                break;
            case TXLiveConstants.PLAY_EVT_PLAY_PROGRESS:
                // The code treats both values as seconds: progress 125 shows as "02:05", and
                // duration 3725 shows as "62:05", because minutes are not wrapped into hours.
                int progress = param.getInt(TXLiveConstants.EVT_PLAY_PROGRESS);
                int duration = param.getInt(TXLiveConstants.EVT_PLAY_DURATION);
                if(seekBar != null) {
                    seekBar.setProgress(progress);
                }
                if(progressTv != null) {
                    progressTv.setText(String.format("%02d:%02d", progress / 60, progress % 60));
                    // tv_liveTime mirrors the elapsed time but is only written inside the
                    // progressTv null check.
                    tv_liveTime.setText(String.format("%02d:%02d", progress / 60, progress % 60));
                }
                if(durationTv != null) {
                    durationTv.setText(String.format("%02d:%02d", duration / 60, duration % 60));
                }
                if(seekBar != null) {
                    // The maximum is reset on every progress event, so the bar follows the
                    // duration the player reports.
                    seekBar.setMax(duration);
                }
                break;
            default:
                break;
        }

    }

    private void stopPullVideo() {
        if (mLivePlayer != null) {
            // The listener is detached first so the stopped player sends no more events into
            // onPlayEvent, which would otherwise run its close handling a second time.
            mLivePlayer.setPlayListener(null);
            mLivePlayer.stopPlay(true);  // true代表清除最后一帧画面
        }
    }

    /**
     * VOD playback is only paused here, so onResume can continue from the same position.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mPlayType == TXLivePlayer.PLAY_TYPE_VOD_FLV
                || mPlayType == TXLivePlayer.PLAY_TYPE_VOD_HLS
                || mPlayType == TXLivePlayer.PLAY_TYPE_VOD_MP4) {
            if (mLivePlayer != null) {
                mLivePlayer.pause();
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mLivePlayer != null) {
                mLivePlayer.setPlayListener(null);
                mLivePlayer.stopPlay(true); // true代表清除最后一帧画面
            }
        }
        if (videoView != null) {
            videoView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is stopped here even if onStop already paused or stopped it; the listener is
        // left attached at this point.
        if (mLivePlayer != null) {
            mLivePlayer.stopPlay(true); // true代表清除最后一帧画面
        }
        if (videoView != null) {
            videoView.onDestroy();
        }
    }

    @Override
    public void showProgress() {
        if(dialog == null){
            dialog = DialogUtil.showProgressDialog(this,"");
        }
    }

    @Override
    public void hideProgress() {
        if(dialog != null){
            // Cleared after dismissing so the next showProgress builds a fresh dialog.
            dialog.dismiss();
            dialog = null;
        }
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

    @Override
    protected int getLayoutId() {
        return R.layout.activity_watch_video;
    }

    @Override
    public void showData(Object baseInfo) {
    }

    @Override
    public void doFail() {

    }

    @Override
    public void doSuccess(Object baseInfo) {
        // A null result closes the screen; anything else is cast to the record list without a type
        // check, so the presenter must pass that exact type.
        if(baseInfo==null){
            ToastUtil.show("系统异常~");
            finish();
        }else{
            list = (List<AnchorRecordResponse.InnerData>) baseInfo;
            // A new adapter is built on every success, replacing the previous list; it is also
            // given the video's name.
            adapter = new MessageChatAdapter(WatchVideoActivity.this, list, videoBean.name);
            listView.setAdapter(adapter);
        }
    }

    public void start() {
        // Only a URL ending in ".mp4" is played as MP4. An http or https URL containing ".flv" is
        // played as FLV, one containing ".m3u8" as HLS. Any other URL keeps the FLV default set in
        // the field, so onResume and onStop always take their VOD branches.
        if (pullUrl.endsWith(".mp4")) {
            mPlayType = TXLivePlayer.PLAY_TYPE_VOD_MP4;
        } else if ((pullUrl.startsWith("http://") || pullUrl.startsWith("https://")) && pullUrl.contains(".flv")) {
            mPlayType = TXLivePlayer.PLAY_TYPE_VOD_FLV;
        } else if (pullUrl.contains(".m3u8")) {
            mPlayType = TXLivePlayer.PLAY_TYPE_VOD_HLS;
        }
        // Each call builds a new config and player; startPlayRtmp then attaches the view, the
        // listener and the config before starting.
        mPlayConfig = new TXLivePlayConfig();
        mLivePlayer = new TXLivePlayer(mContext);
        startPlayRtmp();
    }

    @Override
    public void onPushEvent(int i, Bundle bundle) {

    }

    @Override
    public void onNetStatus(Bundle bundle) {

    }

    /**
     * Only finishes the activity; the player is stopped in onStop and onDestroy.
     */
    public void close(View view) {
        finish();
    }

    /**
     * The dialog reports taps through onclick; confirm and cancle do nothing here.
     */
    public void share(View view) {
        DialogUtil.showCoureseShareDialog(this, new DialogUtil.DialogCLick() {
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
                        // Picasso's get() loads the image synchronously, so it runs on a new
                        // thread. The share call is posted back to the UI thread. On any load
                        // failure nothing is shared and the user is told so.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The image is decoded at 150 by 150 in RGB_565 to keep the
                                    // bitmap small, then scaled again for the thumbnail.
                                    final Bitmap bitmap = Picasso.with(WatchVideoActivity.this).
                                            load(liveBean.roomPic).config(Bitmap.Config.RGB_565).resize(150, 150).get();
                                    final Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The shared link is COLLEGE_DETAIL_URL filled with
                                            // the current user id and
                                            // AppApplication.tempCollegeId, and the title is the
                                            // room title; the last argument is 1 here and 0 in the
                                            // pengyouquan branch.
                                            WeChatManager.getInstance(WatchVideoActivity.this).
                                                    shareUrlToWx(String.format(HttpUri.Url.COLLEGE_DETAIL_URL,
                                                            SharePreManager.getInstance().getUserId(AppApplication.getContext()),AppApplication.tempCollegeId),
                                                            thumbBmp, liveBean.roomTitle,
                                                            "有言是微商从业者系统性学习交流的平台，秘授经验、独家直播尽在这里", 1);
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
                                    Bitmap bitmap = Picasso.with(WatchVideoActivity.this).
                                            load(liveBean.roomPic).config(Bitmap.Config.RGB_565).resize(150, 150).get();
                                    // The pengyouquan branch matches the wechat one except that it
                                    // keeps the thumbnail at 150 by 150 and passes 0 as the last
                                    // share argument.
                                    final Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            WeChatManager.getInstance(WatchVideoActivity.this).
                                                    shareUrlToWx(String.format(HttpUri.Url.COLLEGE_DETAIL_URL,
                                                            SharePreManager.getInstance().getUserId(AppApplication.getContext()),AppApplication.tempCollegeId),
                                                            thumbBmp, liveBean.roomTitle,
                                                            "有言是微商从业者系统性学习交流的平台，秘授经验、独家直播尽在这里", 0);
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
                        // The clipboard gets the same link the two share branches send, built from
                        // the user id and tempCollegeId.
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("link", String.format(HttpUri.Url
                                .COLLEGE_DETAIL_URL, SharePreManager.getInstance().getUserId(AppApplication.getContext()),
                                AppApplication.tempCollegeId));
                        clipboard.setPrimaryClip(clip);
                        ToastUtil.show("复制成功!");
                        break;
                    default:
                        break;
                }
            }
        });
    }
}

// Stand-in for Tencent LiteAV's TXLivePlayer: no decoder or renderer here; it keeps the play state and reports the begin event, see README.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * 播放器。startPlay(url, type) 记下地址，把 PLAY_EVT_PLAY_BEGIN 投递到主线程的监听；
 * 停止时不报告事件。暂停、继续、跳转只保存状态。
 */
public class TXLivePlayer {
    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_LIVE_FLV = 1;
    public static final int PLAY_TYPE_VOD_FLV = 2;
    public static final int PLAY_TYPE_VOD_HLS = 3;
    public static final int PLAY_TYPE_VOD_MP4 = 4;

    private ITXLivePlayListener listener;
    private TXLivePlayConfig config;
    private TXCloudVideoView playerView;
    private String playUrl;
    private int playType;
    private boolean started;
    private boolean paused;
    private int renderMode;
    private int renderRotation;
    private int seekSeconds;

    /**
     * The context is ignored, and the view set later is only stored. Unlike the SDK's player, this
     * stub opens no stream and draws nothing.
     */
    public TXLivePlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        this.playerView = view;
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    public void setConfig(TXLivePlayConfig config) {
        this.config = config;
    }

    public void setRenderRotation(int rotation) {
        this.renderRotation = rotation;
    }

    public void setRenderMode(int mode) {
        this.renderMode = mode;
    }

    /**
     * @return 0 成功，-1 地址为空
     */
    public int startPlay(String url, int type) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        playUrl = url;
        playType = type;
        started = true;
        paused = false;
        seekSeconds = 0;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ITXLivePlayListener current = listener;
                if (started && current != null) {
                    current.onPlayEvent(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, new Bundle());
                }
            }
        });
        return 0;
    }

    /**
     * clearLastFrame is ignored, since no frame is ever drawn here.
     */
    public int stopPlay(boolean clearLastFrame) {
        started = false;
        paused = false;
        playUrl = null;
        return 0;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public int seek(int seconds) {
        seekSeconds = seconds;
        return 0;
    }

    public boolean isPlaying() {
        return started && !paused;
    }
}

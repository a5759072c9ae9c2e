// Stand-in for Tencent LiteAV's TXLivePusher: no camera or encoder here; it keeps the push state and reports the begin event, see README.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * 推流器。startPusher(url) 记下地址，把 PUSH_EVT_PUSH_BEGIN 投递到主线程的监听；
 * 停止时不再报告事件（调用方停止前都先清掉了监听）。预览、美颜等只保存状态。
 */
public class TXLivePusher {
    private ITXLivePushListener listener;
    private TXLivePushConfig config;
    private TXCloudVideoView previewView;
    private String pushUrl;
    private boolean pushing;
    private boolean paused;
    private int beautyLevel;
    private int whitenessLevel;

    public TXLivePusher(Context context) {
    }

    public static int[] getSDKVersion() {
        return new int[]{1, 0, 0};
    }

    public void setConfig(TXLivePushConfig config) {
        this.config = config;
    }

    public void setPushListener(ITXLivePushListener listener) {
        this.listener = listener;
    }

    public void startCameraPreview(TXCloudVideoView view) {
        this.previewView = view;
    }

    public void stopCameraPreview(boolean clearLastFrame) {
        this.previewView = null;
    }

    public void setBeautyFilter(int beautyLevel, int whitenessLevel) {
        this.beautyLevel = beautyLevel;
        this.whitenessLevel = whitenessLevel;
    }

    /**
     * @return 0 成功，-1 地址为空
     */
    public int startPusher(String url) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        pushUrl = url;
        pushing = true;
        paused = false;
        // The SDK reports PUSH_EVT_PUSH_BEGIN after the RTMP connection is made; here nothing
        // connects, and the event goes out on a later main-loop turn with an empty Bundle, only if
        // pushing is still true and a listener is set then.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ITXLivePushListener current = listener;
                if (pushing && current != null) {
                    current.onPushEvent(TXLiveConstants.PUSH_EVT_PUSH_BEGIN, new Bundle());
                }
            }
        });
        return 0;
    }

    public void stopPusher() {
        pushing = false;
        paused = false;
        pushUrl = null;
    }

    public void pausePusher() {
        paused = true;
    }

    public void resumePusher() {
        paused = false;
    }

    public boolean isPushing() {
        return pushing;
    }
}

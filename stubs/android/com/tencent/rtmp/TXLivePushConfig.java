// Stand-in for Tencent LiteAV's TXLivePushConfig: push settings, kept as plain values, see README.
package com.tencent.rtmp;

import android.graphics.Bitmap;

/**
 * Each setter only stores its argument, and this class itself checks no value.
 */
public class TXLivePushConfig {
    int videoResolution;
    int videoBitrate;
    boolean autoAdjustBitrate;
    int videoFPS;
    boolean touchFocus;
    int customModeType;
    Bitmap pauseImg;
    int pauseFlag;
    boolean frontCamera = true;
    int hardwareAcceleration;

    public void setVideoResolution(int videoResolution) {
        this.videoResolution = videoResolution;
    }

    public void setVideoBitrate(int videoBitrate) {
        this.videoBitrate = videoBitrate;
    }

    public void setAutoAdjustBitrate(boolean autoAdjustBitrate) {
        this.autoAdjustBitrate = autoAdjustBitrate;
    }

    public void setVideoFPS(int videoFPS) {
        this.videoFPS = videoFPS;
    }

    public void setTouchFocus(boolean touchFocus) {
        this.touchFocus = touchFocus;
    }

    public void setCustomModeType(int customModeType) {
        this.customModeType = customModeType;
    }

    public void setPauseImg(Bitmap pauseImg) {
        this.pauseImg = pauseImg;
    }

    public void setPauseFlag(int pauseFlag) {
        this.pauseFlag = pauseFlag;
    }

    public void setFrontCamera(boolean frontCamera) {
        this.frontCamera = frontCamera;
    }

    public void setHardwareAcceleration(int hardwareAcceleration) {
        this.hardwareAcceleration = hardwareAcceleration;
    }
}

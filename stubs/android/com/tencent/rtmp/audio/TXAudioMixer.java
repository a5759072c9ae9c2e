// Stand-in for Tencent LiteAV's TXAudioMixer: no audio output or decoder here; it keeps the background-music state, see README.
package com.tencent.rtmp.audio;

import com.tencent.rtmp.ugc.TXRecordCommon;

import java.io.File;

public class TXAudioMixer {
    private int sampleRate;
    private int channels;
    private a_2 mixListener;
    private TXRecordCommon.ITXBGMNotify bgmNotify;
    private String bgmPath;
    private float micVolume = 1f;
    private float bgmVolume = 1f;

    /**
     * 混音后数据(PCM)的接收者。
     */
    public interface a_2 {
        void a(byte[] pcm);
    }

    public void init(int sampleRate, int channels) {
        this.sampleRate = sampleRate;
        this.channels = channels;
    }

    /**
     * This stub only stores the listener and never calls it, where the SDK hands it the mixed PCM.
     */
    public void setMixListener(a_2 listener) {
        this.mixListener = listener;
    }

    public void setBGMNofify(TXRecordCommon.ITXBGMNotify notify) {
        this.bgmNotify = notify;
    }

    /**
     * @return 文件存在时 true
     */
    public boolean playBGM(String path) {
        if (path == null || !new File(path).isFile()) {
            return false;
        }
        bgmPath = path;
        return true;
    }

    /**
     * @return 有背景音乐在放时 true
     */
    public boolean stopBGM() {
        boolean playing = bgmPath != null;
        bgmPath = null;
        return playing;
    }

    public void setMicVolume(float volume) {
        this.micVolume = volume;
    }

    public void setBGMVolume(float volume) {
        this.bgmVolume = volume;
    }

    /**
     * @return 时长；这里没有解码器，总是 0
     */
    public int getMusicDuration(String path) {
        return 0;
    }
}

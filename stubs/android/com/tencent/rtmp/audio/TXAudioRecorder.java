// Stand-in for Tencent LiteAV's TXAudioRecorder: no microphone here; it keeps its state and delivers no PCM, see README.
package com.tencent.rtmp.audio;

public class TXAudioRecorder {
    private int sampleRate;
    private int channels;
    private int bits;
    private boolean recording;
    private a_2 listener;

    /**
     * 录音数据(PCM)的接收者。
     */
    public interface a_2 {
        void a(byte[] pcm);
    }

    public void setAudioParam(int sampleRate, int channels, int bits) {
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.bits = bits;
    }

    public void start() {
        recording = true;
    }

    public void stop() {
        recording = false;
    }

    public void setRecordListener(a_2 listener) {
        this.listener = listener;
    }
}

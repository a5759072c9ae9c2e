// Stand-in for Tencent LiteAV's TXRtmpApi: keeps which play streams are being recorded, see README.
package com.tencent.rtmp;

import java.util.HashSet;
import java.util.Set;

public class TXRtmpApi {
    private static final Set<String> recordingUrls = new HashSet<>();

    /**
     * 音频数据的接收者。
     */
    public interface c {
        void a(byte[] pcm);
    }

    public static synchronized void setVideoRecord(String url, boolean record) {
        if (record) {
            recordingUrls.add(url);
        } else {
            recordingUrls.remove(url);
        }
    }
}

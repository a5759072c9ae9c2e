// Stand-in for Tencent LiteAV's com.tencent.rtmp.ugc.a.g: hands recorder PCM to the given mic capture e, see README.
package com.tencent.rtmp.ugc.a;

import com.tencent.rtmp.audio.TXAudioRecorder;

final class g implements TXAudioRecorder.a_2 {
    private final e capture;

    g(e capture) {
        this.capture = capture;
    }

    @Override
    public void a(byte[] pcm) {
        e.access$3100(capture, pcm);
    }
}

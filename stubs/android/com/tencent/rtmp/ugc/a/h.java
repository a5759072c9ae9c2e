// Stand-in for Tencent LiteAV's com.tencent.rtmp.ugc.a.h: hands mixed PCM to the given mic capture e, see README.
package com.tencent.rtmp.ugc.a;

import com.tencent.rtmp.audio.TXAudioMixer;

final class h implements TXAudioMixer.a_2 {
    private final e capture;

    h(e capture) {
        this.capture = capture;
    }

    @Override
    public void a(byte[] pcm) {
        e.access$3100(capture, pcm);
    }
}

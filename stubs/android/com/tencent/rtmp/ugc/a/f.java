// Stand-in for Tencent LiteAV's com.tencent.rtmp.ugc.a.f: hands stream PCM to the given mic capture e, see README.
package com.tencent.rtmp.ugc.a;

import com.tencent.rtmp.TXRtmpApi;

final class f implements TXRtmpApi.c {
    private final e capture;

    f(e capture) {
        this.capture = capture;
    }

    @Override
    public void a(byte[] pcm) {
        e.access$3100(capture, pcm);
    }
}

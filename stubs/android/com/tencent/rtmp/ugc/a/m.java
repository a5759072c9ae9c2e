// Stand-in for Tencent LiteAV's com.tencent.rtmp.ugc.a.m: the task that processes one frame of the given stream capture l, see README.
package com.tencent.rtmp.ugc.a;

/**
 * 处理一帧：格式还没发出时，从关键帧(类型 0)里取出 csd 发出格式；格式发出后输出这一帧。
 */
final class m implements Runnable {
    private final l capture;
    private final int type;
    private final byte[] data;
    private final long timestamp;

    m(l capture, int type, byte[] data, long timestamp) {
        this.capture = capture;
        this.type = type;
        this.data = data;
        this.timestamp = timestamp;
    }

    @Override
    public void run() {
        if (!capture.b && type == 0) {
            l.access$3000(capture, data);
        }
        if (capture.b) {
            l.access$3100(capture, data, type, timestamp);
        }
    }
}

// Stand-in for Tencent LiteAV's audio worker thread com.tencent.rtmp.audio.a_2 (used by the given ugc.a.e), see README.
package com.tencent.rtmp.audio;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * PCM 处理线程：a(byte[]) 把数据排队，线程依次交给 sink；a() 让线程在排空后结束。
 */
public class a_2 extends Thread {
    private static final byte[] END = new byte[0];

    private final LinkedBlockingQueue<byte[]> queue = new LinkedBlockingQueue<>();
    private final TXAudioRecorder.a_2 sink;

    public a_2(TXAudioRecorder.a_2 sink) {
        super("TXAudioWorker");
        this.sink = sink;
    }

    public void a(byte[] pcm) {
        queue.offer(pcm);
    }

    public void a() {
        queue.offer(END);
    }

    @Override
    public void run() {
        try {
            while (true) {
                byte[] pcm = queue.take();
                if (pcm == END) {
                    return;
                }
                sink.a(pcm);
            }
        } catch (InterruptedException e) {
            // 被中断即结束
        }
    }
}

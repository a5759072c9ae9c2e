// Stand-in for Tencent LiteAV's capture base class com.tencent.rtmp.ugc.a.aj, which the given e and l extend, see README.
package com.tencent.rtmp.ugc.a;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 采集源的基类：a() 开始、b() 暂停、c() 继续、d() 停止。j 表示正在输出；
 * 轨道格式和样本交给监听 h（弱引用）；a(Runnable) 在采集自己的线程上执行任务。
 */
public abstract class aj {

    /**
     * 采集输出的接收者：先收到轨道格式，再收到该轨道的样本。
     */
    public interface a_2 {
        void a(int track, MediaFormat format);

        void a(int track, ByteBuffer data, MediaCodec.BufferInfo info);
    }

    protected WeakReference<a_2> h;
    protected boolean j;
    private ExecutorService worker;

    public aj(Context context, a_2 listener) {
        this.h = new WeakReference<>(listener);
    }

    public void a() {
        j = true;
        synchronized (this) {
            if (worker == null) {
                worker = Executors.newSingleThreadExecutor();
            }
        }
    }

    public void b() {
        j = false;
    }

    public void c() {
        j = true;
    }

    public void d() {
        j = false;
        synchronized (this) {
            if (worker != null) {
                worker.shutdown();
                worker = null;
            }
        }
    }

    /**
     * 在采集线程上执行任务；未开始时丢弃。
     */
    protected final void a(Runnable task) {
        synchronized (this) {
            if (worker != null) {
                worker.execute(task);
            }
        }
    }

    protected void a(int track, MediaFormat format) {
        a_2 listener = h != null ? h.get() : null;
        if (listener != null) {
            listener.a(track, format);
        }
    }

    protected void a(int track, ByteBuffer data, MediaCodec.BufferInfo info) {
        a_2 listener = h != null ? h.get() : null;
        if (listener != null) {
            listener.a(track, data, info);
        }
    }

    /**
     * AAC 采样率索引（ISO 14496-3 的采样率表），例如 48000 为 3；不在表中时按 44100 的 4。
     */
    protected static int c(int sampleRate) {
        int[] rates = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};
        for (int i = 0; i < rates.length; i++) {
            if (rates[i] == sampleRate) {
                return i;
            }
        }
        return 4;
    }
}

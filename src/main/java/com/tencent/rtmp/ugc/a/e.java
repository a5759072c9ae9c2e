/*
 * Captures microphone audio for recording. e() creates and starts a recorder at 48000 Hz, mono, 16
 * bits, and a() attaches the record listener k. When j is set, a() also creates a software encoder
 * and emits an AAC output format with a two-byte csd-0 on track 1. Each PCM buffer passes through
 * access$3100, which hands it to b if present and to the encoder, and emits any encoded output as
 * a track-1 sample. An optional mixer d is created lazily by a(String) to play background music.
 * d() tears down the listener, encoder, b and mixer before super.d().
 */
package com.tencent.rtmp.ugc.a;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;

import com.tencent.rtmp.TXLog;
import com.tencent.rtmp.TXRtmpApi;
import com.tencent.rtmp.audio.TXAudioMixer;
import com.tencent.rtmp.audio.TXAudioRecorder;
import com.tencent.rtmp.audio.TXAudioSoftEncoder;
import com.tencent.rtmp.ugc.TXRecordCommon;

import java.nio.ByteBuffer;

/**
 * 实现麦克风音频数据的采集
 */
public final class e extends aj
{
    /**
     * Set by e() and cleared by f(). a() only attaches the listener when e() has already run, so
     * e() must come first for any PCM to flow.
     */
    private TXAudioRecorder a;

    /**
     * Created in a() only when j is set, and released and nulled in d(). While it is null, PCM is
     * not encoded.
     */
    TXAudioSoftEncoder c;

    /**
     * Held here so that a BGM notify set before the mixer exists can be applied when a(String)
     * creates the mixer.
     */
    private TXRecordCommon.ITXBGMNotify e;

    TXAudioMixer d;

    private TXRtmpApi.c f = new f(this);

    /**
     * Receives every PCM buffer when non-null, and is stopped via a() and joined in d(). While it
     * is null, that step is skipped.
     */
    com.tencent.rtmp.audio.a_2 b;

    private TXAudioRecorder.a_2 k = new g(this);

    /**
     * 构造函数
     *
     * @param context 上下文环境
     * @param listener 采集数据的输出监听器
     */
    public e(Context context, aj.a_2 listener)
    {
        super(context, listener);
    }

    private TXAudioMixer.a_2 l = new h(this);

    /**
     * 把PCM数据交给处理线程，并在有软编码器时编码后作为音频轨道输出
     */
    static void access$3100(e capture, byte[] pcmData)
    {
        if (capture.b != null)
        {
            // b gets the same array before the encoder does, so neither must modify it in a way
            // the other would see.
            capture.b.a(pcmData);
        }
        if (capture.c != null)
        {
            byte[] encoded = capture.c.encode(pcmData);
            // A null result means the encoder produced no output for this input, so no sample is
            // emitted. presentationTimeUs stays at its default of 0.
            if (encoded != null)
            {
                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                info.offset = 0;
                info.size = encoded.length;
                capture.a(1, ByteBuffer.wrap(encoded), info);
            }
        }
    }

    /**
     * 开启麦克风录音
     */
    public final void e()
    {
        try
        {
            this.a = new TXAudioRecorder();
            // These must match the encoder's init(48000, 1, 16) and the mixer's init(48000, 1),
            // because the same PCM feeds all of them.
            this.a.setAudioParam(48000, 1, 16);
            this.a.start();
            TXLog.w("TXMicCapture", "record:capture mic start sucess");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            TXLog.e("TXMicCapture", "record:capture mic start error");
        }
    }

    /**
     * 停止麦克风录音
     */
    public final void f()
    {
        try
        {
            // The null check makes repeated f() calls harmless. Nulling the field keeps a later
            // a() from attaching to a stopped recorder.
            if (this.a != null)
            {
                this.a.stop();
                this.a.setRecordListener(null);
                this.a = null;
            }
            TXLog.w("TXMicCapture", "record:capture mic stop sucess");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            TXLog.w("TXMicCapture", "record:capture mic stop error");
        }
    }

    /**
     * 开始采集：需要时创建软编码器并输出AAC音频格式，然后监听录音数据
     */
    @Override
    public final void a()
    {
        super.a();
        if (j)
        {
            // The encoder and format are created only once per start, but d() nulls the encoder,
            // so a stop followed by a() re-emits the format.
            if (c == null)
            {
                c = new TXAudioSoftEncoder();
                c.init(48000, 1, 16);
                int frequencyInd = c(48000);
                ByteBuffer csd = ByteBuffer.allocate(2);
                // The bytes follow the MPEG-4 AudioSpecificConfig layout: 5 bits of object type,
                // then the 4-bit frequency index split across both bytes, then the channel count
                // of 1 in bits 6 to 3 of byte 1. For an index of 3, byte 0 is 0x10|1 = 0x11 and
                // byte 1 is (1<<7)|8 = 0x88.
                csd.put(0, (byte) (0x10 | frequencyInd >> 1));
                csd.put(1, (byte) (((frequencyInd & 1) << 7) | (1 << 3)));
                MediaFormat outputFormat = MediaFormat
                        .createAudioFormat("audio/mp4a-latm", 48000, 1);
                outputFormat.setInteger("channel-count", 1);
                outputFormat.setInteger("sample-rate", 48000);
                outputFormat.setByteBuffer("csd-0", csd);
                // Audio goes out as track 1, while the stream capture in l emits video as track 0.
                a(1, outputFormat);
                TXLog.w("TXMicCapture", "record:capture mic init soft encoder sucess");
            }
        }
        if (this.a != null)
        {
            this.a.setRecordListener(this.k);
        }
        TXLog.w("TXMicCapture", "record:capture audio record start sucess");
    }

    /**
     * 停止采集，释放编码器、处理线程和混音器
     */
    @Override
    public final void d()
    {
        try
        {
            // Detaching the listener first stops new PCM from reaching the encoder and b while
            // they are being released below.
            if (this.a != null)
            {
                this.a.setRecordListener(null);
            }
            if (c != null)
            {
                c.unInit();
                c = null;
            }
            if(b != null)
            {
                b.a();
                // Waits for b to finish before dropping the reference, so no work from b outlives
                // the stop.
                b.join();
                b = null;
            }

            if(d != null)
            {
                d.stopBGM();
                d = null;
            }
            TXLog.w("TXMicCapture", "record:capture audio record stop sucess");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            TXLog.w("TXMicCapture", "record:capture audio record  stop error");
        }

        // Runs even when teardown above threw, because the catch only logs the error.
        super.d();
    }

    @Override
    public final void b()
    {
        // b() stops this capture's own pipeline before handing off to the superclass.
        d();
        super.b();
    }

    @Override
    public final void c()
    {
        // c() rebuilds the encoder through a(), if it was released, before the superclass resumes.
        a();
        super.c();
    }

    /**
     * 播放背景音乐
     *
     * @param path 音乐文件的路径
     * @return 布尔值，是否播放成功
     */
    public final boolean a(String path)
    {
        boolean result = false;
        // The mixer is created on the first play and reused until g() or d() nulls it. A notify
        // stored earlier is applied here.
        if (d == null)
        {
            d = new TXAudioMixer();
            d.init(48000, 1);
            d.setMixListener(l);
            if (e != null)
            {
                d.setBGMNofify(e);
            }
        }

        if (d != null)
        {
            result = d.playBGM(path);
        }
        return result;
    }

    /**
     * 停止播放音乐
     *
     * @return 布尔值，是否停止成功
     */
    public final boolean g()
    {
        boolean result = false;
        if (d != null)
        {
            // The mix listener is detached before stopping, and the mixer is dropped so the next
            // a(String) builds a new one. Returns false when there is no mixer.
            d.setMixListener(null);
            result = d.stopBGM();
            d = null;
        }
        return result;
    }

    /**
     * 设置BGM的事件监听
     *
     * @param bgmNotify 事件回调
     */
    public final void a(TXRecordCommon.ITXBGMNotify bgmNotify)
    {
        // Stored even when there is no mixer yet, so a(String) can apply it later.
        this.e = bgmNotify;
        if (this.d != null)
        {
            this.d.setBGMNofify(bgmNotify);
        }
    }

    /**
     * 设置麦克风的音量大小
     *
     * @param x 音量大小
     */
    public final void a(float x)
    {
        // Does nothing without a mixer, so a volume set before the first a(String) is lost.
        if (this.d != null)
        {
            this.d.setMicVolume(x);
        }
    }

    /**
     * 设置背景音乐的音量大小
     *
     * @param volume 音量大小
     */
    public final void b(float volume)
    {
        if (this.d != null)
        {
            this.d.setBGMVolume(volume);
        }
    }

    /**
     * 获取背景音乐文件时长
     *
     * @param path 音乐文件的路径
     * @return 音频文件的时长，没有混音器时返回0
     */
    public final int b(String path)
    {
        // Returns 0 when no mixer exists, whatever the file.
        return this.d != null ? this.d.getMusicDuration(path) : 0;
    }
}

/*
 * Captures the video of a stream that is already playing, so that it can be recorded. a() sets
 * flag a and enables video recording of stream URL e through TXRtmpApi, and d() disables it and
 * clears both flags. Data pushed through a(byte[], int, long) is wrapped in m and handed to the
 * inherited a. access$3000 takes the first two NAL units after the leading start code from H.264
 * data as csd-0 and csd-1 and emits a video format on track 0; access$3100 emits frames on track
 * 0. Samples reach the listener only while j is set.
 */
package com.tencent.rtmp.ugc.a;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;

import com.tencent.rtmp.TXLog;
import com.tencent.rtmp.TXRtmpApi;

import java.nio.ByteBuffer;

/**
 *  直播流的音视频数据的采集，继承自{@link aj}
 */
public final class l extends aj
{
    /**
     * a is set by a() and cleared once a format has been emitted or by d(); b becomes true after
     * the format is emitted and is cleared by d().
     */
    boolean a = false;
    boolean b = false;
    /**
     * Width and height, taken from the constructor, for the format built in access$3000.
     */
    int c = 0;
    int d = 0;

    private String e = "";
    private int f = 15;

    /**
     * 从带起始码的H.264数据中取出前两个NAL单元作为csd-0和csd-1，并输出视频格式
     */
    static void access$3000(l capture, byte[] data)
    {
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", capture.c, capture.d);
        // The scan starts at index 4, past the front of the buffer. csd-0 spans from nalStart up
        // to the next start code found.
        int pos = 4;
        int startCodeLength = 0;
        int nalStart = 3;
        boolean foundFirst = false;
        boolean foundSecond;
        while (true)
        {
            // Stops when fewer than 4 bytes remain from pos, so a start code in the last three
            // bytes is never seen.
            if (pos + 3 >= data.length)
            {
                foundSecond = false;
                break;
            }
            if (data[pos] == 0 && data[pos + 1] == 0 && data[pos + 2] == 1)
            {
                startCodeLength = 3;
            }
            // Checked after the 3-byte test, so a 00 00 00 01 sequence records a length of 4.
            if (data[pos] == 0 && data[pos + 1] == 0 && data[pos + 2] == 0 && data[pos + 3] == 1)
            {
                startCodeLength = 4;
            }
            if (startCodeLength > 0)
            {
                if (foundFirst)
                {
                    ByteBuffer buffer = ByteBuffer.allocate(pos - nalStart);
                    buffer.put(data, nalStart, pos - nalStart);
                    buffer.flip();
                    format.setByteBuffer("csd-1", buffer);
                    foundSecond = true;
                    break;
                }
                ByteBuffer buffer = ByteBuffer.allocate(pos - nalStart);
                buffer.put(data, nalStart, pos - nalStart);
                buffer.flip();
                format.setByteBuffer("csd-0", buffer);
                // Skips the start code so that the second unit begins right after it. For a 4-byte
                // start code at 6, nalStart becomes 10 and scanning resumes at 11; a further start
                // code at 14 makes csd-1 equal to data[10..14).
                pos += startCodeLength;
                startCodeLength = 0;
                nalStart = pos;
                foundFirst = true;
            }
            pos++;
        }
        // If fewer than two start codes are found, no format is emitted and the flags stay as they
        // were (a true, b false).
        if (foundFirst && foundSecond)
        {
            capture.a(0, format);
            capture.a = false;
            capture.b = true;
        }
    }

    /**
     * 输出一帧视频数据，类型为0时标记为关键帧
     */
    static void access$3100(l capture, byte[] frame, int type, long timestamp)
    {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        info.offset = 0;
        info.size = frame.length;
        // A flag of 1 is MediaCodec's key-frame flag, so only type 0 frames are marked as sync
        // points.
        if (type == 0)
        {
            info.flags = 1;
        }
        else
        {
            info.flags = 0;
        }
        // The timestamp is multiplied by 1000: a timestamp of 40 gives 40000 µs.
        info.presentationTimeUs = 1000L * timestamp;
        capture.a(0, ByteBuffer.wrap(frame), info);
    }

    /**
     * 构造函数，准备参数
     *
     * @param context   上下文环境
     * @param listener  采集事件监听器
     * @param url       要录制的流
     * @param width     采集的宽度，用于输出格式的设置
     * @param height    采集的高度，用于输出格式的设置
     */
    public l(Context context, aj.a_2 listener,
            String url, int width, int height)
    {
        super(context, listener);
        this.e = url;
        this.c = width;
        this.d = height;
    }

    @Override
    public final void a()
    {
        // Sets a before enabling recording with TXRtmpApi, so the flag is already true when stream
        // data starts arriving.
        super.a();
        this.a = true;
        TXRtmpApi.setVideoRecord(this.e, true);
        TXLog.w("TXPlayStreamCapture", "record:capture stream start sucess");
    }

    @Override
    public final void d()
    {
        try
        {
            // If super.d() or the TXRtmpApi call throws, the flags below are not reset, and the
            // error is only logged.
            super.d();
            TXRtmpApi.setVideoRecord(this.e, false);
            this.a = false;
            this.b = false;
            TXLog.w("TXPlayStreamCapture", "record:capture stream stop sucess");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            TXLog.e("TXPlayStreamCapture", "record:capture stream stop error");
        }
    }

    /**
     * 推送从播放流获取的数据，交给任务异步处理
     *
     * @param data 从播放流获取的数据
     * @param type 数据类型
     * @param timestamp 时间戳
     */
    public final void a(byte[] data, int type, long timestamp)
    {
        a(new m(this, type, data, timestamp));
    }

    @Override
    protected final void a(int type, ByteBuffer data, MediaCodec.BufferInfo info)
    {
        // Samples are forwarded only while j is set and h yields a non-null listener. Exceptions
        // thrown by the listener are printed and swallowed, so capture continues.
        if(j)
        {
            if (h != null)
            {
                try
                {
                    aj.a_2 listener = h.get();
                    if (null != listener)
                    {
                        listener.a(type, data, info);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
}

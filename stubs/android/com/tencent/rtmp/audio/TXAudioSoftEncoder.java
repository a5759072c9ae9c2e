// Stand-in for Tencent LiteAV's TXAudioSoftEncoder: no AAC encoder here, so encode gives nothing, see README.
package com.tencent.rtmp.audio;

public class TXAudioSoftEncoder {
    private boolean initialized;

    public void init(int sampleRate, int channels, int bits) {
        initialized = true;
    }

    /**
     * @return 编码后的数据；这里没有编码器，总是 null（调用方按“本块没有输出”处理）
     */
    public byte[] encode(byte[] pcm) {
        return null;
    }

    public void unInit() {
        initialized = false;
    }
}

// Stand-in for Tencent LiteAV's TXRecordCommon: holds the background-music notify type, see README.
package com.tencent.rtmp.ugc;

public class TXRecordCommon {

    /**
     * 背景音乐事件监听。stand-in 的混音器不放音，所以没有事件；应用里也没有实现者。
     */
    public interface ITXBGMNotify {
    }
}

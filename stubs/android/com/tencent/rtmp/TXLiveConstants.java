// Stand-in for Tencent LiteAV's TXLiveConstants: the event codes, bundle keys and modes the app names, see README.
package com.tencent.rtmp;

public class TXLiveConstants {
    // 推流事件：推流开始（LivingActivity 的 onPushEvent 按 1001 处理）
    public static final int PUSH_EVT_PUSH_BEGIN = 1001;

    // 播放事件
    public static final int PLAY_EVT_PLAY_BEGIN = 2001;
    public static final int PLAY_EVT_RCV_FIRST_I_FRAME = 2002;
    public static final int PLAY_EVT_PLAY_PROGRESS = 2003;
    public static final int PLAY_EVT_PLAY_END = 2004;
    public static final int PLAY_ERR_NET_DISCONNECT = -2301;

    // PLAY_EVT_PLAY_PROGRESS 的参数（秒）
    public static final String EVT_PLAY_PROGRESS = "EVT_PLAY_PROGRESS";
    public static final String EVT_PLAY_DURATION = "EVT_PLAY_DURATION";

    public static final int RENDER_MODE_FULL_FILL_SCREEN = 0;
    // WatchLiveActivity 以 0 表示竖屏
    public static final int RENDER_ROTATION_PORTRAIT = 0;
}

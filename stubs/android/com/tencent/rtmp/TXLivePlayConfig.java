// Stand-in for Tencent LiteAV's TXLivePlayConfig: player settings; the app sets none, see README.
package com.tencent.rtmp;

public class TXLivePlayConfig {
}

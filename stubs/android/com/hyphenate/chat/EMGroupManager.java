// Stand-in for the Hyphenate IM SDK's EMGroupManager: groups are not used by the app, see README.
package com.hyphenate.chat;

public class EMGroupManager {

    EMGroupManager() {
    }

    /**
     * 群组数据都在内存中，无需加载。
     */
    public void loadAllGroups() {
    }
}

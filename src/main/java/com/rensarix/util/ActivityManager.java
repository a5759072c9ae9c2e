/*
 * Keeps a static list of live Activity instances in the order they were added, so the most
 * recently added one can be read back as the top page. All three methods lock the same list, so
 * they can be called from different threads.
 */
package com.rensarix.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录当前存活的页面，BaseActivity 在 onCreate 加入、onDestroy 移除
 */
public class ActivityManager {

    private static final List<Activity> sActivities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        synchronized (sActivities) {
            // Removing first keeps each activity in the list at most once, and it moves a re-added
            // activity to the end, which is where getTopActivitys reads.
            sActivities.remove(activity);
            sActivities.add(activity);
        }
    }

    public static void removeActivity(Activity activity) {
        synchronized (sActivities) {
            sActivities.remove(activity);
        }
    }

    /**
     * 最后加入且仍在列表中的页面，没有时返回 null
     */
    public static Activity getTopActivitys() {
        synchronized (sActivities) {
            if (sActivities.isEmpty()) {
                return null;
            }
            return sActivities.get(sActivities.size() - 1);
        }
    }
}

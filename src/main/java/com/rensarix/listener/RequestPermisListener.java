/*
 * Callback reporting a permission request's outcome: the denied permissions, or full grant.
 */
package com.rensarix.listener;

import java.util.List;

/**
 * 请求权限结果监听
 */

public interface RequestPermisListener {
    void onDenide(List<String> deniedPermis);
    void onGranted();
}

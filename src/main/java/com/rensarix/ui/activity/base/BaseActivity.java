/*
 * Base for the app's activities: onCreate registers the activity with ActivityManager, sets the
 * layout, then calls initData and load, and onDestroy unregisters it. It also offers a static
 * runtime-permission helper that asks on the topmost activity and keeps one pending listener in a
 * static field until that activity's onRequestPermissionsResult hands it the outcome.
 */
package com.rensarix.ui.activity.base;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v4.content.ContextCompat;

import com.rensarix.listener.RequestPermisListener;
import com.rensarix.util.ActivityManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有页面的基类：setContentView(getLayoutId()) → initData() → load()
 */
public abstract class BaseActivity extends AppCompatActivity {

    private static final int REQUEST_PERMISSION_CODE = 1;
    /**
     * Static, so only one request can be pending; a second request before the first answer
     * replaces the listener.
     */
    private static RequestPermisListener mPermisListener;

    protected Activity mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        ActivityManager.addActivity(this);
        setContentView(getLayoutId());
        initData();
        load();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.removeActivity(this);
    }

    protected abstract int getLayoutId();

    protected abstract void initData();

    protected abstract void load();

    /**
     * 在当前最上层页面申请权限，全部已授予时直接回调 onGranted
     */
    public static void requestPermission(String[] permissions, RequestPermisListener listener) {
        // With no top activity the call returns silently and the listener is never called.
        Activity activity = ActivityManager.getTopActivitys();
        if (activity == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            // Example: asking for camera and microphone when camera is already granted requests
            // only microphone.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            // Called synchronously on the caller's thread, before requestPermission returns.
            listener.onGranted();
        } else {
            mPermisListener = listener;
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[denied.size()]), REQUEST_PERMISSION_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Ignores results for other request codes, or when no listener is waiting.
        if (requestCode != REQUEST_PERMISSION_CODE || mPermisListener == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        RequestPermisListener listener = mPermisListener;
        // Cleared before the callback, so a listener that starts a new request from onGranted or
        // onDenide keeps its new registration.
        mPermisListener = null;
        if (denied.isEmpty()) {
            listener.onGranted();
        } else {
            // Receives only the permissions refused in this round.
            listener.onDenide(denied);
        }
    }
}

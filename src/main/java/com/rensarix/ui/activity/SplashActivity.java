/*
 * Shows the splash layout, asks the server for system config using the installed version code, and
 * after a fixed delay opens the guide page and finishes. A non-null config response is saved
 * through SharePreManager for later screens. Each resume copies deep-link query parameters into
 * static fields of AppApplication, so screens opened afterwards can read the college, activity,
 * article, course, room and inviter ids. Pending delayed work is cleared in onDestroy, and back
 * presses are ignored while the splash is up.
 */
package com.rensarix.ui.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.rtmp.TXLivePusher;
import com.rensarix.AppApplication;
import com.rensarix.R;
import com.rensarix.domain.presenter.SharePreManager;
import com.rensarix.network.http.DataListener;
import com.rensarix.network.http.DataRepository;
import com.rensarix.network.model.response.SystemConfigResponse;
import com.rensarix.ui.activity.base.BaseActivity;

public class SplashActivity extends BaseActivity implements DataListener<SystemConfigResponse> {
    private static final String TAG = "SplashActivity";
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread, so the delayed navigation runs on the UI thread.
     */
    private final Handler handler = new Handler();

    @Override
    protected void load() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initData() {
        // The version code goes out as a decimal string, so code 12 becomes "12", and a failed
        // lookup sends "0"; this activity receives the answer in gotData.
        DataRepository.getInstance(getApplicationContext()).getSystemConfig(""+getAppVersionCode(getApplicationContext()), this);
        // Navigation does not wait for the config request, so the guide page opens after 2000 ms
        // whether or not gotData has run; a destroyed splash (e.g. recreated on rotation) drops
        // its own wait in onDestroy.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                GuidePageActivity.toActivity(SplashActivity.this);
                finish();
            }
        }, 2000);

        int[] version = TXLivePusher.getSDKVersion();
        // The SDK version is logged only when at least three numbers come back, so a null or short
        // array cannot cause an index error.
        if (null != version && version.length >= 3){
            Log.d("rtmpsdk","rtmp sdk version is:" + version[0] + "." + version[1] + "." + version[2]);
        }

    }

    /**
     * Returns 0 instead of throwing when the package lookup fails for any reason, because the
     * catch block ignores the exception.
     */
    static int getAppVersionCode(Context context) {
        int versionCode=0;
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (Exception e) {
        }
        return versionCode;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A launch with no data URI, such as from the launcher, skips parameter handling entirely.
        // Because this runs on every resume, the same URI is read again each time.
        if (getIntent() != null && (getIntent().getData()) != null) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                Log.i(TAG, "initData: uri" + uri);
                String collegeId = uri.getQueryParameter("collegeId");
                String activityId = uri.getQueryParameter("activityId");
                String articleId = uri.getQueryParameter("articleId");
                String courseId = uri.getQueryParameter("courseId");
                String roomId = uri.getQueryParameter("roomId");
                // The inviter id comes from the "userId" query parameter.
                String inviterId = uri.getQueryParameter("userId");
                Log.i(TAG, "onResume: "+inviterId);
                // Missing or empty parameters leave the earlier static value alone. For example,
                // "?courseId=5&roomId=" sets courseId to "5" and leaves roomId as it was.
                if (!TextUtils.isEmpty(collegeId)) {
                    AppApplication.joinCollegeId = collegeId;
                }
                if (!TextUtils.isEmpty(activityId)) {
                    AppApplication.activityId = activityId;
                }
                if (!TextUtils.isEmpty(articleId)) {
                    AppApplication.articleId = articleId;
                }
                if (!TextUtils.isEmpty(courseId)) {
                    AppApplication.courseId = courseId;
                }
                if (!TextUtils.isEmpty(roomId)) {
                    AppApplication.roomId = roomId;
                }
                if (!TextUtils.isEmpty(inviterId)){
                    Log.i(TAG, "onResume: "+inviterId);
                    AppApplication.inviterId = inviterId;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing a null token removes every callback and message queued on this handler, not only
        // the navigation runnable.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The empty body swallows back presses, so the splash cannot be left before navigation.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void gotData(SystemConfigResponse systemConfigResponse) {
        // When the response is null, nothing is saved.
        if (systemConfigResponse != null) {
            SharePreManager.getInstance().saveSystemConfig(getApplicationContext(), systemConfigResponse);
        }
    }

}

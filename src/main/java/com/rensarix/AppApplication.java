/*
 * Sets up process-wide state when the app starts. It stores the application context for static
 * access through getContext, then initializes screen utilities, the IM manager, the analytics
 * scenario type, log collection and crash reporting, in that order. The public static fields hold
 * values that any screen can read or overwrite, such as pending ids, an auth request, a gift count
 * and a push flag.
 */
package com.rensarix;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.dreamlive.cn.clog.CollectLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.rensarix.core.im.ImManager;
import com.rensarix.network.model.request.ApplyAuthRequest;
import com.rensarix.util.ScreenUtils;

import java.util.HashMap;
import java.util.Map;

public class AppApplication extends MultiDexApplication {

    public static ApplyAuthRequest request;

    public static String inviterId, tempCollegeId,joinCollegeId,tempCollegeIcon;
    public static boolean havePush = false;

    public static int giftNum;

    public static String roomId;

    public static String activityId;

    public static String articleId;

    public static String courseId;

    private static Context context;

    @Override
    public void onCreate() {

        super.onCreate();
        // Must be assigned before initIm, because initIm passes this static context, not the
        // instance, to ImManager.
        context = getApplicationContext();
        ScreenUtils.init(this);
        initIm();
        //配置MobclickAgent
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);

        CollectLog.getInstance().init(this);
        //Bugly
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

    /**
     * Returns null if called before onCreate has run, since context is only assigned there.
     */
    public static Context getContext(){
        return context;
    }

    private void initIm() {
        ImManager.getInstance(context).init();
    }

    private Map<String,String> params = new HashMap<>();

}

/*
 * Hosts the main screen: a ViewPager of four fragments tied to a bottom TabLayout whose custom tab
 * views are restyled on each selection. onCreate sets up the views and MePresenter, registers with
 * the activity list, the event bus and the push service, and then checks the cached system config
 * for an update prompt. Each onResume reads pending ids from static AppApplication fields and
 * opens at most one detail screen; a college join sent from there reports back through doSuccess
 * or doFailed. Leaving takes two back presses within two seconds, and static helpers look up
 * installed packages and open a store listing.
 */
package com.rensarix.ui.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.mvp.executor.impl.MainThreadImpl;
import com.common.mvp.executor.impl.ThreadExecutor;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.rensarix.AppApplication;
import com.rensarix.R;
import com.rensarix.domain.eventbus.EventBus;
import com.rensarix.domain.eventbus.ToCouresePageEvent;
import com.rensarix.domain.presenter.MePresenter;
import com.rensarix.domain.presenter.SharePreManager;
import com.rensarix.network.model.response.SystemConfigResponse;
import com.rensarix.ui.activity.college.CollegeDetailActivity;
import com.rensarix.ui.activity.college.CollegeFragment;
import com.rensarix.ui.activity.home.ActivityDetailActivity;
import com.rensarix.ui.activity.home.ArticleDetailActivity2;
import com.rensarix.ui.activity.home.CourseDetailActivity;
import com.rensarix.ui.activity.home.CourserListFragment;
import com.rensarix.ui.activity.home.HomeFragment;
import com.rensarix.ui.activity.live.LiveDetailActivity;
import com.rensarix.ui.activity.me.MeFragment;
import com.rensarix.ui.activity.me.MyMessageActivity;
import com.rensarix.util.ActivityManager;
import com.rensarix.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends FragmentActivity implements MePresenter.View {


    private static final String TAG = "MainActivity";
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * The three tab arrays are indexed by tab position 0 to 3 and must stay in the same order as
     * the cases in MyFragmentPagerAdapter.getItem, because getTabView and the selection listener
     * look up the title and icons by that index.
     */
    public static final String[] mTabTitle = {"有言", "课程", "工具", "我"};
    public static final int[] mTabRes = {R.drawable.home_n, R.drawable.video_n, R.drawable.college_n, R.drawable.mine_n};
    /**
     * Icons swapped in for the selected tab by the listener in initView; mTabRes holds the
     * matching unselected icons at the same index.
     */
    public static final int[] mTabResPressed = {R.drawable.home_p, R.drawable.video_p, R.drawable.college_p, R.drawable.mine_p};

    /**
     * Built in initView during onCreate, so it exists before onResume can call joinCollege on it.
     */
    private MePresenter presenter;

    /**
     * Starts this screen with an explicit intent that carries no extras; any pending navigation
     * comes only from the AppApplication fields read in onResume.
     */
    public static void toActivity(Activity context) {
        Intent i = new Intent();
        i.setClass(context, MainActivity.class);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ActivityManager.addActivity(this);
        // initView relies on the layout set just above for its findViewById calls, and it also
        // builds the presenter.
        initView();
        // Paired with unregister in onDestroy; while registered, a ToCouresePageEvent switches the
        // pager to the course tab.
        EventBus.getInstance().register(this);
        // Registers with the push service using the application context rather than the activity.
        XGPushManager.registerPush(getApplicationContext(), new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
            }
        });
        //检查更新
        checkUpdate();
    }

    /**
     * Works only from the config cached by SharePreManager, with no network call, and does nothing
     * when no config is cached. The cached version_name appears only in the dialog title. Example:
     * must = 1 with version_name "2.0" gives the title "2.0更新提示"; must = 0 shows no dialog.
     */
    private void checkUpdate() {
        SystemConfigResponse info = SharePreManager.getInstance().getSystemConfig(getApplicationContext());
        if (info != null) {
            //本地缓存存在版本信息
            String remoteVersionName = info.getData().getVersion_name();
            String updateInfo = "新版本更强势~";
            // Any nonzero must, including a negative one, counts as needing an update.
            boolean needUpdate = info.getData().getMust() == 0 ? false : true;
            if (needUpdate) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog);
                builder.setTitle(remoteVersionName + "更新提示");
                builder.setMessage(updateInfo);
                builder.setCancelable(true);
                // The neutral button leads to the store through toYYBUpdate, the positive button
                // only dismisses, and setCancelable also lets the back key close the dialog.
                builder.setNeutralButton("去应用宝更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        toYYBUpdate();
                    }
                }).setPositiveButton("稍后再说", null)
                        .show();
            }
        }
    }

    /**
     * 获取软件的版本名称
     * 对应build.gradle下的versionName
     * 区别于versionCode，对用户展示
     */
    private String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
        }
        return versionName;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The else-if chain acts on at most one pending target per resume: the first non-empty id
        // in the order college, activity, article, course, room wins. Example: with both articleId
        // and courseId set, only the article opens. A college id opens the college screen and
        // sends a join only when HomeFragment.checkLoginStatus passes; if it fails, nothing opens
        // and the later ids are not tried.
        if (!TextUtils.isEmpty(AppApplication.joinCollegeId)) {
            String joincollegeid = AppApplication.joinCollegeId;
            if (HomeFragment.checkLoginStatus(this)) {
                CollegeDetailActivity.toActivity(this, joincollegeid);
                // The join result comes back to this activity, the presenter's view, through
                // doSuccess or doFailed.
                presenter.joinCollege(this, joincollegeid);
            }

            //推送
        } else if (!TextUtils.isEmpty(AppApplication.activityId)) {
            //打开活动详情
            ActivityDetailActivity.toActivity(this, AppApplication.activityId);
        } else if (!TextUtils.isEmpty(AppApplication.articleId)) {
            //打开文章详情
            ArticleDetailActivity2.toActivity(this, AppApplication.articleId);
        } else if (!TextUtils.isEmpty(AppApplication.courseId)) {
            //打开课程
            CourseDetailActivity.toActivity(this, AppApplication.courseId);
        } else if (!TextUtils.isEmpty(AppApplication.roomId)) {
            LiveDetailActivity.toActivity(this, AppApplication.roomId);
        }
        //打开消息中心
        if (AppApplication.havePush) {
            // This check runs apart from the chain above, so the message center can open in the
            // same resume as a detail screen.
            MyMessageActivity.toActivity(this);
            // Reset after opening so the message center does not reopen on the next resume.
            AppApplication.havePush = false;
        }

    }

    /**
     * Supplies the four tab fragments by position. FragmentPagerAdapter keeps fragments it has
     * created in the FragmentManager, so getItem is called only when a page's fragment does not
     * exist yet.
     */
    private class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Positions outside 0 to 3 fall through and return null; getCount keeps positions
            // inside that range.
            Fragment fragment = null;
            switch (i) {
                case 0:
                    fragment = HomeFragment.newInstance(null);
                    break;
                case 1:
                    fragment = CourserListFragment.newInstance(null);
                    break;
                case 2:
                    fragment = CollegeFragment.newInstance(null);
                    break;
                case 3:
                    //我的
                    fragment = MeFragment.newInstance(null);
                    break;
            }
            return fragment;
        }


        @Override
        public int getCount() {
            // Must match the length of the tab arrays and the number of cases in getItem.
            return 4;
        }


    }

    private void initView() {
        mViewPager = findViewById(R.id.viewPager);
        mTabLayout = findViewById(R.id.bottom_tab_layout);
        mViewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager()));
        presenter = new MePresenter(ThreadExecutor.getInstance(),
                MainThreadImpl.getInstance(), this);
        // Each selection restyles every tab, not just the old and new one, so each tab ends in the
        // correct state even when its custom view was only just created.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                    View view = mTabLayout.getTabAt(i).getCustomView();
                    // Custom views are created lazily here: tabs built by setupWithViewPager have
                    // none until a selection reaches this loop, and getTabView then gives them the
                    // unselected look before the branch below adjusts them.
                    if (view == null) {
                        mTabLayout.getTabAt(i).setCustomView(getTabView(MainActivity.this, i));
                        view = mTabLayout.getTabAt(i).getCustomView();
                    }
                    ImageView icon = view.findViewById(R.id.tab_content_image);
                    TextView title = view.findViewById(R.id.tab_content_title);
                    if (i == tab.getPosition()) {
                        icon.setImageResource(mTabResPressed[i]);
                        title.setTextColor(getResources().getColor(R.color.acitivity_op));
                        // Only the newly selected icon plays the pop animation; a tap on the
                        // already selected tab goes to onTabReselected and does not replay it.
                        animation(icon);
                    } else {
                        title.setTextColor(Color.parseColor("#AFB1B1"));
                        icon.setImageResource(mTabRes[i]);
                    }

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // With four pages, a limit of 4 keeps every other page alive, so no tab's fragment view is
        // torn down when switching tabs.
        mViewPager.setOffscreenPageLimit(4);
        // Runs after the adapter is set because the tabs are built from it, and the selection
        // listener is already attached by then.
        mTabLayout.setupWithViewPager(mViewPager);


    }

    /**
     * Scales the icon up to 1.4 times its size and back over 200 ms, with X and Y running together
     * so the aspect ratio holds.
     */
    private void animation(ImageView icon) {
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(icon, "scaleY", 1f, 1.4f, 1f);
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(icon, "scaleX", 1f, 1.4f, 1f);
        AnimatorSet set = new AnimatorSet();
        set.play(animatorX).with(animatorY);
        set.setDuration(200);
        set.start();
    }


    /**
     * 切换Tab的点击方法
     */
    private void onTabItemSelected(int id) {
        mViewPager.setCurrentItem(id, false);
    }


    /**
     * Inflates a tab view with no parent and fills in the title and unselected icon for position,
     * which must be 0 to 3; the selection listener later switches the icon and text colour.
     */
    public static View getTabView(Context context, int position) {

        View view = LayoutInflater.from(context).inflate(R.layout.tab_view_main, null);
        ImageView tabIcon = view.findViewById(R.id.tab_content_image);
        TextView tabTitle = view.findViewById(R.id.tab_content_title);
        tabTitle.setText(mTabTitle[position]);

        tabIcon.setImageResource(mTabRes[position]);
        return view;
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showEmptyView(String desc, Drawable drawable, View.OnClickListener clickListener) {

    }

    @Override
    public void hideEmptyView() {

    }

    @Override
    public void showNoNet() {

    }

    @Override
    public void showProgress(String text) {

    }

    @Override
    public void doSuccess(Object obj) {
        // Only a String result is taken as a successful college join; any other result shows
        // nothing.
        if (obj instanceof String) {
            ToastUtil.show("已经加入到学院");
        }
    }

    @Override
    public void doFailed() {
        ToastUtil.show("加入失败");
    }

    //create  class
    public void createCourse(View v) {
    }

    //my student wallet
    public void myWallte(View v) {
    }

    //my collection

    public void myCollection(View v) {
    }

    //my msg
    public void myMsg(View v) {

    }

    //my activity
    public void myActivity(View v) {
    }

    //my qrcode
    public void myQrcode(View v) {
    }

    //setting
    public void setting(View v) {
    }

    /**
     * Moves the pager to index 1, which getItem maps to CourserListFragment.
     */
    @Subscribe
    public void ToCouresePageEvent(ToCouresePageEvent event) {
        //课程
        mViewPager.setCurrentItem(1);
    }

    @Override
    protected void onDestroy() {
        // Undoes the registrations from onCreate in reverse order: the event bus first, then the
        // activity list.
        super.onDestroy();
        EventBus.getInstance().unregister(this);
        ActivityManager.removeActivity(this);
    }

    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press
     * always shows the hint.
     */
    private long exitTime; //退出时间

    @Override
    public void onBackPressed() {
        // Example: a press at t = 10000 ms shows the hint and stores 10000; a second press at
        // 11500 gives 1500 < 2000 and finishes; a press at 12500 instead gives 2500, shows the
        // hint again and restarts the window.
        if (System.currentTimeMillis() - exitTime < 2000) {
            finish();
        } else {
            ToastUtil.show("再按一次退出");
            exitTime = System.currentTimeMillis();
        }
    }

    /**
     * When the store app is installed, this app's details page opens in it through
     * launchAppDetail, using the application context. Otherwise the store's web page opens in
     * whatever app handles ACTION_VIEW for that address.
     */
    private void toYYBUpdate() {
        //判断用户是否安装应用宝，如果安装，直接跳转应用
        //如果没有应用宝，那么跳转网页应用
        if (isAvilible(this, "com.tencent.android.qqdownloader")) {
            ToastUtil.longShow("正在跳转到应用宝");
            launchAppDetail(getApplicationContext(), "com.rensarix", "com.tencent.android.qqdownloader");
        } else {
            ToastUtil.longShow("跳转网页版应用宝");
            Uri uri = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.rensarix");
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
        }
    }

    /**
     * Collects the package names of all installed packages and checks whether packageName is among
     * them; a null list from the package manager yields false.
     */
    public static boolean isAvilible(Context context, String packageName) {
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        //用于存储所有已安装程序的包名
        List<String> pName = new ArrayList<String>();
        //从pinfo中将包名字逐一取出，压入pName list中
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        //判断pName中是否有目标程序的包名，有TRUE，没有FALSE
        return pName.contains(packageName);
    }

    /**
     * An empty appPkg returns without doing anything. With marketPkg set, the market-scheme
     * details intent is limited to that one store app; with it empty, any app that handles the
     * scheme may respond. FLAG_ACTIVITY_NEW_TASK is required because callers such as toYYBUpdate
     * pass the application context, which cannot start an activity without it. Any exception, such
     * as no app handling the intent, is printed and not rethrown.
     */
    public static void launchAppDetail(final Context context, final String appPkg, final String marketPkg) {
        try {
            if (TextUtils.isEmpty(appPkg))
                return;
            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPkg))
                intent.setPackage(marketPkg);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

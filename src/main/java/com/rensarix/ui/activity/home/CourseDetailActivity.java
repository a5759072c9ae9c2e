/*
 * Shows one course's detail screen. The course id from the launch intent goes to CoursePresenter,
 * and showData then fills in the video player, the collect icon, the purchase bar and a two-tab
 * pager from the returned data. Clicks from the player overlay arrive as VideoOnclickEvent on the
 * event bus, which the activity joins in onResume and leaves in onPause. These clicks share to
 * WeChat or the clipboard, go back, or toggle the collected state. The buy button sends the price,
 * pay channel and parent id to the presenter, and a successful Ping++ payment result makes the
 * screen fetch the detail again.
 */
package com.rensarix.ui.activity.home;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.common.mvp.executor.impl.MainThreadImpl;
import com.common.mvp.executor.impl.ThreadExecutor;
import com.pingplusplus.android.Pingpp;
import com.squareup.picasso.Picasso;
import com.rensarix.AppApplication;
import com.rensarix.R;
import com.rensarix.core.wechat.WeChatManager;
import com.rensarix.domain.eventbus.EventBus;
import com.rensarix.domain.eventbus.VideoOnclickEvent;
import com.rensarix.domain.model.CourseDetailBean;
import com.rensarix.domain.presenter.CoursePresenter;
import com.rensarix.domain.presenter.SharePreManager;
import com.rensarix.network.http.HttpUri;
import com.rensarix.network.model.response.CourseDetailResponse;
import com.rensarix.ui.activity.base.BaseHeaderActivity;
import com.rensarix.ui.widget.DialogUtil;
import com.rensarix.ui.widget.JCVideoPlayerCustom;
import com.rensarix.util.NetworkImageUtils;
import com.rensarix.util.ScreenUtils;
import com.rensarix.util.ToastUtil;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import org.greenrobot.eventbus.Subscribe;

/**
 * Description:
 * 课程详情 */

public class CourseDetailActivity extends BaseHeaderActivity implements CoursePresenter.View {

    private static final String TAG = "CourseDetailActivity";

    /**
     * Static, so one value is shared by every instance of this screen. showData overwrites it from
     * each loaded course, together with isBuy, and the pair decides whether the buy bar and the
     * play block apply.
     */
    private static int isFree = 0;

    /**
     * showData resets it from isCollect, and the collect_icon click flips it.
     */
    public boolean isCollected = false;

    /**
     * Clears the app-wide AppApplication.courseId before launching. The id for this screen travels
     * only in the "courseId" extra, which initData reads back.
     */
    public static void toActivity(Context context, String courseId) {

        AppApplication.courseId = "";

        Intent i = new Intent();
        i.setClass(context, CourseDetailActivity.class);
        i.putExtra("courseId", courseId);
        context.startActivity(i);
    }

    private ViewPager mViewPager;
    private TabLayout mTabLayout;

    private JCVideoPlayerCustom mJcVideoPlayerStandard;

    private String courseId;

    private CoursePresenter presenter;

    /**
     * Null until showData receives a course. The share, buy and pager paths read its fields
     * directly, so they depend on a course having been loaded.
     */
    private CourseDetailBean courseDetailBean;

    private TextView tagTv;

    private TextView costTv;

    private View buyView;

    /**
     * Copied from the course in showData. A value of 0 together with isFree 0 means the course
     * must be bought before it plays.
     */
    private int isBuy;

    /**
     * Tab titles indexed by tab position. getTabView reads one entry per tab, so the array length
     * must cover the two pages the adapter's getCount reports.
     */
    public static final String[] mTabRes = new String[]{"详情", "相关课程"};

    private ImageView collectIcon;


    /**
     * initView runs first so the views exist before the presenter can call back into showData.
     */
    @Override
    protected void initData() {
        initView();
        if (getIntent() != null) {
            courseId = getIntent().getStringExtra("courseId");

            // The presenter gets a worker executor, the main-thread handle and this activity as
            // its view. It is created only when an intent is present, and every later presenter
            // call relies on this branch having run.
            presenter = new CoursePresenter(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), this);

            presenter.getCourseDetail(mContext, courseId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the screen in front takes the player's clicks, not a detail screen below it.
        EventBus.getInstance().register(this);
    }

    /**
     * Dispatches overlay clicks by view id. Sharing first has to pass the login check. The
     * full-screen and windowed cases open different dialogs but treat wechat, pengyouquan and
     * copylink the same way, differing only in the last argument to shareUrlToWx.
     */
    @Subscribe
    public void onVideoOnclickEvent(VideoOnclickEvent videoOnclickEvent) {
        switch (videoOnclickEvent.id) {

            case R.id.mh_share_icon:

                if ( HomeFragment.checkLoginStatus(this)) {

                    // The dialog variant is chosen from the player's full-screen state at the
                    // moment of the click.
                    if (mJcVideoPlayerStandard.isFullScreen()) {
                        DialogUtil.showCoureseShareDialogOnFull(this, new DialogUtil.DialogCLick() {
                            @Override
                            public void confirm() {

                            }

                            @Override
                            public void cancle() {

                            }

                            @Override
                            public void onclick(View v) {



                                    switch (v.getId()) {
                                        case R.id.wechat:
                                            // Picasso's get() blocks, so the cover image is
                                            // fetched on a worker thread and the share call is
                                            // posted back to the UI thread. On any load error
                                            // the share is dropped and the user told so.
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {

                                                        // The cover is requested at 150x150 in RGB_565 and
                                                        // then passed through createScaledBitmap at the same
                                                        // size, so the thumbnail handed to WeChat is always
                                                        // 150 by 150 pixels.
                                                        final Bitmap thumbBmp = Bitmap.createScaledBitmap(Picasso.with(CourseDetailActivity.this).load(courseDetailBean.picUrl).config
                                                                (Bitmap.Config.RGB_565).resize(150, 150).get(), 150, 150, true);

                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // The shared link is COURSE_DETAIL_URL formatted
                                                                // with the current user id first and the course id
                                                                // second. The last argument is 1 here and 0 in the
                                                                // pengyouquan case.
                                                                WeChatManager.getInstance(CourseDetailActivity.this).shareUrlToWx(String.format(HttpUri.Url.COURSE_DETAIL_URL, SharePreManager.getInstance().getUserId(AppApplication.getContext()), courseId), thumbBmp, courseDetailBean.title, "本课程由乐学官网方邀请微商行业权威老师为你倾情录制", 1);
                                                            }
                                                        });


                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        ToastUtil.show("分享失败");
                                                    }


                                                }
                                            }).start();


                                            break;
                                        case R.id.pengyouquan:

                                            // Same steps as the wechat case, except that the last
                                            // argument to shareUrlToWx is 0.
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {

                                                        final Bitmap thumbBmp = Bitmap.createScaledBitmap(Picasso.with(CourseDetailActivity.this).load(courseDetailBean.picUrl).config
                                                                (Bitmap.Config.RGB_565).resize(150, 150).get(), 150, 150, true);
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                WeChatManager.getInstance(CourseDetailActivity.this).shareUrlToWx(String.format(HttpUri.Url.COURSE_DETAIL_URL, SharePreManager.getInstance().getUserId(AppApplication.getContext()), courseId), thumbBmp, courseDetailBean.title, "本课程由乐学官网方邀请微商行业权威老师为你倾情录制", 0);
                                                            }
                                                        });
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        ToastUtil.show("分享失败");
                                                    }


                                                }
                                            }).start();


                                            break;
                                        case R.id.copylink:

                                            // Puts the same formatted link the share cases send
                                            // onto the clipboard, labelled "link". No image is
                                            // loaded, so this runs directly on the UI thread.
                                            ClipboardManager clipboard = (ClipboardManager)
                                                    getSystemService(Context.CLIPBOARD_SERVICE);
                                            ClipData clip = ClipData.newPlainText("link", String.format(HttpUri.Url.COURSE_DETAIL_URL, SharePreManager.getInstance().getUserId(AppApplication.getContext()), courseId));
                                            clipboard.setPrimaryClip(clip);


                                            ToastUtil.show("复制成功!");
                                            break;
                                    }

                            }
                        });
                    } else {
                        // Windowed player: the same three actions as the full-screen branch, shown
                        // through the other dialog.
                        DialogUtil.showCoureseShareDialog(this, new DialogUtil.DialogCLick() {
                            @Override
                            public void confirm() {

                            }

                            @Override
                            public void cancle() {

                            }

                            @Override
                            public void onclick(View v) {



                                    switch (v.getId()) {
                                        case R.id.wechat:


                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {

                                                        final Bitmap thumbBmp = Bitmap.createScaledBitmap(Picasso.with(CourseDetailActivity.this).load(courseDetailBean.picUrl).config
                                                                (Bitmap.Config.RGB_565).resize(150, 150).get(), 150, 150, true);
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                WeChatManager.getInstance(CourseDetailActivity.this).shareUrlToWx(String.format(HttpUri.Url.COURSE_DETAIL_URL, SharePreManager.getInstance().getUserId(AppApplication.getContext()), courseId), thumbBmp, courseDetailBean.title, "本课程由乐学官网方邀请微商行业权威老师为你倾情录制", 1);
                                                            }
                                                        });
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        ToastUtil.show("分享失败");
                                                    }


                                                }
                                            }).start();


                                            break;
                                        case R.id.pengyouquan:

                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        final Bitmap thumbBmp = Bitmap.createScaledBitmap(Picasso.with(CourseDetailActivity.this).load(courseDetailBean.picUrl).config
                                                                (Bitmap.Config.RGB_565).resize(150, 150).get(), 150, 150, true);
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                WeChatManager.getInstance(CourseDetailActivity.this).shareUrlToWx(String.format(HttpUri.Url.COURSE_DETAIL_URL, SharePreManager.getInstance().getUserId(AppApplication.getContext()), courseId), thumbBmp, courseDetailBean.title, "本课程由乐学官网方邀请微商行业权威老师为你倾情录制", 0);
                                                            }
                                                        });
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        ToastUtil.show("分享失败");
                                                    }
                                                }
                                            }).start();


                                            break;
                                        case R.id.copylink:

                                            ClipboardManager clipboard = (ClipboardManager)
                                                    getSystemService(Context.CLIPBOARD_SERVICE);
                                            ClipData clip = ClipData.newPlainText("link", String.format(HttpUri.Url.COURSE_DETAIL_URL, SharePreManager.getInstance().getUserId(AppApplication.getContext()), courseId));
                                            clipboard.setPrimaryClip(clip);


                                            ToastUtil.show("复制成功!");

                                            break;
                                    }


                            }
                        });
                    }
                }
                break;
            case R.id.back:
                onBackPressed();
                break;
            // The icon and isCollected change at once, without waiting for the presenter. doFail
            // only shows a toast, so a failed request leaves the toggled state in place.
            case R.id.collect_icon:

                if (isCollected) {

                    Log.i(TAG, "onVideoOnclickEvent: 取消收藏");
                    collectIcon.setBackground(getResources().getDrawable(R.drawable.ic_bu_shoucang));

                    presenter.cancelCourse(mContext, courseId, 1);


                    isCollected = false;
                } else {

                    Log.i(TAG, "onVideoOnclickEvent: 收藏");

                    collectIcon.setBackground(getResources().getDrawable(R.drawable.ic_shoucang));


                    presenter.storeCourse(mContext, courseId);

                    isCollected = true;

                }

                break;

        }
    }

    /**
     * Looks up every view this screen later touches, then wires the tab styling, the buy click and
     * the player click. It runs from initData before any course data exists.
     */
    private void initView() {
        buyView = findViewById(R.id.buy_rl);
        costTv = (TextView) findViewById(R.id.cost);

        tagTv = (TextView) findViewById(R.id.tag);

        collectIcon = (ImageView) findViewById(R.id.collect_icon);

        mJcVideoPlayerStandard = (JCVideoPlayerCustom) findViewById(R.id.video);

        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mTabLayout = (TabLayout) findViewById(R.id.course_tab_layout);

        // Restyles every tab on each selection. A tab lacking a custom view first gets one from
        // getTabView, because the tabs built from the pager have none. The selected tab then gets
        // the blue divider and blue text, and the others get a cleared divider and title_color
        // text. For example, selecting position 1 turns tab 1 blue and resets tab 0.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {


                for (int i = 0; i < mTabLayout.getTabCount(); i++) {

                    View view = mTabLayout.getTabAt(i).getCustomView();

                    if (view == null) {
                        mTabLayout.getTabAt(i).setCustomView(getTabView(CourseDetailActivity.this, i));
                        view = mTabLayout.getTabAt(i).getCustomView();
                    }

                    View divider = view.findViewById(R.id.tab_divider);
                    TextView text = view.findViewById(R.id.course_tab_tv);


                    if (i == tab.getPosition()) {
                        divider.setBackgroundResource(R.drawable.blue);
                        text.setTextColor(getResources().getColor(R.color.blue));
                    } else {
                        divider.setBackgroundResource(0);
                        text.setTextColor(getResources().getColor(R.color.title_color));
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

        // The activity itself is the click listener. onClick passes every click to the base class
        // first and then handles R.id.buy.
        findViewById(R.id.buy).setOnClickListener(this);


        mJcVideoPlayerStandard.setOnClickListener(this);
        // All three callbacks are left empty. The share, back and collect ids are acted on in
        // onVideoOnclickEvent.
        mJcVideoPlayerStandard.setCustomClick(new JCVideoPlayerCustom.CustomClick() {
            @Override
            public void share() {


            }

            @Override
            public void collect() {

            }

            @Override
            public void goback() {

            }
        });

        // Sets the player's bottom bar to 7dp, converted to pixels by ScreenUtils.dip2px. The cast
        // requires bottomView to sit inside a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mJcVideoPlayerStandard.bottomView.getLayoutParams();
        layoutParams.height = ScreenUtils.dip2px(7);
        mJcVideoPlayerStandard.bottomView.setLayoutParams(layoutParams);
    }


    /**
     * Inflates one tab's custom view without a parent and sets its text from mTabRes. A position
     * of 2 or more would throw ArrayIndexOutOfBoundsException.
     */
    public static View getTabView(Context context, int position) {

        View view = LayoutInflater.from(context).inflate(R.layout.view_courese_tab, null);
        TextView tab = view.findViewById(R.id.course_tab_tv);
        tab.setText(mTabRes[position]);

        return view;

    }

    /**
     * The progress, empty-view and no-network callbacks are left empty, so those presenter states
     * show nothing on this screen.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showEmptyView(String desc, Drawable drawable, View.OnClickListener onClickListener) {

    }

    @Override
    public void hideEmptyView() {

    }

    @Override
    public void showNoNet() {

    }

    @Override
    public void showData(Object baseInfo) {

        // Any type other than CourseDetailResponse.InnerData fails this cast with
        // ClassCastException. If the course inside is null, the screen stays unfilled and
        // courseDetailBean becomes null.
        CourseDetailResponse.InnerData innerData = (CourseDetailResponse.InnerData) baseInfo;

        courseDetailBean = innerData.course;

        if (courseDetailBean != null) {


            // An isCollect value other than 0 or 1 keeps the current flag and icon.
            if (courseDetailBean.isCollect == 1) {//已收藏
                isCollected = true;

                collectIcon.setBackground(getResources().getDrawable(R.drawable.ic_shoucang));


            } else if (courseDetailBean.isCollect == 0) {
                isCollected = false;
                collectIcon.setBackground(getResources().getDrawable(R.drawable.ic_bu_shoucang));
            }


            isBuy = courseDetailBean.isBuy;
            isFree = courseDetailBean.isFree;



            // The buy bar and the play block apply only when the course is both unbought and not
            // free. For example, isBuy 0 with isFree 1 hides the bar and lets the course play
            // after the login check.
            if(  isBuy==0&&isFree==0){
                buyView.setVisibility(View.VISIBLE);

                costTv.setText("￥"+courseDetailBean.parentMoney);


                tagTv.setText("开通全年"+courseDetailBean.title+"全部课程");

                // This can() always returns false. It shows a toast and calls the login check,
                // ignoring that check's result.
                mJcVideoPlayerStandard.setCan(new JCVideoPlayerCustom .OnPreparePlay() {
                    @Override
                    public boolean can() {

                        ToastUtil.show("要观看请先购买");
                        HomeFragment.checkLoginStatus(CourseDetailActivity.this);
                        return false;
                    }
                });

            }else {
                buyView.setVisibility(View.GONE);


                // A bought or free course may play whenever the login check returns true.
                mJcVideoPlayerStandard.setCan(new JCVideoPlayerCustom .OnPreparePlay() {
                    @Override
                    public boolean can() {
                        return HomeFragment.checkLoginStatus(CourseDetailActivity.this);

                    }
                });
            }


            // A new adapter is set on each showData call, including the reload after payment. With
            // only two pages, an offscreen limit of 3 keeps both of them alive.
            mViewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), innerData));
            mViewPager.setOffscreenPageLimit(3);


            mTabLayout.setupWithViewPager(mViewPager);


            // Appending "" turns a null video field into the string "null" instead of passing null
            // to setUp.
            mJcVideoPlayerStandard.setUp(courseDetailBean.video + "", 0, courseDetailBean.title);

            NetworkImageUtils.load(mContext, courseDetailBean.picUrl, R.drawable.placehold, R.drawable.placehold, mJcVideoPlayerStandard.thumbImageView);
            mJcVideoPlayerStandard.thumbImageUrl = courseDetailBean.picUrl;

            // FULLSCREEN_ORIENTATION is a static field of JCVideoPlayer, so this landscape setting
            // applies to every player, not just this one.
            JCVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;


            // A type of 1 calls setMp3(true); every other value calls setMp3(false).
            if (courseDetailBean.type == 1) {
                mJcVideoPlayerStandard.setMp3(true);
            } else {
                mJcVideoPlayerStandard.setMp3(false);
            }
        }
    }

    @Override
    public void doFail() {
        ToastUtil.show("操作失败~");
    }

    @Override
    public void doSuccess(Object baseInfo) {

        if (baseInfo instanceof String) {

            ToastUtil.show((String) baseInfo);

        }

    }

    @Override
    public void payFail() {
        ToastUtil.show("支付失败，请稍后再试。");
    }

    @Override
    protected void load() {

    }

    /**
     * Builds the two pages from the response it was given. Position 0 is a CourseDesFragment
     * holding the course bean as a Serializable, and position 1 is a CourseRelateListFragment
     * holding relateCourse as a fastjson string. Any other position yields null, and getCount of 2
     * keeps it from being requested.
     */
    private class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        CourseDetailResponse.InnerData innerData;

        public MyFragmentPagerAdapter(FragmentManager fm, CourseDetailResponse.InnerData innerData) {
            super(fm);
            this.innerData = innerData;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;

            switch (position) {
                case 0:

                    CourseDetailBean courseDetailBean = innerData.course;

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("courseDetailBean", courseDetailBean);
                    fragment = CourseDesFragment.newInstance(bundle);

                    break;

                case 1:

                    // 课程列表

                    String relate = JSON.toJSONString(innerData.relateCourse);

                    Bundle relateBundle = new Bundle();
                    relateBundle.putString("relate", relate);

                    fragment = CourseRelateListFragment.newInstance(relateBundle);

                    break;
                default:
                    break;
            }

            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

    }

    /**
     * The base class sees every click first. For buy, login is required, and the pay dialog then
     * sends the parent price and parent id to buyCourse with channel 0 for wechat_pay or 1 for
     * ali_pay.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.buy:

                if (HomeFragment.checkLoginStatus(this)) {
                    DialogUtil.showPayChannelDialog(this, new DialogUtil.DialogCLick() {
                        @Override
                        public void confirm() {

                        }

                        @Override
                        public void cancle() {

                        }

                        @Override
                        public void onclick(View v) {
                            switch (v.getId()) {
                                case R.id.wechat_pay:
                                    presenter.buyCourse(CourseDetailActivity.this,courseDetailBean.parentMoney,0,courseDetailBean.parentId);
                                    break;
                                case R.id.ali_pay:
                                    presenter.buyCourse(CourseDetailActivity.this,courseDetailBean.parentMoney,1,courseDetailBean.parentId);
                                    break;
                            }
                        }
                    });
                }
                break;



        }


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_courese_detail;
    }


    /**
     * Stops every player and leaves the event bus, pairing with the register call in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();

        JCVideoPlayer.releaseAllVideos();
        EventBus.getInstance().unregister(this);

    }

    /**
     * Clears the custom full-screen flag, then lets JCVideoPlayer.backPress handle the press
     * first. The activity takes the default back path only when backPress returns false.
     */
    @Override
    public void onBackPressed() {

        mJcVideoPlayerStandard.setIsFullScreen(false);
        if (!JCVideoPlayer.backPress()) {
            super.onBackPressed();
        }

    }

    /**
     * Only Ping++ results with RESULT_OK are handled; any other result code does nothing. A
     * pay_result of "success" fetches the detail again, so showData can hide the buy bar once
     * isBuy changes. Any other result text calls payFail.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        /**
         * 处理ping++结果
         */
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                // Once RESULT_OK arrives, data and its extras must be non-null, and result.equals
                // below also needs pay_result to be present.
                String result = data.getExtras().getString("pay_result");
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
                if(result.equals("success")){

                    presenter.getCourseDetail(mContext, courseId);

                }else{
                    payFail();
                }
            }
        }
    }
}

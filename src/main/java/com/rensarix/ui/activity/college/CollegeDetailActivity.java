/*
 * Shows one college's detail page: a header with logo, name, speaker, viewer count and a live
 * label, above a three-tab pager of description, live and member pages. initData reads the college
 * id, builds the views, then asks CollegePresenter for the detail and for an auth value. showData
 * copies the detail into fields and views, posts the comment as a CommentEvent and loads the logo
 * with Picasso. Once the logo loads, a blurred copy becomes the header background. collegeInfoBean
 * is null until showData runs, and the share, member and live handlers read it or collegeId. The
 * blurred bitmap in newBitmap is recycled in onDestroy.
 */
package com.rensarix.ui.activity.college;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.mvp.executor.impl.MainThreadImpl;
import com.common.mvp.executor.impl.ThreadExecutor;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.rensarix.AppApplication;
import com.rensarix.R;
import com.rensarix.core.wechat.WeChatManager;
import com.rensarix.domain.eventbus.CommentEvent;
import com.rensarix.domain.eventbus.EventBus;
import com.rensarix.domain.model.CollegeInfoBean;
import com.rensarix.domain.presenter.CollegePresenter;
import com.rensarix.domain.presenter.SharePreManager;
import com.rensarix.network.http.HttpUri;
import com.rensarix.ui.activity.base.BaseActivity;
import com.rensarix.ui.activity.me.MyQrCodeActivity;
import com.rensarix.ui.widget.DialogUtil;
import com.rensarix.util.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import net.qiujuer.genius.blur.StackBlur;

public class CollegeDetailActivity extends BaseActivity implements CollegePresenter.View {
    private static final String TAG = "CollegeDetailActivity";
    private CollegePresenter presenter;

    /**
     * Copied from the loaded detail in showData; comment is also read by the pager's first page,
     * and only if it has arrived by the time that page is built.
     */
    String name, speaker, watchNum, comment;

    String pic;
    boolean isLiving;
    String collegeId;

    public void setOnLivingClick(OnLivingClick onLivingClick) {
        this.onLivingClick = onLivingClick;
    }

    /**
     * Set from outside through setOnLivingClick and run when the live label is tapped; while it is
     * null the tap does nothing.
     */
    OnLivingClick onLivingClick;

    /**
     * Passes the id two ways: as the "collegeLiveId" extra read in initData, and in
     * AppApplication.tempCollegeId for code that reads it there.
     */
    public static void toActivity(Context context, String collegeId) {
        Intent i = new Intent();
        i.putExtra("collegeLiveId", collegeId);
        Log.i(TAG, "toActivity: 学院id");
        AppApplication.tempCollegeId = collegeId;
        i.setClass(context, CollegeDetailActivity.class);
        context.startActivity(i);
    }

    @Override
    protected void initData() {
        // Without extras collegeId stays null, and that null is passed on to both presenter calls
        // and every pager page.
        if (getIntent().getExtras() != null) {
            collegeId = getIntent().getStringExtra("collegeLiveId");
            Log.i(TAG, "initData: 学院的id");
        }
        // Views are looked up before the requests start, so the presenter's callbacks find the
        // fields they write to already set.
        initView();
        presenter = new CollegePresenter(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), this);
        presenter.getCollegeDetail(mContext, collegeId);

        // doSuccess treats an Integer result as the user's identity for this college, and 0 hides
        // the member icon.
        presenter.getAuth(this, SharePreManager.getInstance().getUserId(this), collegeId);
    }

    private ImageView watchMemberIv;
    private CircleImageView logoIv;
    private TextView nameTv;
    private TextView speakerTv;
    private TextView watchNumTv;
    private TextView liveingTv;
    private ImageView bigBg;
    private Button liveBtn;

    private void initView() {
        watchMemberIv = (ImageView) findViewById(R.id.mh_add_icon);
        logoIv = (CircleImageView) findViewById(R.id.college_logo);
        nameTv = (TextView) findViewById(R.id.college_name);
        speakerTv = (TextView) findViewById(R.id.college_speaker);
        watchNumTv = (TextView) findViewById(R.id.college_watch_num_tv);
        liveingTv = (TextView) findViewById(R.id.living);
        bigBg = (ImageView) findViewById(R.id.bg_rl);
        liveBtn = (Button) findViewById(R.id.live_btn);

        liveingTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onLivingClick != null) {
                    onLivingClick.onClick();
                }
            }
        });

        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // Tab custom views are made lazily: the first selection gives every tab its view from
        // getTabView and zeroes its divider margins, so later selections only restyle the views.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View child;
                // Styles every tab on each selection: the selected one gets the blue divider and
                // blue text, and the rest lose the divider and use the tab_college colour.
                for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                    child = mTabLayout.getTabAt(i).getCustomView();
                    if (child == null) {
                        mTabLayout.getTabAt(i).setCustomView(getTabView(CollegeDetailActivity.this, i));
                        child = mTabLayout.getTabAt(i).getCustomView();
                        View divider = child.findViewById(R.id.tab_divider);
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) divider.getLayoutParams();
                        params.setMargins(0, 0, 0, 0);
                    }
                    View divider = child.findViewById(R.id.tab_divider);
                    TextView tv = child.findViewById(R.id.course_tab_tv);
                    if (i == tab.getPosition()) {
                        divider.setBackgroundResource(R.drawable.blue);
                        tv.setTextColor(getResources().getColor(R.color.blue));
                    } else {
                        divider.setBackgroundResource(0);
                        tv.setTextColor(getResources().getColor(R.color.tab_college));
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
        // Three pages with an offscreen limit of 3 (more than the 2 neighbours any page has), so
        // every page stays alive once built and getItem runs at most once per position.
        mViewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager()));
        mViewPager.setOffscreenPageLimit(3);
        // Adds the tabs from the adapter's count; the selection listener above then works over
        // those three tabs.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    private class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Each page gets collegeId under "collegeLiveId". Page 0 also gets comment, but only if
         * showData has already stored a non-empty value; otherwise its bundle lacks it.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    Bundle desBundle = new Bundle();
                    desBundle.putString("collegeLiveId", collegeId);
                    if (!TextUtils.isEmpty(comment)) {
                        desBundle.putString("comment", comment);
                    }
                    fragment = CollegeDesFragment.newInstance(desBundle);
                    break;
                case 1:
                    Bundle liveBundle = new Bundle();
                    liveBundle.putString("collegeLiveId", collegeId);
                    fragment = CollegeLiveFragment.newInstance(liveBundle);
                    break;
                case 2:
                    Bundle memberBundle = new Bundle();
                    memberBundle.putString("collegeLiveId", collegeId);
                    fragment = MemberFragment.newInstance(memberBundle);
                    break;
                // Positions outside 0 to 2 return null; getCount keeps the pager from asking for
                // them.
                default:

                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // The page count is the length of mTabRes, so titles and pages stay in step: 3 titles,
            // 3 pages.
            return mTabRes.length;
        }
    }

    public static final String[] mTabRes = new String[]{
            "简介", "直播", "学员"
    };

    /**
     * Inflates one tab view and sets its title from mTabRes, so position must be 0 to 2.
     */
    public static View getTabView(Context context, int position) {
        View v = LayoutInflater.from(context).inflate(R.layout.view_courese_tab, null);
        TextView tv = v.findViewById(R.id.course_tab_tv);
        tv.setText(mTabRes[position]);
        return v;
    }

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
    public void showNoNet() {

    }

    @Override
    public void hideEmptyView() {

    }

    private CollegeInfoBean collegeInfoBean;

    /**
     * A null result is ignored. Any other value is cast to CollegeInfoBean, so the presenter must
     * pass that type here.
     */
    @Override
    public void showData(Object baseInfo) {
        if (baseInfo != null) {
            collegeInfoBean = (CollegeInfoBean) baseInfo;
            AppApplication.tempCollegeIcon = collegeInfoBean.picUrl;
            pic = collegeInfoBean.picUrl;
            name = collegeInfoBean.collegeName;
            speaker = collegeInfoBean.userName;
            watchNum = collegeInfoBean.total;
            // Only the value 1 counts as live; any other value hides the live label below.
            isLiving = collegeInfoBean.isLiving == 1;
            comment = collegeInfoBean.comment;

            // Identity 0 hides the button for starting a live session, and any other value shows
            // it.
            liveBtn.setVisibility(collegeInfoBean.identity == 0 ? View.GONE : View.VISIBLE);

            // Empty fields leave whatever text the layout already shows.
            if (!TextUtils.isEmpty(name)) {
                nameTv.setText(name);
            }
            if (!TextUtils.isEmpty(speaker)) {
                speakerTv.setText(speaker);
            }
            if (!TextUtils.isEmpty(watchNum)) {
                // The count is shown with a suffix, e.g. total "12" is displayed as "12人".
                watchNumTv.setText(watchNum + "人");
            }
            if (isLiving) {
                liveingTv.setVisibility(View.VISIBLE);
            } else {
                liveingTv.setVisibility(View.GONE);
            }

            // Posted on every call, even when comment is null or empty, so listeners get the
            // comment even if page 0 was built before it arrived.
            EventBus.getInstance().post(new CommentEvent(comment));

            if (!TextUtils.isEmpty(collegeInfoBean.picUrl)) {
                Log.i(TAG, "showData: " + collegeInfoBean.picUrl);
                // The logo's error placeholder does not call onSuccess, so a failed load leaves
                // the blurred background unset and the header as the layout has it.
                Picasso.with(mContext).load(collegeInfoBean.picUrl).error(R.drawable.placehold).into(logoIv, new Callback() {
                    @Override
                    public void onSuccess() {
                        // Load the logo again off the UI thread and use a blurred copy as the header background
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Picasso's get() blocks, which is why this runs on its own
                                // thread; any failure here skips the background and leaves the
                                // header as it was.
                                try {
                                    Bitmap bitmap = Picasso.with(mContext).load(collegeInfoBean.picUrl).get();
                                    if (bitmap != null) {
                                        // Blur radius 50. The result is kept in newBitmap so
                                        // onDestroy can recycle it, and the header is shown only
                                        // after the blurred image is set.
                                        newBitmap = StackBlur.blurNatively(bitmap, 50, false);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                bigBg.setImageBitmap(newBitmap);
                                                findViewById(R.id.header).setVisibility(View.VISIBLE);
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }).start();
                    }

                    @Override
                    public void onError() {

                    }
                });
            }
        }
    }

    @Override
    public void doFail() {

    }

    @Override
    public void doSuccess(Object baseInfo) {
        // Only Integer results count. 0 hides the member icon, and any other value leaves it as
        // the layout sets it.
        if (baseInfo instanceof Integer) {
            int identify = (int) baseInfo;
            if (identify == 0) {
                watchMemberIv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void load() {

    }

    /**
     * Opens the live dialog. The yinpin choice starts LiveCreateActivity with mode 1 and shipin
     * with mode 0, both for this collegeId.
     */
    public void live(View v) {
        DialogUtil.showLiveDialog(mContext, new DialogUtil.DialogCLick() {
            @Override
            public void confirm() {

            }

            @Override
            public void cancle() {

            }

            @Override
            public void onclick(View v) {
                switch (v.getId()) {
                    case R.id.yinpin:
                        LiveCreateActivity.toActivity(mContext, collegeId, 1);
                        break;
                    case R.id.shipin:
                        LiveCreateActivity.toActivity(mContext, collegeId, 0);
                        break;
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_college_detail;
    }

    public void back(View v) {
        onBackPressed();
    }

    /**
     * Uses collegeInfoBean, which is null until showData has run; a tap before the detail loads
     * opens nothing.
     */
    public void member(View v) {
        // Passes collegeInfoBean.userId along with collegeId, so the owner's id comes from the
        // loaded detail.
        if (collegeInfoBean != null) {
            MemberManageActivity.toActivity(mContext, collegeId, collegeInfoBean.userId);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null check because the blur may never have run, for example if the logo URL was empty or
        // the load failed.
        if (newBitmap != null) {
            newBitmap.recycle();
            newBitmap = null;
        }
    }

    /**
     * Callback type for the live label; the activity only holds and invokes it.
     */
    public interface OnLivingClick {
        void onClick();
    }

    /**
     * Share dialog. The two WeChat options build a thumbnail on a worker thread and share on the
     * UI thread, copylink needs only collegeId, and qrcode waits for the detail.
     */
    public void share(View v) {
        DialogUtil.showCollegeShareDialog(this, new DialogUtil.DialogCLick() {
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
                                    // The logo is fetched at 150×150 in RGB_565 and then scaled to
                                    // 50×50 for the share thumbnail; get() blocks, hence the
                                    // thread.
                                    Bitmap thumbBmp = Bitmap.createScaledBitmap(
                                            Picasso.with(mContext).load(collegeInfoBean.picUrl).config(Bitmap.Config.RGB_565).resize(150, 150).get(), 50, 50, true);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            // The link is COLLEGE_DETAIL_URL filled with the
                                            // current user id and the college id, shared with the
                                            // college name and a fixed description; the final
                                            // argument 1 is the only difference from the option
                                            // below.
                                            WeChatManager.getInstance(mContext).shareUrlToWx(String.format(HttpUri.Url.COLLEGE_DETAIL_URL, SharePreManager.getInstance().getUserId(AppApplication.getContext()), collegeInfoBean.id), thumbBmp, collegeInfoBean.collegeName, "示例课堂为团队提供在线授课直播互动平台", 1);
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
                                    Bitmap thumbBmp = Bitmap.createScaledBitmap(
                                            Picasso.with(mContext).load(collegeInfoBean.picUrl).config(Bitmap.Config.RGB_565).resize(150, 150).get(), 50, 50, true);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            // Same share as the wechat option but with final
                                            // argument 0.
                                            WeChatManager.getInstance(mContext).shareUrlToWx(String.format(HttpUri.Url.COLLEGE_DETAIL_URL, SharePreManager.getInstance().getUserId(AppApplication.getContext()), collegeInfoBean.id), thumbBmp, collegeInfoBean.collegeName, "示例课堂为团队提供在线授课直播互动平台", 0);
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
                        // the link needs only the college's id, known before its detail arrives
                        ClipData clip = ClipData.newPlainText("link", String.format(HttpUri.Url.COLLEGE_DETAIL_URL, SharePreManager.getInstance().getUserId(AppApplication.getContext()), collegeId));
                        clipboard.setPrimaryClip(clip);
                        ToastUtil.show("复制成功!");
                        break;
                    case R.id.qrcode:
                        // the college's code shows its logo, known once the detail has arrived
                        if (collegeInfoBean != null) {
                            MyQrCodeActivity.toActivity(mContext, String.format(HttpUri.Url.COLLEGE_DETAIL_URL, SharePreManager.getInstance().getUserId(AppApplication.getContext()), collegeInfoBean.id), collegeInfoBean.picUrl);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Written on the blur thread and read on the UI thread through runOnUiThread; recycled and
     * cleared in onDestroy.
     */
    Bitmap newBitmap;
}

/*
 * Shows the contents of one course package and lets the user share, store, open or buy its
 * courses. The package arrives in the arguments, and the presenter fetches its sub-courses on
 * every resume, pull-to-refresh and successful payment. showData flattens the response into block
 * items: a logo, then a title, course rows and a divider for each group. It also records where
 * each title row sits, so onScrollDistance can pin the current group title over the list. Child
 * clicks from course rows go to onClickView, and the buy button goes to onClick.
 */
package com.rensarix.ui.activity.home;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.block.structitem.AbsBlockItem;
import com.common.block.structlayout.AbsBlockLayout;
import com.common.mvp.executor.impl.MainThreadImpl;
import com.common.mvp.executor.impl.ThreadExecutor;
import com.pingplusplus.android.Pingpp;
import com.squareup.picasso.Picasso;
import com.rensarix.AppApplication;
import com.rensarix.R;
import com.rensarix.core.wechat.WeChatManager;
import com.rensarix.domain.model.CoursePkgBean;
import com.rensarix.domain.model.SubCourseBean;
import com.rensarix.domain.model.SubCourseItemBean;
import com.rensarix.domain.presenter.CoursePresenter;
import com.rensarix.domain.presenter.SharePreManager;
import com.rensarix.network.http.HttpUri;
import com.rensarix.network.model.response.GetSubCourseResponse;
import com.rensarix.ui.activity.base.BaseLoadMoreRecyclerViewFragment;
import com.rensarix.ui.adapter.BaseMoreBlockListAdapter;
import com.rensarix.ui.structitem.CourseListItem;
import com.rensarix.ui.structitem.CoursePkgLogoItem;
import com.rensarix.ui.structitem.CourseTitleItem;
import com.rensarix.ui.structitem.DividerItem;
import com.rensarix.ui.widget.DialogUtil;
import com.rensarix.util.ResourceUtil;
import com.rensarix.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the presenter's view, which receives showData, doSuccess and the other callbacks, and
 * as the child-click listener that the list adapter calls for buttons inside rows.
 */
public class CouresePackageFragment extends BaseLoadMoreRecyclerViewFragment implements
        CoursePresenter.View, AbsBlockLayout.OnChildClickListener {

    private CoursePresenter presenter;
    private CoursePkgBean coursePkgBean;
    private View buyView;
    private TextView costTv;
    private TextView tagTv;
    private BaseMoreBlockListAdapter adapter;
    /**
     * The purchase flag from the last response; the buy bar is shown only when it is 0 and the
     * package price is non-zero.
     */
    private int isBuy;

    /**
     * The view of the last title row seen at the first visible position; it is kept between scroll
     * events so its window position can be checked while it scrolls away.
     */
    private View mBigItemView;
    /**
     * Whether the tracked title row was at or above topHeight on the last check; the floating
     * title's visibility is only updated when this value flips.
     */
    private boolean mScrollToMenuChange;
    private TextView bigtitle;
    private View mBigTitleLayout;
    /**
     * Pixel threshold in window coordinates: the status bar height plus the default header height.
     */
    private int topHeight;
    /**
     * Adapter positions of the title rows, index-aligned with title so that
     * startPositions.indexOf(p) picks the matching group name.
     */
    private List<Integer> startPositions = new ArrayList<>();
    /**
     * The list size after each group that has courses, which is the position just past that group.
     */
    private List<Integer> lastPositions = new ArrayList<>();
    private List<String> title = new ArrayList<>();
    private int mTime = 1;
    /**
     * Keys of the groups that received a divider, in display order.
     */
    private List<String> mKeys = new ArrayList<>();

    public static CouresePackageFragment newInstance(Bundle bundle) {
        CouresePackageFragment fragment = new CouresePackageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The arguments must hold a CoursePkgBean under "coursePkgBean". The presenter gets a worker
     * executor and the main thread so it can run requests off the UI thread.
     */
    protected void initData() {
        this.presenter = new CoursePresenter(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), this);
        this.coursePkgBean = (CoursePkgBean) this.getArguments().get("coursePkgBean");
        this.setTitle(this.coursePkgBean.title);
    }

    protected void load() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the fragment becomes visible, so returning from a course detail or a
        // payment shows the current purchase and course state.
        this.presenter.getSubCourseItem(this.mActivity, coursePkgBean.id);
    }
    protected void initView(View rootView) {
        super.initView(rootView);
        this.buyView = rootView.findViewById(R.id.buy_layout);
        this.costTv = rootView.findViewById(R.id.cost);
        this.tagTv = rootView.findViewById(R.id.tag);
        rootView.findViewById(R.id.buy).setOnClickListener(this);

        // Computed once here because onScrollDistance compares against it on every scroll event.
        this.topHeight = getStatusBarHeight() + ResourceUtil.getDimensionPixelSize(mActivity, R.dimen.main_header_default_height);
        // Inflated with the root as parent only for layout params, not attached, then added to
        // mRootGroup hidden so it floats above the list until scrolling shows it.
        this.mBigTitleLayout = LayoutInflater.from(mActivity).inflate(R.layout.block_course_title, (ViewGroup) rootView, false);
        this.bigtitle = this.mBigTitleLayout.findViewById(R.id.title);
        this.mBigTitleLayout.setVisibility(View.GONE);
        this.mRootGroup.addView(this.mBigTitleLayout);

    }

    @Override
    public void onScrollDistance(RecyclerView recyclerView, int dx, int dy) {
        super.onScrollDistance(recyclerView, dx, dy);
        Log.i("AsyncExecuteFragment", "onScrollDistance: 滑动 : " + dy);
        // Assumes the list uses a LinearLayoutManager.
        int position = ((LinearLayoutManager) this.getRecyclerView().getLayoutManager()).findFirstVisibleItemPosition();
        Log.i("AsyncExecuteFragment", "onScrollDistance: position: " + position);
        // Only when the first visible row is a title row does the tracked view change; otherwise
        // the previous one keeps being measured.
        if (startPositions.contains(position)) {
            mBigItemView = getRecyclerView().getLayoutManager().findViewByPosition(position);
            Log.e("AsyncExecuteFragment", "onScrollDistance: 进入");
        }
        if (mBigItemView != null) {
            if (startPositions.indexOf(position) != -1) {
                // Example with startPositions [1, 6] and titles [A, B]: at first visible 6,
                // scrolling down shows B and scrolling up shows A. At position 1, scrolling up
                // gives index -1, so the text is left as is.
                if (dy > 0) {
                    bigtitle.setText(title.get(startPositions.indexOf(position)));
                } else if (dy < 0) {
                    if (startPositions.indexOf(position) - 1 != -1) {
                        bigtitle.setText(title.get(startPositions.indexOf(position) - 1));
                    }
                }
            }

            int location = this.getViewLocation(mBigItemView);
            // True once the title row's top has reached the bottom of the header area, i.e. its
            // window Y is at or below topHeight.
            boolean scrollToWindowChange = (location <= topHeight);
            if (scrollToWindowChange != mScrollToMenuChange) {
                mScrollToMenuChange = scrollToWindowChange;
                if (mBigTitleLayout != null) {
                    // The && binds first, so the bar shows when the row is under the header, or
                    // when scrolling up anywhere except the very top row.
                    mBigTitleLayout.setVisibility(mScrollToMenuChange || dy < 0 && position != 0 ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    /**
     * 获取View在窗口的Y坐标
     */
    private int getViewLocation(View view) {
        // Defaults to 0, so a null view reports Y = 0.
        int[] outLocation = new int[2];
        outLocation[0] = 0;
        outLocation[1] = 0;
        if (view != null) {
            view.getLocationInWindow(outLocation);
        }
        return outLocation[1];
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status bar dimension by name and returns 0 when the resource id
        // is not found.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public RecyclerView.Adapter createRecyclerAdapter() {
        // Kept in a field so showData can swap in new items; the fragment is passed as the row
        // child-click listener.
        adapter = new BaseMoreBlockListAdapter(this.getContext(), this);
        return adapter;
    }

    protected int getLayoutId() {
        return R.layout.view_courese_package;
    }

    protected boolean showGoBack() {
        return true;
    }

    public String getTitleString() {
        // Empty because initData sets the title from the package.
        return "";
    }

    protected boolean showShareTv() {
        return false;
    }

    @Override
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.wechat:
                final SubCourseBean subCourseBean = (SubCourseBean) view.getTag();
                // Picasso's get() loads synchronously, so the thumbnail is fetched on a worker
                // thread and the share call is posted back to the UI thread. On any failure nothing
                // is shared and the user is told so.
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            Bitmap thumb = Picasso.with(mActivity).load(subCourseBean.picUrl).config(Bitmap.Config.RGB_565).resize(150, 150).get();
                            // Scales again after Picasso's resize so the thumbnail is exactly 150
                            // by 150 pixels.
                            thumb = Bitmap.createScaledBitmap(thumb, 150, 150, true);
                            final Bitmap finalThumb = thumb;
                            runOnUi(new Runnable() {
                                @Override
                                public void run() {
                                    // The share URL is COURSE_DETAIL_URL formatted with the
                                    // current user id and the course id. This branch passes 1 as
                                    // the last argument, while the pengyouquan branch passes 0.
                                    WeChatManager.getInstance(mActivity).shareUrlToWx(String.format(HttpUri.Url.COURSE_DETAIL_URL, SharePreManager.getInstance().getUserId(AppApplication.getContext()), subCourseBean.id), finalThumb, subCourseBean.title, "本课程由有言官网方邀请微商行业权威老师为你倾情录制", 1);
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
                // Same flow as the wechat branch, differing only in the final share argument, 0.
                final SubCourseBean subCourseBean1 = (SubCourseBean) view.getTag();
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            Bitmap thumb = Picasso.with(mActivity).load(subCourseBean1.picUrl).config(Bitmap.Config.RGB_565).resize(150, 150).get();
                            thumb = Bitmap.createScaledBitmap(thumb, 150, 150, true);
                            final Bitmap finalThumb = thumb;
                            runOnUi(new Runnable() {
                                @Override
                                public void run() {
                                    WeChatManager.getInstance(mActivity).shareUrlToWx(String.format(HttpUri.Url.COURSE_DETAIL_URL, SharePreManager.getInstance().getUserId(AppApplication.getContext()), subCourseBean1.id), finalThumb, subCourseBean1.title, "本课程由有言官网方邀请微商行业权威老师为你倾情录制", 0);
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
                SubCourseBean subCourseBean2 = (SubCourseBean) view.getTag();
                ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the same user-and-course URL that the share branches send.
                ClipData clip = ClipData.newPlainText("link", String.format(HttpUri.Url.COURSE_DETAIL_URL,
                        SharePreManager.getInstance().getUserId(AppApplication.getContext()),
                        subCourseBean2.id));
                clipboard.setPrimaryClip(clip);
                ToastUtil.show("复制成功!");
                break;
            case R.id.course_item:
                SubCourseBean subCourseBean3 = (SubCourseBean) view.getTag();
                CourseDetailActivity.toActivity(mActivity, subCourseBean3.id);
                break;
            case R.id.add_collection://收藏课程
                SubCourseBean subCourseBean4 = (SubCourseBean) view.getTag();
                // The presenter reports its outcome through doSuccess, which shows it only if it
                // is a String.
                presenter.storeCourse(mActivity, subCourseBean4.id);
                break;
            default:
                break;
        }
    }

    public void viewInitFinish(View contentView) {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.buy:
                // The pay-channel dialog opens only when the login check passes; confirm and
                // cancel do nothing.
                if (HomeFragment.checkLoginStatus(mActivity)) {
                    DialogUtil.showPayChannelDialog(mActivity, new DialogUtil.DialogCLick() {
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
                                    // The wechat_pay button passes channel 0 and the ali_pay
                                    // button passes 1, each with the package price and id.
                                    presenter.buyCourse(mActivity, coursePkgBean.money, 0, coursePkgBean.id);
                                    break;
                                case R.id.ali_pay:
                                    presenter.buyCourse(mActivity, coursePkgBean.money, 1, coursePkgBean.id);
                                    break;
                            }
                        }
                    });
                }
                break;
        }
    }

    public void showNoNet() {
    }

    /**
     * Each list with courses starts title, startPositions, lastPositions and mKeys afresh, so
     * repeated loads from resume, refresh or payment keep no older entries in these lists.
     */
    public void showData(Object baseInfo) {
        // Assumes the presenter delivers a GetSubCourseResponse.InnerData.
        GetSubCourseResponse.InnerData data = (GetSubCourseResponse.InnerData) baseInfo;
        isBuy = data.isBuy;
        List<AbsBlockItem> list = new ArrayList<>();
        CoursePkgLogoItem logoItem = new CoursePkgLogoItem();
        logoItem.coursePkgBean = coursePkgBean;
        list.add(logoItem);
        // With no course list, the adapter and buy bar keep their previous state, but the refresh
        // indicator is still stopped below.
        if (data.course != null) {
            title.clear();
            startPositions.clear();
            lastPositions.clear();
            mKeys.clear();
            for (int i = 0; i < data.course.size(); i++) {
                SubCourseItemBean bean = data.course.get(i);
                if (!TextUtils.isEmpty(bean.key)) {
                    CourseTitleItem titleItem = new CourseTitleItem();
                    titleItem.title = bean.key;
                    Log.i("AsyncExecuteFragment", "showData: 标题: " + bean.key);
                    list.add(titleItem);
                    title.add(bean.key);
                    // The new title's position is the size minus one. Example: logo at 0, a keyed
                    // group with 3 courses gives title 1, courses 2 to 4, divider 5, lastPositions
                    // 6, and the next title lands at 6.
                    startPositions.add(list.size() - 1);
                    Log.i("AsyncExecuteFragment", "showData: title" + list.size());
                }
                if (bean.courseData != null) {
                    for (SubCourseBean subCourse : bean.courseData) {
                        CourseListItem listItem = new CourseListItem();
                        listItem.subCourseBean = subCourse;
                        list.add(listItem);
                        Log.i("AsyncExecuteFragment", "showData: subCourseBean " + list.size());
                    }
                    // Only groups with a key get a closing divider and a recorded key.
                    if (!TextUtils.isEmpty(bean.key)) {
                        DividerItem dividerItem = new DividerItem();
                        list.add(dividerItem);
                        Log.i("AsyncExecuteFragment", "showData: dividerItem " + list.size());
                        mKeys.add(bean.key);//记录key
                    }
                    lastPositions.add(list.size());
                    Log.i("AsyncExecuteFragment", "showData: lastPosition" + list.size());
                }

            }
            mRecyclerView.setVisibility(View.VISIBLE);
            adapter.swapData(list);
            // A package that is already bought, or free, hides the buy bar.
            if (isBuy == 0 && coursePkgBean.money != 0) {
                buyView.setVisibility(View.VISIBLE);
                tagTv.setText("开通全年" + coursePkgBean.title + "全部课程");
                costTv.setText("￥" + coursePkgBean.money);
            } else {
                buyView.setVisibility(View.GONE);
            }
        }
        // Ends the pull-to-refresh animation whether or not course data arrived.
        if (refreshableView != null) {
            refreshableView.finishRefreshing();
        }
    }

    public void doFail() {
    }

    public void doSuccess(Object baseInfo) {
        if (baseInfo instanceof String) {
            ToastUtil.show((String) baseInfo);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only Ping++ payment results that return RESULT_OK. pay_result holds the outcome,
        // and the error and extra messages are read but not used.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT && resultCode == Activity.RESULT_OK) {
            // 支付结果, "success" 表示支付成功
            String result = data.getExtras().getString("pay_result");
            String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
            String extraMsg = data.getExtras().getString("extra_msg"); // 附加信息
            // On success the package is reloaded, so the new isBuy value hides the buy bar; any
            // other result shows the failure toast.
            if (result.equals("success")) {
                // 刷新页面
                presenter.getSubCourseItem(mActivity, coursePkgBean.id);
            } else {
                payFail();
            }
        }
    }

    public void payFail() {
        ToastUtil.show("支付失败，请稍后再试。");
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the same package.
        presenter.getSubCourseItem(mActivity, coursePkgBean.id);
    }
}

/*
 * Shows the home screen as a pull-to-refresh block list plus a floating menu bar that appears once
 * the in-list menu block scrolls under the header. initData builds a HomePresenter, load asks it
 * for banner data with the saved token, and the presenter answers through showData, which swaps
 * the adapter's items and ends the refresh. Scroll callbacks compare the tagged menu block's
 * window y position with topHeight to toggle the floating bar, whose buttons share onClick with
 * the rest of the view. The static checkLoginStatus gates the activity list and offers phone,
 * WeChat or registration routes when no login is stored.
 */
package com.rensarix.ui.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.common.block.structitem.AbsBlockItem;
import com.common.block.structlayout.AbsBlockLayout;
import com.common.mvp.executor.impl.MainThreadImpl;
import com.common.mvp.executor.impl.ThreadExecutor;
import com.rensarix.R;
import com.rensarix.core.wechat.WeChatManager;
import com.rensarix.domain.presenter.HomePresenter;
import com.rensarix.domain.presenter.SharePreManager;
import com.rensarix.ui.activity.base.BaseLoadMoreRecyclerViewFragment;
import com.rensarix.ui.activity.me.LoginActivity;
import com.rensarix.ui.activity.me.RegistActivity;
import com.rensarix.ui.adapter.BaseMoreBlockListAdapter;
import com.rensarix.ui.structlayout.HomeMenuBlockLayout;
import com.rensarix.ui.widget.DialogUtil;
import com.rensarix.ui.widget.bannerview.ViewFlow;
import com.rensarix.util.ResourceUtil;

import java.util.List;

public class HomeFragment extends BaseLoadMoreRecyclerViewFragment implements HomePresenter.HomeView, AbsBlockLayout.OnChildClickListener {

    private BaseMoreBlockListAdapter adapter;
    /**
     * Window y position, in pixels, at which the in-list menu block counts as having reached the
     * bottom of the header; set once in initView.
     */
    private int topHeight;
    private HomePresenter presenter;

    public static HomeFragment newInstance(Bundle bundle) {
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * onView created
     *
     * @param inflater           inflater
     * @param container          viewgroup
     * @param savedInstanceState savedInstanceState
     * @return view
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * init view
     *
     * @param rootView rootView
     */
    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // Status bar height plus header height: for example a 72 px status bar and a 144 px header
        // give 216, so the floating menu appears once the menu block's top is at or above y = 216
        // in the window.
        topHeight = getStatusBarHeight() + ResourceUtil.getDimensionPixelSize(mActivity, R.dimen.main_header_default_height);
        addMenuLayout((ViewGroup) rootView);
    }

    /**
     * 添加置顶悬浮的菜单栏
     *
     * @param viewGroup
     */
    private void addMenuLayout(ViewGroup viewGroup) {
        // Inflated without attaching, so layout params are generated for rootView, then added to
        // mRootGroup where it overlays the list; it starts hidden and only onScrollDistance makes
        // it visible.
        mMenuLayout = (RelativeLayout) LayoutInflater.from(mActivity).inflate(R.layout.block_home_menu, viewGroup, false);
        mMenuLayout.findViewById(R.id.artitle).setOnClickListener(this);
        mMenuLayout.findViewById(R.id.course).setOnClickListener(this);
        mMenuLayout.findViewById(R.id.activity).setOnClickListener(this);
        mMenuLayout.setVisibility(View.GONE);
        mRootGroup.addView(mMenuLayout);
    }

    @Override
    protected void initData() {
        // The presenter runs work on the shared thread executor and posts results back on the main
        // thread to this view; load depends on it being created here first.
        presenter = new HomePresenter(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private static boolean isShow = false;

    /**
     * Returns true at once when a login is stored; otherwise it shows the login dialog and returns
     * false without waiting, so callers skip the guarded action and the user must try again after
     * logging in.
     */
    public static boolean checkLoginStatus(final Activity activity) {
        if (!SharePreManager.getInstance().isLogined(activity)) {
            DialogUtil.showLoginDialog(activity, new DialogUtil.DialogCLick() {

                @Override
                public void confirm() {
                }

                @Override
                public void cancle() {

                }

                @Override
                public void onclick(View v) {
                    // Each dialog button only starts a route (phone login screen, WeChat login,
                    // registration); confirm and cancel do nothing.
                    switch (v.getId()) {
                        case R.id.phone:
                            //手机
                            LoginActivity.toActivity(activity);
                            break;
                        case R.id.wechat:
                            //微信
                            WeChatManager.getInstance(activity).loginWx();
                            break;
                        case R.id.regist:
                            //注册
                            RegistActivity.toActivity(activity);
                            break;
                    }
                }
            });
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void load() {
        // Requests banner data with the saved token; the presenter answers asynchronously through
        // showData.
        presenter.getBanner(mActivity, SharePreManager.getInstance().getToken(mActivity));
    }

    @Override
    public void showData(List<AbsBlockItem> baseInfo) {
        // Relies on createRecyclerAdapter having run so adapter is set; the list is made visible
        // and the pull-to-refresh state is ended whichever way load was triggered.
        mRecyclerView.setVisibility(View.VISIBLE);
        adapter.swapData(baseInfo);
        refreshableView.finishRefreshing();
    }

    @Override
    public void showNoNet() {

    }

    @Override
    public void loginSuccess() {

    }

    @Override
    public void loginFailed() {

    }

    @Override
    public void viewInitFinish(View view) {
        // Looks up the ViewPager in the host activity, not in this fragment, and hands it and the
        // list to the banner; the casts assume the passed view is a ViewFlow.
        ViewPager viewPager = mActivity.findViewById(R.id.viewPager);
        ((ViewFlow)view).setmListView(mRecyclerView);
        ((ViewFlow)view).setParentViewpager(viewPager);

    }

    @Override
    public void onClickView(View view) {

    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        load();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.artitle:
                ArticleActivity.toActivity(mActivity);
                break;
            case R.id.course:
                CourseListActivity.toActivity(mActivity);
                break;
            case R.id.activity:
                // Only the activity list needs a login; when none is stored the login dialog is
                // shown instead of navigating.
                if(checkLoginStatus(mActivity)) {
                    ActivityListActivity.toActivity(mActivity);
                }
                break;

            default: {
                // Other ids fall through to the base fragment's click handling.
                super.onClick(v);
            }
            break;

        }
    }

    /**
     * Last applied floating-menu state, so visibility is only touched when the state actually
     * flips.
     */
    private boolean mScrollToMenuChange;
    private ViewGroup mMenuLayout;
    private View mMenuItemView;

    @Override
    public void onScrollDistance(RecyclerView recyclerView, int dx, int dy) {
        super.onScrollDistance(recyclerView, dx, dy);
        if (mMenuItemView == null) {
            // Looked up by its tag and cached after the first hit; while not found it stays null
            // and is searched again on each scroll.
            mMenuItemView = getRecyclerView().findViewWithTag(HomeMenuBlockLayout.TAG);
        }
        // When mMenuItemView is null getViewLocation returns 0, which is at or below topHeight, so
        // the floating menu is treated as reached.
        boolean scrollToWindowChange = getViewLocation(mMenuItemView) <= topHeight;
        if (scrollToWindowChange != mScrollToMenuChange) {
            mScrollToMenuChange = scrollToWindowChange;
            if (mMenuLayout != null) {
                mMenuLayout.setVisibility(mScrollToMenuChange ? View.VISIBLE : View.GONE);
            }
        }

    }


    /**
     * 获取view的y位置
     *
     * @param view
     * @return
     */
    private int getViewLocation(View view) {
        // Defaults to y = 0 when view is null; otherwise getLocationInWindow fills x and y, and
        // only y is returned.
        int[] locations = new int[]{0, 0};
        if (view != null) {
            view.getLocationInWindow(locations);
        }
        return locations[1];
    }

    /**
     * 获取statusbar高度
     *
     * @return
     */
    public int getStatusBarHeight() {
        int result = 0;
        // Reads the platform's own status_bar_height dimension; an id of 0 means it was not found
        // and the height stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is created in initData, so this assumes initData ran before the fragment is
        // destroyed.
        presenter.destroy();
    }

    @Override
    protected boolean showGoBack() {
        return false;
    }

    @Override
    public RecyclerView.Adapter createRecyclerAdapter() {
        // Kept in a field so showData can swap items into the same adapter the list was given.
        adapter = new BaseMoreBlockListAdapter(getContext(), this);
        return adapter;
    }

    @Override
    public String getTitleString() {
        return ResourceUtil.getString(getContext(), R.string.app_title);
    }
}

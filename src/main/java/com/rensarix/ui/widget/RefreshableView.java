/*
 * Adds a text header above a scrollable child, hides it with a negative top margin, and pulls it
 * down while the child is at its top. onInterceptTouchEvent takes the gesture once a downward move
 * passes the slop with the content at its top. onTouchEvent then maps finger travel to the
 * header's top margin and switches between the pull and release states. Releasing past the
 * header's full height starts refreshing, which shows the header and calls onRefresh.
 * finishRefreshing must be called afterwards, since touch handling stays off while refreshing.
 */
package com.rensarix.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新：包住一个列表（RecyclerView/ListView），列表在顶部时下拉露出头部，
 * 超过头部高度松手即刷新。onRefresh 在主线程回调，刷新完成后调用 finishRefreshing。
 */
public class RefreshableView extends LinearLayout {

    public interface PullToRefreshListener {
        void onRefresh();
    }

    /**
     * Touch handling is skipped only in STATUS_REFRESHING; STATUS_REFRESH_FINISHED is the idle
     * state.
     */
    private static final int STATUS_PULL_TO_REFRESH = 0;
    private static final int STATUS_RELEASE_TO_REFRESH = 1;
    private static final int STATUS_REFRESHING = 2;
    private static final int STATUS_REFRESH_FINISHED = 3;

    // 手指移动距离与头部露出距离之比，越大越"沉"
    private static final float PULL_RATIO = 2f;

    private TextView mHeader;
    /**
     * Header height in pixels, 50 dp; its negative is the margin that hides the header.
     */
    private int mHeaderHeight;
    private int mStatus = STATUS_REFRESH_FINISHED;
    private PullToRefreshListener mListener;
    // 调用方传入的界面 id
    private int mId;
    private int mTouchSlop;
    private float mDownY;
    /**
     * True while the current gesture is moving the header; reset on every down and on release.
     */
    private boolean mPulling;
    private ValueAnimator mAnimator;

    public RefreshableView(Context context) {
        this(context, null);
    }

    public RefreshableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderHeight = (int) (50 * getResources().getDisplayMetrics().density);
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        mHeader.setTextColor(Color.parseColor("#999999"));
        mHeader.setTextSize(14);
        mHeader.setText("下拉刷新");
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight);
        // A negative margin equal to the height keeps the header above the visible area at rest.
        lp.topMargin = -mHeaderHeight;
        // Index 0 keeps the header first, so the caller's content becomes child 1.
        addView(mHeader, 0, lp);
    }

    public void setOnRefreshListener(PullToRefreshListener listener, int id) {
        mListener = listener;
        mId = id;
    }

    /**
     * 刷新完成，收起头部
     */
    public void finishRefreshing() {
        mStatus = STATUS_REFRESH_FINISHED;
        mPulling = false;
        mHeader.setText("下拉刷新");
        // Hides the header with an animation from wherever it currently is.
        animateHeaderTo(-mHeaderHeight);
    }

    private View getContentView() {
        // Only the first child after the header is checked.
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    /**
     * 内容已在顶部（不能再向上滚）时才允许下拉
     */
    private boolean isContentAtTop() {
        View content = getContentView();
        // No content at all counts as at top; canScrollVertically(-1) returning false means there
        // is nothing above to scroll back to.
        return content == null || !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mStatus == STATUS_REFRESHING) {
            // While refreshing, gestures go to the content.
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (dy > mTouchSlop && isContentAtTop()) {
                    startPull();
                    // Restarts measuring from here, so the header starts moving from hidden
                    // without jumping by the slop.
                    mDownY = ev.getY();
                    // Returning true takes the rest of the gesture away from the content.
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mStatus == STATUS_REFRESHING) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 空白处按下（内容不消费事件）也可以下拉
                mDownY = ev.getY();
                mPulling = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (!mPulling) {
                    if (dy > mTouchSlop && isContentAtTop()) {
                        startPull();
                        mDownY = ev.getY();
                    }
                    return true;
                }
                // Finger travel is halved and offset by the hidden position: 100 px of travel with
                // a 50 px header gives top 0, fully shown.
                int top = (int) (dy / PULL_RATIO) - mHeaderHeight;
                // Pushing up past the start keeps the header fully hidden.
                if (top < -mHeaderHeight) {
                    top = -mHeaderHeight;
                }
                setHeaderTop(top);
                // A fully shown header means that releasing will refresh.
                if (top >= 0) {
                    mStatus = STATUS_RELEASE_TO_REFRESH;
                    mHeader.setText("释放立即刷新");
                } else {
                    mStatus = STATUS_PULL_TO_REFRESH;
                    mHeader.setText("下拉刷新");
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    mPulling = false;
                    if (mStatus == STATUS_RELEASE_TO_REFRESH) {
                        startRefreshing();
                    } else {
                        mStatus = STATUS_REFRESH_FINISHED;
                        // A release before full height slides the header back without refreshing.
                        animateHeaderTo(-mHeaderHeight);
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void startPull() {
        mPulling = true;
        mStatus = STATUS_PULL_TO_REFRESH;
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // 列表不再拦截本次手势
        if (getParent() != null) {
            // Parent views must not take over the pull.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private void startRefreshing() {
        mStatus = STATUS_REFRESHING;
        mHeader.setText("正在刷新...");
        // Margin 0 keeps the header fully visible while refreshing.
        animateHeaderTo(0);
        // 主线程回调：调用方会直接更新界面或交给 presenter 发请求
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    private void setHeaderTop(int top) {
        LayoutParams lp = (LayoutParams) mHeader.getLayoutParams();
        // Skips setLayoutParams when nothing changed, avoiding a layout pass on every move.
        if (lp.topMargin != top) {
            lp.topMargin = top;
            mHeader.setLayoutParams(lp);
        }
    }

    private void animateHeaderTo(int target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        int from = ((LayoutParams) mHeader.getLayoutParams()).topMargin;
        // Nothing to animate; any running animation has already been stopped.
        if (from == target) {
            return;
        }
        mAnimator = ValueAnimator.ofInt(from, target);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderTop((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }
}

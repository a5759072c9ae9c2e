/*
 * Pages horizontally through adapter views. Only the current page and up to mSideBuffer pages on
 * each side are kept as children, laid out one width apart. setSelection rebuilds that window
 * around a position. A drag or auto-flow tick ends in snapToScreen, whose Scroller animation is
 * driven by mScrollRunnable and finishes in postViewSwitched, which shifts the window, recycles
 * views that fell out and builds new ones. The indicator is told about scrolls in adapter
 * coordinates and about each switch. During horizontal drags, parents, an optional RecyclerView
 * and an optional ViewPager are asked not to intercept, and the auto-flow timer pauses until the
 * finger lifts.
 */
package com.rensarix.ui.widget.bannerview;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * 横向翻页的轮播控件。只在当前位置左右各 mSideBuffer 个位置建子 View，
 * 所以适配器可以是"无限"的（getCount 很大，getView 里取模）。
 * mSideBuffer 同时是真实页数（BannerViewFlow 设为 banner 个数），指示器按它画点。
 */
public class ViewFlow extends AdapterView<Adapter> {

    /**
     * 页面切换回调，position 是适配器里的位置
     */
    public interface ViewSwitchListener {
        void onSwitched(View view, int position);
    }

    private static final int SNAP_VELOCITY = 600;
    private static final int INVALID_SCREEN = -1;
    private static final int TOUCH_STATE_REST = 0;
    private static final int TOUCH_STATE_SCROLLING = 1;

    /**
     * Children in adapter order; index i holds adapter position mFirstAdapterIndex + i.
     */
    private LinkedList<View> mLoadedViews = new LinkedList<View>();
    /**
     * Detached views offered back to the adapter as convertView, most recently recycled first.
     */
    private LinkedList<View> mRecycledViews = new LinkedList<View>();
    // 当前页在 mLoadedViews 中的下标
    private int mCurrentBufferIndex;
    // 当前页在适配器中的位置
    private int mCurrentAdapterIndex;
    // mLoadedViews 第一个 View 在适配器中的位置
    private int mFirstAdapterIndex;
    /**
     * Number of pages built on each side of the current page; the setter keeps it at least 1.
     */
    private int mSideBuffer = 2;

    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private int mTouchState = TOUCH_STATE_REST;
    private float mLastMotionX;
    private float mDownX;
    private float mDownY;
    private int mTouchSlop;
    private int mMaximumVelocity;
    /**
     * Buffer index the running snap will land on, or INVALID_SCREEN; read when the scroll ends to
     * decide the switch.
     */
    private int mNextScreen = INVALID_SCREEN;

    private Adapter mAdapter;
    private DataSetObserver mDataSetObserver;
    private FlowIndicator mIndicator;

    /**
     * Main-looper handler, so the auto-flow runnable runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private long timeSpan = 3000;
    private boolean mAutoFlow;

    private RecyclerView mListView;
    private ViewPager parentViewpager;

    /**
     * Steps the Scroller once per animation frame; when it stops, the pending target becomes a
     * page switch measured from the current buffer index.
     */
    private final Runnable mScrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (mScroller.computeScrollOffset()) {
                scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
                postOnAnimation(this);
            } else if (mNextScreen != INVALID_SCREEN) {
                int next = mNextScreen;
                mNextScreen = INVALID_SCREEN;
                // Snapping from buffer index 2 to 3 passes direction 1; snapping back to the same
                // page passes 0, which does nothing.
                postViewSwitched(next - mCurrentBufferIndex);
            }
        }
    };

    private final Runnable mFlowRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mAutoFlow) {
                return;
            }
            // Advances only when idle, with more than one real page, after layout, and when a next
            // view is built; otherwise it waits another period.
            if (mTouchState == TOUCH_STATE_REST && getViewsCount() > 1 && getWidth() > 0
                    && mCurrentBufferIndex + 1 < mLoadedViews.size()) {
                snapToScreen(mCurrentBufferIndex + 1);
            }
            // Reposts itself every period until mAutoFlow is off or the callbacks are removed.
            mHandler.postDelayed(this, timeSpan);
        }
    };

    public ViewFlow(Context context) {
        this(context, null);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setmSideBuffer(int sideBuffer) {
        mSideBuffer = Math.max(1, sideBuffer);
    }

    /**
     * 真实页数，给指示器用
     */
    public int getViewsCount() {
        if (mAdapter == null) {
            return 0;
        }
        // Capped by the adapter count, so a short adapter gives fewer dots.
        return Math.min(mSideBuffer, mAdapter.getCount());
    }

    public void setFlowIndicator(FlowIndicator flowIndicator) {
        mIndicator = flowIndicator;
        if (mIndicator != null) {
            // Lets the indicator read the count from this view right away.
            mIndicator.setViewFlow(this);
        }
    }

    public void setTimeSpan(long timeSpan) {
        this.timeSpan = timeSpan;
    }

    public void startAutoFlowTimer() {
        mAutoFlow = true;
        // Removing first keeps a single pending tick, so repeated calls do not speed up the flow.
        mHandler.removeCallbacks(mFlowRunnable);
        mHandler.postDelayed(mFlowRunnable, timeSpan);
    }

    private void stopAutoFlowTimer() {
        // Leaves mAutoFlow set, so the next touch end or attach restarts the timer.
        mHandler.removeCallbacks(mFlowRunnable);
    }

    public void setmListView(RecyclerView listView) {
        mListView = listView;
    }

    public void setParentViewpager(ViewPager viewPager) {
        parentViewpager = viewPager;
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mAdapter != null && mDataSetObserver != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            if (mDataSetObserver == null) {
                mDataSetObserver = new DataSetObserver() {
                    @Override
                    public void onChanged() {
                        // Any data change rebuilds the window around the current position.
                        setSelection(mCurrentAdapterIndex);
                    }

                    @Override
                    public void onInvalidated() {
                        setSelection(mCurrentAdapterIndex);
                    }
                };
            }
            mAdapter.registerDataSetObserver(mDataSetObserver);
        }
        // A new adapter always starts at position 0.
        setSelection(0);
    }

    @Override
    public View getSelectedView() {
        return mCurrentBufferIndex < mLoadedViews.size() ? mLoadedViews.get(mCurrentBufferIndex) : null;
    }

    /**
     * 跳到适配器中的 position，重建它左右的子 View
     */
    @Override
    public void setSelection(int position) {
        // Cancels any pending snap so its switch is not applied to the new window.
        mNextScreen = INVALID_SCREEN;
        mScroller.forceFinished(true);
        for (View view : mLoadedViews) {
            recycleView(view);
        }
        mLoadedViews.clear();
        removeAllViewsInLayout();
        if (mAdapter == null || mAdapter.getCount() == 0) {
            mCurrentAdapterIndex = 0;
            mCurrentBufferIndex = 0;
            mFirstAdapterIndex = 0;
            requestLayout();
            invalidate();
            return;
        }
        int count = mAdapter.getCount();
        // Out-of-range positions are clamped to the adapter's ends.
        position = Math.max(0, Math.min(position, count - 1));
        int first = Math.max(0, position - mSideBuffer);
        // Long arithmetic keeps position + mSideBuffer from overflowing when the count is near
        // Integer.MAX_VALUE.
        int last = (int) Math.min((long) count - 1, (long) position + mSideBuffer);
        for (int i = first; i <= last; i++) {
            mLoadedViews.addLast(makeAndAddView(i, true));
        }
        mFirstAdapterIndex = first;
        mCurrentAdapterIndex = position;
        // Position 5 with a side buffer of 2 loads 3..7 and puts the current page at buffer index
        // 2; position 0 loads 0..2 at index 0.
        mCurrentBufferIndex = position - first;
        requestLayout();
        layoutChildren();
        // One width per buffer index; getWidth() is 0 before the first layout, and onLayout
        // scrolls again then.
        scrollTo(mCurrentBufferIndex * getWidth(), 0);
        notifySwitched();
    }

    private View makeAndAddView(int position, boolean addToEnd) {
        // Reuses the most recently recycled view.
        View convertView = mRecycledViews.isEmpty() ? null : mRecycledViews.removeFirst();
        View child = mAdapter.getView(position, convertView, this);
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        if (child.getParent() != null) {
            ((ViewGroup) child.getParent()).removeView(child);
        }
        // Prepending at index 0 keeps the child order equal to the mLoadedViews order, which
        // layoutChildren relies on.
        addViewInLayout(child, addToEnd ? -1 : 0, params, true);
        // Measured at once when this view already has a size, so layout can place it directly.
        measureChildExactly(child);
        return child;
    }

    private void recycleView(View view) {
        if (view != null) {
            mRecycledViews.addFirst(view);
            removeViewInLayout(view);
        }
    }

    private void measureChildExactly(View child) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Before this view is measured nothing is done; layoutChildren measures the child later.
        if (width > 0 && height > 0) {
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Every child gets exactly this view's width, one page each.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        if (heightMode == MeasureSpec.EXACTLY) {
            int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).measure(childWidthSpec, childHeightSpec);
            }
        } else {
            // 高度不定时取子 View 的最大高度
            int maxHeight = 0;
            // AT_MOST passes the bound on; UNSPECIFIED lets children choose their height.
            int childHeightSpec = heightMode == MeasureSpec.AT_MOST
                    ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(childWidthSpec, childHeightSpec);
                maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
            }
            height = maxHeight;
            // Children are measured again at the tallest height so all pages have the same size.
            childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).measure(childWidthSpec, childHeightSpec);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren();
        // Keeps the page aligned after a layout, except during a drag or a snap animation that
        // sets its own position.
        if (mTouchState == TOUCH_STATE_REST && mScroller.isFinished()) {
            scrollTo(mCurrentBufferIndex * getWidth(), 0);
        }
    }

    private void layoutChildren() {
        int width = getWidth();
        int height = getHeight();
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                // Re-measures a child whose size no longer matches, as after this view is resized.
                if (width > 0 && (child.getMeasuredWidth() != width || child.getMeasuredHeight() != height)) {
                    measureChildExactly(child);
                }
                child.layout(left, 0, left + width, height);
            }
            // Gone children still reserve a page width, so buffer index i always sits at i *
            // width.
            left += width;
        }
    }

    @Override
    protected void onScrollChanged(int h, int v, int oldh, int oldv) {
        super.onScrollChanged(h, v, oldh, oldv);
        if (mIndicator != null) {
            // 换算成适配器坐标系中的横向位置
            int offset = mFirstAdapterIndex * getWidth();
            mIndicator.onScrolled(h + offset, v, oldh + offset, oldv);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With no pages, touches are neither intercepted nor handled.
        if (getChildCount() == 0) {
            return false;
        }
        obtainVelocity(ev);
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTouchState == TOUCH_STATE_REST) {
                    checkStartDrag(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap without a drag ends here; while scrolling, onTouchEvent ends the gesture
                // instead.
                if (mTouchState == TOUCH_STATE_REST) {
                    onTouchEnd();
                }
                break;
        }
        // Once scrolling, the rest of the gesture goes to onTouchEvent instead of the touched
        // child.
        return mTouchState == TOUCH_STATE_SCROLLING;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getChildCount() == 0) {
            return false;
        }
        obtainVelocity(ev);
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // onInterceptTouchEvent has already taken the press: doing it again would lose a
                // stopped scroll's drag state
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTouchState == TOUCH_STATE_REST) {
                    checkStartDrag(x, y);
                }
                if (mTouchState == TOUCH_STATE_SCROLLING) {
                    int deltaX = (int) (mLastMotionX - x);
                    mLastMotionX = x;
                    int scrollX = getScrollX();
                    if (deltaX < 0) {
                        // Dragging right stops at the first loaded page's left edge.
                        if (scrollX > 0) {
                            scrollBy(Math.max(-scrollX, deltaX), 0);
                        }
                    } else if (deltaX > 0) {
                        // Remaining distance to the last loaded page's right edge, so a drag
                        // cannot pass the built window.
                        int available = getChildAt(getChildCount() - 1).getRight() - scrollX - getWidth();
                        if (available > 0) {
                            scrollBy(Math.min(available, deltaX), 0);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mTouchState == TOUCH_STATE_SCROLLING) {
                    // Velocity in pixels per second, capped at the system's maximum fling speed.
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    int velocityX = (int) mVelocityTracker.getXVelocity();
                    // A fast fling right goes one page back and a fast fling left one page
                    // forward, within the window; slower releases snap to the nearest page.
                    if (velocityX > SNAP_VELOCITY && mCurrentBufferIndex > 0) {
                        snapToScreen(mCurrentBufferIndex - 1);
                    } else if (velocityX < -SNAP_VELOCITY && mCurrentBufferIndex < getChildCount() - 1) {
                        snapToScreen(mCurrentBufferIndex + 1);
                    } else {
                        snapToDestination();
                    }
                }
                onTouchEnd();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mTouchState == TOUCH_STATE_SCROLLING) {
                    snapToDestination();
                }
                onTouchEnd();
                break;
        }
        return true;
    }

    private void obtainVelocity(MotionEvent ev) {
        if (mVelocityTracker == null) {
            // One tracker per gesture, recycled in onTouchEnd.
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
    }

    private void onTouchDown(float x, float y) {
        mDownX = x;
        mDownY = y;
        mLastMotionX = x;
        // The timer stays stopped for the whole touch and restarts in onTouchEnd.
        stopAutoFlowTimer();
        if (!mScroller.isFinished()) {
            // 滚动中按下：停在当前位置接着拖，松手时再定页
            mScroller.forceFinished(true);
            removeCallbacks(mScrollRunnable);
            mNextScreen = INVALID_SCREEN;
            mTouchState = TOUCH_STATE_SCROLLING;
            disallowParentsIntercept(true);
        } else {
            mTouchState = TOUCH_STATE_REST;
        }
        // 横向拖动要由自己处理，先不让外层 ViewPager 抢
        if (parentViewpager != null) {
            parentViewpager.requestDisallowInterceptTouchEvent(true);
        }
    }

    private void checkStartDrag(float x, float y) {
        float dx = Math.abs(x - mDownX);
        float dy = Math.abs(y - mDownY);
        if (dx > mTouchSlop && dx > dy) {
            mTouchState = TOUCH_STATE_SCROLLING;
            mLastMotionX = x;
            disallowParentsIntercept(true);
        } else if (dy > mTouchSlop && dy > dx) {
            // 竖向滑动交还给外层列表
            if (parentViewpager != null) {
                parentViewpager.requestDisallowInterceptTouchEvent(false);
            }
        }
    }

    private void onTouchEnd() {
        mTouchState = TOUCH_STATE_REST;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
        // Parents get interception back at the end of every gesture.
        disallowParentsIntercept(false);
        if (mAutoFlow) {
            startAutoFlowTimer();
        }
    }

    private void disallowParentsIntercept(boolean disallow) {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(disallow);
        }
        if (mListView != null) {
            mListView.requestDisallowInterceptTouchEvent(disallow);
        }
        if (parentViewpager != null) {
            parentViewpager.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    private void snapToDestination() {
        int width = getWidth();
        if (width == 0) {
            return;
        }
        // Nearest page: with width 1000, scroll 2400 snaps to 2 and 2500 snaps to 3.
        snapToScreen((getScrollX() + width / 2) / width);
    }

    private void snapToScreen(int whichScreen) {
        int width = getWidth();
        if (width == 0 || getChildCount() == 0) {
            return;
        }
        // Clamped to the built children, so auto-flow and flings never target a missing view.
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        mNextScreen = whichScreen;
        int delta = whichScreen * width - getScrollX();
        // Duration is 2 ms per pixel, at most 600 ms: a 200 px snap takes 400 ms.
        mScroller.startScroll(getScrollX(), 0, delta, 0, Math.min(Math.abs(delta) * 2, 600));
        // Only one runnable chain is kept; reposting replaces any running one.
        removeCallbacks(mScrollRunnable);
        postOnAnimation(mScrollRunnable);
    }

    /**
     * 翻页结束：移动当前位置，回收远端的 View，补上新进入缓冲区的 View
     */
    private void postViewSwitched(int direction) {
        if (direction == 0 || mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        mCurrentBufferIndex += direction;
        mCurrentAdapterIndex += direction;
        // Drops pages more than mSideBuffer behind the current one and shifts the indices so they
        // still match the list.
        while (mCurrentAdapterIndex - mFirstAdapterIndex > mSideBuffer) {
            recycleView(mLoadedViews.removeFirst());
            mFirstAdapterIndex++;
            mCurrentBufferIndex--;
        }
        // Drops pages more than mSideBuffer ahead.
        while (mFirstAdapterIndex + mLoadedViews.size() - 1 - mCurrentAdapterIndex > mSideBuffer) {
            recycleView(mLoadedViews.removeLast());
        }
        // Builds missing pages behind, down to adapter position 0.
        while (mFirstAdapterIndex > 0 && mCurrentAdapterIndex - mFirstAdapterIndex < mSideBuffer) {
            mFirstAdapterIndex--;
            mCurrentBufferIndex++;
            mLoadedViews.addFirst(makeAndAddView(mFirstAdapterIndex, false));
        }
        int last = mFirstAdapterIndex + mLoadedViews.size() - 1;
        // Builds missing pages ahead, up to the adapter's last position. With a side buffer of 2,
        // window 3..7 and current page 5, moving to 6 recycles 3 and builds 8, giving 4..8 with
        // the current page at buffer index 2.
        while (last < count - 1 && last - mCurrentAdapterIndex < mSideBuffer) {
            last++;
            mLoadedViews.addLast(makeAndAddView(last, true));
        }
        requestLayout();
        layoutChildren();
        // Rescrolls so the same page stays on screen even though buffer indices shifted.
        scrollTo(mCurrentBufferIndex * getWidth(), 0);
        notifySwitched();
    }

    private void notifySwitched() {
        if (mIndicator != null) {
            // Reports the adapter position; CircleFlowIndicator wraps it into the page count.
            mIndicator.onSwitched(getSelectedView(), mCurrentAdapterIndex);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Auto flow resumes only if startAutoFlowTimer was called earlier.
        if (mAutoFlow) {
            startAutoFlowTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes pending ticks so none run while detached.
        stopAutoFlowTimer();
        removeCallbacks(mScrollRunnable);
        if (!mScroller.isFinished()) {
            // 未完成的翻页直接落定
            mScroller.abortAnimation();
            if (mNextScreen != INVALID_SCREEN) {
                int next = mNextScreen;
                mNextScreen = INVALID_SCREEN;
                postViewSwitched(next - mCurrentBufferIndex);
            }
        }
    }
}

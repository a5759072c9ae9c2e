/*
 * Lays adapter views out side by side from left to right and scrolls the whole row with scrollTo
 * as the finger drags. fillViews rebuilds every child whenever the adapter is set or reports a
 * change. onMeasure lets each child choose its own width, and onLayout places the children end to
 * end and clamps the scroll to the content. onInterceptTouchEvent and onTouchEvent share the down
 * point and mDragging. A drag starts only once horizontal travel passes the touch slop and exceeds
 * vertical travel, and a release without a drag becomes an item click.
 */
package com.rensarix.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向列表：适配器的 View 从左到右排开，手指拖动横向滚动，点击回调 OnItemClickListener
 */
public class HorizontialListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /**
     * Used directly as a child index, since children are created in adapter order.
     */
    private int mSelectedPosition = INVALID_POSITION;
    private int mTouchSlop;
    private float mDownX;
    private float mDownY;
    /**
     * X of the previous move, so each move scrolls by its own delta.
     */
    private float mLastX;
    private boolean mDragging;

    /**
     * Any adapter change rebuilds all children, not only the changed ones.
     */
    private DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillViews();
        }

        @Override
        public void onInvalidated() {
            fillViews();
        }
    };

    public HorizontialListView(Context context) {
        this(context, null);
    }

    public HorizontialListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregistered from the old adapter so its changes no longer rebuild this list.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        // New data starts at the left edge.
        scrollTo(0, 0);
        fillViews();
    }

    @Override
    public View getSelectedView() {
        // Out of range, including INVALID_POSITION, gives null.
        if (mSelectedPosition < 0 || mSelectedPosition >= getChildCount()) {
            return null;
        }
        return getChildAt(mSelectedPosition);
    }

    /**
     * 选中并滚动到 position 那一项
     */
    @Override
    public void setSelection(int position) {
        mSelectedPosition = position;
        View child = getSelectedView();
        if (child != null) {
            // Scrolls to the item's left offset, clamped to the scrollable range.
            scrollTo(clampScroll(child.getLeft()), 0);
        }
    }

    /**
     * 按适配器重建所有子 View，旧 View 按位置作为 convertView 复用
     */
    private void fillViews() {
        List<View> oldViews = new ArrayList<View>();
        for (int i = 0; i < getChildCount(); i++) {
            oldViews.add(getChildAt(i));
        }
        // Old children are detached first; the adapter may hand back the same view for a position,
        // which is then re-added.
        removeAllViewsInLayout();
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            // Reuse matches by index only: the view that was at position i is offered back for
            // position i.
            View convertView = i < oldViews.size() ? oldViews.get(i) : null;
            View child = mAdapter.getView(i, convertView, this);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            // Without params a child gets its own width and the full height.
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }
            // Detached from any former parent before being added here.
            if (child.getParent() != null) {
                ((ViewGroup) child.getParent()).removeView(child);
            }
            // Adding in layout skips a layout request per child; one requestLayout follows the
            // loop.
            addViewInLayout(child, -1, params, true);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int paddingV = getPaddingTop() + getPaddingBottom();
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            // A positive fixed width is honored exactly; anything else, MATCH_PARENT included, is
            // measured unbounded, so the row can be wider than the view.
            int childWidthSpec = lp.width > 0
                    ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, paddingV, lp.height);
            child.measure(childWidthSpec, childHeightSpec);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        // Width always takes the parent's size; content wider than that is reached by scrolling.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = heightMode == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec)
                : resolveSize(maxHeight + paddingV, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            // Each child starts where the previous one ended; gone children take no space.
            left += child.getMeasuredWidth();
        }
        // 数据变少时不要停在空白处
        scrollTo(clampScroll(getScrollX()), 0);
    }

    /**
     * Total scrollable width, matching the positions onLayout assigns.
     */
    private int getContentWidth() {
        int width = getPaddingLeft() + getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                width += child.getMeasuredWidth();
            }
        }
        return width;
    }

    private int clampScroll(int x) {
        // Content narrower than the view gives a max of 0, so no scrolling; 800 px of content in a
        // 500 px view allows 0..300.
        int max = Math.max(0, getContentWidth() - getWidth());
        return Math.max(0, Math.min(x, max));
    }

    private void touchDown(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mLastX = mDownX;
        mDragging = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    startDragIfNeeded(ev);
                }
                break;
        }
        // Returning true once a drag starts takes the remaining events away from a child that
        // received the down.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDown(ev);
                // Claims the gesture even on empty space so later moves and the up arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    startDragIfNeeded(ev);
                }
                if (mDragging) {
                    // A finger moving right gives a negative delta and scrolls toward the left.
                    int dx = (int) (mLastX - ev.getX());
                    mLastX = ev.getX();
                    scrollTo(clampScroll(getScrollX() + dx), 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!mDragging) {
                    // 没拖动就是点击：找出手指下的那一项
                    int x = (int) ev.getX() + getScrollX();
                    int y = (int) ev.getY();
                    for (int i = 0; i < getChildCount(); i++) {
                        View child = getChildAt(i);
                        if (child.getVisibility() == View.VISIBLE && x >= child.getLeft() && x < child.getRight()
                                && y >= child.getTop() && y < child.getBottom()) {
                            // The position equals the child index because fillViews adds children
                            // in adapter order.
                            performItemClick(child, i, mAdapter.getItemId(i));
                            break;
                        }
                    }
                }
                mDragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void startDragIfNeeded(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX);
        float dy = Math.abs(ev.getY() - mDownY);
        // Horizontal travel must pass the slop and exceed vertical travel, so vertical swipes stay
        // with the parent.
        if (dx > mTouchSlop && dx > dy) {
            mDragging = true;
            mLastX = ev.getX();
            if (getParent() != null) {
                // Stops the parent from taking the rest of the gesture once dragging.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }
}

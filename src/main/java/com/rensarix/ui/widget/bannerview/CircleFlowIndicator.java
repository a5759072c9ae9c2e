/*
 * Draws one dot per real page of a ViewFlow, filling the dot of the current page and outlining the
 * rest. The ViewFlow reports scrolls and page switches, and both paths go through setPosition.
 * setPosition wraps the index into the page count, re-measures when the count has changed, and
 * redraws. onMeasure and onDraw use the same radius and spacing, so the dots fit the measured size
 * and are centered in it.
 */
package com.rensarix.ui.widget.bannerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆点指示器：每页一个点，当前页实心，其余空心
 */
public class CircleFlowIndicator extends View implements FlowIndicator {

    private ViewFlow mViewFlow;
    private int mPosition;
    /**
     * Count at the last layout request; a change triggers a new layout.
     */
    private int mLastCount;
    private float mRadius;
    private float mSpacing;
    private Paint mActivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mInactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleFlowIndicator(Context context) {
        this(context, null);
    }

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mRadius = 3.5f * density;
        mSpacing = 6 * density;
        mActivePaint.setStyle(Paint.Style.FILL);
        mActivePaint.setColor(Color.parseColor("#2F80ED"));
        mInactivePaint.setStyle(Paint.Style.STROKE);
        mInactivePaint.setStrokeWidth(density);
        mInactivePaint.setColor(Color.parseColor("#BBBBBB"));
    }

    private int getCount() {
        return mViewFlow == null ? 0 : mViewFlow.getViewsCount();
    }

    @Override
    public void setViewFlow(ViewFlow view) {
        mViewFlow = view;
        // Reads the count now so a later change can be detected.
        mLastCount = getCount();
        requestLayout();
        invalidate();
    }

    @Override
    public void onScrolled(int h, int v, int oldh, int oldv) {
        // 滑过半页就切换实心点
        if (mViewFlow == null || mViewFlow.getWidth() == 0) {
            return;
        }
        int width = mViewFlow.getWidth();
        // Rounds the scroll to the nearest page: with width 1000, scroll 1499 gives page 1 and
        // 1500 gives page 2.
        setPosition((h + width / 2) / width);
    }

    @Override
    public void setPosition(int position) {
        int count = getCount();
        if (count != mLastCount) {
            mLastCount = count;
            requestLayout();
        }
        // Wraps any position into 0..count-1, negatives too: position 7 with 3 pages gives 1, and
        // -1 gives 2.
        mPosition = count > 0 ? ((position % count) + count) % count : 0;
        invalidate();
    }

    @Override
    public void onSwitched(View view, int position) {
        setPosition(position);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // Dot diameters plus the gaps between them, plus 2 px of slack.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius
                + Math.max(0, count - 1) * mSpacing + 2);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 2);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        float contentWidth = count * 2 * mRadius + (count - 1) * mSpacing;
        // 点居中画
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - contentWidth) / 2;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            // Each dot's center advances by one diameter plus the spacing.
            float cx = left + mRadius + i * (2 * mRadius + mSpacing);
            canvas.drawCircle(cx, cy, mRadius, i == mPosition ? mActivePaint : mInactivePaint);
        }
    }
}

/*
 * Stretches a header view while this scroll view sits at its top and the finger keeps pulling
 * down, then animates the header back on release. onTouchEvent starts a zoom only when
 * getScrollY() is 0. It records the header's measured size and original layout params once through
 * saveOrigin, then turns finger travel into extra height through setZoom. currentDistance reads
 * the current stretch back from the layout params, so a new pull or the spring-back in replyView
 * continues from wherever the header is. setZoomView must be called first; with no zoom view,
 * every event goes to ScrollView unchanged.
 */
package com.rensarix.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * 顶部下拉时放大头部（zoomView），松手回弹
 */
public class HeadZoomScrollView extends ScrollView {

    // 手指移动距离换算成放大高度的比例
    private static final float ZOOM_RATIO = 0.4f;

    /**
     * Header whose layout params are rewritten while pulling; null turns off all zoom handling.
     */
    private View zoomView;
    private boolean needCenterZoom;
    /**
     * Measured size captured by saveOrigin on the first pull; zero until then, which makes setZoom
     * and currentDistance do nothing.
     */
    private int zoomViewWidth;
    private int zoomViewHeight;
    // 放大前的布局参数，复原时还原
    private int originLpWidth;
    private int originLpHeight;
    private int originLeftMargin;
    private int originRightMargin;
    /**
     * Virtual touch Y at which the stretch would be zero; the pull distance is measured from it.
     */
    private float firstY;
    /**
     * True from reaching the top until the gesture ends or the finger pushes back up; while true,
     * move events are consumed here.
     */
    private boolean scaling;
    private ValueAnimator replyAnimator;

    public HeadZoomScrollView(Context context) {
        super(context);
    }

    public HeadZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setZoomView(View zoomView) {
        this.zoomView = zoomView;
    }

    /**
     * true：放大时宽度也按比例变大，并左右对称地向两边扩（以水平中心放大）
     */
    public void setNeedCenterZoom(boolean needCenterZoom) {
        this.needCenterZoom = needCenterZoom;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (zoomView == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!scaling) {
                    if (getScrollY() == 0) {
                        // 到顶了，从这里开始算下拉距离
                        if (replyAnimator != null) {
                            replyAnimator.cancel();
                        }
                        // Saved only once, so later pulls keep the unstretched size rather than a
                        // stretched one.
                        if (zoomViewHeight <= 0 || zoomViewWidth <= 0) {
                            saveOrigin();
                        }
                        // Back-dates the start point by the stretch already present, so grabbing
                        // the header mid-animation does not make it jump: 40 px of stretch with
                        // ratio 0.4 puts firstY 100 px above the finger.
                        firstY = ev.getY() - currentDistance() / ZOOM_RATIO;
                        scaling = true;
                    }
                    break;
                }
                // Finger travel times 0.4; a 250 px pull gives 100 px of extra height.
                int distance = (int) ((ev.getY() - firstY) * ZOOM_RATIO);
                if (distance <= 0) {
                    // 往上推回：复原后按普通滚动处理
                    setZoom(0);
                    scaling = false;
                    break;
                }
                setZoom(distance);
                // Consumed so ScrollView does not also scroll the content during the stretch.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scaling = false;
                // Springs back from whatever stretch remains; replyView does nothing when the
                // header is already at its original size.
                replyView();
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void saveOrigin() {
        zoomViewWidth = zoomView.getMeasuredWidth();
        zoomViewHeight = zoomView.getMeasuredHeight();
        ViewGroup.LayoutParams lp = zoomView.getLayoutParams();
        originLpWidth = lp.width;
        originLpHeight = lp.height;
        if (lp instanceof MarginLayoutParams) {
            originLeftMargin = ((MarginLayoutParams) lp).leftMargin;
            originRightMargin = ((MarginLayoutParams) lp).rightMargin;
        }
    }

    /**
     * Extra height currently applied, never below zero; 0 before saveOrigin has run.
     */
    private int currentDistance() {
        if (zoomViewHeight <= 0) {
            return 0;
        }
        return Math.max(0, zoomView.getLayoutParams().height - zoomViewHeight);
    }

    private void setZoom(int distance) {
        if (zoomViewWidth <= 0 || zoomViewHeight <= 0) {
            return;
        }
        ViewGroup.LayoutParams lp = zoomView.getLayoutParams();
        // Zero or less restores every saved layout value instead of setting the measured size, so
        // a WRAP_CONTENT or MATCH_PARENT header returns to its original sizing.
        if (distance <= 0) {
            lp.width = originLpWidth;
            lp.height = originLpHeight;
            if (lp instanceof MarginLayoutParams) {
                ((MarginLayoutParams) lp).leftMargin = originLeftMargin;
                ((MarginLayoutParams) lp).rightMargin = originRightMargin;
            }
            zoomView.setLayoutParams(lp);
            return;
        }
        lp.height = zoomViewHeight + distance;
        if (needCenterZoom) {
            // Width grows in proportion to height to keep the aspect ratio: a 300x200 header
            // stretched by 50 becomes 375 wide.
            int width = (int) ((float) zoomViewWidth * (zoomViewHeight + distance) / zoomViewHeight);
            lp.width = width;
            if (lp instanceof MarginLayoutParams) {
                // Negative margins split the extra width evenly: 75 extra gives -37 on each side
                // with integer division, keeping the header centered.
                int margin = -(width - zoomViewWidth) / 2;
                ((MarginLayoutParams) lp).leftMargin = originLeftMargin + margin;
                ((MarginLayoutParams) lp).rightMargin = originRightMargin + margin;
            }
        }
        zoomView.setLayoutParams(lp);
    }

    /**
     * 回弹到原始大小
     */
    private void replyView() {
        final int distance = currentDistance();
        if (distance <= 0) {
            return;
        }
        if (replyAnimator != null) {
            replyAnimator.cancel();
        }
        replyAnimator = ValueAnimator.ofInt(distance, 0);
        // Duration scales with distance at 0.7 ms per pixel plus 100 ms, capped at 400 ms: a 100
        // px stretch takes 170 ms.
        replyAnimator.setDuration((long) Math.min(400, distance * 0.7f + 100));
        replyAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame reapplies the stretch; the final value 0 restores the original
                // params.
                setZoom((Integer) animation.getAnimatedValue());
            }
        });
        replyAnimator.start();
    }
}

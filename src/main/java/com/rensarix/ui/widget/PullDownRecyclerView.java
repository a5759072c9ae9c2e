/*
 * A RecyclerView that, in Pull mode and while flagged as at the top, turns a downward drag into a
 * larger top margin, so the whole list slides down inside its FrameLayout parent.
 * onInterceptTouchEvent records the raw Y of each press. onTouchEvent measures the drag from that
 * point and feeds it to pullDown. On release it either calls the listener, when the drag is past a
 * density-scaled threshold, or animates the margin back. The resting height and margin are
 * captured once, and every animation returns to that margin. The layout params are cast to
 * FrameLayout.LayoutParams, so the view must sit in a FrameLayout.
 */
package com.rensarix.ui.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

public class PullDownRecyclerView extends RecyclerView {

    /**
     * Release threshold in dp. onTouchEvent scales it by display density, so at density 2.0 a drag
     * must exceed 128 pixels to reach the listener.
     */
    private final int PULL_CLOSED_VALUE = 64;
    private float mTouchStartY;
    /**
     * Current drag in raw pixels, positive downward. It is reset to 0 on every release.
     */
    private int mPullDownDistance;
    private int mOriginHeight;
    private int mOriginMarginTop;
    /**
     * Pull handling runs only while this is true. The view never changes it itself; only
     * setTopState does.
     */
    private boolean mTopState = true;
    /**
     * Latches true once a gesture first moves below its start point. Later moves back above it
     * still go to pullDown instead of scrolling the list.
     */
    private boolean mPullingDown = false;
    private Mode mMode = Mode.Normal;
    private PullDownRecyclerView.OnPullDownChangedListener mPullDownChangedListener;

    public PullDownRecyclerView(Context context) {
        super(context);
    }

    public PullDownRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullDownRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        // Zero means nothing is captured yet, so only the first measure with a nonzero height
        // records the rest position. Later measures, taken while the margin is being changed,
        // cannot overwrite it.
        if (mOriginHeight == 0) {
            mOriginHeight = getMeasuredHeight();
            mOriginMarginTop = ((ViewGroup.MarginLayoutParams) getLayoutParams()).topMargin;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The press is recorded here because a child that consumes ACTION_DOWN keeps it from
            // reaching onTouchEvent, while intercept always sees it.
            mTouchStartY = ev.getRawY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            mTouchStartY = 0;
            mPullingDown = false;
            mPullDownDistance = 0;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        boolean val = true;
        if (mMode == Mode.Normal) {
            val = super.onTouchEvent(e);
        } else {
            if (mMode == Mode.Pull) {
                if (mTopState) {
                    if (e.getAction() == MotionEvent.ACTION_MOVE) {
                        // Raw coordinates are used because the view itself moves with its margin.
                        // Example: a press at raw Y 300 that moves to 420 gives 120.
                        mPullDownDistance = (int) (e.getRawY() - mTouchStartY);
                        if (mPullDownDistance > 0 && !mPullingDown) {
                            mPullingDown = true;
                        }
                        if (mPullingDown) {
                            // The move is not passed to super, so the list does not scroll while
                            // it is being pulled.
                            pullDown(mPullDownDistance);
                        } else {
                            val = super.onTouchEvent(e);
                        }
                    } else if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
                        // Released past the threshold the listener decides what comes next and the
                        // margin is left as is; below it, or on a cancel, the list slides back.
                        if (e.getAction() == MotionEvent.ACTION_UP && mPullDownDistance > PULL_CLOSED_VALUE * getResources().getDisplayMetrics().density) {
                            if (mPullDownChangedListener != null) {
                                mPullDownChangedListener.onPullDownRelease(true);
                            }
                        } else {
                            startSlideInAnimation();
                        }
                        mTouchStartY = 0;
                        mPullingDown = false;
                        mPullDownDistance = 0;
                        // super still gets the up or cancel so RecyclerView can finish its own
                        // drag tracking.
                        val = super.onTouchEvent(e);
                    } else {
                        val = super.onTouchEvent(e);
                    }
                } else {
                    val = super.onTouchEvent(e);
                }
            } else {
                val = super.onTouchEvent(e);
            }
        }
        return val;
    }

    /**
     * A zero or negative distance restores the original margin, so dragging back above the start
     * point leaves the list at rest instead of lifting it.
     */
    private void pullDown(int distance) {
        if (distance > 0) {
            FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) getLayoutParams();
            lParams.topMargin = mOriginMarginTop + distance;
            setLayoutParams(lParams);
        } else {
            FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) getLayoutParams();
            lParams.topMargin = mOriginMarginTop;
            setLayoutParams(lParams);
        }
    }

    private void startSlideInAnimation() {
        final FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) getLayoutParams();
        // Animates from wherever the drag left the margin back to the captured original, using the
        // platform's short animation time.
        final ValueAnimator animator = ValueAnimator.ofFloat(lParams.topMargin, mOriginMarginTop);
        animator.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) animator.getAnimatedValue();
                FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) getLayoutParams();
                // Values are rounded up to whole pixels. The last frame is the exact end value, so
                // the margin settles on the original.
                lParams.topMargin = (int) Math.ceil(value);
                setLayoutParams(lParams);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        animator.start();
    }

    /**
     * Moves the list down by detachHeight pixels over 430 ms on an easing curve, always starting
     * from the captured original margin rather than the current one. The end listener then chains
     * the return.
     */
    public void startDetachTopAnimation(int detachHeight) {
        final int targetMarginTop = mOriginMarginTop + detachHeight;
        final ValueAnimator animator = ValueAnimator.ofFloat(mOriginMarginTop, targetMarginTop);
        animator.setDuration(430);
        Interpolator interpolator = PathInterpolatorCompat.create(0.275f, 0.555f, 0.2f, 1);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) animator.getAnimatedValue();
                FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) getLayoutParams();
                lParams.topMargin = (int) Math.ceil(value);
                setLayoutParams(lParams);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Chained from the end callback so the snap back starts from the margin this
                // animation reached.
                startAttachTopAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        animator.start();
    }

    /**
     * A 100 ms accelerating snap from the current margin back to the original.
     */
    private void startAttachTopAnimation() {
        final FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) getLayoutParams();
        final ValueAnimator animator = ValueAnimator.ofFloat(lParams.topMargin, mOriginMarginTop);
        animator.setDuration(100);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) animator.getAnimatedValue();
                FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) getLayoutParams();
                lParams.topMargin = (int) Math.ceil(value);
                setLayoutParams(lParams);
            }
        });
        animator.start();
    }

    public Mode getMode() {
        return mMode;
    }

    public void setMode(Mode mode) {
        this.mMode = mode;
    }

    public boolean isTopState() {
        return mTopState;
    }

    public void setTopState(final boolean topState) {
        this.mTopState = topState;
    }

    public PullDownRecyclerView.OnPullDownChangedListener getPullDownChangedListener() {
        return mPullDownChangedListener;
    }

    public void setPullDownChangedListener(PullDownRecyclerView.OnPullDownChangedListener pullDownChangedListener) {
        this.mPullDownChangedListener = pullDownChangedListener;
    }

    /**
     * In this class it is called only with true, when a release passes the threshold.
     */
    public interface OnPullDownChangedListener {
        void onPullDownRelease(boolean pullDown);
    }

    /**
     * Normal passes every touch straight to RecyclerView; Pull enables the drag handling in
     * onTouchEvent.
     */
    public enum Mode {
        Normal,
        Pull
    }

}

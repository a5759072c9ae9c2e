/*
 * Adds loading and empty overlays to a fragment by placing inflated views into the ViewGroup that
 * getRootGroup returns. Each add and remove is posted through a Handler, so the changes run later,
 * in the order they were posted, on that handler's looper. The loading view is inflated once and
 * reused. The empty view is dropped on hide and inflated again the next time it is shown.
 * Subclasses must supply the root group before the first posted change runs.
 */
package com.rensarix.ui.activity.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.mvp.BaseMvpView;
import com.rensarix.R;

public abstract class BaseLoadFragment extends BaseHeaderFragment implements BaseMvpView {
    private View mLoadingView;
    private View mEmptyView;
    private Handler mHandler=new Handler();

    @Override
    public void showProgress() {
        // Hiding the empty view first keeps the two overlays from showing together; since posts
        // run in order, its removal happens before the loading view is added.
        hideEmptyView();
        if (mLoadingView == null) {
            mLoadingView = createLoadingView(getContext());
        }
        addView(mLoadingView);
    }

    @Override
    public void hideProgress() {
        if (mLoadingView != null) {
            removeView(mLoadingView);
        }
    }

    @Override
    public void showEmptyView(String subTitle, Drawable drawable, View.OnClickListener listener) {
        if (mEmptyView == null) {
            mEmptyView = createEmptyView(getContext());
        }
        addView(mEmptyView);
    }

    @Override
    public void hideEmptyView() {
        if (mEmptyView != null) {
            removeView(mEmptyView);
            // Clearing the reference means the next showEmptyView inflates a new view rather than
            // reusing this one.
            mEmptyView = null;
        }
    }

    protected View createEmptyView(Context context) {
        // Inflating with a null parent drops the root element's layout_ attributes; the view gets
        // its parameters when addView attaches it.
        return LayoutInflater.from(context).inflate(R.layout.view_empty_content, null);
    }

    protected View createLoadingView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.view_loading, null);
    }

    protected void addView(@android.support.annotation.NonNull final View view) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The parent check skips a view already in the root, so repeated show calls do
                    // not add it twice. A view attached to some other parent makes addView throw
                    // IllegalStateException, which is caught and printed.
                    if (getRootGroup() != view.getParent()) {
                        getRootGroup().addView(view);
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    protected void addView(@android.support.annotation.NonNull final View view, final int width, final int height) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (getRootGroup() != view.getParent()) {
                        // width and height are passed as layout parameters for the added view, in
                        // pixels or as the ViewGroup.LayoutParams size constants.
                        getRootGroup().addView(view, width, height);
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    protected void removeView(@android.support.annotation.NonNull final View view) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // If the root group is gone when the post runs, the removal is skipped.
                if (getRootGroup() != null) {
                    getRootGroup().removeView(view);
                }
            }
        });
    }

    protected abstract ViewGroup getRootGroup();
}

/*
 * Base fragment for a vertically scrolling list with pull-to-refresh and paged loading. initView
 * can tint the root from a "color" argument and builds the RecyclerView with a
 * LinearLayoutManager. It attaches a scroll listener that forwards scroll events to hooks the
 * subclass can override, and registers the fragment for pull-to-refresh. The root view becomes the
 * group where BaseLoadFragment places its loading and empty overlays. Paging is counted inside the
 * listener: when scrolling stops near the end, scrollToEnd gets the next page number. The subclass
 * must then call setLoadMoreCompleted, or no further page is requested.
 */
package com.rensarix.ui.activity.base;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.rensarix.R;
import com.rensarix.ui.widget.PullDownRecyclerView;
import com.rensarix.ui.widget.RefreshableView;

public abstract class BaseLoadMoreRecyclerViewFragment extends BaseLoadFragment implements
        RefreshableView.PullToRefreshListener {
    protected PullDownRecyclerView mRecyclerView;
    protected RefreshableView refreshableView;
    protected OnScrollToEndListener onScrollToEndListener;
    protected RecyclerView.Adapter adapter;
    /**
     * This counter is separate from the page number that the scroll listener keeps; the value
     * passed to scrollToEnd comes from the listener.
     */
    protected int currentPage = 1;
    protected ViewGroup mRootGroup;

    protected int mExtraPaddingTop = 0;
    protected int mExtraPaddingBottom = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.base_recyclerview;

    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // With no arguments the layout's own background stays. A missing or empty "color" falls
        // back to "#ffffff", and a string Color.parseColor cannot read throws
        // IllegalArgumentException.
        if (getArguments()!=null){
            view.findViewById(R.id.root).setBackgroundColor(Color.parseColor(TextUtils.isEmpty(getArguments().getString("color"))?
                    "#ffffff":getArguments().getString("color")));
        }



        refreshableView = view.findViewById(R.id.refreshableView);
        mRecyclerView = view.findViewById(R.id.recyclerview);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        // Up to 40 off-screen item views are kept ready for reuse before they go back to the
        // shared pool.
        mRecyclerView.setItemViewCacheSize(40);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // The anonymous subclass forwards the listener's callbacks to the fragment's overridable
        // scrollToEnd, scrollStop and onScrollDistance.
        onScrollToEndListener = new OnScrollToEndListener(mLinearLayoutManager) {
            @Override
            public void onScrollToEnd(int current_page) {
                BaseLoadMoreRecyclerViewFragment.this.scrollToEnd(current_page);
            }

            @Override
            public void onScrollStop(RecyclerView recyclerView) {
                BaseLoadMoreRecyclerViewFragment.this.scrollStop(recyclerView);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                BaseLoadMoreRecyclerViewFragment.this.onScrollDistance(recyclerView,dx,dy);
            }
        };
        mRecyclerView.addOnScrollListener(onScrollToEndListener);
        // The margin hook runs before the adapter is created and set.
        appendActionBarMargin();
        adapter = createRecyclerAdapter();
        mRecyclerView.setAdapter(adapter);
        // The root group is assigned only here, so overlays posted before initView reaches this
        // line would find no root.
        mRootGroup = view.findViewById(R.id.root);
        if (refreshableView != null) {
            refreshableView.setOnRefreshListener(this, 0);
        }
    }

    public abstract RecyclerView.Adapter createRecyclerAdapter();

    @Override
    protected ViewGroup getRootGroup() {
        return mRootGroup;
    }


    protected void appendActionBarMargin() {

    }

    @Override
    public void onRefresh() {

    }

    protected void scrollToEnd(int current_page) {

    }

    public void scrollStop(RecyclerView recyclerView) {

    }

    public void onScrollDistance(RecyclerView recyclerView, int dx, int dy) {
    }

    public PullDownRecyclerView getRecyclerView() {
        return mRecyclerView;
    }


    /**
     * As an inner class, each listener holds a reference to its fragment and keeps its own paging
     * state.
     */
    public abstract class OnScrollToEndListener extends RecyclerView.OnScrollListener {
        int firstVisibleItem, visibleItemCount, totalItemCount;
        private int previousTotal = 0;
        /**
         * Loading starts as true, so no page request fires until setLoadMoreCompleted has been
         * called once.
         */
        private boolean loading = true;
        /**
         * Loading starts when the first visible position comes within 5 items of the last possible
         * first position.
         */
        private int visibleThreshold = 5;
        //是否还能加载
        private boolean canloadMore = true;
        private int current_page = 1;
        private LinearLayoutManager mLinearLayoutManager;

        public OnScrollToEndListener(LinearLayoutManager linearLayoutManager) {
            mLinearLayoutManager = linearLayoutManager;
        }

        /**
         * After a reset the threshold is 0 rather than 5, so the next page is requested only when
         * the list is scrolled to its very end.
         */
        public void resetScrollListener() {
            previousTotal = 0;
            loading = true;
            visibleThreshold = 0;
            firstVisibleItem = 0;
            visibleItemCount = 0;
            totalItemCount = 0;
            current_page = 1;
            canloadMore = true;
        }

        public void pageRollBack() {
            // Undoes the page increment, so the next trigger asks for the same page number again.
            current_page--;
        }

        /**
         * With this set to false, the end check never fires, whatever the scroll position.
         */
        public void setLoadMoreEnable(boolean enable) {
            canloadMore = enable;
        }

        public void setLoadMoreCompleted() {
            loading = false;
        }


        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    onScrollStop(recyclerView);
                    // The child count includes partly visible rows that are laid out at the edges.
                    visibleItemCount = recyclerView.getChildCount();
                    totalItemCount = mLinearLayoutManager.getItemCount();
                    firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();
                    // Example: with 30 items, 8 visible and the first at 18, 22 <= 23 holds, so
                    // page 2 is requested. With the first at 16, 22 <= 21 fails. The check runs
                    // only when scrolling becomes idle, so a fling must stop before it triggers.
                    if (canloadMore && !loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                        // End has been reached
                        loading = true;
                        current_page++;
                        onScrollToEnd(current_page);
                    }
                    break;
            }
        }

        public abstract void onScrollStop(RecyclerView recyclerView);

        public abstract void onScrollToEnd(int current_page);
    }
}

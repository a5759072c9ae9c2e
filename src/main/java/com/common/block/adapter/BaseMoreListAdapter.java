/*
 * An adapter base for lists ending in a load-more footer, keeping a Context for building views. It
 * overrides BaseRecyclerViewAdapter's footer create, bind and hide hooks. It declares
 * LoadMoreViewHolder, a holder with a text field, and the footer bind casts the given holder to
 * that type.
 */
package com.common.block.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 拥有FooterView的列表Adapter
 */

public abstract class BaseMoreListAdapter<T> extends BaseRecyclerViewAdapter<T> {
    protected Context mContext;
    private LoadMoreViewHolder mFootViewHolder;

    public BaseMoreListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public BaseViewHolder onCreateFooterViewHolder(ViewGroup parent) {
        LayoutInflater.from(mContext);
        return null;
    }

    @Override
    public void onBindFooterHolder(BaseViewHolder holder) {
        LoadMoreViewHolder footerHolder = (LoadMoreViewHolder) holder;
    }

    @Override
    public void hideFooter() {
        super.hideFooter();
    }

    public class LoadMoreViewHolder extends BaseViewHolder {
        public TextView mText;

        public LoadMoreViewHolder(View itemView) {
            // Passing false leaves the footer without click listeners, so taps on it never reach
            // the item click callbacks.
            super(itemView, false);
        }
    }
}

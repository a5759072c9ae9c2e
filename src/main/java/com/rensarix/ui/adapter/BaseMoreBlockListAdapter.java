/*
 * Adapts a list of block items to a RecyclerView with optional header and footer rows, where each
 * data row's view type is the item's style. For each style, BlockItemBuilder supplies a block
 * layout that creates the row view once and updates it on each bind. The holder keeps that layout
 * so the bind methods can reach it. Binds that carry payloads go to the layout's partial update,
 * and all others go to the base class's full bind path.
 */
package com.rensarix.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.common.block.adapter.BaseMoreListAdapter;
import com.common.block.adapter.BaseRecyclerViewAdapter;
import com.common.block.structitem.AbsBlockItem;
import com.common.block.structlayout.AbsBlockLayout;
import com.rensarix.core.structbuilder.BlockItemBuilder;

import java.util.List;

public class BaseMoreBlockListAdapter extends BaseMoreListAdapter<AbsBlockItem> {


    /**
     * Set on every block layout when it is created and again on each bind, so a rebound row always
     * uses the field's current value.
     */
    protected AbsBlockLayout.OnChildClickListener mOnChildClickListener;

    public BaseMoreBlockListAdapter(Context context, AbsBlockLayout.OnChildClickListener onChildClickListener) {
        super(context);
        mOnChildClickListener = onChildClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Header and footer checks run before the data lookup, so when those rows are enabled,
        // position 0 and the last position never reach it.
        if (mHasHeader && position == 0) {
            // header
            return VIEW_TYPE.HEADER;
        } else if (mHasFooter && position == getItemCount() - 1) {
            // footer
            return VIEW_TYPE.FOOTER;
        }
        AbsBlockItem item = getDataItemByViewPosition(position);
        // A position with no data item maps to Integer.MIN_VALUE, and that value is then passed to
        // the builder like any other style.
        return item != null ? item.style : Integer.MIN_VALUE;
    }

    @Override
    public BaseRecyclerViewAdapter<AbsBlockItem>.BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        AbsBlockLayout absBlockLayout = BlockItemBuilder.build(viewType, parent);

        View view;
        // When the builder gives no layout for a style, the row is an empty placeholder View and
        // the holder's layout stays null, which both bind paths check before use.
        if (absBlockLayout != null) {

            absBlockLayout.setOnChildClickListener(mOnChildClickListener);

            view = absBlockLayout.createView(mContext, null);
        } else {
            view = new View(mContext);
        }

        AbsBlockHolder holder = new AbsBlockHolder(view);
        holder.absBlockLayout = absBlockLayout;
        return holder;
    }

    @Override
    public void onBindItemViewHolder(BaseRecyclerViewAdapter.BaseViewHolder holder, int position) {

        AbsBlockHolder absBlockHolder = (AbsBlockHolder) holder;

        if (absBlockHolder.absBlockLayout != null) {

            absBlockHolder.absBlockLayout.setOnChildClickListener(mOnChildClickListener);

            absBlockHolder.absBlockLayout.updateView(mContext, getDataItemByViewPosition(position), position);
        }
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewAdapter.BaseViewHolder holder, int position, List<Object> payloads) {
        // Only the first payload is applied; a null or empty list falls back to the base class's
        // full bind.
        if (payloads != null && !payloads.isEmpty()) {
            AbsBlockHolder absBlockHolder = (AbsBlockHolder) holder;
            Object payload = payloads.get(0);
            if (absBlockHolder.absBlockLayout != null) {
                absBlockHolder.absBlockLayout.updatePayloadsView(mContext, payload, position);
            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    protected class AbsBlockHolder extends BaseRecyclerViewAdapter<AbsBlockItem>.BaseViewHolder {
        public AbsBlockLayout absBlockLayout;

        public AbsBlockHolder(View itemView) {
            super(itemView, false);
        }
    }

}

/*
 * A RecyclerView adapter over a data list that can add one header row at position 0 and one footer
 * row at the end, controlled by the mHasHeader and mHasFooter flags. getItemCount and
 * getItemViewType lay out rows from those flags. onCreateViewHolder and onBindViewHolder send item
 * types, 0 and up, to the abstract subclass hooks, and the negative types to overridable header
 * and footer hooks. The swapData and insertData methods first change mDataList and then send the
 * matching RecyclerView notification. Holders forward clicks and long clicks to the listeners set
 * on the adapter.
 */
package com.common.block.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.common.util.FieldCopyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有recyclerview 的通用Adapter 支持Header , Footer
 */


public abstract class BaseRecyclerViewAdapter<D> extends RecyclerView.Adapter<BaseRecyclerViewAdapter.BaseViewHolder> {
    /**
     * Starts as an empty ArrayList, but the list constructor, swapData(int, int, List) and
     * insertData can replace it with a caller's list; a null list counts as zero items.
     */
    protected List<D> mDataList = new ArrayList<>();
    protected OnItemClickListener mOnItemClickListener;
    protected OnItemLongClickListener mOnItemLongClickListener;
    protected boolean mHasHeader = false;
    protected boolean mHasFooter = false;
    /**
     * mHeader and mFooter cache the one holder made for each row, which every later
     * onCreateViewHolder call for that type returns again.
     */
    protected BaseViewHolder mHeader;
    protected BaseViewHolder mFooter;

    public BaseRecyclerViewAdapter() {

    }

    public BaseRecyclerViewAdapter(List<D> dataList) {
        // Keeps the caller's list object itself, so later insert and swap calls change that same
        // list.
        this.mDataList = dataList;
    }

    public void swapData(List<D> dataList) {
        // Copies the contents into the held list instead of keeping the caller's list.
        this.mDataList.clear();
        this.mDataList.addAll(dataList);
        // The view is told at once, so it never lays out rows for data it hasn't been told of.
        try {
            BaseRecyclerViewAdapter.this.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void swapData(int index, @NonNull D data) {
        // An out-of-range index or null data is ignored without any notification.
        if (index >= 0 && mDataList != null && index < mDataList.size() && data != null) {
            mDataList.set(index, data);
            notifyItemChanged(index);
        }
    }

    /**
     * Replaces the whole list reference with dataList and notifies count items from startPos, or
     * the whole list when its size changed; count must be smaller than the current size.
     */
    public void swapData(int startPos, int count, List<D> dataList) {
        if (startPos >= 0 && count > 0 && mDataList != null && count < mDataList.size() && dataList != null) {
            int oldSize = mDataList.size();
            mDataList = dataList;
            // Same size means only the given range changed; otherwise rows were added or removed
            // and the whole list is refreshed.
            if (dataList.size() == oldSize) {
                notifyItemRangeChanged(startPos, count);
            } else {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 换份数据
     *
     * @param index
     * @param dataList
     */
    public void swapData(int index, List<D> dataList) {
        if (index >= 0 &&
                mDataList != null &&
                dataList != null &&
                dataList.size() < mDataList.size() &&
                index < mDataList.size()) {
            int count = dataList.size();
            // For example, index 2 and 3 new items against 10 held items pair offsets 2, 3 and 4.
            int endPos = index + count;
            for (int i = index; i < endPos && i < mDataList.size(); i++) {
                D update = dataList.get(i - index);
                D ori = mDataList.get(i);
                // Held items are not replaced: each new item and the held item at the same offset
                // go to FieldCopyUtils.unionFiled, and the loop also stops at the end of
                // mDataList.
                FieldCopyUtils.unionFiled(update, ori);
            }
            notifyItemRangeChanged(index, dataList.size());
        }
    }

    /**
     * 批量向尾部插入数据
     */
    public void insertData(List<D> dataList) {
        // With no list yet, the given list is adopted and a full refresh is sent.
        if (mDataList == null) {
            mDataList = dataList;
            notifyDataSetChanged();
        } else {
            // For example, 5 held items plus 3 new ones reports an insert of 3 starting at 5.
            int startPos = mDataList.size();
            mDataList.addAll(dataList);
            notifyItemRangeInserted(startPos, dataList.size());
        }
    }

    /**
     * 批量从指定位置插入数据
     */
    public void insertData(int position, List<D> dataList) {
        if (mDataList == null) {
            mDataList = dataList;
        }
        // The position must lie in 0..size, or List.addAll throws IndexOutOfBoundsException.
        mDataList.addAll(position, dataList);
        notifyItemRangeInserted(position, dataList.size());
    }

    /**
     * 将一条数据插入到指定的index上
     *
     * @param index
     */
    public void insertData(D data, int index) {
        // A missing list is replaced with an empty one, so index must then be 0.
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        mDataList.add(index, data);
        notifyItemInserted(index);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.mOnItemLongClickListener = listener;
    }

    public abstract BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindItemViewHolder(BaseViewHolder holder, int position);

    @Override
    public int getItemCount() {
        // For example, a header, a footer and 3 items give 5 rows.
        int count = 0;
        if (mHasHeader) count++;
        if (mHasFooter) count++;
        if (mDataList != null) count += mDataList.size();
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        //头部View类型是 -1
        //尾部View类型是 -2
        if (mHasHeader && (position == 0)) {
            return VIEW_TYPE.HEADER;
        }
        if (mHasFooter && position == getItemCount() - 1) {
            return VIEW_TYPE.FOOTER;
        }
        //默认类型是0
        return VIEW_TYPE.ITEM;

    }

    /**
     * 获得真实的mDatalist索引 把Header影响去掉
     *
     * @param position
     * @return
     */
    public int getDataItemIndex(int position) {
        // For example, with a header, view position 2 maps to data index 1.
        return mHasHeader ? position - 1 : position;
    }

    private D getDataItem(int index) {
        // Header and footer positions fall outside the list and give null; with a header and 3
        // items, view 0 maps to -1 and view 4 maps to 3.
        if (mDataList != null && index >= 0 && index < mDataList.size()) {
            return mDataList.get(index);
        }
        return null;
    }

    /**
     * 通过View的position获得真实的item
     *
     * @param viewPosition
     * @return
     */
    public D getDataItemByViewPosition(int viewPosition) {
        return getDataItem(getDataItemIndex(viewPosition));
    }

    public int getDataItemCount() {
        return mDataList != null ? mDataList.size() : 0;
    }

    public List<D> getDataList() {
        return mDataList;
    }

    public static class VIEW_TYPE {
        public static final int HEADER = -1;
        public static final int FOOTER = -2;
        public static final int ITEM = 0;

        /**
         * Returns the fixed count of the three constants, even though subclasses may return
         * further item types of 0 and up.
         */
        public static int getTypeCount() {
            return 3;
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        // Any type of 0 or more goes to the subclass, so subclasses can use several item types.
        if (viewType >= VIEW_TYPE.ITEM) {
            holder = onCreateItemViewHolder(parent, viewType);
        } else if (viewType == VIEW_TYPE.FOOTER) {
            if (mFooter == null) {
                mFooter = onCreateFooterViewHolder(parent);
                holder = mFooter;
            } else {
                holder = mFooter;
            }
        } else if (viewType == VIEW_TYPE.HEADER) {
            if (mHeader == null) {
                mHeader = onCreateHeaderViewHolder(parent);
                holder = mHeader;
            } else {
                holder = mHeader;
            }
        }

        // A null holder, from a hook or from a type that is not handled, fails here with the class
        // and type in the message.
        if (null == holder) {
            throw new NullPointerException("holder == null: " + getClass() + " viewType: " + viewType);
        }
        return holder;

    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewAdapter.BaseViewHolder holder, int position) {
        // The raw adapter position, header included, as of this bind; the click callbacks report
        // the holder's current adapter position instead, which follows later inserts and removals.
        holder.position = position;
        int viewType = getItemViewType(position);
        if (viewType >= VIEW_TYPE.ITEM) {
            // The subclass receives the view position, header included, and can use
            // getDataItemByViewPosition to reach its data.
            onBindItemViewHolder(holder, position);
        } else if (viewType == VIEW_TYPE.FOOTER) {
            onBindFooterHolder(holder);
        } else if (viewType == VIEW_TYPE.HEADER) {
            onBindHeaderHolder(holder);
        }
    }

    public BaseViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // The default header and footer are empty Views built without click listeners.
        return new BaseViewHolder(new View(parent.getContext()), false);
    }

    public BaseViewHolder onCreateFooterViewHolder(ViewGroup parent) {
        return new BaseViewHolder(new View(parent.getContext()), false);
    }

    public void onBindHeaderHolder(BaseViewHolder holder) {
    }

    public void onBindFooterHolder(BaseViewHolder holder) {
    }

    public void showFooter() {
        // The flag is set first so getItemCount already counts the footer; 3 items without a
        // header give 4 rows and an insert at 3.
        mHasFooter = true;
        // the footer is the last row
        notifyItemInserted(getItemCount() - 1);
    }

    public void hideFooter() {
        // Clearing the flag first makes getItemCount equal the old footer position; 3 items
        // without a header drop from 4 rows to 3, and the removal is reported at 3.
        mHasFooter = false;
        notifyItemRemoved(getItemCount());
    }

    public void notifyHeaderChange() {
        if (mHasHeader) {
            // The header is always row 0.
            notifyItemChanged(0);
        }
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public int position;

        /**
         * This constructor always registers both listeners; as an inner class the holder reads the
         * adapter's current listener fields at click time.
         */
        public BaseViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        public BaseViewHolder(View itemView, boolean itemClickable) {
            super(itemView);
            if (itemClickable) {
                itemView.setOnClickListener(this);
                itemView.setOnLongClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                // Reports the holder's current adapter position, header included, which may be
                // RecyclerView.NO_POSITION while the holder is not bound.
                mOnItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (mOnItemLongClickListener != null) {
                return mOnItemLongClickListener.onItemLongClick(v, getAdapterPosition());
            }
            // With no listener, returns false so the long click is not consumed.
            return false;
        }
    }

    public class PosAndPayload {
        public int position;
        public Object payload;

        public PosAndPayload(int position, Object payload) {
            this.position = position;
            this.payload = payload;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int pos);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(View v, int pos);
    }
}

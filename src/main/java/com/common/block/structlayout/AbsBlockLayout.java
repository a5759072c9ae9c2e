/*
 * Base for one row type in a block list: a subclass builds the row's view in createView, then
 * binds an item and its position in updateView, while updateLayoutMargins adjusts spacing for an
 * item. A listener given to setOnChildClickListener is how the owning screen hears about clicks
 * inside the row.
 */
package com.common.block.structlayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.block.structitem.AbsBlockItem;

/**
 * 一个Block的布局：createView 创建行视图，updateView 绑定数据
 */
public abstract class AbsBlockLayout<T extends AbsBlockItem> {

    protected ViewGroup mParent;
    // 行根视图，由 inflate 记录
    protected View mView;
    protected OnChildClickListener mOnChildClickListener;

    public AbsBlockLayout() {
    }

    /**
     * createView runs inside this constructor, before the subclass's own field initializers have
     * run, so it must not rely on them.
     */
    public AbsBlockLayout(Context context, T item) {
        createView(context, item);
    }

    public abstract View createView(Context context, T item);

    public abstract void updateView(Context context, T item, int position);

    protected abstract void updateLayoutMargins(Context context, T item);

    /**
     * Returns the view it stores; with attachToRoot true the inflater returns parent rather than
     * the new layout, so mView would then be the parent.
     */
    protected View inflate(Context context, int layoutId, ViewGroup parent, boolean attachToRoot) {
        mView = LayoutInflater.from(context).inflate(layoutId, parent, attachToRoot);
        return mView;
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        mOnChildClickListener = listener;
    }

    // 局部刷新，默认不处理
    public void updatePayloadsView(Context context, Object payload, int position) {
    }

    public interface OnChildClickListener {
        void onClickView(View view);

        void viewInitFinish(View view);
    }
}

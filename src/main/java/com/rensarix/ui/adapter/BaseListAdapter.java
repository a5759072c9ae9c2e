package com.rensarix.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter over a list of T; subclasses only write getView. datas is public: ChatFragment
 * reads the clicked member from it.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    /**
     * Holds the caller's list itself, not a copy. Changes made to that list appear after the next
     * notifyDataSetChanged.
     */
    public List<T> datas = new ArrayList<>();
    protected LayoutInflater inflater;
    protected Context ctx;

    public BaseListAdapter(Context ctx) {
        this.ctx = ctx;
        this.inflater = LayoutInflater.from(ctx);
    }

    /**
     * Replaces the shown list; null shows an empty list.
     */
    public void setDatas(List<T> datas) {
        this.datas = datas != null ? datas : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public void add(T t) {
        datas.add(t);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public T getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so ids are not stable when the list changes.
        return i;
    }
}

/*
 * Holds a fixed Context from construction and a presenter of type P that is set afterwards;
 * subclasses read both.
 */
package com.rensarix.ui.activity.base;

import android.content.Context;

public abstract class BaseView<P> {
    final private Context mContext;
    protected P mPresenter;
    public BaseView(Context context){
        mContext = context;
    }

    public void setPresenter(P presenter) {
        mPresenter = presenter;
    }

    protected Context getContext() {
        return mContext;
    }
}

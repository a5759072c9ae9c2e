/*
 * Shows the block_buy_btn button for a BuyAllItem and forwards a click on it to
 * mOnChildClickListener. The item carries no data and is not attached to the view, so the listener
 * only receives the clicked view.
 */
package com.rensarix.ui.structlayout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.common.block.structlayout.AbsBlockLayout;
import com.rensarix.R;
import com.rensarix.ui.structitem.BuyAllItem;

public class BuyBtnBlockLayout extends AbsBlockLayout<BuyAllItem> {
    /**
     * Stores the parent that createView later passes to inflate.
     */
    public BuyBtnBlockLayout(ViewGroup parent){
        mParent = parent;
    }

    /**
     * Delegates to the base constructor and does not assign mParent itself.
     */
    public BuyBtnBlockLayout(Context context, BuyAllItem item) {
        super(context, item);
    }

    @Override
    public View createView(Context context, final BuyAllItem item) {
        View v = inflate(context, R.layout.block_buy_btn, mParent , false);
        return v;
    }

    @Override
    public void updateView(Context context, final BuyAllItem item, int position) {
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The null check lets the button be used with no listener set; the click is then
                // ignored.
                if(mOnChildClickListener!=null){
                    mOnChildClickListener.onClickView(view);
                }
            }
        });
    }

    @Override
    protected void updateLayoutMargins(Context context, BuyAllItem item) {

    }
}

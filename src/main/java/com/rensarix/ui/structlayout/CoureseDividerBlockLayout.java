/*
 * Supplies a fixed divider row: createView inflates block_courese_block and nothing is bound
 * later, so every DividerItem looks the same and the other two methods do nothing.
 */
package com.rensarix.ui.structlayout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.common.block.structlayout.AbsBlockLayout;
import com.rensarix.R;
import com.rensarix.ui.structitem.DividerItem;

public class CoureseDividerBlockLayout extends AbsBlockLayout<DividerItem> {
    public CoureseDividerBlockLayout(ViewGroup parent) {
        mParent = parent;
    }

    @Override
    public View createView(Context context, DividerItem item) {
        // No child views are cached, because the divider has no content to fill.
        View v = inflate(context, R.layout.block_courese_block, mParent, false);
        return v;
    }

    @Override
    public void updateView(Context context, DividerItem item, int position) {

    }


    @Override
    protected void updateLayoutMargins(Context context, DividerItem item) {

    }
}

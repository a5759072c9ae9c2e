/*
 * Shows the fixed block_ard_rela_title heading above related articles. updateView reads nothing
 * from the item, so the heading text comes entirely from the inflated layout.
 */
package com.rensarix.ui.structlayout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.common.block.structlayout.AbsBlockLayout;
import com.rensarix.R;
import com.rensarix.ui.structitem.ArticleDetailRelaTitletItem;

public class ArdRelaTitleBlockLayout extends AbsBlockLayout<ArticleDetailRelaTitletItem> {
    public ArdRelaTitleBlockLayout(ViewGroup parent){
        mParent = parent;
    }

    @Override
    public View createView(Context context, final ArticleDetailRelaTitletItem item) {
        View v = inflate(context, R.layout.block_ard_rela_title, mParent , false);
        return v;
    }

    /**
     * Nothing is bound here, so the heading is the same for every item.
     */
    @Override
    public void updateView(Context context, final ArticleDetailRelaTitletItem item, int position) {

    }

    @Override
    protected void updateLayoutMargins(Context context, ArticleDetailRelaTitletItem item) {

    }
}

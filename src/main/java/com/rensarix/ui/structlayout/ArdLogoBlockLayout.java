/*
 * Shows the fixed block_ard_logo layout for the logo block of an article detail page. updateView
 * reads nothing from the item, so the block looks the same for every item.
 */
package com.rensarix.ui.structlayout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.common.block.structlayout.AbsBlockLayout;
import com.rensarix.R;
import com.rensarix.ui.structitem.ArticleDetailLogoItem;

public class ArdLogoBlockLayout extends AbsBlockLayout<ArticleDetailLogoItem> {
    public ArdLogoBlockLayout(ViewGroup parent){
        mParent = parent;
    }

    @Override
    public View createView(Context context, final ArticleDetailLogoItem item) {
        View v = inflate(context, R.layout.block_ard_logo, mParent , false);
        return v;
    }

    /**
     * Nothing is bound here; all content comes from the inflated layout.
     */
    @Override
    public void updateView(Context context, final ArticleDetailLogoItem item, int position) {

    }

    @Override
    protected void updateLayoutMargins(Context context, ArticleDetailLogoItem item) {

    }
}

/*
 * Shows the fixed block_ard_content layout for an article detail content block. updateView reads
 * nothing from the item, so everything shown comes from the layout file as inflated in createView.
 */
package com.rensarix.ui.structlayout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.common.block.structlayout.AbsBlockLayout;
import com.rensarix.R;
import com.rensarix.ui.structitem.ArticleDetailContentItem;

public class ArdContentBlockLayout extends AbsBlockLayout<ArticleDetailContentItem> {
    public ArdContentBlockLayout(ViewGroup parent){
        mParent = parent;
    }

    @Override
    public View createView(Context context, final ArticleDetailContentItem item) {
        View v = inflate(context, R.layout.block_ard_content, mParent , false);
        return v;
    }

    /**
     * Left empty, so rebinding with a different item changes nothing on screen.
     */
    @Override
    public void updateView(Context context, final ArticleDetailContentItem item, int position) {

    }

    @Override
    protected void updateLayoutMargins(Context context, ArticleDetailContentItem item) {

    }
}

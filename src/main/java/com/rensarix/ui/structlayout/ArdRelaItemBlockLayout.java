/*
 * Inflates the block_ard_rela_item row for a related article and makes the whole row open
 * ArticleDetailActivity. The item carries no data and none is passed on, so every row starts that
 * screen the same way, with only the context.
 */
package com.rensarix.ui.structlayout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.common.block.structlayout.AbsBlockLayout;
import com.rensarix.R;
import com.rensarix.ui.activity.home.ArticleDetailActivity;
import com.rensarix.ui.structitem.ArticleDetailRelaItemItem;

public class ArdRelaItemBlockLayout extends AbsBlockLayout<ArticleDetailRelaItemItem> {
    public ArdRelaItemBlockLayout(ViewGroup parent){
        mParent = parent;
    }

    @Override
    public View createView(Context context, final ArticleDetailRelaItemItem item) {
        View v = inflate(context, R.layout.block_ard_rela_item, mParent , false);
        return v;
    }

    /**
     * The listener is set on the inherited mView on each bind, replacing any earlier one; the
     * context is captured final so the click can start the activity later.
     */
    @Override
    public void updateView(final Context context, final ArticleDetailRelaItemItem item, int position) {
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArticleDetailActivity.toActivity(context);
            }
        });

    }

    @Override
    protected void updateLayoutMargins(Context context, ArticleDetailRelaItemItem item) {

    }
}

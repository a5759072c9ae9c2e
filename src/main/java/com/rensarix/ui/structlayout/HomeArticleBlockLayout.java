/*
 * Renders one image card for a home article item by inflating block_home_video and loading a
 * picture into its image view. updateView takes nothing from the item: every card loads the same
 * fixed image URL. createView must run first so that logoIv exists.
 */
package com.rensarix.ui.structlayout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.common.block.structlayout.AbsBlockLayout;
import com.rensarix.R;
import com.rensarix.ui.structitem.HomeArticleItem;
import com.rensarix.util.NetworkImageUtils;

public class HomeArticleBlockLayout extends AbsBlockLayout<HomeArticleItem> {
    ImageView logoIv;

    public HomeArticleBlockLayout(ViewGroup parent) {
        mParent = parent;
    }

    @Override
    public View createView(Context context, HomeArticleItem item) {
        View v = inflate(context, R.layout.block_home_video, mParent, false);
        logoIv = v.findViewById(R.id.home_course_iv);
        return v;
    }

    @Override
    public void updateView(final Context context, HomeArticleItem item, int position) {
        // The placehold drawable is passed for both drawable arguments of the load, as in the
        // course card layout.
        NetworkImageUtils.load(context,"http://edu-image.nosdn.127.net/740ca4f7-363c-4c13-9d78-98175f5a14b4.jpg?imageView&quality=100",R.drawable.placehold,R.drawable.placehold,logoIv);
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    @Override
    protected void updateLayoutMargins(Context context, HomeArticleItem item) {
    }
}

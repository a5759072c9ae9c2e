/*
 * Renders a section title row. createView inflates the layout, tags its root with TAG and caches
 * the title TextView, and updateView puts the item's title into that view.
 */
package com.rensarix.ui.structlayout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.block.structlayout.AbsBlockLayout;
import com.rensarix.R;
import com.rensarix.ui.structitem.CourseTitleItem;

public class CoureseTitleBlockLayout extends AbsBlockLayout<CourseTitleItem> {

    public static final String TAG = "CoureseTitleBlockLayout";
    private View v;
    TextView titleTv;

    public CoureseTitleBlockLayout(ViewGroup parent) {
        mParent = parent;
    }

    @Override
    public View createView(Context context, CourseTitleItem item) {
        v = inflate(context, R.layout.block_course_title, mParent, false);
        // TAG is public, so code outside this class can compare a view's tag with it to pick out
        // title rows.
        v.setTag(TAG);
        titleTv = v.findViewById(R.id.title);
        return v;

    }

    @Override
    public void updateView(final Context context, final CourseTitleItem item, int position) {
        titleTv.setText(item.title);
    }

    @Override
    protected void updateLayoutMargins(Context context, CourseTitleItem item) {
    }
}

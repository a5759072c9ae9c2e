/*
 * Renders the header of a course package. createView caches the title and cover views, and
 * updateView shows the package's comment as the title and loads its picUrl into the cover. No
 * click handling is attached, so the header only displays data.
 */
package com.rensarix.ui.structlayout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.block.structlayout.AbsBlockLayout;
import com.rensarix.R;
import com.rensarix.ui.structitem.CoursePkgLogoItem;
import com.rensarix.util.NetworkImageUtils;

public class CoursePkgLogoBlockLayout extends AbsBlockLayout<CoursePkgLogoItem> {

    ImageView logoIv;
    TextView titleTv;

    public CoursePkgLogoBlockLayout(ViewGroup parent) {
        mParent = parent;
    }

    @Override
    public View createView(Context context, CoursePkgLogoItem item) {
        View v = inflate(context, R.layout.block_courese_log, mParent, false);
        titleTv = v.findViewById(R.id.title);
        logoIv = v.findViewById(R.id.course_pkg_log);
        return v;
    }

    @Override
    public void updateView(final Context context, final CoursePkgLogoItem item, int position) {
        // The title view gets the bean's comment text, not a title field.
        titleTv.setText(item.coursePkgBean.comment);
        NetworkImageUtils.load(context, item.coursePkgBean.picUrl, logoIv);
    }

    @Override
    protected void updateLayoutMargins(Context context, CoursePkgLogoItem item) {
    }
}

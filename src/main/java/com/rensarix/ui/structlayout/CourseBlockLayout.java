/*
 * Renders one course card from the item's courseBean. createView caches the logo, title, subtitle
 * and price views, and updateView fills them, passing the placehold drawable for both drawable
 * arguments of the image load. Tapping the card opens CouresePackageActivity with the whole course
 * bean.
 */
package com.rensarix.ui.structlayout;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.block.structlayout.AbsBlockLayout;
import com.rensarix.R;
import com.rensarix.ui.activity.home.CouresePackageActivity;
import com.rensarix.ui.structitem.CourseItem;
import com.rensarix.util.NetworkImageUtils;

public class CourseBlockLayout extends AbsBlockLayout<CourseItem> {
    public CourseBlockLayout(ViewGroup parent) {
        mParent = parent;
    }
    private static final String TAG = "CourseBlockLayout";

    ImageView logo;
    TextView title;
    TextView subtitle;
    TextView price;

    /**
     * Passes the context and item to the AbsBlockLayout constructor; only the ViewGroup
     * constructor stores mParent, which createView hands to inflate.
     */
    public CourseBlockLayout(Context context, CourseItem item) {
        super(context, item);
    }

    @Override
    public View createView(Context context, CourseItem item) {
        View v = inflate(context, R.layout.block_course_layout, mParent, false);
        logo = v.findViewById(R.id.course_logo);
        title = v.findViewById(R.id.course_title);
        subtitle = v.findViewById(R.id.course_subtitle);
        price = v.findViewById(R.id.course_price);
        return v;
    }

    @Override
    public void updateView(final Context context, final CourseItem item, int position) {
        NetworkImageUtils.load(context,item.courseBean.picUrl, R.drawable.placehold, R.drawable.placehold, logo);
        title.setText(item.courseBean.title);
        subtitle.setText(item.courseBean.comment);
        // A bought course (isBuy 1) or a free one (money 0) shows an empty price; otherwise money
        // gets a ¥ prefix, so money 99 shows "¥99".
        if(item.courseBean.isBuy == 1||item.courseBean.money == 0){
            Log.i(TAG, "updateView: "+item.courseBean.isBuy);
            price.setText("");
        }else {
            price.setText("¥"+item.courseBean.money);
        }
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CouresePackageActivity.toActivity(context, item.courseBean);
            }
        });
    }

    @Override
    protected void updateLayoutMargins(Context context, CourseItem item) {
    }
}

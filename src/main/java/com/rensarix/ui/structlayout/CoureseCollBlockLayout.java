/*
 * Renders one favourites row from the item's CourseFavBean, where type 3 is treated as an article
 * and every other type as a course. updateView picks the count wording and whether the duration
 * shows from that type. A tap opens ArticleDetailActivity2 for type 3 or CourseDetailActivity
 * otherwise, passing the bean id. The widget fields are filled by createView and must exist before
 * updateView runs.
 */
package com.rensarix.ui.structlayout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.block.structlayout.AbsBlockLayout;
import com.rensarix.R;
import com.rensarix.domain.model.CourseFavBean;
import com.rensarix.ui.activity.home.ArticleDetailActivity2;
import com.rensarix.ui.activity.home.CourseDetailActivity;
import com.rensarix.ui.structitem.CourseCollectionItem;
import com.rensarix.util.NetworkImageUtils;
import com.rensarix.util.ToolUtils;

public class CoureseCollBlockLayout extends AbsBlockLayout<CourseCollectionItem> {

    private ImageView logoIv;
    private TextView titleTv;
    private TextView authorTv;
    private TextView numberTv;
    private TextView timeTv;
    private CourseFavBean courseFavBean;


    public CoureseCollBlockLayout(ViewGroup parent) {
        mParent = parent;
    }

    @Override
    public View createView(Context context, CourseCollectionItem item) {
        View v = inflate(context, R.layout.block_collection, mParent, false);
        titleTv = v.findViewById(R.id.title);
        authorTv = v.findViewById(R.id.author);
        numberTv = v.findViewById(R.id.count);
        timeTv = v.findViewById(R.id.live_long);
        logoIv = v.findViewById(R.id.collection_logo);
        return v;
    }

    @Override
    public void updateView(final Context context, CourseCollectionItem item, int position) {
        courseFavBean = item.courseFavBean;
        final CourseFavBean favBean = item.courseFavBean;
        titleTv.setText(favBean.roomTitle);
        authorTv.setText(favBean.author);
        // With watchNumber 120, type 3 shows "120次阅读" and hides the duration; any other type shows
        // "120次观看" and shows it.
        if (favBean.type == 3) {
            numberTv.setText(favBean.watchNumber + "次阅读");
            timeTv.setVisibility(View.GONE);
        } else {
            numberTv.setText(favBean.watchNumber + "次观看");
            timeTv.setVisibility(View.VISIBLE);
        }
        // This check runs after the type check, so a zero playTime makes the duration INVISIBLE
        // even for type 3, replacing GONE; a type 3 row with a nonzero playTime gets the text but
        // stays GONE.
        if (favBean.playTime != 0) {
            timeTv.setText(ToolUtils.getTimeNoHour(favBean.playTime));
        } else {
            timeTv.setVisibility(View.INVISIBLE);
        }
        NetworkImageUtils.load(context, favBean.picUrl, logoIv);

        // The type is read from the captured favBean at click time, so the target matches the item
        // bound last.
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (favBean.type == 3) {
                    ArticleDetailActivity2.toActivity(context, favBean.id);
                } else {
                    CourseDetailActivity.toActivity(context, favBean.id);
                }
            }
        });
    }

    @Override
    protected void updateLayoutMargins(Context context, CourseCollectionItem item) {

    }
}

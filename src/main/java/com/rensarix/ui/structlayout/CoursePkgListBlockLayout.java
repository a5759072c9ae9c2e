/*
 * Renders one lesson row of a course package from the item's subCourseBean. A null bean leaves the
 * row as it was and attaches no listeners. Clicks are not handled here: a tap on the row and the
 * click received from the share dialog both reach mOnChildClickListener with the subCourseBean as
 * the view's tag. The listener's owner tells them apart by the clicked view and reads the lesson
 * from its tag. The more button first opens the package share dialog through DialogUtil.
 */
package com.rensarix.ui.structlayout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.block.structlayout.AbsBlockLayout;
import com.rensarix.R;
import com.rensarix.ui.structitem.CourseListItem;
import com.rensarix.ui.widget.DialogUtil;
import com.rensarix.util.NetworkImageUtils;
import com.rensarix.util.ToolUtils;

public class CoursePkgListBlockLayout extends AbsBlockLayout<CourseListItem> {

    ImageView logoIv;
    TextView titleTv;
    TextView subtitleTv;
    TextView watchTv;
    TextView timeTv;
    View moreView;

    public CoursePkgListBlockLayout(ViewGroup parent) {
        mParent = parent;
    }

    @Override
    public View createView(Context context, CourseListItem item) {
        View v = inflate(context, R.layout.block_courese_pkg_item, mParent, false);
        titleTv = v.findViewById(R.id.title);
        subtitleTv = v.findViewById(R.id.author);
        watchTv = v.findViewById(R.id.count);
        logoIv = v.findViewById(R.id.course_logo);
        moreView = v.findViewById(R.id.more);
        timeTv = v.findViewById(R.id.time);
        return v;
    }

    @Override
    public void updateView(final Context context, final CourseListItem item, int position) {
        if (item.subCourseBean != null) {
            titleTv.setText(item.subCourseBean.title);
            subtitleTv.setText(item.subCourseBean.lecturer);
            // The duration shows only when playTime is nonzero and type is not 1; type 1 or a
            // playTime of 0 removes it with GONE, so the row closes the gap.
            if (item.subCourseBean.playTime != 0 && item.subCourseBean.type != 1) {
                timeTv.setText(ToolUtils.getTimeNoHour(item.subCourseBean.playTime));
                timeTv.setVisibility(View.VISIBLE);
            } else {
                timeTv.setVisibility(View.GONE);
            }
            // The empty-string prefix turns the number into text, so watchNumber 45 shows "45次观看".
            watchTv.setText("" + item.subCourseBean.watchNumber + "次观看");
            NetworkImageUtils.load(context, item.subCourseBean.picUrl, logoIv);

            // The row root carries the lesson as its tag, so the child listener can read it from
            // the clicked view.
            mView.setTag(item.subCourseBean);
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnChildClickListener != null) {
                        mOnChildClickListener.onClickView(v);
                    }
                }
            });

            moreView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Of the dialog callbacks, only onclick passes anything on.
                    DialogUtil.showCouresePackageShareDialog(context, new DialogUtil.DialogCLick() {
                        @Override
                        public void confirm() {

                        }

                        @Override
                        public void cancle() {

                        }

                        @Override
                        public void onclick(View v) {
                            // The view clicked inside the dialog gets the lesson as its tag before
                            // it is forwarded, giving the listener the same data as a tap on the
                            // row.
                            v.setTag(item.subCourseBean);
                            if(mOnChildClickListener != null) {
                                mOnChildClickListener.onClickView(v);
                            }
                        }
                    });
                }
            });

        }
    }

    @Override
    protected void updateLayoutMargins(Context context, CourseListItem item) {
    }
}

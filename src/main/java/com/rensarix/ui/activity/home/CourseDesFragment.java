/*
 * Shows the description of one course by reading a CourseDetailBean from the "courseDetailBean"
 * argument and filling the author, view count, title and description text views.
 */
package com.rensarix.ui.activity.home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rensarix.R;
import com.rensarix.domain.model.CourseDetailBean;
import com.rensarix.ui.activity.base.BaseFragment;

public class CourseDesFragment extends BaseFragment {
    private TextView authorTv;
    private TextView watchTv;
    private TextView titleTv;
    private TextView desTv;
    private CourseDetailBean courseDetailBean;

    public static CourseDesFragment newInstance(Bundle args) {
        CourseDesFragment fragment = new CourseDesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View v) {
        authorTv = v.findViewById(R.id.author);
        watchTv = v.findViewById(R.id.watch);
        titleTv = v.findViewById(R.id.title);
        desTv = v.findViewById(R.id.content);
    }

    @Override
    protected void initData() {
        // Needs the views bound by initView, so it must run after initView. If the argument is
        // missing, the text views keep their layout defaults.
        courseDetailBean = (CourseDetailBean) getArguments().get("courseDetailBean");
        if (courseDetailBean != null) {
            authorTv.setText("主讲人:" + courseDetailBean.lecturer);
            watchTv.setText(courseDetailBean.watchNumber + "次观看");
            titleTv.setText(courseDetailBean.title);
            desTv.setText(courseDetailBean.comment);
        }
    }

    @Override
    protected void load() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_des;
    }
}

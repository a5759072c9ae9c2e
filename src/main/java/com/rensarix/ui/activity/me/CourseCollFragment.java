/*
 * Lists the user's favourite courses of one kind, chosen by the int "type" argument, in a block
 * list fed by CoursePresenter. initData and onResume each read the type, build a presenter and
 * call getFavCourseList, and onRefresh repeats the request. Replies arrive in showData and go to
 * the adapter. Tapping a course item turns its SubCourseBean tag into a LiveBean marked as
 * collected and opens LiveDescActivity.
 */
package com.rensarix.ui.activity.me;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.common.block.structitem.AbsBlockItem;
import com.common.block.structlayout.AbsBlockLayout;
import com.common.mvp.executor.impl.MainThreadImpl;
import com.common.mvp.executor.impl.ThreadExecutor;
import com.rensarix.R;
import com.rensarix.domain.model.LiveBean;
import com.rensarix.domain.model.SubCourseBean;
import com.rensarix.domain.presenter.CoursePresenter;
import com.rensarix.ui.activity.base.BaseLoadMoreRecyclerViewFragment;
import com.rensarix.ui.activity.college.LiveDescActivity;
import com.rensarix.ui.adapter.BaseMoreBlockListAdapter;

import java.util.List;

public class CourseCollFragment  extends BaseLoadMoreRecyclerViewFragment implements AbsBlockLayout.OnChildClickListener ,CoursePresenter.View{
    /**
     * The bundle should carry an int under "type"; getInt gives 0 when the key is missing.
     */
    public static CourseCollFragment newInstance(Bundle bundle) {
        CourseCollFragment fragment = new CourseCollFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    private CoursePresenter presenter;
    private int type;

    @Override
    protected void initData() {
        type = getArguments().getInt("type");
        presenter = new CoursePresenter(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(),this);
        presenter.getFavCourseList(mActivity, type);

    }
    @Override
    protected void load() {
    }

    @Override
    public void onResume() {
       // Runs the same setup as initData again, so the favourites list is fetched on every resume.
       super.onResume();
        type = getArguments().getInt("type");
        presenter = new CoursePresenter(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(),this);
        presenter.getFavCourseList(mActivity, type);

    }

    private BaseMoreBlockListAdapter adapter;


    @Override
    public RecyclerView.Adapter createRecyclerAdapter() {
        adapter = new BaseMoreBlockListAdapter(getContext(), CourseCollFragment.this);
        return adapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_recyclerview_no_header;
    }

    @Override
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.course_item:
                // The clicked view's tag must be a SubCourseBean, or this cast throws
                // ClassCastException.
                SubCourseBean subCourseBean = (SubCourseBean) view.getTag();
                LiveBean bean = new LiveBean();
                bean.name = subCourseBean.title;
                bean.roomPic = subCourseBean.picUrl;
                bean.id = subCourseBean.id;
                // Sets isCollect to 1 because the course comes from the favourites list, so it is
                // already collected.
                bean.isCollect = 1;
                // The third argument is passed as an empty string.
                LiveDescActivity.toActivity(mActivity, bean, "");
                break;
        }
    }

    @Override
    public void viewInitFinish(View view) {

    }


    @Override
    public void showNoNet() {

    }


    @Override
    public void showData(Object baseInfo) {
        mRecyclerView.setVisibility(View.VISIBLE);
        List<AbsBlockItem> list = (List<AbsBlockItem>) baseInfo;
        adapter.swapData(list);
        // Guarded so that a reply arriving when there is no refresh view does not throw.
        if (refreshableView != null) {
            refreshableView.finishRefreshing();
        }
    }


    /**
     * The failure and payment callbacks of CoursePresenter.View do nothing on this screen, and
     * neither does doSuccess.
     */
    @Override
    public void doFail() {

    }

    @Override
    public void doSuccess(Object baseInfo) {

    }

    @Override
    public void payFail() {

    }

    /**
     * Reloads with the stored type; the reply ends the refresh in showData.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        presenter.getFavCourseList(mActivity, type);
    }
}

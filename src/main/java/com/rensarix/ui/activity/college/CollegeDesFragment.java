/*
 * Fragment showing a college's description and linking to its statistics list. initData reads the
 * description text and the college id from its arguments, builds a CollegePresenter with itself as
 * the view, and registers on the app's EventBus. From then on onCommentEvent replaces the
 * description whenever a CommentEvent is posted, until onDestroy unregisters it. The statistics
 * view opens TongjiListActivity for the stored college id.
 */
package com.rensarix.ui.activity.college;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.common.mvp.executor.impl.MainThreadImpl;
import com.common.mvp.executor.impl.ThreadExecutor;
import com.rensarix.R;
import com.rensarix.domain.eventbus.CommentEvent;
import com.rensarix.domain.eventbus.EventBus;
import com.rensarix.domain.presenter.CollegePresenter;
import com.rensarix.network.model.response.CollegeStatisticListResponse;
import com.rensarix.ui.activity.base.BaseFragment;

import org.greenrobot.eventbus.Subscribe;

public class CollegeDesFragment extends BaseFragment implements CollegePresenter.View {


    TextView commentTv;
    private CollegePresenter presenter;
    private String collegeId;

    /**
     * initData reads these arguments under the keys comment and collegeLiveId.
     */
    public static CollegeDesFragment newInstance(Bundle bundle) {
        CollegeDesFragment fragment = new CollegeDesFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(View v) {
        commentTv = v.findViewById(R.id.college_des);
        v.findViewById(R.id.statistics).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // collegeId is null if the fragment was created without arguments or without that
                // key.
                TongjiListActivity.startActivity(getActivity(), collegeId);

            }
        });

    }

    @Override
    protected void initData() {
        // Without arguments the description stays as laid out and collegeId stays null, but the
        // presenter is still built and the event registration still happens.
        if (getArguments() != null) {
            commentTv.setText(getArguments().getString("comment"));
            collegeId = getArguments().getString("collegeLiveId");
            Log.i("AsyncExecuteFragment", "initData: 学院" + collegeId);
        }
        presenter = new CollegePresenter(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), this);
        // Paired with the unregister in onDestroy, so events stop reaching this fragment once it
        // is destroyed.
        EventBus.getInstance().register(this);

    }

    @Override
    protected void load() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_college_des;
    }

    @Subscribe
    public void onCommentEvent(final CommentEvent event) {
        String comment = event.comment;
        // Overwrites whatever text came from the arguments.
        commentTv.setText(comment);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showEmptyView(String desc, Drawable drawable, View.OnClickListener listener) {

    }

    @Override
    public void hideEmptyView() {

    }

    @Override
    public void showNoNet() {

    }

    @Override
    public void showData(Object baseInfo) {

    }

    @Override
    public void doFail() {

    }

    @Override
    public void doSuccess(Object baseInfo) {
        if (baseInfo instanceof CollegeStatisticListResponse) {
            CollegeStatisticListResponse response = ((CollegeStatisticListResponse) baseInfo);
        }
    }
}

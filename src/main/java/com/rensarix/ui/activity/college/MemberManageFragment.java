/*
 * Shows a refreshable list of a college's students for management, with a CollegePresenter that
 * uses this fragment as its view. initData reads the college id and creator value from the
 * arguments, builds the presenter and requests the list; showData swaps the returned block items
 * into the adapter and ends the pull-to-refresh. Row child clicks are routed by view id either to
 * removal, after a confirm dialog, or to an identity toggle. Each successful presenter action
 * fetches the whole list again with the same arguments.
 */
package com.rensarix.ui.activity.college;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.common.block.structitem.AbsBlockItem;
import com.common.block.structlayout.AbsBlockLayout;
import com.common.mvp.executor.impl.MainThreadImpl;
import com.common.mvp.executor.impl.ThreadExecutor;
import com.rensarix.R;
import com.rensarix.domain.model.StudentBean;
import com.rensarix.domain.presenter.CollegePresenter;
import com.rensarix.domain.presenter.SharePreManager;
import com.rensarix.ui.activity.base.BaseLoadMoreRecyclerViewFragment;
import com.rensarix.ui.adapter.BaseMoreBlockListAdapter;
import com.rensarix.ui.widget.DialogUtil;
import com.rensarix.util.ToastUtil;

import java.util.List;

public class MemberManageFragment extends BaseLoadMoreRecyclerViewFragment implements CollegePresenter.View  , AbsBlockLayout.OnChildClickListener {

   /**
    * Created in initData and used without a null check by onRefresh, doSuccess and the click
    * handlers, so initData must run before any of them.
    */
   private CollegePresenter presenter;
   private String collegeId;
   private BaseMoreBlockListAdapter adapter;
   private int creator;

    public static MemberManageFragment newInstance(Bundle bundle) {
        MemberManageFragment fragment = new MemberManageFragment();
        fragment.setArguments(bundle);
        return fragment;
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
        // The cast is unchecked, so the presenter must deliver a list of block items here; the
        // element type is not verified at this point.
        List<AbsBlockItem> models = (List<AbsBlockItem>) baseInfo;
        adapter.swapData(models);
        refreshableView.finishRefreshing();
    }

    @Override
    public void doFail() {
        ToastUtil.show("操作失败，请稍后再试！");
    }

    @Override
    public void doSuccess(Object baseInfo) {
        // Any success, removal or identity change alike, reloads the full list with the same
        // arguments as initData rather than patching one row.
        presenter.getCollegeStudentForManage(mActivity,collegeId,null,creator);
    }

    @Override
    protected void initData() {
        if(getArguments()!=null){
            collegeId =  getArguments().getString("collegeLiveId");
            // getInt returns 0 when the key is absent; when started through MemberManageActivity
            // the key is always present, holding -1 if that activity's intent lacked it.
            creator =  getArguments().getInt("creator");
        }
        presenter = new CollegePresenter(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), this);
        presenter.getCollegeStudentForManage(mActivity,collegeId,null,creator);

        }

    @Override
    protected void load() {

    }

    @Override
    public RecyclerView.Adapter createRecyclerAdapter() {
        // Kept in a field so showData can swap data into it; passing this fragment as the child
        // click listener is how row clicks reach onClickView.
        adapter = new BaseMoreBlockListAdapter(getContext(),this);
        return adapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_recyclerview;
    }

    @Override
    public String getTitleString() {
        return "学员管理";
    }

    @Override
    protected boolean showGoBack() {
        return true;
    }

    @Override
    public void onRefresh() {
        presenter.getCollegeStudentForManage(mActivity,collegeId,null,creator);
    }

    @Override
    public void onClickView(View v) {
        // Each clickable child carries its StudentBean as its tag; ids other than the two handled
        // below are ignored.
        StudentBean bean = (StudentBean)v.getTag();
        switch (v.getId()){
            case R.id.delete:
                delteMember(bean);
                break;
            case R.id.member_tag :
                setAssistant(bean);
                break;


        }
    }

    private void delteMember(final StudentBean bean){
          // The removal request is sent only from confirm; cancel and onclick do nothing.
          DialogUtil.showDialog(mActivity, "", "您确定要把" + bean.name + "移除吗?", new DialogUtil.DialogCLick() {

            @Override
            public void confirm() {
                presenter.removeStudent(mActivity, bean.userId , collegeId);
            }

            @Override
            public void cancle() {
            }

            @Override
            public void onclick(View view) {

            }
        });
    }

    private void setAssistant(StudentBean studentBean){
        // Flips the identity flag: 0 becomes 1 and any other value becomes 0; the list then
        // refreshes through doSuccess.
        presenter.changeStudentIdentity(mActivity,studentBean.userId,collegeId,studentBean.userIdentity==0?1:0);
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View memberView =  layoutInflater.inflate(R.layout.block_college_member_man,null);
        FrameLayout frameLayout = memberView.findViewById(R.id.delete);
         if(studentBean.userId == SharePreManager.getInstance().getUserId(getActivity())){
             frameLayout.setVisibility(View.GONE);
         }

    }
}

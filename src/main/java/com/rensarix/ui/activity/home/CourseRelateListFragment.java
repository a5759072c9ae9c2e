/*
 * Shows a fixed list of related courses passed in as a JSON string under the "relate" argument,
 * and handles share, copy-link and open actions on each row. initData parses the string into
 * SubCourseBean objects, wraps each in a CourseListItem and hands them to the adapter. That
 * adapter is set in createRecyclerAdapter, so it must exist before initData runs. Rows report
 * clicks through onClickView, with their SubCourseBean stored as the clicked view's tag. No data
 * is fetched here, so load is empty and refresh only stops the indicator.
 */
package com.rensarix.ui.activity.home;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.common.block.structitem.AbsBlockItem;
import com.common.block.structlayout.AbsBlockLayout;
import com.squareup.picasso.Picasso;
import com.rensarix.AppApplication;
import com.rensarix.R;
import com.rensarix.core.wechat.WeChatManager;
import com.rensarix.domain.model.SubCourseBean;
import com.rensarix.domain.presenter.SharePreManager;
import com.rensarix.network.http.HttpUri;
import com.rensarix.ui.activity.base.BaseLoadMoreRecyclerViewFragment;
import com.rensarix.ui.adapter.BaseMoreBlockListAdapter;
import com.rensarix.ui.structitem.CourseListItem;
import com.rensarix.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class CourseRelateListFragment extends BaseLoadMoreRecyclerViewFragment implements HomePrenster.ArticleView, AbsBlockLayout.OnChildClickListener {
    private BaseMoreBlockListAdapter adapter;
    /**
     * Raw JSON text of the related courses as taken from the arguments; it is parsed in initData.
     */
    private String relate;

    /**
     * The bundle should carry the "relate" JSON string that initData reads.
     */
    public static CourseRelateListFragment newInstance(Bundle bundle) {
        CourseRelateListFragment fragment = new CourseRelateListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        relate = (String) getArguments().get("relate");
        List<SubCourseBean> relateCourse = JSON.parseArray(
                relate, SubCourseBean.class);
        List<AbsBlockItem> list = new ArrayList<>();
        // On a null parse result the recycler view's visibility and the adapter's data are left
        // unchanged; an empty JSON array still makes the list visible, with no rows.
        if (relateCourse != null) {
            for (SubCourseBean subCourseBean : relateCourse) {
                CourseListItem courseListItem = new CourseListItem();
                courseListItem.subCourseBean = subCourseBean;
                list.add(courseListItem);
            }
            mRecyclerView.setVisibility(View.VISIBLE);
            adapter.swapData(list);
        }
    }

    @Override
    protected void load() {

    }

    @Override
    public RecyclerView.Adapter createRecyclerAdapter() {
        adapter = new BaseMoreBlockListAdapter(getContext(), this);
        return adapter;
    }

    @Override
    public void onClickView(View view) {
        // Each case reads its SubCourseBean from the clicked view's tag.
        switch (view.getId()) {
            case R.id.wechat:
                final SubCourseBean subCourseBean = (SubCourseBean) view.getTag();
                // Picasso's get() loads synchronously, so the thumbnail is fetched on a new thread
                // rather than in the click handler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Picasso resizes to 150x150 and createScaledBitmap keeps 150x150, so
                            // the thumbnail handed to the share is 150 by 150 in RGB_565.
                            final Bitmap thumbBmp = Bitmap.createScaledBitmap(Picasso.with(mActivity)
                                    .load(subCourseBean.picUrl)
                                    .config(Bitmap.Config.RGB_565)
                                    .resize(150, 150)
                                    .get(), 150, 150, true);
                            // The share call goes back to the UI thread. On any failure while
                            // loading the image no share happens and the user is told so.
                            runOnUi(new Runnable() {
                                @Override
                                public void run() {
                                    // The shared link is COURSE_DETAIL_URL filled with the stored
                                    // user id and then the course id, the same text that copylink
                                    // puts on the clipboard; the last argument is 1 here and 0 in
                                    // the pengyouquan case.
                                    WeChatManager.getInstance(mActivity).shareUrlToWx(
                                            String.format(HttpUri.Url.COURSE_DETAIL_URL, SharePreManager.getInstance().getUserId(AppApplication.getContext()), subCourseBean.id), thumbBmp, subCourseBean.title, "本课程由有言官网方邀请微商行业权威老师为你倾情录制",
                                            1);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show("分享失败");
                        }
                    }
                }).start();
                break;
            // Same flow as the wechat case except for the final argument to shareUrlToWx.
            case R.id.pengyouquan:
                final SubCourseBean subCourseBean1 = (SubCourseBean) view.getTag();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final Bitmap thumbBmp = Bitmap.createScaledBitmap(Picasso.with(mActivity)
                                    .load(subCourseBean1.picUrl)
                                    .config(Bitmap.Config.RGB_565)
                                    .resize(150, 150)
                                    .get(), 150, 150, true);
                            runOnUi(new Runnable() {
                                @Override
                                public void run() {
                                    WeChatManager.getInstance(mActivity).shareUrlToWx(
                                            String.format(HttpUri.Url.COURSE_DETAIL_URL, SharePreManager.getInstance().getUserId(AppApplication.getContext()), subCourseBean1.id), thumbBmp, subCourseBean1.title, "本课程由有言官网方邀请微商行业权威老师为你倾情录制",
                                            0);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show("分享失败");
                        }
                    }
                }).start();
                break;
            case R.id.copylink:
                final SubCourseBean subCourseBean2 = (SubCourseBean) view.getTag();
                // Copying needs no image, so it runs directly in the click handler without a
                // thread.
                ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("link", String.format(HttpUri.Url.COURSE_DETAIL_URL, SharePreManager.getInstance().getUserId(AppApplication.getContext()), subCourseBean2.id));
                clipboard.setPrimaryClip(clip);
                ToastUtil.show("复制成功!");
                break;
            case R.id.course_item:
                final SubCourseBean subCourseBean3 = (SubCourseBean) view.getTag();
                // Opens the detail screen for the clicked course by its id.
                CourseDetailActivity.toActivity(mActivity, subCourseBean3.id);
                break;
        }
    }

    @Override
    public void viewInitFinish(View view) {

    }

    @Override
    public void showData(List<AbsBlockItem> baseInfo) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_recyclerview_no_header;
    }

    @Override
    public void onRefresh() {
        // The data comes only from the arguments, so a pull-to-refresh just stops the indicator
        // without reloading anything.
        refreshableView.finishRefreshing();
    }

    @Override
    public void showNoNet() {

    }
}

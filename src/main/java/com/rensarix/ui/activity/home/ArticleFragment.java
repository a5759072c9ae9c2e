/*
 * Shows the article list from HomePresenter and shares single articles to WeChat. initData creates
 * the presenter, load and every refresh request the list, and showData puts the reply into the
 * block adapter. Each row's share buttons reach onClickView, which reads the row's ArticleItem
 * from the clicked view's tag and builds a thumbnail from the article picture on a background
 * thread. It then posts the share back to the UI thread. The header search icon opens
 * ArticleSearchActivity.
 */
package com.rensarix.ui.activity.home;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.common.block.structitem.AbsBlockItem;
import com.common.block.structlayout.AbsBlockLayout;
import com.common.mvp.executor.impl.MainThreadImpl;
import com.common.mvp.executor.impl.ThreadExecutor;
import com.squareup.picasso.Picasso;
import com.rensarix.AppApplication;
import com.rensarix.R;
import com.rensarix.core.wechat.WeChatManager;
import com.rensarix.domain.presenter.HomePresenter;
import com.rensarix.domain.presenter.SharePreManager;
import com.rensarix.network.http.HttpUri;
import com.rensarix.ui.activity.base.BaseLoadMoreRecyclerViewFragment;
import com.rensarix.ui.adapter.BaseMoreBlockListAdapter;
import com.rensarix.ui.structitem.ArticleItem;
import com.rensarix.util.ToastUtil;

import java.util.List;

public class ArticleFragment extends BaseLoadMoreRecyclerViewFragment implements HomePresenter.HomeView, AbsBlockLayout.OnChildClickListener {

    private BaseMoreBlockListAdapter adapter;
    /**
     * Created in initData; load sends every list request through it.
     */
    private HomePresenter presenter;


    public static ArticleFragment newInstance(Bundle bundle) {
        ArticleFragment fragment = new ArticleFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void initData() {
        presenter = new HomePresenter(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), this);
    }

    @Override
    protected void load() {
        // Requests the full list, passing null as the last argument; the search fragment passes
        // its search key there instead.
        presenter.getArticleList(mActivity, SharePreManager.getInstance().getToken(mActivity), null);
    }

    @Override
    public RecyclerView.Adapter createRecyclerAdapter() {
        adapter = new BaseMoreBlockListAdapter(getContext(), this);
        return adapter;
    }


    @Override
    protected boolean showSearchIv() {
        return true;
    }

    @Override
    protected boolean showGoBack() {
        return true;
    }

    @Override
    public String getTitleString() {
        return "有言头条";
    }

    @Override
    public void onClickView(View v) {
        // The clicked child must carry its ArticleItem as its tag. The variable is final so that
        // the background runnables below can read the article's picture URL, id and title.
        final ArticleItem item = (ArticleItem) v.getTag();
        switch (v.getId()){
            case R.id.wechat:
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The image is resized to 150x150 and then scaled to the same size, so
                            // this thumbnail stays 150x150, unlike the 90x90 one in
                            // ArticleDetailActivity2. If loading fails, the catch shows a toast
                            // and nothing is shared.
                            final Bitmap thumbBmp =
                                    Bitmap.createScaledBitmap(
                                            Picasso.with(mActivity)
                                                    .load(item.articleBean.picUrl)
                                                    .config(Bitmap.Config.RGB_565)
                                                    .resize(150,150).get(), 150, 150, true);
                            // The share is posted back through the base class's runOnUi once the
                            // bitmap exists.
                            runOnUi(new Runnable() {
                                @Override
                                public void run() {
                                    // The shared link uses the ARTICLE_DETAIL_URL pattern with the
                                    // current user id and this row's article id, the same format
                                    // the detail screen loads.
                                    WeChatManager.getInstance(mActivity).shareUrlToWx(
                                            String.format(HttpUri.Url.ARTICLE_DETAIL_URL,
                                                    SharePreManager.getInstance().getUserId(AppApplication.getContext()),
                                                    item.articleBean.id),
                                            thumbBmp,
                                            item.articleBean.title,
                                            "有言头条为微商大咖思想汇、秘授成交的经验及独家秘籍",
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
            // Same work as the wechat branch; only the last shareUrlToWx argument is 0 instead of
            // 1.
            case R.id.pengyouquan:
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final Bitmap thumbBmp =
                                    Bitmap.createScaledBitmap(
                                            Picasso.with(mActivity)
                                                    .load(item.articleBean.picUrl)
                                                    .config(Bitmap.Config.RGB_565)
                                                    .resize(150,150).get(), 150, 150, true);
                            runOnUi(new Runnable() {
                                @Override
                                public void run() {
                                    WeChatManager.getInstance(mActivity).shareUrlToWx(
                                            String.format(HttpUri.Url.ARTICLE_DETAIL_URL,
                                                    SharePreManager.getInstance().getUserId(AppApplication.getContext()),
                                                    item.articleBean.id),
                                            thumbBmp,
                                            item.articleBean.title,
                                            "有言头条为微商大咖思想汇、秘授成交的经验及独家秘籍",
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
        }
    }
    @Override
    public void viewInitFinish(View view) {

    }

    /**
     * Shows the list, replaces its contents with the reply and stops the pull-to-refresh
     * indicator.
     */
    @Override
    public void showData(List<AbsBlockItem> baseInfo) {
        mRecyclerView.setVisibility(View.VISIBLE);
        adapter.swapData(baseInfo);
        refreshableView.finishRefreshing();
    }

    @Override
    public void loginSuccess() {

    }

    @Override
    public void loginFailed() {

    }

    /**
     * Reached from the header search icon, which showSearchIv turns on.
     */
    @Override
    public void search() {
        ArticleSearchActivity.toActivity(mActivity);
    }

    @Override
    public void showNoNet() {

    }

    /**
     * A pull-to-refresh requests the whole list again through load.
     */
    @Override
    public void onRefresh() {
        load();
    }
}

/*
 * Builds a fixed article-detail list on the device with no request: a logo block, a content block,
 * a related-articles title and three related-article rows, six blocks in total, handed to the
 * block adapter. A pull-to-refresh calls load again and rebuilds the same six blocks. The
 * presenter and click callbacks are empty, so the blocks carry no server data and taps do nothing.
 */
package com.rensarix.ui.activity.home;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.common.block.structitem.AbsBlockItem;
import com.common.block.structlayout.AbsBlockLayout;
import com.rensarix.ui.activity.base.BaseLoadMoreRecyclerViewFragment;
import com.rensarix.ui.adapter.BaseMoreBlockListAdapter;
import com.rensarix.ui.structitem.ArticleDetailContentItem;
import com.rensarix.ui.structitem.ArticleDetailLogoItem;
import com.rensarix.ui.structitem.ArticleDetailRelaItemItem;
import com.rensarix.ui.structitem.ArticleDetailRelaTitletItem;

import java.util.ArrayList;
import java.util.List;

public class ArticleDetailFragment extends BaseLoadMoreRecyclerViewFragment implements HomePrenster.ArticleView, AbsBlockLayout.OnChildClickListener {

    /**
     * Set in createRecyclerAdapter; load writes its list through this field.
     */
    private BaseMoreBlockListAdapter adapter;


    public static ArticleDetailFragment newInstance(Bundle bundle) {
        ArticleDetailFragment fragment = new ArticleDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void load() {
        // The list is made visible before it is filled, since load does not wait for any reply.
        mRecyclerView.setVisibility(View.VISIBLE);
        List<AbsBlockItem> list = new ArrayList<>();
        ArticleDetailLogoItem logoItem = new ArticleDetailLogoItem();
        ArticleDetailContentItem contentItem = new ArticleDetailContentItem();
        ArticleDetailRelaTitletItem relatedTitleItem = new ArticleDetailRelaTitletItem();
        list.add(logoItem);
        list.add(contentItem);
        list.add(relatedTitleItem);
        // Adds three related-article rows after the three fixed blocks.
        for (int i = 0; i < 3; i++) {
            ArticleDetailRelaItemItem relatedItem = new ArticleDetailRelaItemItem();
            list.add(relatedItem);
        }
        // The new list replaces the adapter's contents; the refresh indicator then stops at once,
        // because nothing runs in the background.
        adapter.swapData(list);
        refreshableView.finishRefreshing();
    }

    @Override
    public RecyclerView.Adapter createRecyclerAdapter() {
        adapter = new BaseMoreBlockListAdapter(getContext(), this);
        return adapter;
    }


    @Override
    public void onClickView(View view) {

    }

    @Override
    public void viewInitFinish(View view) {

    }

    @Override
    public void showData(List<AbsBlockItem> baseInfo) {

    }


    @Override
    protected boolean showGoBack() {
        return true;
    }

    @Override
    public String getTitleString() {
        return "文章";
    }

    @Override
    protected boolean showShareIv() {
        return true;
    }

    @Override
    protected boolean showFavIv() {
        return true;
    }

    @Override
    public void showNoNet() {

    }

    @Override
    public void onRefresh() {
        load();
    }
}

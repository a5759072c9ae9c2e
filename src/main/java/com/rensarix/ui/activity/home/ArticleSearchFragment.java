/*
 * Runs an article search from a text box on the course-search layout. Nothing loads on open;
 * pressing Enter hides the keyboard, stores the box's text in searchKey and, if the trimmed text
 * is not empty, sends the key to HomePresenter.getSearchArticleList. The reply comes back through
 * showData, which replaces the list and shows a toast when there are no results. A text watcher
 * shows the clear icon only while the box holds non-blank text, and tapping the icon empties the
 * box.
 */
package com.rensarix.ui.activity.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.common.block.structitem.AbsBlockItem;
import com.common.block.structlayout.AbsBlockLayout;
import com.common.mvp.executor.impl.MainThreadImpl;
import com.common.mvp.executor.impl.ThreadExecutor;
import com.rensarix.R;
import com.rensarix.domain.presenter.HomePresenter;
import com.rensarix.domain.presenter.SharePreManager;
import com.rensarix.ui.activity.base.BaseLoadMoreRecyclerViewFragment;
import com.rensarix.ui.adapter.BaseMoreBlockListAdapter;
import com.rensarix.util.ToastUtil;

import java.util.List;

public class ArticleSearchFragment extends BaseLoadMoreRecyclerViewFragment implements HomePresenter.HomeView, AbsBlockLayout.OnChildClickListener {

    private BaseMoreBlockListAdapter adapter;
    private EditText mSearchEdt;
    private ImageView mDeleteIv;
    /**
     * Holds the text exactly as typed; the presenter receives it untrimmed, and trimming is used
     * only to skip blank searches.
     */
    private String searchKey;
    private HomePresenter presenter;

    public static ArticleSearchFragment newInstance(Bundle bundle) {
        ArticleSearchFragment fragment = new ArticleSearchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // Both views come from fragment_course_search, the layout returned by getLayoutId.
        mSearchEdt = rootView.findViewById(R.id.search_txt);
        mDeleteIv = rootView.findViewById(R.id.search_clear);
        mSearchEdt.setOnKeyListener(onKeyListener);
        mSearchEdt.setCursorVisible(true);
        mSearchEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only text counts as empty, so for example "  " keeps the clear icon
                // hidden.
                if (s == null || s.toString().trim().isEmpty()) {
                    mDeleteIv.setVisibility(View.INVISIBLE);
                } else {
                    mDeleteIv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mSearchEdt.setFocusable(true);
        mDeleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text fires onTextChanged, which then hides the clear icon.
                mSearchEdt.setText("");
            }
        });
    }
    /**
     * Only the ACTION_DOWN of Enter is consumed and acted on. The matching ACTION_UP, and every
     * other key, return false so the EditText handles them as usual.
     */
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                InputMethodManager inputMethodManager =
                        (InputMethodManager)mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                searchKey = mSearchEdt.getText().toString();
                // A blank key still consumes the Enter press but sends no request.
                if (!searchKey.trim().isEmpty()) {
                    querySearch();
                }
                return true;
            }
            return false;
        }
    };

    @Override
    protected void initData() {
        presenter = new HomePresenter(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), this);
    }

    /**
     * Left empty so that opening the screen sends no request; results only come from querySearch.
     */
    @Override
    protected void load() {

    }
    /**
     * Stops any pull-to-refresh indicator before sending the request, because showData does not
     * stop it.
     */
    private void querySearch() {
        refreshableView.finishRefreshing();
        presenter.getSearchArticleList(mActivity, SharePreManager.getInstance().getToken(mActivity), searchKey);

    }

    @Override
    public RecyclerView.Adapter createRecyclerAdapter() {
        adapter = new BaseMoreBlockListAdapter(getContext(), this);
        return adapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_search;
    }

    @Override
    public void onClickView(View view) {

    }

    @Override
    public void viewInitFinish(View view) {

    }

    @Override
    public void showData(List<AbsBlockItem> baseInfo) {
        mRecyclerView.setVisibility(View.VISIBLE);
        // The list is replaced even when the reply is null or empty, which clears earlier results
        // before the no-results toast.
        adapter.swapData(baseInfo);
        if (baseInfo == null || baseInfo.isEmpty()) {
            ToastUtil.show("没搜索结果");
        }
    }

    @Override
    protected boolean showGoBack() {
        return true;
    }

    @Override
    public void showNoNet() {

    }

    @Override
    public void loginSuccess() {

    }

    @Override
    public void loginFailed() {

    }

    /**
     * Pull-to-refresh is ignored; a new search needs another Enter press.
     */
    @Override
    public void onRefresh() {

    }
}

/*
 * Gives fragments the same header-bar handling as the header activity, but looks views up inside
 * the fragment's own view and covers fewer buttons, with no wallet-detail or save views. initView
 * finds each optional view and sets its visibility from the matching show hook. It then registers
 * the fragment as the click listener and sets the title from getTitleString. Clicks go to
 * overridable action methods, and the back click is passed on to mActivity.
 */
package com.rensarix.ui.activity.base;

import android.view.View;
import android.widget.TextView;

import com.rensarix.R;

public abstract class BaseHeaderFragment extends BaseFragment implements View.OnClickListener {
    public TextView mTitleTv;//标题
    public TextView mShareTv;//分享
    public View mGoBackIv;//返回
    public View mGoBackLl;// 返回容器
    public View mShareIv;//分享
    public View mFavIv;//收藏
    public View mSearchIv;//搜索
    public View mAddIv;//添加

    @Override
    protected void initView(View view) {
        // Lookups search only the fragment's view, so a header that sits in the host activity's
        // layout is not found and these fields stay null.
        mTitleTv = view.findViewById(R.id.mh_title_tv);
        mShareTv = view.findViewById(R.id.share_tv);
        mGoBackIv = view.findViewById(R.id.mh_goback_icon);
        mGoBackLl = view.findViewById(R.id.mh_goback_fl);
        mShareIv = view.findViewById(R.id.mh_share_icon);
        mFavIv = view.findViewById(R.id.mh_fav_icon);
        mSearchIv = view.findViewById(R.id.mh_search_icon);
        mAddIv = view.findViewById(R.id.mh_add_icon);

        // A null check guards each optional view, so layouts without a header still work; hidden
        // views use INVISIBLE and keep their space.
        if (mGoBackLl != null) {
            mGoBackLl.setVisibility(showGoBack() ? View.VISIBLE : View.INVISIBLE);
            mGoBackLl.setOnClickListener(this);
        }
        if (mShareIv != null) {
            mShareIv.setVisibility(showShareIv() ? View.VISIBLE : View.INVISIBLE);
            mShareIv.setOnClickListener(this);
        }
        if (mFavIv != null) {
            mFavIv.setVisibility(showFavIv() ? View.VISIBLE : View.INVISIBLE);
            mFavIv.setOnClickListener(this);
        }
        if (mShareTv != null) {
            mShareTv.setVisibility(showShareTv() ? View.VISIBLE : View.INVISIBLE);
            mShareTv.setOnClickListener(this);
        }
        if (mSearchIv != null) {
            mSearchIv.setVisibility(showSearchIv() ? View.VISIBLE : View.INVISIBLE);
            mSearchIv.setOnClickListener(this);
        }
        if (mAddIv != null) {
            mAddIv.setVisibility(showAddIv() ? View.VISIBLE : View.INVISIBLE);
            mAddIv.setOnClickListener(this);
        }
        // Called after the lookups because it needs mTitleTv.
        setTitle();
    }

    public void setTitle() {
        if (mTitleTv != null)
            mTitleTv.setText(getTitleString());
    }

    //设置标题
    public void setTitle(String title) {
        // This replaces the getTitleString text and does nothing before initView has found a title
        // view.
        if (mTitleTv != null)
            mTitleTv.setText(title);
    }

    /**
     * All show hooks default to false, so subclasses opt in to each header view they need.
     */
    protected boolean showShareTv() {
        return false;
    }

    protected boolean showSearchIv() {
        return false;
    }

    protected boolean showShareIv() {
        return false;
    }

    protected boolean showFavIv() {
        return false;
    }

    protected boolean showGoBack() {
        return false;
    }

    protected boolean showAddIv() {
        return false;
    }

    public String getTitleString() {
        return "";
    }

    @Override
    public void onClick(View v) {
        // Fragments have no onBackPressed of their own, so the back-container click calls
        // mActivity's onBackPressed.
        switch (v.getId()) {
            case R.id.mh_goback_fl:
                mActivity.onBackPressed();
                break;
            case R.id.mh_share_icon:
                share();
                break;
            case R.id.mh_add_icon:
                add();
                break;
            case R.id.mh_search_icon:
                search();
                break;
            case R.id.mh_fav_icon:
                fav();
                break;
            case R.id.share_tv:
                share();
                break;
            default:
                break;

        }
    }

    public void search() {

    }

    public void favTv() {

    }

    public void fav() {

    }

    public void share() {

    }

    public void add() {

    }
}

/*
 * Base activity for screens that share a header bar. initData looks up each optional header view
 * by id and keeps only the ones present in the layout. A present view is shown only when its show
 * hook returns true, and the activity becomes its click listener. onClick then sends each click to
 * an action method (back, share, add, search, fav, save, wallet detail) that subclasses override.
 * The default hooks hide every optional view and the default actions do nothing, so a subclass
 * enables only what it uses and sets its title through getTitleString.
 */
package com.rensarix.ui.activity.base;

import android.view.View;
import android.widget.TextView;

import com.rensarix.R;

public abstract class BaseHeaderActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These public fields stay null when the layout has no view with the matching id, so callers
     * must check before use.
     */
    public TextView mTitleTv;//标题
    public TextView mShareTv;//分享
    public View mGoBackIv;//返回
    public View mGoBackLl;// 返回容器
    public View mShareIv;//分享
    public View mFavIv;//收藏
    public View mSearchIv;//搜索
    public View mAddIv;//添加
    public View mMoneyDetailTv;//我的钱包详情
    public TextView mSaveTv;//保存

    @Override
    protected void initData() {
        mTitleTv = (TextView) findViewById(R.id.mh_title_tv);
        mShareTv = (TextView) findViewById(R.id.share_tv);
        mGoBackIv = findViewById(R.id.mh_goback_icon);
        // The back click is bound to the container id mh_goback_fl, and onClick maps that id to
        // onBackPressed.
        mGoBackLl = findViewById(R.id.mh_goback_fl);
        mShareIv = findViewById(R.id.mh_share_icon);
        mFavIv = findViewById(R.id.mh_fav_icon);
        mSearchIv = findViewById(R.id.mh_search_icon);
        mAddIv = findViewById(R.id.mh_add_icon);
        mMoneyDetailTv = findViewById(R.id.wallet_detail_tv);
        mSaveTv = (TextView) findViewById(R.id.save);

        // INVISIBLE, unlike GONE, keeps the hidden view's space, so the header's spacing is the
        // same whichever buttons a subclass shows.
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
        if (mMoneyDetailTv != null) {
            mMoneyDetailTv.setVisibility(showMoneyIv() ? View.VISIBLE : View.INVISIBLE);
            mMoneyDetailTv.setOnClickListener(this);
        }

        if (mSaveTv!=null){
            mSaveTv.setVisibility(showSaveTv() ? View.VISIBLE : View.INVISIBLE);
            mSaveTv.setOnClickListener(this);
        }
        // The title is set last because it needs mTitleTv, which is looked up above; with the
        // default getTitleString the title text becomes empty.
        setTitle();
    }

    /**
     * Reads getTitleString again, so a subclass can call it later to refresh a title that depends
     * on loaded data.
     */
    public void setTitle() {
        if (mTitleTv != null)
            mTitleTv.setText(getTitleString());
    }

    //设置标题
    public void setTitle(String title) {
        // The text given here replaces whatever getTitleString produced; before initData runs, or
        // without a title view, the call does nothing.
        if (mTitleTv != null)
            mTitleTv.setText(title);
    }

    /**
     * Every show hook defaults to false, so each optional header view stays hidden until a
     * subclass returns true for it.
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

    protected boolean showMoneyIv() {
        return false;
    }

    protected boolean showSaveTv(){
        return false;
    }

    public String getTitleString() {
        return "";
    }

    @Override
    public void onClick(View v) {
        // Both the share icon and the share text call share(); clicks from ids with no case here
        // are ignored.
        switch (v.getId()) {
            case R.id.mh_goback_fl:
                onBackPressed();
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
            case R.id.wallet_detail_tv:
                myMoneyDetail();
                break;
            case R.id.save:
                save();
                break;
            default:
                break;

        }
    }

    /**
     * The action methods below are empty by default, so clicking a shown button whose action is
     * not overridden has no effect.
     */
    public void myMoneyDetail() {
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

    public void save(){}
}

/*
 * Declares what a view implements to show or hide progress, to show a no-network state, and to
 * show an empty view with a message, drawable and click handler.
 */
package com.common.mvp;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface BaseMvpView {
    /**
     * 表示请求进入转圈圈的等待界面
     */
    void showProgress();

    /**
     * 隐藏等待界面，并显示请求的结果
     */
    void hideProgress();

    void hideEmptyView();

    void showNoNet();

    void showEmptyView(String errorMsg, Drawable drawable, View.OnClickListener onClickListener) ;
}

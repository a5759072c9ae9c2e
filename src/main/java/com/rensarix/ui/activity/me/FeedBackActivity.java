/*
 * Feedback form made of a text box with a live character counter and a header save button that
 * sends the text through MePresenter.feedBack. showProgress and hideProgress keep at most one
 * progress dialog in the dialog field. doSuccess shows the returned message as a toast and closes
 * the screen. Empty text is never sent.
 */
package com.rensarix.ui.activity.me;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.common.mvp.executor.impl.MainThreadImpl;
import com.common.mvp.executor.impl.ThreadExecutor;
import com.rensarix.R;
import com.rensarix.domain.presenter.MePresenter;
import com.rensarix.ui.activity.base.BaseHeaderActivity;
import com.rensarix.ui.widget.DialogUtil;
import com.rensarix.util.ToastUtil;

public class FeedBackActivity extends BaseHeaderActivity implements MePresenter.View {

    public static void toActivity(Context context) {
        Intent i = new Intent();
        i.setClass(context, FeedBackActivity.class);
        context.startActivity(i);
    }

    EditText contentEdt;
    TextView countTv;
    MePresenter presenter;

    @Override
    protected void initData() {
        super.initData();
        // The inherited header button gets the submit label; showSaveTv below returns true for it.
        mSaveTv.setText("提交");
        contentEdt = (EditText) findViewById(R.id.content);
        countTv = (TextView) findViewById(R.id.count);
        contentEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the EditText rather than s, so 37 typed characters show 37/200. The 200 is
                // only display text, and this watcher does not enforce it.
                countTv.setText(contentEdt.getText().toString().length() + "/200");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        presenter = new MePresenter(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), this);
    }

    @Override
    protected void load() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected boolean showGoBack() {
        return true;
    }

    @Override
    public String getTitleString() {
        return "帮助与反馈";
    }

    @Override
    protected boolean showSaveTv() {
        return true;
    }

    @Override
    public void save() {
        // A blank box does nothing and shows no message. Whitespace-only text is not empty, so it
        // is sent.
        if (!TextUtils.isEmpty(contentEdt.getText().toString())) {
            presenter.feedBack(mContext, contentEdt.getText().toString());

        }
    }

    @Override
    public void showProgress() {
        // The null check keeps a second dialog from opening if showProgress is called twice before
        // hideProgress.
        if (dialog == null) {
            dialog = DialogUtil.showProgressDialog(this, "正在提交...");
        }
    }

    Dialog dialog;

    @Override
    public void hideProgress() {
        if (dialog != null) {
            dialog.dismiss();
            // Clearing the field lets the next showProgress make a fresh dialog.
            dialog = null;
        }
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

    /**
     * The overload that takes a message is empty; only the no-argument showProgress opens a
     * dialog.
     */
    @Override
    public void showProgress(String msg) {

    }

    @Override
    public void doSuccess(Object o) {
        // Expects the presenter to pass a String; any other type throws ClassCastException before
        // finish runs.
        ToastUtil.show((String) o);
        finish();

    }

    @Override
    public void doFailed() {

    }
}

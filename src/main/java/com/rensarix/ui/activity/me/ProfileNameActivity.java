/*
 * Edits the user's nickname. load() fills the field from the stored UserBean, a TextWatcher shows
 * the clear button only while there is text, and the header's save action sends a non-empty name
 * to presenter.editName. On success the returned message is shown, the new name is written to
 * SharePreManager so that ProfileEditActivity shows it on resume, and the screen closes.
 */
package com.rensarix.ui.activity.me;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.common.mvp.executor.impl.MainThreadImpl;
import com.common.mvp.executor.impl.ThreadExecutor;
import com.rensarix.R;
import com.rensarix.domain.model.UserBean;
import com.rensarix.domain.presenter.MePresenter;
import com.rensarix.domain.presenter.SharePreManager;
import com.rensarix.ui.activity.base.BaseHeaderActivity;
import com.rensarix.ui.widget.DialogUtil;
import com.rensarix.util.ToastUtil;

public class ProfileNameActivity extends BaseHeaderActivity implements MePresenter.View {

    public static void toActivity(Context context) {
        Intent i = new Intent();
        i.setClass(context, ProfileNameActivity.class);
        context.startActivity(i);
    }

    private EditText nameEdt;
    private MePresenter presenter;
    private UserBean userBean;
    private  ImageView deleteView;
    private Dialog dialog;

    @Override
    protected void load() {
        nameEdt = (EditText) findViewById(R.id.name_edit);
        deleteView = (ImageView) findViewById(R.id.delete);
        userBean = SharePreManager.getInstance().getUserBean(mContext);
        // With no stored user the field stays empty.
        if(userBean != null) {
            nameEdt.setText(userBean.name);
        }

        // Added after the initial setText, so filling the field does not run the watcher; until
        // the first edit, the clear button's visibility comes from the layout.
        nameEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if(charSequence.length() > 0) {
                    deleteView.setVisibility(View.VISIBLE);
                }else {
                    deleteView.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires the watcher with length 0, which hides the clear button
                // again.
                nameEdt.setText("");
            }
        });

        presenter = new MePresenter(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_name_edit;
    }

    @Override
    public String getTitleString() {
        return "昵称";
    }

    @Override
    protected boolean showGoBack() {
        return true;
    }

    @Override
    protected boolean showSaveTv() {
        return true;
    }

    @Override
    public void save() {
        // An empty name is ignored without a message; spaces alone count as non-empty and are
        // sent.
        if(nameEdt.getText().toString().length() > 0) {
            presenter.editName(mContext, nameEdt.getText().toString());
        }
    }

    @Override
    public void showProgress() {
        // Creates at most one dialog; hideProgress clears the field so the next call builds a new
        // one.
        if(dialog == null) {
            dialog = DialogUtil.showProgressDialog(this, "");
        }
    }

    @Override
    public void hideProgress() {
        if(dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void showProgress(String msg) {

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
    public void doSuccess(Object o) {
        // Expects the presenter to pass a String message; the name stored next is read from the
        // field at this moment.
        ToastUtil.show((String)o);
        SharePreManager.getInstance().updateName(mContext, nameEdt.getText().toString());
        finish();
    }

    @Override
    public void doFailed() {
        ToastUtil.show("修改失败");
    }
}

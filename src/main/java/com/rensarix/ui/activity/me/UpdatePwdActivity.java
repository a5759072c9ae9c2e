/*
 * Change-password form with old, new and repeated-new password fields. save checks that all three
 * are filled and that the two new entries match. It then passes MD5 digests of the old and new
 * passwords to MePresenter.updatePwd. On success the returned message is shown and the screen
 * closes; on failure the form stays open with no message.
 */
package com.rensarix.ui.activity.me;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.common.mvp.executor.impl.MainThreadImpl;
import com.common.mvp.executor.impl.ThreadExecutor;
import com.rensarix.R;
import com.rensarix.domain.presenter.MePresenter;
import com.rensarix.ui.activity.base.BaseHeaderActivity;
import com.rensarix.util.ToastUtil;
import com.rensarix.util.ToolUtils;

public class UpdatePwdActivity extends BaseHeaderActivity implements MePresenter.View {
    MePresenter presenter;

    EditText oldPwdEdit, newPwdEdit, newPwd2Edit;

    @Override
    protected void initData() {
        super.initData();
        oldPwdEdit = (EditText) findViewById(R.id.old_pwd_edt);
        newPwdEdit = (EditText) findViewById(R.id.new_pwd_edt);
        newPwd2Edit = (EditText) findViewById(R.id.new_pwd2_edt);
    }

    @Override
    protected void load() {
        // presenter is only created here, so save relies on load() having run first.
        presenter = new MePresenter(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pwd_edit;
    }

    @Override
    public void save() {
        if (TextUtils.isEmpty(oldPwdEdit.getText().toString())
                || TextUtils.isEmpty(newPwdEdit.getText().toString())
                || TextUtils.isEmpty(newPwd2Edit.getText().toString())) {
            ToastUtil.show("任何一项不能为空");
        } else if (!TextUtils.isEmpty(oldPwdEdit.getText().toString())
                && !TextUtils.equals(newPwdEdit.getText().toString(), newPwd2Edit.getText().toString())) {
            // This branch is reached only with all three fields filled, so only the match between
            // the two new entries decides it. For example, "abc" against "abd" lands here.
            ToastUtil.show("两次输入的密码不一致");
        } else {
            // Only digests leave this screen. The repeat field is used for the match check and
            // never sent.
            presenter.updatePwd(mContext, ToolUtils.md5(oldPwdEdit.getText().toString()), ToolUtils.md5(newPwdEdit.getText().toString()));
        }
    }


    /**
     * Switches to the forgot-password flow and removes this form from the back stack.
     */
    public void forgetPwd(View v) {
        ForgetPwdActivity.toActivity(this);
        finish();
    }

    @Override
    public String getTitleString() {
        return "修改密码";
    }


    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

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
    public void showProgress(String msg) {

    }

    @Override
    public void doSuccess(Object obj) {
        // The success payload is cast to String and used as the toast text before the screen
        // closes.
        ToastUtil.show((String) obj);
        finish();
    }

    @Override
    public void doFailed() {

    }

    @Override
    protected boolean showGoBack() {
        return true;
    }

    @Override
    protected boolean showSaveTv() {
        return true;
    }

    public static void toActivity(Context context) {
        Intent i = new Intent();
        i.setClass(context, UpdatePwdActivity.class);
        context.startActivity(i);
    }
}

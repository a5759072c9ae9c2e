/*
 * Phone-and-password login screen that checks the input, sends the phone and an md5 digest of the
 * password to MePresenter, and reacts to the presenter's answers through the MePresenter.View
 * callbacks. A UserBean result means login worked: the screen then either asks the presenter to
 * join the college in AppApplication.joinCollegeId or closes itself. A String result is shown as a
 * toast and also closes the screen. The single progress dialog lives in the dialog field, shared
 * by both showProgress variants and hideProgress.
 */
package com.rensarix.ui.activity.me;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.common.mvp.executor.impl.MainThreadImpl;
import com.common.mvp.executor.impl.ThreadExecutor;
import com.rensarix.AppApplication;
import com.rensarix.R;
import com.rensarix.core.wechat.WeChatManager;
import com.rensarix.domain.model.UserBean;
import com.rensarix.domain.presenter.MePresenter;
import com.rensarix.ui.activity.base.BaseHeaderActivity;
import com.rensarix.ui.widget.DialogUtil;
import com.rensarix.util.ToastUtil;
import com.rensarix.util.ToolUtils;

public class LoginActivity extends BaseHeaderActivity implements MePresenter.View {
    /**
     * Holds at most one progress dialog; it is null whenever no dialog is showing, and both
     * showProgress variants rely on that.
     */
    private Dialog dialog;
    private EditText phoneEdt, pwdEdt;
    private MePresenter presenter;

    public static void toActivity(Activity context) {
        Intent i = new Intent();
        i.setClass(context, LoginActivity.class);
        // Started for result with request code 0, so the caller's onActivityResult sees code 0
        // once this screen finishes.
        context.startActivityForResult(i, 0);
    }

    @Override
    protected void initData() {
        super.initData();
        findViewById(R.id.divider).setVisibility(View.INVISIBLE);
        phoneEdt = (EditText) findViewById(R.id.phone_edit);
        pwdEdt = (EditText) findViewById(R.id.pwd_edit);
        // The presenter exists only after initData, so login and doSuccess depend on initData
        // having run first.
        presenter = new MePresenter(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), this);
    }

    @Override
    protected void load() {
    }

    public void login(View v) {
        // Rejects the input when the phone fails ToolUtils.matchPhone or the password is empty;
        // the toast is shown and the presenter is never called.
        if (!ToolUtils.matchPhone(phoneEdt.getText().toString()) || TextUtils.isEmpty(pwdEdt.getText().toString())) {
            ToastUtil.show("任何一项不能为空");
            return;
        }
        // Only the md5 digest of the password is passed on, never the typed text.
        presenter.login(mContext, phoneEdt.getText().toString(), ToolUtils.md5(pwdEdt.getText().toString()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_login;
    }

    public void forgetPwd(View v) {
        ForgetPwdActivity.toActivity(this);
        // Finishing right after the launch takes this screen off the back stack, so backing out of
        // the next screen does not return here.
        finish();
    }

    public void regist(View v) {
        RegistActivity.toActivity(this);
        finish();
    }

    @Override
    protected boolean showGoBack() {
        return true;
    }

    @Override
    public String getTitleString() {
        return "";
    }

    @Override
    public void showProgress() {
        // Without this guard a second call would open another dialog and lose the handle to the
        // first.
        if (dialog == null) {
            dialog = DialogUtil.showProgressDialog(this);
        }
    }

    @Override
    public void hideProgress() {
        if (dialog != null) {
            dialog.dismiss();
            // Cleared so the next showProgress builds a new dialog instead of seeing a dismissed
            // one.
            dialog = null;
        }
    }

    @Override
    public void showEmptyView(String desc, Drawable drawable, View.OnClickListener listener) {

    }

    @Override
    public void showNoNet() {

    }

    @Override
    public void hideEmptyView() {

    }

    @Override
    public void showProgress(String msg) {
        if (dialog == null) {
            dialog = DialogUtil.showProgressDialog(this, msg);
        }
    }

    @Override
    public void doSuccess(Object o) {
        // With a pending college id the screen stays open after login and waits for the
        // joinCollege callback; with none it closes at once.
        if (o instanceof UserBean) {
            if (!TextUtils.isEmpty(AppApplication.joinCollegeId)) {
                presenter.joinCollege(mContext, AppApplication.joinCollegeId);
            } else {
                finish();
            }

        } else if (o instanceof String) {
            ToastUtil.show((String) o);
            finish();
        }
    }

    @Override
    public void doFailed() {

    }

    public void weChatLogin(View view) {
        // The screen closes as soon as the WeChat login is started; it does not wait for that
        // login's outcome.
        WeChatManager.getInstance(this).loginWx();
        finish();
    }
}

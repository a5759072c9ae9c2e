/*
 * Password-reset screen where the user requests a verification code for a phone number, then
 * submits the code with a new password. getVerCode checks the number with ToolUtils.matchPhone,
 * asks MePresenter for a code and starts a 60-second countdown on the button. confirmPhoneBind
 * sends the phone, an MD5 of the password, the code and the saved token to presenter.forgetPwd. A
 * String reply in doSuccess is shown as a toast and closes the screen.
 */
package com.rensarix.ui.activity.me;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.common.mvp.executor.impl.MainThreadImpl;
import com.common.mvp.executor.impl.ThreadExecutor;
import com.rensarix.R;
import com.rensarix.domain.presenter.MePresenter;
import com.rensarix.domain.presenter.SharePreManager;
import com.rensarix.ui.activity.base.BaseHeaderActivity;
import com.rensarix.util.ToastUtil;
import com.rensarix.util.ToolUtils;

public class ForgetPwdActivity extends BaseHeaderActivity implements MePresenter.RegistView{
    /**
     * 忘记密码
     */
    public static void toActivity(Context context) {
        Intent i = new Intent();
        i.setClass(context, ForgetPwdActivity.class);
        context.startActivity(i);
    }

    private EditText phoneEdt;
    private EditText codeEdt;
    private EditText pwdEdt;

    private MePresenter presenter;
    private TextView getCodeTv;
    /**
     * Runs 60000 ms and ticks every 1000 ms. millisUntilFinished / 1000 is integer division, so
     * 45800 ms left shows 45. onFinish restores the button and its text.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {

        public void onTick(long millisUntilFinished) {
            // Keeps the button disabled for the whole countdown, so taps cannot call getVerCode
            // again until onFinish.
            getCodeTv.setEnabled(false);
            getCodeTv.setText(millisUntilFinished / 1000 + "秒后重发");

        }

        public void onFinish() {
            getCodeTv.setEnabled(true);
            getCodeTv.setText("获取验证码");
        }
    };
    @Override
    protected void initData() {
        super.initData();
        findViewById(R.id.divider).setVisibility(View.INVISIBLE);
        phoneEdt = (EditText) findViewById(R.id.phone_edt);
        codeEdt = (EditText) findViewById(R.id.ver_code_edt);
        pwdEdt = (EditText) findViewById(R.id.pwd_edt);
        getCodeTv= (TextView) findViewById(R.id.getcode);
        presenter = new MePresenter(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(),this);

    }

    @Override
    protected void load() {

    }







    public void getVerCode(View v) {
        // An invalid number only shows a toast: no request goes out and the timer stays idle.
        if (ToolUtils.matchPhone(phoneEdt.getText().toString())) {
            presenter.getVolidateCode(mContext, phoneEdt.getText().toString());
            // The countdown starts as soon as the request is sent, not when getCodeSucess arrives.
            timer.start();
        } else {
            ToastUtil.show("您输入的手机号码不正确~");
        }

    }



    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_pwd;
    }



    public void confirmPhoneBind(View view) {
        // Nothing happens, and no message shows, if the password or the code is empty.
        if (!TextUtils.isEmpty(pwdEdt.getText()) && !TextUtils.isEmpty(codeEdt.getText())) {
            // The password goes through ToolUtils.md5 first, so the presenter gets only its hash.
            presenter.forgetPwd(mContext, phoneEdt.getText().toString(), ToolUtils.md5(pwdEdt.getText().toString()),codeEdt.getText().toString(),SharePreManager.getInstance().getToken(mContext));

        }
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

    }

    @Override
    public void hideProgress() {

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

    /**
     * Only this callback gives feedback; the other RegistView callbacks are empty on this screen.
     */
    @Override
    public void getCodeSucess() {
        ToastUtil.show("获取验证码成功！");
    }

    @Override
    public void getCodeFailed() {

    }

    @Override
    public void checkCodeFailed() {

    }

    @Override
    public void checkCodeSuccess() {

    }

    @Override
    public void registSuccess() {

    }

    @Override
    public void registFailed() {

    }

    @Override
    public void updatePwdSuccess() {

    }

    @Override
    public void updatePwdFailed() {

    }


    @Override
    public void showProgress(String msg) {

    }

    @Override
    public void doSuccess(Object o) {
        // Because of the instanceof check, a reply that is not a String neither shows a toast nor
        // closes the screen.
        if (o instanceof  String) {
            ToastUtil.show((String) o);
            finish();

        }

    }

    @Override
    public void doFailed() {

    }
}

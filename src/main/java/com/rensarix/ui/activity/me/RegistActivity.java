/*
 * Registers a new account in two steps on one layout: first the phone and code panel, where the
 * user asks for an SMS code and has it checked, then the name and password panel that
 * checkCodeSuccess reveals. The phone is saved into `phone` only when the code check succeeds, and
 * confirmRegist sends that saved value, not the field, with the code, the password after
 * ToolUtils.md5 and the nickname. When AppApplication.inviterId is set, the share registration
 * call is used instead. After registSuccess, a pending AppApplication.joinCollegeId leads to
 * joinCollegeForReg; otherwise the activity finishes.
 */
package com.rensarix.ui.activity.me;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.common.mvp.executor.impl.MainThreadImpl;
import com.common.mvp.executor.impl.ThreadExecutor;
import com.rensarix.AppApplication;
import com.rensarix.R;
import com.rensarix.domain.presenter.MePresenter;
import com.rensarix.ui.activity.base.BaseHeaderActivity;
import com.rensarix.util.ToastUtil;
import com.rensarix.util.ToolUtils;

public class RegistActivity extends BaseHeaderActivity implements MePresenter.RegistView {
    private static final String TAG = "RegistActivity";

    private View codeView, registView;
    public static void toActivity(Activity context) {
        Intent i = new Intent();
        i.setClass(context,RegistActivity.class);
        context.startActivity(i);
    }
    @Override
    protected void initData() {
        super.initData();
        // Hides the header divider but keeps its space in the layout.
        findViewById(R.id.divider).setVisibility(View.INVISIBLE);

        codeView = findViewById(R.id.regist_phone_view);
        registView = findViewById(R.id.regist_name_view);

        phoneEdt = (EditText) findViewById(R.id.phone_edt);
        codeEdt = (EditText) findViewById(R.id.ver_code_edt);
        pwdEdt = (EditText) findViewById(R.id.regist_pwd_edt);
        nameEdt = (EditText) findViewById(R.id.regist_name_edt);
        getCodeTv = (TextView) findViewById(R.id.getcode);
        presenter = new MePresenter(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), this);
    }

    @Override
    protected void load() {

    }

    private EditText phoneEdt, codeEdt, pwdEdt, nameEdt;
    private TextView getCodeTv;
    private MePresenter presenter;
    /**
     * Starts true so "next" works before any code request; getCodeFailed sets it false until a
     * later getCodeSucess.
     */
    private boolean codeSuccess = true;

    /**
     * Counts down 60000 ms in 1000 ms steps, keeping the button disabled with whole seconds left
     * shown (for example, 12800 ms gives 12); onFinish re-enables it.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            getCodeTv.setEnabled(false);
            getCodeTv.setText((millisUntilFinished/1000)+"秒后重发");
        }

        @Override
        public void onFinish() {
            getCodeTv.setEnabled(true);
            getCodeTv.setText("获取验证码");
        }
    };

    public void getVerCode(View v) {
        // Checks the number with ToolUtils.matchPhone; the countdown starts right after the
        // request, before any result comes back.
        if(ToolUtils.matchPhone(phoneEdt.getText().toString())) {
            presenter.getVolidateCode(mContext, phoneEdt.getText().toString());
            timer.start();
        }else {
            ToastUtil.show("不是手机号码~");
        }
    }

    public void phoneRegistNext(View v) {
        // Needs a non-empty code and no failed code request since the last success; otherwise the
        // tap does nothing and shows no message.
        if(codeSuccess && !TextUtils.isEmpty(codeEdt.getText().toString())) {
            presenter.checkVolidateCode(mContext, phoneEdt.getText().toString(), codeEdt.getText().toString());
        }
    }

    private String phone;

    /**
     * Both password and nickname must be non-empty. The phone sent is the one saved at
     * checkCodeSuccess, so editing the phone field afterwards has no effect.
     */
    public void confirmRegist(View v) {
        if(!TextUtils.isEmpty(pwdEdt.getText().toString()) && !TextUtils.isEmpty(nameEdt.getText().toString())) {

            // A null or empty inviterId means a normal registration; any value is passed on to
            // doShareRegist.
            if(TextUtils.isEmpty(AppApplication.inviterId)) {
                presenter.doRegist(mContext,codeEdt.getText().toString(), phone,  ToolUtils.md5(pwdEdt.getText().toString()), nameEdt.getText().toString());
            }else {
                Log.i(TAG, "confirmRegist: "+ AppApplication.inviterId);
                presenter.doShareRegist(mContext,codeEdt.getText().toString(), phone,  ToolUtils.md5(pwdEdt.getText().toString()), nameEdt.getText().toString(), AppApplication.inviterId);
            }

        }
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
        // Only String results are shown and close the screen; other types are ignored.
        if (o instanceof String) {
            ToastUtil.show((String)o);
            finish();
        }
    }

    @Override
    public void doFailed() {
        ToastUtil.show("系统异常");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_regist;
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

    @Override
    public void getCodeSucess() {
        ToastUtil.show("获取验证码成功！");
        codeSuccess = true;
    }

    @Override
    public void getCodeFailed() {
        codeSuccess = false;
    }

    @Override
    public void checkCodeFailed() {
        // Clears the saved phone, so a failed check leaves nothing to register with.
        phone = "";
    }

    @Override
    public void checkCodeSuccess()
    {
        // Saves the verified number and swaps the code panel for the name and password panel.
        phone = phoneEdt.getText().toString();
        codeView.setVisibility(View.GONE);
        registView.setVisibility(View.VISIBLE);
    }

    @Override
    public void registSuccess() {
        // Joins the pending college when one is set; otherwise registration ends by closing the
        // screen.
        if(!TextUtils.isEmpty(AppApplication.joinCollegeId)) {
            presenter.joinCollegeForReg(mContext, AppApplication.joinCollegeId);
        }else {
            finish();
        }
    }

    @Override
    public void registFailed() {
        // Closes the screen without a message.
        finish();
    }
}

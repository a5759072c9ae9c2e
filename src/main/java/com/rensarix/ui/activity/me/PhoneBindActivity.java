/*
 * Lets the user enter a phone number, an SMS code and a password, then either updates the current
 * account's bound phone or registers through WeChat when WeChat data was passed in. The static
 * launchers put the WeChat fields into the intent, and load() reads them back so that
 * confirmPhoneBind can pick its path by whether wx_id is empty. getVerCode asks the presenter for
 * a code, runs a 60-second countdown on the button and uses a Handler to block repeat clicks for
 * 30 seconds. Presenter results come back through the RegistView callbacks, which show toasts,
 * store the new phone or close the screen.
 */
package com.rensarix.ui.activity.me;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.common.mvp.executor.impl.MainThreadImpl;
import com.common.mvp.executor.impl.ThreadExecutor;
import com.rensarix.AppApplication;
import com.rensarix.R;
import com.rensarix.domain.model.UserBean;
import com.rensarix.domain.presenter.MePresenter;
import com.rensarix.domain.presenter.SharePreManager;
import com.rensarix.ui.activity.base.BaseHeaderActivity;
import com.rensarix.util.ToastUtil;
import com.rensarix.util.ToolUtils;

/**
 * 手机绑定界面
 */
public class PhoneBindActivity extends BaseHeaderActivity implements MePresenter.RegistView {

    private EditText phoneEdt, codeEdt, pwdEdt;
    private TextView getCodeTv;
    private MePresenter presenter;
    private Dialog dialog;

    /**
     * Counts down 60000 ms in 1000 ms steps, keeping the button disabled and showing whole seconds
     * left (for example, 45300 ms left gives 45300/1000 = 45); onFinish re-enables it and restores
     * the label.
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
    /**
     * Created while the activity is constructed, so it posts to the main thread; its one pending
     * runnable is cleared in onDestroy.
     */
    private final Handler handler = new Handler();

    /**
     *
     * @param wx_head 微信头像
     * @param wx_name  微信昵称
     */
    public static void toActivity(Context context, String wx_id, String wx_head, String wx_name) {
        Intent i = new Intent();
        i.setClass(context, PhoneBindActivity.class);
        i.putExtra("wx_id", wx_id);
        i.putExtra("wx_head", wx_head);
        i.putExtra("wx_name", wx_name);
        context.startActivity(i);
    }

    /**
     * Sends no extras, so wx_id stays null and confirmPhoneBind updates the phone of the current
     * account.
     */
    public static void toActivity(Context context) {
        Intent i = new Intent();
        i.setClass(context, PhoneBindActivity.class);
        context.startActivity(i);
    }

    private String wx_id, wx_head, wx_name;

    @Override
    protected void load() {
        initView();
        // Without extras the three WeChat fields stay null, which is read later as "not a WeChat
        // registration".
        if(getIntent().getExtras() != null) {
            wx_id = getIntent().getStringExtra("wx_id");
            wx_head = getIntent().getStringExtra("wx_head");
            wx_name = getIntent().getStringExtra("wx_name");
        }
        // Every button handler uses presenter, so they depend on load() having run first.
        presenter = new MePresenter(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), this);
    }

    private void initView() {
        phoneEdt = (EditText) findViewById(R.id.phone_edt);
        codeEdt = (EditText) findViewById(R.id.ver_code_edt);
        pwdEdt = (EditText) findViewById(R.id.pwd_edt);
        getCodeTv = (TextView) findViewById(R.id.getCodeTv);
    }

    /**
     * The code request and timer.start() run on every valid number, before the clickable check;
     * that check only chooses the toast and whether a 30-second re-enable is scheduled.
     */
    public void getVerCode(View v) {
        if (ToolUtils.isChinaPhoneLegal(phoneEdt.getText().toString())) {
            presenter.getVolidateCode(this, phoneEdt.getText().toString());
            timer.start();

            // Uses the clickable flag as a 30-second guard, separate from the timer's enabled
            // state: the first click clears it, and the delayed runnable sets it back after 30000
            // ms.
            if (getCodeTv.isClickable()) {
                getCodeTv.setClickable(false);
                ToastUtil.show("发送验证码中");
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getCodeTv.setClickable(true);
                            }
                        });
                    }
                }, 30000);

            } else {
                ToastUtil.show("已经发送了,别再点击了");
            }

        } else {
            ToastUtil.show("手机号不合法");
        }
    }

    /**
     * The password is sent only after going through ToolUtils.md5; the raw text is never passed to
     * the presenter.
     */
    public void confirmPhoneBind(View v) {
        if(check()) {
            // Null or empty wx_id means a plain phone update; otherwise the WeChat id, nickname
            // and avatar go to wxRegist along with the phone and code.
            if(TextUtils.isEmpty(wx_id)) {
                //更新绑定手机号
                presenter.updatePhone(this,phoneEdt.getText().toString(), codeEdt.getText().toString(), ToolUtils.md5(pwdEdt.getText().toString()));
            }else {
                presenter.wxRegist(this, wx_id, wx_name, wx_head, phoneEdt.getText().toString(), codeEdt.getText().toString(), ToolUtils.md5(pwdEdt.getText().toString()));
            }

        } else {
            ToastUtil.show("请按要求填写");
        }
    }

    /**
     * All three must hold: the number passes isChinaPhoneLegal, and the code and password are
     * non-empty. There is no other length or format check.
     */
    private boolean check() {
        return ToolUtils.isChinaPhoneLegal(phoneEdt.getText().toString()) && !TextUtils.isEmpty(codeEdt.getText().toString()) && !TextUtils.isEmpty(pwdEdt.getText().toString());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_bind;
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
    public void showProgress(String msg) {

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
    public void getCodeSucess() {
        // Only shows a message; the countdown was already started in getVerCode, whatever the
        // result.
        ToastUtil.show("获取验证码成功，请留言短信");
    }

    @Override
    public void getCodeFailed() {
        ToastUtil.show("系统异常");
    }

    @Override
    public void checkCodeFailed() {

    }

    @Override
    public void checkCodeSuccess() {

    }

    @Override
    public void registSuccess() {
        // Closes the screen without a message.
        finish();
    }

    @Override
    public void registFailed() {
        ToastUtil.show("注册失败~");
    }

    @Override
    public void updatePwdSuccess() {
        ToastUtil.show("修改成功");
        // Stores the number read from the phone field at the moment this callback runs.
        SharePreManager.getInstance().updatePhone(this, phoneEdt.getText().toString());

    }

    @Override
    public void updatePwdFailed() {
        ToastUtil.show("修改失败~");
    }

    @Override
    public void doSuccess(Object o) {
        // A UserBean result joins the pending college when AppApplication.joinCollegeId is set and
        // otherwise closes the screen. A String result is shown and then closes it. Any other type
        // is ignored.
        if(o instanceof UserBean) {
            if(!TextUtils.isEmpty(AppApplication.joinCollegeId)) {
                presenter.joinCollege(mContext, AppApplication.joinCollegeId);
            }else {
                finish();
            }
        }else if(o instanceof String) {
            ToastUtil.show((String)o);
            finish();
        }
    }

    @Override
    public void doFailed() {
        ToastUtil.show("系统异常~");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending 30-second re-enable so it cannot touch this activity's views after it
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}

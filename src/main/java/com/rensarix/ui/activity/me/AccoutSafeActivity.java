/*
 * Account-security screen that shows the bound phone number, or a not-bound label, from the saved
 * UserBean. It also links to the password-change and phone-binding screens. initData finds the
 * status TextView that load later fills.
 */
package com.rensarix.ui.activity.me;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rensarix.R;
import com.rensarix.domain.model.UserBean;
import com.rensarix.domain.presenter.SharePreManager;
import com.rensarix.ui.activity.base.BaseHeaderActivity;

public class AccoutSafeActivity extends BaseHeaderActivity {

    public static void toActivity(Context context) {
        Intent i = new Intent();
        i.setClass(context, AccoutSafeActivity.class);
        context.startActivity(i);
    }

    private UserBean userBean;
    private TextView phoneStatusTv;

    @Override
    protected void initData() {
        super.initData();
        phoneStatusTv = (TextView) findViewById(R.id.phone_staus);
    }

    @Override
    protected void load() {
        // The bean is read again from SharePreManager and must be non-null, since its phone field
        // is read without a check. TextUtils.isEmpty treats a null phone like an empty one and
        // shows the not-bound text.
        userBean = SharePreManager.getInstance().getUserBean(mContext);
        if (TextUtils.isEmpty(userBean.phone)) {
            phoneStatusTv.setText("未绑定");
        } else {
            phoneStatusTv.setText(userBean.phone);

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_safe;
    }

    public void editPwd(View v) {
        UpdatePwdActivity.toActivity(mContext);
    }

    public void bindPhone(View v) {
        PhoneBindActivity.toActivity(mContext);
    }

    @Override
    protected boolean showGoBack() {
        return true;
    }

    @Override
    public String getTitleString() {
        return "账户安全";
    }
}

/*
 * First identity-verification screen that hides the header divider and loads no data. Its authen
 * handler opens IdAuthen2Activity, where the form is filled.
 */
package com.rensarix.ui.activity.me;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.rensarix.R;
import com.rensarix.ui.activity.base.BaseHeaderActivity;

public class IdAuthenActivity extends BaseHeaderActivity {
    /**
     * 实名认证
     */
    public static void toActivity(Context context) {
        Intent i = new Intent();
        i.setClass(context, IdAuthenActivity.class);
        context.startActivity(i);
    }

    @Override
    protected void initData() {
        super.initData();
        findViewById(R.id.divider).setVisibility(View.INVISIBLE);
    }

    @Override
    protected void load() {

    }

    @Override
    protected boolean showGoBack() {
        return  true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_authen;
    }

    /**
     * Opens the second step without finishing this screen, so going back from it returns here.
     */
    public void authen(View v) {
        IdAuthen2Activity.toActivity(this);

    }
}

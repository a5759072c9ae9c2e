/*
 * Prompt screen that lets the user start WeChat binding or dismiss it. bindWx hands off to
 * WeChatManager and closes the prompt at once, without waiting for any binding result. The close
 * view just finishes the screen.
 */
package com.rensarix.ui.activity.me;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.rensarix.R;
import com.rensarix.core.wechat.WeChatManager;
import com.rensarix.ui.activity.base.BaseActivity;

public class ToBindWxActivity extends BaseActivity {


    @Override
    protected void initData() {
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void load() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tobind_wx;
    }

    public void bindWx(View v) {
        WeChatManager.getInstance(this).bindWx();
        finish();
    }

    /**
     * Plain launch with no extras.
     */
    public static void toActivity(Context context) {
        Intent i = new Intent();
        i.setClass(context, ToBindWxActivity.class);
        context.startActivity(i);
    }
}

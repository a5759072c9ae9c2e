/*
 * Fixed about screen with public View-taking handlers, the shape a layout onClick attribute calls.
 * Three of them open WebActivity on a fixed page with its own title, and back closes the activity.
 * load has nothing to fetch.
 */
package com.rensarix.ui.activity.me;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.rensarix.R;
import com.rensarix.ui.activity.base.BaseHeaderActivity;

public class AboutActivity extends BaseHeaderActivity {

    /**
     * Adds no new-task flag, so callers should pass an Activity context.
     */
    public static void toActivity(Context context) {
        Intent i = new Intent();
        i.setClass(context, AboutActivity.class);
        context.startActivity(i);
    }
    @Override
    protected void load() {

    }

    public void back(View v) {
        finish();
    }

    public void service(View v) {
        WebActivity.toActivity(this, "http://www.sample-app.example/service.html", "用户协议");

    }

    public void contactUs(View v) {
        WebActivity.toActivity(this, "http://www.sample-app.example/mobile/contact.html", "联系我们");
    }

    public void answerAndQuestion(View view) {
        WebActivity.toActivity(this, "http://www.sample-app.example/mobile/fqa.html", "常见问题");

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected boolean showGoBack() {
        return true;
    }

    @Override
    public String getTitleString() {
        return "关于有言";
    }
}

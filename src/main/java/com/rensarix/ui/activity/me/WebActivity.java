/*
 * Shows a web page in a WebView, with the address and header title taken from the intent extras
 * set by toActivity. Back first steps through the page's own history, and the WebView is destroyed
 * with the activity.
 */
package com.rensarix.ui.activity.me;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rensarix.R;
import com.rensarix.ui.activity.base.BaseHeaderActivity;

/**
 * 网页界面：标题和url由调用方传入（用户协议、联系我们、常见问题）
 */
public class WebActivity extends BaseHeaderActivity {
    private WebView webView;
    private String url;
    private String title;

    public static void toActivity(Context context, String url, String title) {
        Intent i = new Intent();
        i.setClass(context, WebActivity.class);
        i.putExtra("url", url);
        i.putExtra("title", title);
        context.startActivity(i);
    }

    @Override
    protected void initData() {
        // 先取参数，父类 initData 最后会用 getTitleString 设置标题
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        super.initData();
        webView = (WebView) findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // 页面内的链接仍在本页打开
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void load() {
        // Without a url extra the WebView stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public String getTitleString() {
        // Null when the caller gave no title extra.
        return title;
    }

    @Override
    protected boolean showGoBack() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // 网页内有历史时先回退网页
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Frees the WebView's resources before the activity's own teardown.
            webView.destroy();
        }
        super.onDestroy();
    }
}

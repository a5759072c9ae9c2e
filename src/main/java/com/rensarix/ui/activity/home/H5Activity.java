/*
 * Shows a web page in a WebView under a header and turns the header's search icon into a share
 * button offering two share targets and copying the link. toActivity stores the URL, title and
 * image URL in static fields and starts the activity; load, getTitleString, showFavIv and the
 * share actions read those fields, so each toActivity call replaces the values any open instance
 * sees. load builds the WebView, shows a progress dialog that the page-finished callback
 * dismisses, and starts loading. Results from the CoursePresenter created in load come back as
 * toasts through doSuccess and doFail.
 */
package com.rensarix.ui.activity.home;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.common.mvp.executor.impl.MainThreadImpl;
import com.common.mvp.executor.impl.ThreadExecutor;
import com.squareup.picasso.Picasso;
import com.rensarix.R;
import com.rensarix.core.wechat.WeChatManager;
import com.rensarix.domain.presenter.CoursePresenter;
import com.rensarix.ui.activity.base.BaseHeaderActivity;
import com.rensarix.ui.widget.DialogUtil;
import com.rensarix.util.ToastUtil;

/**
 * 网页界面：标题和加载的url地址由调用方传入
 */

public class H5Activity extends BaseHeaderActivity implements CoursePresenter.View {
    private String url = null;
    private WebView webView;
    private ProgressDialog progressDialog;
    private CoursePresenter presenter;
    /**
     * Written by toActivity before the activity starts and read by the new instance in place of
     * Intent extras.
     */
    private static String h5Title;
    private static String h5Url;
    private static String h5ImageUrl;
    private static final String TAG = "H5Activity";

    public static void toActivity(Context context, String h5Url, String h5Title, String h5ImageUrl) {
        H5Activity.h5ImageUrl = h5ImageUrl;
        H5Activity.h5Title = h5Title;
        H5Activity.h5Url = h5Url;
        Intent i = new Intent();
        i.setClass(context, H5Activity.class);
        context.startActivity(i);
    }


    /**
     * initUi must run first: it assigns webView and installs the client that dismisses
     * progressDialog, and the dialog must exist before loadUrl so the page-finished callback has a
     * dialog to dismiss.
     */
    @Override
    protected void load() {
        initUi();
        progressDialog = DialogUtil.showProgressDialog(this, "玩命加载中....");
        webView.loadUrl(h5Url);
        presenter = new CoursePresenter(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), this);
    }

    @Override
    public String getTitleString() {
        return h5Title;
    }

    @Override
    protected boolean showSearchIv() {
        return true;
    }

    @Override
    protected boolean showFavIv() {
        // The fav icon is shown only when no image URL was passed; fav itself does nothing.
        return h5ImageUrl == null;
    }


    private void initUi() {
        // The search icon gets the share drawable, and search() opens the share dialog, so this
        // icon serves as the share button.
        mSearchIv.setBackgroundResource(R.drawable.share);
        webView = (WebView) findViewById(R.id.webview);
        WebSettings mWebSettings = webView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        // 保持原有的UA，再添加 yywh为标识，
        String agent = mWebSettings.getUserAgentString();
        mWebSettings.setUserAgentString(agent + "yywh");
        mWebSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Closes the dialog opened in load once the page has loaded.
                progressDialog.dismiss();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_article_detail2;
    }


    @Override
    protected boolean showGoBack() {
        return true;
    }

    /**
     * The regular share icon stays hidden; sharing goes through the search icon instead.
     */
    @Override
    protected boolean showShareIv() {
        return false;
    }

    @Override
    public void fav() {
        //收藏不需要
    }

    @Override
    public void search() {
        super.search();
        // super.search() runs first, then the share dialog opens.
        share();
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
    public void showData(Object baseInfo) {

    }

    @Override
    public void share() {
        // Each dialog option is routed by view id in onclick; confirm and cancle do nothing.
        DialogUtil.showArticleShareDialog(this, new DialogUtil.DialogCLick() {
            @Override
            public void confirm() {

            }

            @Override
            public void cancle() {

            }

            @Override
            public void onclick(View v) {
                switch (v.getId()) {
                    case R.id.wechat:
                        // Picasso's get() blocks, so the image is loaded on a new thread and the
                        // share call is posted back with runOnUiThread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Log.i(TAG, "run: " + h5ImageUrl);
                                    // The image is fetched at 150x150 and then scaled to 90x90. A
                                    // null h5ImageUrl fails inside the try, and the user is told
                                    // the share failed.
                                    final Bitmap thumbBmp = Bitmap.createScaledBitmap(Picasso.with(H5Activity.this)
                                            .load(h5ImageUrl)
                                            .config(Bitmap.Config.RGB_565)
                                            .resize(150, 150)
                                            .get(), 90, 90, true);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Shares the page itself; the final 1 matches the
                                            // wechat case in the course list.
                                            WeChatManager.getInstance(H5Activity.this).shareUrlToWx(
                                                    h5Url, thumbBmp, h5Title, "本课程由有言官网方邀请微商行业权威老师为你倾情录制",
                                                    1);
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastUtil.show("分享失败");
                                }
                            }
                        }).start();
                        break;
                    // Same as the wechat case except that the final argument to shareUrlToWx is 0.
                    case R.id.pengyouquan:
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Log.i(TAG, "run: " + h5ImageUrl);
                                    final Bitmap thumbBmp = Bitmap.createScaledBitmap(Picasso.with(H5Activity.this)
                                            .load(h5ImageUrl)
                                            .config(Bitmap.Config.RGB_565)
                                            .resize(150, 150)
                                            .get(), 90, 90, true);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            WeChatManager.getInstance(H5Activity.this).shareUrlToWx(
                                                    h5Url, thumbBmp, h5Title, "本课程由有言官网方邀请微商行业权威老师为你倾情录制",
                                                    0);
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastUtil.show("分享失败");
                                }
                            }
                        }).start();
                        break;
                    case R.id.copylink:
                        // Copying needs no image, so no thread is started.
                        ClipboardManager clipboard = (ClipboardManager) H5Activity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                        // Copy link puts the same h5Url on the clipboard as the shares.
                        ClipData clip = ClipData.newPlainText("link", h5Url);
                        clipboard.setPrimaryClip(clip);
                        ToastUtil.show("复制成功!");
                        break;
                }
            }
        });
    }


    @Override
    public void doFail() {
        ToastUtil.show("系统异常~");
    }

    @Override
    public void doSuccess(Object baseInfo) {
        // baseInfo must be a String here; the cast fails for any other type.
        ToastUtil.show((String) baseInfo);
    }

    @Override
    public void payFail() {

    }
}

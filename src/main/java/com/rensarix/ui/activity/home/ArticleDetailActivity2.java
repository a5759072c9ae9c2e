/*
 * Shows one article in a WebView while a CoursePresenter fetches the same article's detail record
 * for its title, picture URL and collect state. The toActivity overloads clear
 * AppApplication.articleId and pass the article id, and optionally the collect state, as extras.
 * load builds the page URL from the user id and article id, shows a progress dialog that the
 * page-finished callback dismisses, and then asks the presenter for the detail, whose reply
 * arrives in showData. The header's fav and share callbacks then work on the shared fields
 * isCollect, articleTitle, articleImageUrl and url, so sharing only has a title and thumbnail once
 * showData has run.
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
import android.widget.ImageView;

import com.common.mvp.executor.impl.MainThreadImpl;
import com.common.mvp.executor.impl.ThreadExecutor;
import com.squareup.picasso.Picasso;
import com.rensarix.AppApplication;
import com.rensarix.R;
import com.rensarix.core.wechat.WeChatManager;
import com.rensarix.domain.model.ArticleDetailBean;
import com.rensarix.domain.presenter.CoursePresenter;
import com.rensarix.domain.presenter.SharePreManager;
import com.rensarix.network.http.HttpUri;
import com.rensarix.ui.activity.base.BaseHeaderActivity;
import com.rensarix.ui.widget.DialogUtil;
import com.rensarix.util.ToastUtil;

/**
 * 文章
 *
 */
public class ArticleDetailActivity2 extends BaseHeaderActivity implements CoursePresenter.View {

    private WebView webView;
    private String articleId;
    private ImageView collect;
    /**
     * -1 means the state is not known yet; fav ignores taps until it becomes 0 or 1.
     */
    private int isCollect = -1;//1:已收藏 0:未收藏
    private static final String TAG = "ArticleDetailActivity2";
    /**
     * articleTitle and articleImageUrl stay null until showData receives an ArticleDetailBean;
     * share reads both.
     */
    private String articleTitle;
    private String articleImageUrl;
    private CoursePresenter presenter;
    /**
     * Set in load only when the activity has extras; the copy-link action copies this exact value.
     */
    private String url;
    /**
     * Created in load just before the page loads and dismissed by the WebViewClient when the page
     * finishes.
     */
    private ProgressDialog progressDialog;
    private ArticleDetailBean bean;
    /**
     * A caller-supplied isCollect wins over the server value, because showData only fills the
     * state while it is still -1.
     */
    public static void toActivity(Context context, String articleId,int isCollect) {
        AppApplication.articleId = "";
        Intent i = new Intent();
        i.setClass(context, ArticleDetailActivity2.class);
        i.putExtra("articleId", articleId);
        i.putExtra("isCollect", isCollect);
        context.startActivity(i);
    }
    /**
     * Without the isCollect extra, the collect state comes from the article detail reply.
     */
    public static void toActivity(Context context, String articleId) {
        AppApplication.articleId = "";
        Intent i = new Intent();
        i.setClass(context, ArticleDetailActivity2.class);
        i.putExtra("articleId", articleId);
        context.startActivity(i);
    }

    @Override
    protected void load() {
        // Runs first so webView and collect exist before the extras set the icon and start the
        // page load.
        initUi();
        // With no extras the page is not loaded and articleId stays null, but the presenter
        // request below still runs.
        if (getIntent().getExtras() != null) {
            articleId = getIntent().getStringExtra("articleId");
            // A missing extra leaves -1 until the detail reply gives the state (see showData).
            isCollect = getIntent().getIntExtra("isCollect", -1);
            if (isCollect == 0){
                collect.setBackground(this.getResources().getDrawable(R.drawable.collect_uncheck));
            } else if (isCollect == 1){
                collect.setBackground(this.getResources().getDrawable(R.drawable.collect_check));
            }
            Log.i(TAG, "load: "+String.format(HttpUri.Url.ARTICLE_DETAIL_URL, SharePreManager.getInstance().getUserId(AppApplication.getContext()), articleId));
            // The page URL is the ARTICLE_DETAIL_URL pattern filled first with the user id and
            // then with the article id; share builds the same string again.
            url = String.format(HttpUri.Url.ARTICLE_DETAIL_URL, SharePreManager.getInstance().getUserId(AppApplication.getContext()), articleId);
            // The dialog is shown before loadUrl so that onPageFinished always has a dialog to
            // dismiss.
            progressDialog = DialogUtil.showProgressDialog(this, "玩命加载中....");
            webView.loadUrl(url);
        }
        // The detail request starts after the page load; its reply comes back through showData,
        // doSuccess or doFail.
        presenter = new CoursePresenter(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), this);
        presenter.getArticleDetail(this, SharePreManager.getInstance().getToken(this), articleId);
    }

    private void initUi() {
        webView = (WebView) findViewById(R.id.webview);
        WebSettings mWebSettings = webView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        String agent = mWebSettings.getUserAgentString();
        // The literal suffix is joined to the default agent with no separator, so the page
        // receives the device agent plus that suffix.
        mWebSettings.setUserAgentString(agent + "yywh");
        collect = (ImageView) findViewById(R.id.mh_fav_icon);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressDialog.dismiss();
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_article_detail2;
    }

    @Override
    public String getTitleString() {
        return "文章";
    }

    @Override
    protected boolean showGoBack() {
        return true;
    }

    @Override
    protected boolean showShareIv() {
        return true;
    }
    @Override
    protected boolean showFavIv() {
        return true;
    }

    /**
     * The collect toggle is optimistic: the field and icon flip at once and only then is the
     * server told. For example, with isCollect 0 a tap sets 1, shows the checked icon and calls
     * storeArticle; a second tap sets 0 and calls cancelCourse with 2 as the type argument. When
     * the login check fails, nothing changes.
     */
    @Override
    public void fav() {
        if (HomeFragment.checkLoginStatus(this)){
            if (isCollect == 0){
                isCollect = 1;
                collect.setBackground(this.getResources().getDrawable(R.drawable.collect_check));
                presenter.storeArticle(mContext, articleId);
            } else if (isCollect == 1){
                isCollect = 0;
                collect.setBackground(this.getResources().getDrawable(R.drawable.collect_uncheck));
                presenter.cancelCourse(mContext, articleId,2);
            }
        }
    }

    /**
     * The progress, empty-view, no-network and payment-failure callbacks from the presenter are
     * left empty, so those events show nothing on this screen.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showEmptyView(String desc, Drawable drawable, View.OnClickListener refreshListener) {

    }

    @Override
    public void hideEmptyView() {

    }

    @Override
    public void showNoNet() {

    }

    @Override
    public void payFail() {

    }

    /**
     * Only an ArticleDetailBean is used; any other payload is just logged. For example, opened
     * through the two-argument toActivity, isCollect is -1, so a reply with article.isCollect 1
     * sets the field to 1 and shows the checked icon; opened with isCollect 0, the reply's value
     * is ignored.
     */
    @Override
    public void showData(Object baseInfo) {
        Log.i(TAG, "showData: "+baseInfo);
        if (baseInfo instanceof ArticleDetailBean){
            bean = (ArticleDetailBean) baseInfo;
            this.articleImageUrl = bean.article.picUrl;
            this.articleTitle = bean.article.title;
            if (isCollect == -1) {
                isCollect = bean.article.isCollect;
                collect.setBackground(this.getResources().getDrawable(isCollect == 1 ? R.drawable.collect_check : R.drawable.collect_uncheck));
            }
        }
    }

    /**
     * Opens the share dialog. Both WeChat buttons run the same background work and differ only in
     * the last shareUrlToWx argument, 1 for the wechat button and 0 for the pengyouquan button.
     * Copy-link puts the loaded page URL on the clipboard.
     */
    @Override
    public void share() {
        DialogUtil.showArticleShareDialog(this, new DialogUtil.DialogCLick() {
            @Override
            public void confirm() {

            }

            @Override
            public void cancle() {

            }

            @Override
            public void onclick(View v) {
                switch (v.getId()){
                    case R.id.wechat:
                        // Picasso's get() fetches the image synchronously and must not run on the
                        // main thread, so the download runs on a new thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Log.i(TAG, "run: "+articleImageUrl);
                                    // The image is loaded at 150x150 in RGB_565 and then scaled to
                                    // 90x90 for the WeChat thumbnail; on any failure the share is
                                    // dropped and the user told so.
                                    final Bitmap thumbBmp =
                                            Bitmap.createScaledBitmap(
                                                    Picasso.with(ArticleDetailActivity2.this)
                                                            .load(articleImageUrl)
                                                            .config(Bitmap.Config.RGB_565)
                                                            .resize(150,150).get(), 90, 90, true);
                                    // The bitmap is ready at this point, and the share call is
                                    // posted back to the UI thread.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The shared URL is rebuilt from the current user id
                                            // and articleId rather than taken from the url field;
                                            // the format is the same.
                                            WeChatManager.getInstance(ArticleDetailActivity2.this).shareUrlToWx(
                                                    String.format(HttpUri.Url.ARTICLE_DETAIL_URL,
                                                            SharePreManager.getInstance().getUserId(AppApplication.getContext()),
                                                            articleId),
                                                    thumbBmp,
                                                    articleTitle,
                                                    "有言头条为微商大咖思想汇、秘授成交的经验及独家秘籍",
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
                    case R.id.pengyouquan:
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Log.i(TAG, "run: "+articleImageUrl);
                                    // Builds the same 150 to 90 thumbnail as the wechat branch
                                    // above; only the last share argument differs.
                                    final Bitmap thumbBmp =
                                            Bitmap.createScaledBitmap(
                                                    Picasso.with(ArticleDetailActivity2.this)
                                                            .load(articleImageUrl)
                                                            .config(Bitmap.Config.RGB_565)
                                                            .resize(150,150).get(), 90, 90, true);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            WeChatManager.getInstance(ArticleDetailActivity2.this).shareUrlToWx(
                                                    String.format(HttpUri.Url.ARTICLE_DETAIL_URL,
                                                            SharePreManager.getInstance().getUserId(AppApplication.getContext()),
                                                            articleId),
                                                    thumbBmp,
                                                    articleTitle,
                                                    "有言头条为微商大咖思想汇、秘授成交的经验及独家秘籍",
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
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        // Copies the URL built in load, which carries the user id as well as the
                        // article id.
                        ClipData clip = ClipData.newPlainText("link", url);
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

    /**
     * Expects the success payload to be a String and shows it as a toast.
     */
    @Override
    public void doSuccess(Object baseInfo) {
        ToastUtil.show((String) baseInfo);
    }
}

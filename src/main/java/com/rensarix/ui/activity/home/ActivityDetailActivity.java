/*
 * Detail screen for one offline activity, opened with an activity id. Each time the screen
 * resumes, it asks the HomePresenter for the detail again using the stored token. showData then
 * fills the views and caches the bean and its price. Those cached values feed the buy button,
 * which opens ActivityBuyActivity after a login check. They also feed the share dialog, which
 * sends a link with a thumbnail to WeChat chat or moments, or copies the link. The shared link is
 * built from the user id and the activity id.
 */
package com.rensarix.ui.activity.home;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.mvp.executor.impl.MainThreadImpl;
import com.common.mvp.executor.impl.ThreadExecutor;
import com.squareup.picasso.Picasso;
import com.rensarix.AppApplication;
import com.rensarix.R;
import com.rensarix.core.wechat.WeChatManager;
import com.rensarix.domain.model.ActivityDetailBean;
import com.rensarix.domain.presenter.HomePresenter;
import com.rensarix.domain.presenter.SharePreManager;
import com.rensarix.network.http.HttpUri;
import com.rensarix.ui.activity.base.BaseHeaderActivity;
import com.rensarix.ui.widget.DialogUtil;
import com.rensarix.util.NetworkImageUtils;
import com.rensarix.util.ToastUtil;

public class ActivityDetailActivity extends BaseHeaderActivity implements HomePresenter.View{
    private String activityId;
    private HomePresenter presenter;
    ImageView logoIv;
    TextView titleTv;
    TextView speakerTv;
    TextView desTv;
    TextView phoneTv;
    TextView contactorTv;
    TextView addressTv;
    TextView moneyTv;
    private double money;
    View buyView;
    private ActivityDetailBean detailBean;

    /**
     * Sets the application-wide AppApplication.activityId to an empty string before starting,
     * separate from the id passed in the extra.
     */
    public static void toActivity(Context context,String id){
        AppApplication.activityId = "";
        Intent intent = new Intent();
        intent.putExtra("activityId",id);
        intent.setClass(context,ActivityDetailActivity.class);
        context.startActivity(intent);
    }
    /**
     * super.initData runs before the view lookups. The presenter is built with this screen as its
     * view, so results arrive in showData.
     */
    @Override
    protected void initData() {
        super.initData();
        logoIv = (ImageView) findViewById(R.id.ad_log);
        titleTv = (TextView) findViewById(R.id.ad_title);
        speakerTv = (TextView) findViewById(R.id.ad_speak_n_time);
        desTv = (TextView) findViewById(R.id.ad_content);
        phoneTv = (TextView) findViewById(R.id.ad_speak_phone);
        contactorTv = (TextView) findViewById(R.id.ad_speak_name);
        addressTv = (TextView) findViewById(R.id.ad_speak_address);
        moneyTv = (TextView) findViewById(R.id.activity_money);
        buyView = findViewById(R.id.buy_activity_rl);
        presenter = new HomePresenter(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(),this);
    }

    /**
     * Only reads the id here; the actual request is sent from onResume.
     */
    @Override
    protected void load() {
        activityId = getIntent().getStringExtra("activityId");
    }

    /**
     * Refetching on every resume means the buy bar is rebuilt from fresh isBuy data when the user
     * comes back from the purchase screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        presenter.getActivityDetail(mContext, SharePreManager.getInstance().getToken(mContext),activityId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_activity_detail;
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showEmptyView(String text, Drawable drawable, View.OnClickListener listener) {

    }

    @Override
    public void showNoNet() {

    }

    @Override
    public void hideEmptyView() {

    }

    /**
     * The payload is cast straight to ActivityDetailBean. The cached money and detailBean are what
     * buyActivity and share use later.
     */
    @Override
    public void showData(Object baseInfo) {
        detailBean = (ActivityDetailBean) baseInfo;
        NetworkImageUtils.load(mContext,detailBean.picUrl,logoIv);
        titleTv.setText(detailBean.title);
        speakerTv.setText("主讲："+ detailBean.originator+" | "+detailBean.beginTime);
        desTv.setText(detailBean.introduce);
        phoneTv.setText("联系电话："+detailBean.phone);
        contactorTv.setText("联系人："+detailBean.contacts);
        addressTv.setText("地 址："+detailBean.address);
        moneyTv.setText("¥"+detailBean.money);
        money = detailBean.money;
        // The buy bar shows only for a priced activity that is not yet bought and not free. For
        // example, money 99 with isBuy 0 and isFree 0 shows it. The same price with isBuy 1 hides
        // it, and so does money 0.
        if(detailBean.money != 0 && detailBean.isBuy == 0 && detailBean.isFree == 0){
            buyView.setVisibility(View.VISIBLE);
        }else{
            buyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean showGoBack() {
        return true;
    }

    @Override
    protected boolean showShareTv() {
        return true;
    }

    @Override
    public String getTitleString() {
        return "线下活动";
    }

    /**
     * The WeChat and moments branches are the same except for the last shareUrlToWx argument,
     * which is 1 for WeChat chat and 0 for moments.
     */
    @Override
    public void share() {
        DialogUtil.showCoureseShareDialog(mContext, new DialogUtil.DialogCLick() {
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
                        // Picasso's synchronous get() must not run on the main thread, so the
                        // thumbnail is fetched on a new thread. The WeChat call is then posted
                        // back to the UI thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Picasso decodes the picture as a 150x150 RGB_565 bitmap, and
                                    // createScaledBitmap then makes a 150x150 copy from it.
                                    final Bitmap thumbBmp = Bitmap.createScaledBitmap(Picasso.with(mContext).load(detailBean.picUrl ).config(Bitmap.Config.RGB_565).resize(150,150).get(), 150, 150, true);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            WeChatManager.getInstance(mContext).shareUrlToWx(String.format(HttpUri.Url.ACTIVITY_DETAIL_URL, SharePreManager.getInstance().getUserId(AppApplication.getContext()), activityId),thumbBmp,detailBean.title,"有言是微商从业者系统性学习交流的平台，秘授经验、独家直播尽在这里",1);
                                        }
                                    });
                                }catch (Exception e){
                                    // Any failure falls back to sharing without a thumbnail. This
                                    // includes a failed download and a null detailBean before the
                                    // detail has loaded.
                                    e.printStackTrace();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Without the detail (not loaded yet, or failed)
                                            // the screen's title stands in for the activity's.
                                            WeChatManager.getInstance(mContext).shareUrlToWx(String.format(HttpUri.Url.ACTIVITY_DETAIL_URL, SharePreManager.getInstance().getUserId(AppApplication.getContext()), activityId),null,detailBean == null ? getTitleString() : detailBean.title,"有言是微商从业者系统性学习交流的平台，秘授经验、独家直播尽在这里",1);
                                        }
                                    });
                                }

                            }
                        }).start();

                        break;
                    case R.id.pengyouquan:
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    final Bitmap thumbBmp = Bitmap.createScaledBitmap(Picasso.with(mContext).load(detailBean.picUrl ).config(Bitmap.Config.RGB_565).resize(150,150).get(), 150, 150, true);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            WeChatManager.getInstance(mContext).shareUrlToWx(String.format(HttpUri.Url.ACTIVITY_DETAIL_URL, SharePreManager.getInstance().getUserId(AppApplication.getContext()), activityId),thumbBmp,detailBean.title,"有言是微商从业者系统性学习交流的平台，秘授经验、独家直播尽在这里",0);
                                        }
                                    });
                                }catch (Exception e){
                                    // Same fallback as the WeChat branch, but it shares to moments
                                    // with the screen title used when no detail is loaded.
                                    e.printStackTrace();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            WeChatManager.getInstance(mContext).shareUrlToWx(String.format(HttpUri.Url.ACTIVITY_DETAIL_URL, SharePreManager.getInstance().getUserId(AppApplication.getContext()), activityId),null,detailBean == null ? getTitleString() : detailBean.title,"有言是微商从业者系统性学习交流的平台，秘授经验、独家直播尽在这里",0);
                                        }
                                    });
                                }

                            }
                        }).start();

                        break;
                    // Copies the same formatted link that the WeChat branches share, as plain text
                    // with the label "link".
                    case R.id.copylink:
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("link",String.format(HttpUri.Url.ACTIVITY_DETAIL_URL, SharePreManager.getInstance().getUserId(AppApplication.getContext()), activityId));
                        clipboard.setPrimaryClip(clip);
                        ToastUtil.show("复制成功!");
                        break;
                }
            }
        });
    }

    /**
     * Goes to the purchase screen only when the login check passes. The price passed is the cached
     * money, which stays 0 until showData has run.
     */
    public void buyActivity(View v){
        if (HomeFragment.checkLoginStatus(this)) {
            ActivityBuyActivity.toActivity(this,money,activityId);
        }
    }
}

/*
 * Shows the summary screen after a live session ends and lets the user share the room link. The
 * starter methods pack a LiveResultBean, an audience flag and, in the four-argument form, a
 * LiveBean into the intent. initData binds views first, then reads these extras and shows either
 * the viewer block with the watch count, or the host block with watch count, coin total and
 * formatted duration. All four share options route through onClick, and every branch except the QR
 * code one builds its link from the LiveBean extra, so sharing needs the starter that passes it.
 */
package com.rensarix.ui.activity.college;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.rensarix.AppApplication;
import com.rensarix.R;
import com.rensarix.core.wechat.WeChatManager;
import com.rensarix.domain.model.LiveBean;
import com.rensarix.domain.model.LiveResultBean;
import com.rensarix.domain.presenter.SharePreManager;
import com.rensarix.network.http.HttpUri;
import com.rensarix.ui.activity.base.BaseActivity;
import com.rensarix.ui.activity.me.MyQrCodeActivity;
import com.rensarix.util.ToastUtil;
import com.rensarix.util.ToolUtils;

public class LiveResultActivity extends BaseActivity implements View.OnClickListener {
    private LiveResultBean liveResultBean;

    /**
     * Extras keys here must match the ones read in initData; this variant sets no "livebean"
     * extra.
     */
    public static void toActivity(Context context, LiveResultBean resultBean, boolean audience) {
        Intent i = new Intent();
        i.setClass(context, LiveResultActivity.class);
        i.putExtra("liveResultBean", resultBean);
        i.putExtra("audience", audience);
        context.startActivity(i);
    }

    /**
     * Two alternative blocks in the layout; initData makes exactly one of them visible, depending
     * on the audience flag.
     */
    private View audienceView, anchorView;
    private TextView audienceNumTv, numTv, coinTv, longTv;

    private View favView;

    private boolean audience;
    private LiveBean liveBean;

    /**
     * Same as the three-argument starter, plus the LiveBean whose room id, title and picture the
     * share actions use; the key is lowercase "livebean", unlike the "liveBean" key used by
     * LivingActivity.
     */
    public static void toActivity(Context context, LiveResultBean resultBean, boolean audience, LiveBean liveBean) {
        Intent i = new Intent();
        i.setClass(context, LiveResultActivity.class);
        i.putExtra("liveResultBean", resultBean);
        i.putExtra("audience", audience);
        i.putExtra("livebean", liveBean);
        context.startActivity(i);
    }

    @Override
    protected void initData() {
        // Views must be bound before the extras branch below touches them, so initUi runs first.
        initUi();
        liveResultBean = (LiveResultBean) getIntent().getSerializableExtra("liveResultBean");
        liveBean = (LiveBean) getIntent().getSerializableExtra("livebean");
        // Defaults to false, so a missing flag shows the host view.
        audience = getIntent().getBooleanExtra("audience", false);
        if (audience) {
            audienceView.setVisibility(View.VISIBLE);
            anchorView.setVisibility(View.GONE);
            favView.setVisibility(View.VISIBLE);
            // Appending "" converts the value to its string form for setText.
            audienceNumTv.setText(liveResultBean.watchNumber + "");
        } else {
            audienceView.setVisibility(View.GONE);
            anchorView.setVisibility(View.VISIBLE);
            numTv.setText(liveResultBean.watchNumber + "");
            coinTv.setText(liveResultBean.yycoin + "");
            longTv.setText(ToolUtils.formatTimeWithoutHour(liveResultBean.liveTime));
        }
    }

    private void initUi() {
        audienceView = findViewById(R.id.audience_ll);
        anchorView = findViewById(R.id.anchor_ll);

        audienceNumTv = (TextView) findViewById(R.id.audience_watch_num_tv);

        numTv = (TextView) findViewById(R.id.watch_num_tv);
        longTv = (TextView) findViewById(R.id.live_timelong_tv);
        coinTv = (TextView) findViewById(R.id.yy_coin_tv);
        favView = findViewById(R.id.fav);


        // Each share option is a clickable container; all four report to this activity's onClick,
        // which switches on the view id.
        ViewGroup wechat = (ViewGroup) findViewById(R.id.wechat);
        ViewGroup pengyouquan = (ViewGroup) findViewById(R.id.pengyouquan);
        ViewGroup copy_link = (ViewGroup) findViewById(R.id.copylink);
        ViewGroup erweima = (ViewGroup) findViewById(R.id.qrcode);
        wechat.setOnClickListener(this);
        pengyouquan.setOnClickListener(this);
        copy_link.setOnClickListener(this);
        erweima.setOnClickListener(this);

    }

    @Override
    protected void load() {

    }


    /**
     * Public with a single View parameter, the form a layout onClick attribute requires; it only
     * closes the screen.
     */
    public void goHome(View view) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wechat:
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Picasso's get() loads synchronously and may not run on the main
                            // thread, hence the worker thread; the image is decoded at 150x150 in
                            // RGB_565 and then scaled again to exactly 150x150 for the thumbnail.
                            final Bitmap thumbBmp = Bitmap.createScaledBitmap(Picasso.with(LiveResultActivity.this).load(liveBean.roomPic).config(Bitmap.Config.RGB_565).resize(150, 150).get(), 150, 150, true);
                            // The share call is posted back to the UI thread; only the bitmap
                            // loading stays on the worker.
                            LiveResultActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The link is COLLAGE_LIVE_URL filled, in order, with the
                                    // stored user id, the room id and
                                    // AppApplication.tempCollegeId; the other share branch and
                                    // copy link format the same link.
                                    WeChatManager.getInstance(LiveResultActivity.this).shareUrlToWx(String.format(HttpUri.Url.COLLAGE_LIVE_URL, SharePreManager.getInstance().getUserId(AppApplication.getContext()), liveBean.roomId, AppApplication.tempCollegeId), thumbBmp, liveBean.roomTitle, "有言是微商从业者系统性学习交流的平台，秘授经验、独家直播尽在这里", 1);
                                }
                            });

                        } catch (Exception e) {
                            // Any failure in loading or scaling the picture ends this share with a
                            // toast, and no share call is made.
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
                            // Same flow as the branch above; it differs only in the description
                            // text and in passing 0 instead of 1 as the last argument.
                            final Bitmap thumbBmp = Bitmap.createScaledBitmap(Picasso.with(LiveResultActivity.this).load(liveBean.roomPic).config(Bitmap.Config.RGB_565).resize(150, 150).get(), 150, 150, true);
                            LiveResultActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    WeChatManager.getInstance(LiveResultActivity.this).shareUrlToWx(String.format(HttpUri.Url.COLLAGE_LIVE_URL, SharePreManager.getInstance().getUserId(AppApplication.getContext()), liveBean.roomId, AppApplication.tempCollegeId), thumbBmp, liveBean.roomTitle, "本课程由有言官网方邀请微商行业权威老师为你倾情录制", 0);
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
                // Copies the same formatted room link as plain text labelled "link"; this branch
                // stays on the UI thread since nothing is loaded.
                ClipData clip = ClipData.newPlainText("link", String.format(HttpUri.Url.COLLAGE_LIVE_URL, SharePreManager.getInstance().getUserId(AppApplication.getContext()), liveBean.roomId, AppApplication.tempCollegeId));
                clipboard.setPrimaryClip(clip);
                ToastUtil.show("复制成功!");

                break;
            case R.id.qrcode:
                // The QR code option opens MyQrCodeActivity and is the only branch that does not
                // use liveBean.
                MyQrCodeActivity.toActivity(this);
                break;
        }
    }
}

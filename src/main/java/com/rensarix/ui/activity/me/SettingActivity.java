/*
 * Settings screen that routes to the account-safety, feedback and about screens, and handles the
 * cache-clean and log-out prompts. Login state is read once from SharePreManager in initData. That
 * one value decides whether the logout row is shown and whether account safety can be opened.
 * Logging out goes through a confirm dialog and then MePresenter. On success, doSuccess clears
 * stored user info, logs out of ImManager and closes the screen.
 */
package com.rensarix.ui.activity.me;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;

import com.common.mvp.executor.impl.MainThreadImpl;
import com.common.mvp.executor.impl.ThreadExecutor;
import com.rensarix.R;
import com.rensarix.core.im.ImManager;
import com.rensarix.domain.presenter.MePresenter;
import com.rensarix.domain.presenter.SharePreManager;
import com.rensarix.ui.activity.base.BaseHeaderActivity;
import com.rensarix.ui.widget.DialogUtil;
import com.rensarix.util.ToastUtil;

public class SettingActivity extends BaseHeaderActivity implements MePresenter.View {
    /**
     * Snapshot of login state taken in initData. Nothing in this class refreshes it while the
     * screen stays open.
     */
    private boolean mLogined;
    private RelativeLayout rlLogout;
    private MePresenter presenter;

    @Override
    protected void initData() {
        super.initData();
        mLogined = SharePreManager.getInstance().isLogined(mContext);
        rlLogout = (RelativeLayout) findViewById(R.id.rlLogout);
        // Guests get the logout row hidden; for a logged-in user it stays as the layout defines
        // it.
        if (!mLogined) {
            rlLogout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void load() {
        presenter = new MePresenter(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_setting;
    }

    @Override
    public String getTitleString() {
        return "设置";
    }

    @Override
    protected boolean showGoBack() {
        return true;
    }

    public void accountSafe(View v) {
        // For a guest this shows a login prompt and closes settings instead of opening account
        // safety.
        if (!mLogined) {
            ToastUtil.show("请登录");
            finish();
        } else {
            AccoutSafeActivity.toActivity(mContext);
        }
    }

    public void help(View v) {
        FeedBackActivity.toActivity(mContext);
    }

    public void about(View v) {
        AboutActivity.toActivity(mContext);
    }


    public void cleanCache(View v) {
        DialogUtil.showDialog(this, "清理缓存", "根据缓存文件的大小，清理时间大小不等，请耐心等待", "清吧", "算了", new DialogUtil.DialogCLick() {
            @Override
            public void onclick(View view) {

            }

            @Override
            public void confirm() {
                ToastUtil.show("清除完毕");
            }

            @Override
            public void cancle() {
            }
        });
    }

    public void logOut(View v) {
        DialogUtil.showDialog(this, "", "退出此账号？", new DialogUtil.DialogCLick() {
            @Override
            public void onclick(View view) {

            }

            @Override
            public void confirm() {
                // This needs presenter, which is only assigned in load(). Stored user info is
                // cleared here right away, before the presenter reports back, and doSuccess clears
                // it again.
                presenter.logOut(mContext);
                SharePreManager.getInstance().clearUserInfo(mContext);
            }

            @Override
            public void cancle() {

            }
        });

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
    public void showProgress(String msg) {

    }

    @Override
    public void doSuccess(Object obj) {
        // The steps run in order: clear stored user info, log out of IM, close the screen.
        // presenter.logOut is the only request this activity makes, so this is its success path.
        SharePreManager.getInstance().clearUserInfo(SettingActivity.this);
        ImManager.getInstance(mContext).logout();
        finish();
    }

    @Override
    public void doFailed() {
        // Failure only shows a toast. The screen stays open, and user info already cleared in the
        // confirm handler stays cleared.
        ToastUtil.show("系统异常~");
    }

    /**
     * Plain launch with no extras; the screen's state comes from SharePreManager.
     */
    public static void toActivity(Context context) {
        Intent i = new Intent();
        i.setClass(context, SettingActivity.class);
        context.startActivity(i);
    }
}

/*
 * Receives WeChat SDK callbacks and turns a successful authorization into a bind, login or
 * phone-binding flow. The WeChat API's handleIntent dispatches each incoming intent to onResp. An
 * approved auth response's code goes to MePresenter to fetch a token. The presenter reports back
 * through doSuccess or doFailed. A DataHolder of type 1 carries token JSON and triggers bind or
 * login by unionid, and type 2 carries profile JSON that opens PhoneBindActivity. The token fields
 * and the auth state are kept across these callbacks, so type 2 handling relies on unionid saved
 * from an earlier type 1 reply.
 */
package com.rensarix.wxapi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.common.mvp.executor.impl.MainThreadImpl;
import com.common.mvp.executor.impl.ThreadExecutor;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.rensarix.AppApplication;
import com.rensarix.R;
import com.rensarix.core.wechat.DataHolder;
import com.rensarix.core.wechat.WeChatManager;
import com.rensarix.domain.model.UserBean;
import com.rensarix.domain.presenter.MePresenter;
import com.rensarix.ui.activity.me.PhoneBindActivity;
import com.rensarix.ui.widget.DialogUtil;
import com.rensarix.util.ActivityManager;
import com.rensarix.util.ToastUtil;

import org.json.JSONObject;

/**
 * @描述 微信授权及分享的回调
 *
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler, MePresenter.View{
    private static final String TAG = "WXEntryActivity";
    private MePresenter presenter;
    private Dialog dialog;
    private String access_token;
    private String openId;
    private String unionid;
    /**
     * Auth state echoed back by WeChat; the value "bindWx" selects binding, and anything else,
     * including null, selects login.
     */
    private String from;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translent);
        // Registered here and removed in onDestroy, so the two calls must stay paired.
        ActivityManager.addActivity(this);
        presenter = new MePresenter(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), this);
        // 接受微信的 intent
        try {
            // handleIntent calls back into onReq or onResp on this object; a failure is only
            // printed and the activity stays open.
            WeChatManager.getInstance(this).getApi().handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 在当前的activity中接收由IWXAPI.handleIntent方法传递过来的Intent。
        setIntent(intent);
        WeChatManager.getInstance(this).getApi().handleIntent(intent, this);
    }

    // 请求回调
    @Override
    public void onReq(BaseReq baseReq) {
    }

    // 结果回调
    @Override
    public void onResp(final BaseResp resp) {
        Log.i(TAG, "onResp: " + resp.errCode);
        switch (resp.errCode) {
            // ERR_OK = 0(用户同意)
            case BaseResp.ErrCode.ERR_OK:// 操作成功
                // 用户同意
                if (resp instanceof SendAuth.Resp) {
                    Log.i(TAG, "onResp: 分享成功");
                    // 拿到 code 后，请求 token
                    SendAuth.Resp sendResp = (SendAuth.Resp) resp;
                    // Saved before the token request because doSuccess reads it only after the
                    // presenter replies.
                    from = sendResp.state;
                    getWechatToken(sendResp.code);
                } else {
                    // Approved responses that are not auth responses just close the page.
                    onBackPressed();
                }
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:// 拒绝授权
                // 用户拒绝授权
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // 用户取消
                finish();
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                // 不支持
                finish();
                break;
            default:
                // 其他错误（如发送失败）同样关闭本页
                finish();
                break;
        }
    }

    private void getWechatToken(String code) {
        presenter.getWechatToken(this, code);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {
        // Finishes the activity only when a dialog was shown; clearing the field makes a second
        // call a no-op.
        if(dialog != null){
            dialog.dismiss();
            dialog = null;
            finish();
        }
    }

    @Override
    public void showEmptyView(String s, Drawable drawable, View.OnClickListener onClickListener) {

    }

    @Override
    public void hideEmptyView() {

    }

    @Override
    public void showNoNet() {

    }

    @Override
    public void showProgress(String msg) {
        // Only one dialog exists at a time; later calls keep the first dialog and its message.
        if(dialog == null){
            dialog = DialogUtil.showProgressDialog(this, msg);
        }
    }

    @Override
    public void doSuccess(Object obj) {
        Log.i(TAG, "doSuccess: ");
        if(obj instanceof DataHolder){
            DataHolder holder = (DataHolder)obj;
            try {
                JSONObject jsonObj = new JSONObject(holder.json);
                if(holder.type==1){
                    Log.d(TAG, "doSuccess: ");
                    // If any of the three keys is missing, nothing further is requested.
                    if(jsonObj.has("access_token") && jsonObj.has("unionid") && jsonObj.has("openid")){
                        access_token = (String) jsonObj.get("access_token");
                        unionid = (String) jsonObj.get("unionid");
                        openId = (String) jsonObj.get("openid");
                        // 判断是要绑定微信还是要登录
                        if(from!=null && from.equals("bindWx")) {
                            presenter.bindWX(this, unionid);
                        } else {
                            // 登录
                            presenter.wxLogin(this, unionid);
                        }
                    }

                }else if(holder.type==2){
                    // Uses unionid stored from the type 1 reply; it is still null if that reply
                    // never arrived.
                    if(jsonObj.has("openid") && jsonObj.has("nickname") && jsonObj.has("headimgurl")){
                        String head = (String) jsonObj.get("headimgurl");
                        String nickName = (String) jsonObj.get("nickname");
                        PhoneBindActivity.toActivity(this, unionid, head, nickName);
                    }
                }

            }catch (Exception e){
                // 微信的回复无法解析：结束等待并提示
                hideProgress();
                ToastUtil.show("系统异常~");
            }
        }
        else if(obj instanceof UserBean){
            // After a successful login or bind, joins the pending college only when one is set.
            if(!TextUtils.isEmpty(AppApplication.joinCollegeId)){
                presenter.joinCollege(this, AppApplication.joinCollegeId);
            }
        }
        else if(obj instanceof String){
            ToastUtil.show((String)obj);
        }
    }

    @Override
    public void doFailed() {
        hideProgress();
        // When the token reply already supplied a token and openid, a failed bind or login falls
        // back to fetching the WeChat profile.
        if (!TextUtils.isEmpty(access_token) && !TextUtils.isEmpty(openId)) {
            presenter.getWechatUserInfo(this, access_token, openId);
        } else {
            ToastUtil.show("系统异常~");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.removeActivity(this);
    }
}

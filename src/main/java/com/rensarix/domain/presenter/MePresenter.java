/*
 * Runs the account screens' server requests. Each public method checks the network, sends one
 * DataRepository call tagged with TAG, and turns the callback's result into a call on the view
 * interface it was built with. Registration and login results are saved through SharePreManager
 * and followed by an IM login with the user id, so later screens see the stored user. Some flows
 * span several calls: avatar and ID uploads first send a file and then submit the returned URL,
 * and the WeChat sign-in chains a token request with a user-info request. destroy() cancels the
 * tagged requests.
 */
package com.rensarix.domain.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.common.block.structitem.AbsBlockItem;
import com.common.mvp.BaseMvpPresenter;
import com.common.mvp.BaseMvpView;
import com.common.mvp.executor.Executor;
import com.common.mvp.executor.MainThread;
import com.common.mvp.presenters.AbstractPresenter;
import com.rensarix.AppApplication;
import com.rensarix.core.im.ImManager;
import com.rensarix.core.wechat.DataHolder;
import com.rensarix.domain.model.ProfitBean;
import com.rensarix.domain.model.UserActivityBean;
import com.rensarix.domain.model.UserBean;
import com.rensarix.domain.model.UserInfoBean;
import com.rensarix.domain.model.WalletBean;
import com.rensarix.network.http.DataListener;
import com.rensarix.network.http.DataRepository;
import com.rensarix.network.model.request.ApplyAuthRequest;
import com.rensarix.network.model.request.Page;
import com.rensarix.network.model.response.ChareScaleResponse;
import com.rensarix.network.model.response.MsgResponse;
import com.rensarix.ui.structitem.MoneyDetailItem;
import com.rensarix.ui.structitem.MyActItem;
import com.rensarix.util.NetworkUtils;
import com.rensarix.util.PayUtils;
import com.rensarix.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for account, profile, wallet and list screens. Each constructor fills only the view
 * field of its type (a RegistView also fills view), so a method may only be called on an instance
 * built with the view type it uses; the others stay null.
 */
public class MePresenter extends AbstractPresenter implements BaseMvpPresenter {
    /**
     * Every request is tagged with TAG, so destroy() cancels all of them at once; each instance
     * has a tag of its own, so those of other MePresenter instances go on.
     */
    public String TAG = "MePresenter@" + System.identityHashCode(this);
    /**
     * Shared repository that every request here goes through; destroy() also uses it to cancel by
     * TAG.
     */
    private DataRepository dataRepository = DataRepository.getInstance(AppApplication.getContext());
    /**
     * Local store for the logged-in user; the login and registration callbacks write the returned
     * UserBean here.
     */
    private SharePreManager sharePreManager = SharePreManager.getInstance();
    private RegistView registView;
    private View view;
    private MeView meView;
    /**
     * Points at the application-wide AppApplication.request once applyAuth receives an upload, so
     * both ID image URLs build up on that one object across calls.
     */
    private ApplyAuthRequest request;
    private WallectView wallectView;

    public MePresenter(Executor executor, MainThread mainThread, RegistView registView) {
        super(executor, mainThread);
        this.registView = registView;
        // RegistView is also a View: joinCollege after a WeChat registration reports through view
        this.view = registView;
    }

    public MePresenter(Executor executor, MainThread mainThread, MeView meView) {
        super(executor, mainThread);
        this.meView = meView;
    }

    public MePresenter(Executor executor, MainThread mainThread, View view) {
        super(executor, mainThread);
        this.view = view;
    }

    public MePresenter(Executor executor, MainThread mainThread, WallectView wallectView) {
        super(executor, mainThread);
        this.wallectView = wallectView;
    }

    /**
     * Asks the server to send a verification code to phone; a null or empty reply counts as
     * failure. As in every method here, nothing is sent and the view hears nothing when no network
     * is available.
     */
    public void getVolidateCode(final Context context, final String phone) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            dataRepository.getValidateCode(phone, new DataListener<String>() {
                @Override
                public void gotData(String s) {
                    if (TextUtils.isEmpty(s)) {
                        registView.getCodeFailed();
                    } else {
                        registView.getCodeSucess();
                    }
                }
            }, TAG);
        }

    }

    /**
     * Checks code against phone on the server; the results go only to registView, so this needs an
     * instance built with a RegistView.
     */
    public void checkVolidateCode(final Context context, String phone, String code) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            dataRepository.checkValidateCode(phone, code, new DataListener<String>() {
                @Override
                public void gotData(String s) {
                    if (TextUtils.isEmpty(s)) {
                        registView.checkCodeFailed();
                    } else {
                        registView.checkCodeSuccess();
                    }
                }
            }, TAG);
        }

    }

    public void doRegist(final Context context, String code, String phone, String password, String name) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            dataRepository.regist(code, phone, password, name, new DataListener<UserBean>() {
                @Override
                public void gotData(UserBean userBean) {
                    if (userBean != null) {
                        // The user is stored before the IM login and the view callback, so
                        // anything the view opens next can read it from SharePreManager.
                        sharePreManager.saveUserBean(context, userBean);
                        // The IM login takes the numeric userId as a string: "" + 42 gives "42".
                        ImManager.getInstance(context).login("" + userBean.userId);
                        registView.registSuccess();
                    } else {
                        registView.registFailed();
                    }
                }
            }, TAG);
        }
    }

    /**
     * Same flow as doRegist, with inviteId passed on to the server; success and failure reach the
     * same two registView callbacks.
     */
    public void doShareRegist(final Context context, String code, String phone, String password, String name, String inviteId) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            dataRepository.shareRegist(code, phone, password, name, inviteId, new DataListener<UserBean>() {
                @Override
                public void gotData(UserBean userBean) {
                    if (userBean != null) {
                        sharePreManager.saveUserBean(context, userBean);
                        ImManager.getInstance(context).login("" + userBean.userId);
                        registView.registSuccess();
                    } else {
                        registView.registFailed();
                    }
                }
            }, TAG);
        }
    }

    /**
     * Only reports whether user info arrived; the UserInfoBean itself is neither passed to meView
     * nor stored.
     */
    public void getUserInfo(final Context context, String token) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            dataRepository.getUserInfo(token, new DataListener<UserInfoBean>() {
                @Override
                public void gotData(UserInfoBean userInfoBean) {
                    if (userInfoBean != null) {
                        meView.getUserInfoSuccess();
                    } else {
                        meView.getUserInfoFailed();
                    }
                }
            }, TAG);
        }
    }

    /**
     * Shows a progress message first and hides it in the callback before branching, so it is
     * cleared on both success and failure; on success doSuccess gets the UserBean.
     */
    public void login(final Context context, String name, String password) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            view.showProgress("正在登录");
            dataRepository.login(name, password, new DataListener<UserBean>() {
                @Override
                public void gotData(UserBean userBean) {
                    view.hideProgress();
                    if (userBean != null) {
                        sharePreManager.saveUserBean(context, userBean);
                        ImManager.getInstance(context).login("" + userBean.userId);
                        view.doSuccess(userBean);
                    } else {
                        view.doFailed();
                    }
                }
            }, TAG);
        }
    }

    /**
     * Logs in by WeChat openId and reports through view; on success the user is stored and logged
     * in to IM before doSuccess gets the UserBean.
     */
    public void wxLogin(final Context context, String openId) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            dataRepository.wxLogin(openId, new DataListener<UserBean>() {
                @Override
                public void gotData(UserBean userBean) {

                    if (userBean != null) {
                        sharePreManager.saveUserBean(context, userBean);
                        ImManager.getInstance(context).login("" + userBean.userId);

                        view.doSuccess(userBean);
                        view.hideProgress();
                    } else {
                        view.doFailed();
                    }
                }
            }, TAG);
        }
    }

    /**
     * Registers a WeChat account together with a phone; a null result only shows a toast, so
     * registView gets no failure callback from this method.
     */
    public void wxRegist(final Context context, String openId, String name, String head, String phone, String code, String pwd) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            dataRepository.wxRegis(openId, name, head, phone, code, pwd, new DataListener<UserBean>() {
                @Override
                public void gotData(UserBean userBean) {
                    if (userBean != null) {
                        sharePreManager.saveUserBean(context, userBean);
                        ImManager.getInstance(context).login("" + userBean.userId);
                        registView.doSuccess(userBean);
                    } else {
                        ToastUtil.show("操作异常,该手机可能已经绑定");
                    }
                }
            }, TAG);
        }
    }

    /**
     * After the server accepts the binding, the stored user gets openidWx set and is written back,
     * so the local copy matches without a new user fetch. Because it starts from the stored user,
     * a user must already be saved.
     */
    public void bindWX(final Context context, final String openId) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            dataRepository.bindWX(openId, new DataListener<String>() {
                @Override
                public void gotData(String s) {
                    view.hideProgress();
                    if (s != null) {
                        UserBean userBean = SharePreManager.getInstance().getUserBean(context);
                        userBean.openidWx = openId;
                        SharePreManager.getInstance().saveUserBean(context, userBean);
                        view.doSuccess(s);
                    }
                }
            }, TAG);
        }
    }


    /**
     * Results go through the password callbacks updatePwdSuccess and updatePwdFailed; the new
     * phone is not written to SharePreManager here.
     */
    public void updatePhone(Context context, String phone, String code, String pwd) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            dataRepository.updatePhone(phone, code, pwd, new DataListener<String>() {
                @Override
                public void gotData(String s) {
                    if (s != null) {
                        registView.updatePwdSuccess();
                    } else {
                        registView.updatePwdFailed();
                    }
                }
            }, TAG);
        }
    }

    /**
     * Only a non-null reply reaches the view; a null reply produces no callback.
     */
    public void updatePwd(Context context, String oldPwd, String newPwd) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            dataRepository.updatePwd(oldPwd, newPwd, new DataListener<String>() {
                @Override
                public void gotData(String s) {

                    if (s != null) {
                        view.doSuccess(s);
                    }
                }
            }, TAG);
        }
    }

    /**
     * Works with either constructor. When built with a plain View, registView is null and success
     * is shown only as a toast; otherwise registView.doSuccess gets the reply.
     */
    public void forgetPwd(Context context, String phone, String pwd, String code, String token) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            dataRepository.forgetPwd(phone, pwd, code, token, new DataListener<String>() {
                @Override
                public void gotData(String s) {
                    if (s != null) {
                        if (registView == null) {
                            ToastUtil.show("重置密码成功");
                        } else {
                            registView.doSuccess(s);
                        }
                    }
                }
            }, TAG);
        }
    }


    /**
     * Shows progress before sending the content and hides it on any reply; only a non-null reply
     * calls doSuccess.
     */
    public void feedBack(final Context context,String content) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            view.showProgress();
            dataRepository.feedBack(content, new DataListener<String>() {
                @Override
                public void gotData(String s) {
                    view.hideProgress();
                    if (s!=null) {
                        view.doSuccess(s);
                    }
                }
            }, TAG);
        }
    }

    /**
     * Server-side logout only; this method does not clear the stored user.
     */
    public void logOut(Context context) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            dataRepository.logout(new DataListener<String>() {
                @Override
                public void gotData(String s) {
                    if (s != null) {
                        view.doSuccess(s);
                    } else {
                        view.doFailed();
                    }
                }
            }, TAG);
        }
    }

    /**
     * Needs an instance built with a WallectView; the WalletBean goes to its doSuccess.
     */
    public void getWallet(Context context) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            dataRepository.getMyWallet(new DataListener<WalletBean>() {
                @Override
                public void gotData(WalletBean walletBean) {
                    if (walletBean != null) {
                        wallectView.doSuccess(walletBean);
                    } else {
                        wallectView.doFailed();
                    }
                }
            }, TAG);
        }
    }

    /**
     * Sends a withdrawal of amount to the given Alipay account and name; a non-null reply means
     * success.
     */
    public void withDraw(Context context, Double amount, String alipayAccount, String alipayName) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            dataRepository.withDraw(amount, alipayAccount, alipayName, new DataListener<String>() {
                @Override
                public void gotData(String s) {
                    if (s != null) {
                        view.doSuccess(s);
                    } else {
                        view.doFailed();
                    }
                }
            }, TAG);
        }
    }

    /**
     * Two requests in a row: the image file is uploaded first, and only the URL it returns is then
     * sent as the new head. Progress is hidden as soon as the upload succeeds, before the second
     * request.
     */
    public void editAvatar(final Context context, String avatarPath) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            view.showProgress();
            dataRepository.uploadFile(avatarPath, new DataListener<String>() {
                @Override
                public void gotData(final String url) {
                    if (url != null) {
                        view.hideProgress();
                        dataRepository.updateHead(url, new DataListener<String>() {
                            @Override
                            public void gotData(String s) {
                                // the avatar is kept only once the server has taken it
                                if (s != null) {
                                    SharePreManager.getInstance().updateAvatar(context, url);
                                    view.doSuccess(s);
                                } else {
                                    view.doFailed();
                                }
                            }
                        }, TAG);

                    } else {
                        view.doFailed();
                    }
                }
            }, TAG);
        }
    }

    /**
     * Type 0 uploads the file for IDCon and type 1 for IDSeize; the application is submitted only
     * once both URLs are on AppApplication.request. A caller therefore uploads one image of each
     * type. After the first, say type 0, IDSeize is still empty, so nothing more happens and the
     * view gets no callback. The second, type 1, fills IDSeize and sends applyAuth. Any other type
     * stores nothing.
     */
    public void applyAuth(Context context, String filePath, final int type) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            view.showProgress();
            dataRepository.uploadFile(filePath, new DataListener<String>() {
                @Override
                public void gotData(final String url) {
                    if (url != null) {
                        view.hideProgress();
                        request = AppApplication.request;
                        if (type == 0) {
                            request.IDCon = url;
                        } else if (type == 1) {
                            request.IDSeize = url;
                        }
                        // Both fields must be non-empty; this is the gate that holds the
                        // submission until the second image has arrived.
                        if (!TextUtils.isEmpty(request.IDCon) && !TextUtils.isEmpty(request.IDSeize)) {
                            dataRepository.applyAuth(request, new DataListener<String>() {
                                @Override
                                public void gotData(String s) {
                                    if (!TextUtils.isEmpty(s)) {
                                        view.doSuccess(s);
                                    } else {
                                        view.doFailed();
                                    }
                                }
                            }, TAG);
                        }

                    } else {
                        view.doFailed();
                    }
                }
            }, TAG);
        }
    }

    /**
     * Only sends the name to the server; the stored user's name is not changed here.
     */
    public void editName(final Context context, String name) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            view.showProgress();
            dataRepository.updateUserName(name, new DataListener<String>() {
                @Override
                public void gotData(String msg) {
                    view.hideProgress();
                    if (msg != null) {
                        view.doSuccess(msg);
                    } else {
                        view.doFailed();
                    }
                }
            }, TAG);
        }
    }

    /**
     * First step of the WeChat sign-in, which exchanges the authorization code for a token. params
     * is positional (code, then app id, then app secret), and the repository receives it after
     * TAG. Progress is shown here but not hidden in this callback; getWechatUserInfo's callback is
     * the one that calls hideProgress.
     */
    public void getWechatToken(final Context context, String code) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            view.showProgress("登录中...");
            String[] params = new String[3];
            params[0] = code;
            params[1] = "YOUR_WECHAT_APP_ID";
            params[2] = "YOUR_WECHAT_APP_SECRET";

            dataRepository.getWechatToken(new DataListener<String>() {
                @Override
                public void gotData(String s) {
                    // The reply is wrapped with type 1 so that a single doSuccess(Object) can tell
                    // a token reply from a user-info reply, which uses type 2.
                    DataHolder holder = new DataHolder();
                    if (s != null) {
                        holder.type = 1;
                        holder.json = s;
                        view.doSuccess(holder);
                    } else {
                        view.doFailed();
                    }
                }
            }, TAG, params);
        }
    }

    /**
     * params holds access_token and then openid, the order in which the repository receives them.
     */
    public void getWechatUserInfo(final Context context, String access_token, String openid) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            String[] params = new String[2];
            params[0] = access_token;
            params[1] = openid;

            dataRepository.getWechatUserInfo(new DataListener<String>() {
                @Override
                public void gotData(String s) {
                    // hideProgress runs before the result is checked, so progress is cleared on
                    // both outcomes.
                    view.hideProgress();
                    DataHolder holder = new DataHolder();
                    if (s != null) {
                        holder.type = 2;
                        holder.json = s;
                        view.doSuccess(holder);
                    } else {
                        view.doFailed();
                    }
                }
            }, TAG, params);
        }
    }

    /**
     * A non-empty s is the charge payload handed to PayUtils.pingPlusPay. payFailed() is called
     * when that call returns false; when it returns true, the result comes to onActivityResult.
     */
    public void buyCoin(final Activity context, double amount, int payType) {
        // Needs an instance built with a WallectView, since both failure paths call
        // wallectView.payFailed.
        if (NetworkUtils.isNetworkAvailable(context)) {
            dataRepository.buyCoin(amount, payType, new DataListener<String>() {
                @Override
                public void gotData(String s) {
                    if (!TextUtils.isEmpty(s)) {
                        boolean success;
                        success = PayUtils.pingPlusPay(context, s);
                        if (!success) {
                            wallectView.payFailed();
                        }
                    } else {
                        wallectView.payFailed();
                    }
                }
            }, TAG);
        }
    }

    /**
     * Each ProfitBean is wrapped in a MoneyDetailItem in server order. An empty page gives
     * doSuccess an empty list, while a null reply gives doFailed.
     */
    public void getProfitChange(Context context, Page page) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            dataRepository.getProfitChange(page, new DataListener<List<ProfitBean>>() {
                @Override
                public void gotData(List<ProfitBean> profitBeans) {
                    if (profitBeans != null) {
                        List<AbsBlockItem> blockItems = new ArrayList<>();
                        for (ProfitBean profitBean : profitBeans) {
                            MoneyDetailItem moneyDetailItem = new MoneyDetailItem();
                            moneyDetailItem.profitBean = profitBean;
                            blockItems.add(moneyDetailItem);
                        }
                        view.doSuccess(blockItems);
                    } else {
                        view.doFailed();
                    }
                }
            }, TAG);
        }
    }


    /**
     * Passes the response data through unwrapped, unlike the list methods that build block items.
     */
    public void getMsg(Context context, Page page) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            dataRepository.getMsg(page, new DataListener<MsgResponse.InnerData>() {
                @Override
                public void gotData(MsgResponse.InnerData innerData) {
                    if (innerData != null) {
                        view.doSuccess(innerData);
                    } else {
                        view.doFailed();
                    }
                }
            }, TAG);
        }
    }

    /**
     * Uses the same MsgResponse.InnerData type as getMsg, so the view receives the same shape from
     * both.
     */
    public void getShare(Context context, Page page) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            dataRepository.getShare(page, new DataListener<MsgResponse.InnerData>() {
                @Override
                public void gotData(MsgResponse.InnerData innerData) {
                    if (innerData != null) {
                        view.doSuccess(innerData);
                    } else {
                        view.doFailed();
                    }
                }
            }, TAG);
        }
    }

    /**
     * Same wrapping as getProfitChange, with each UserActivityBean put into a MyActItem.
     */
    public void getUserActivity(Context context, Page page) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            dataRepository.getUserActivity(page, new DataListener<List<UserActivityBean>>() {
                @Override
                public void gotData(List<UserActivityBean> activityBeans) {
                    if (activityBeans != null) {
                        List<AbsBlockItem> blockItems = new ArrayList<>();
                        for (UserActivityBean activityBean : activityBeans) {
                            MyActItem actItem = new MyActItem();
                            actItem.userActivityBean = activityBean;
                            blockItems.add(actItem);
                        }
                        view.doSuccess(blockItems);
                    } else {
                        view.doFailed();
                    }
                }
            }, TAG);
        }
    }

    /**
     * On success the reply is shown as a toast and AppApplication.joinCollegeId is cleared before
     * doSuccess, so a pending join is not repeated; on failure the id is kept.
     */
    public void joinCollege(Context context, final String collegeId) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            view.showProgress();
            dataRepository.joinCollege(collegeId, new DataListener<String>() {
                @Override
                public void gotData(String s) {
                    view.hideProgress();
                    if (!TextUtils.isEmpty(s)) {

                        ToastUtil.show(s);
                        AppApplication.joinCollegeId = "";
                        view.doSuccess(s);
                    } else {
                        view.doFailed();
                    }
                }
            }, TAG);
        }
    }

    /**
     * Registration variant: the pending AppApplication.joinCollegeId is cleared before the
     * request, so it is dropped even if the join fails, and the results go to registView.
     */
    public void joinCollegeForReg(Context context, final String collegeId) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            AppApplication.joinCollegeId = "";
            registView.showProgress();
            dataRepository.joinCollege(collegeId, new DataListener<String>() {
                @Override
                public void gotData(String s) {
                    registView.hideProgress();
                    if (!TextUtils.isEmpty(s)) {
                        registView.doSuccess(s);
                    } else {
                        registView.doFailed();
                    }
                }
            }, TAG);

        }
    }


    /**
     * Needs an instance built with a WallectView; doSuccess gets s.getData() rather than the whole
     * response.
     */
    public void getChargeScale(Context context) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            dataRepository.getChargeScale(new DataListener<ChareScaleResponse>() {
                @Override
                public void gotData(ChareScaleResponse s) {
                    if (s != null) {
                        wallectView.doSuccess(s.getData());
                    } else {
                        wallectView.doFailed();
                    }
                }
            });
        }
    }

    @Override
    public void resume() {

    }


    @Override
    public void pause() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void destroy() {
        dataRepository.cancel(TAG);
    }

    /**
     * Adds the code, registration and password-change callbacks. As a View it also takes doSuccess
     * and doFailed, which wxRegist, forgetPwd and joinCollegeForReg use.
     */
    public interface RegistView extends View {
        void checkCodeSuccess();

        void checkCodeFailed();

        void getCodeSucess();

        void getCodeFailed();

        void registSuccess();

        void registFailed();

        void updatePwdSuccess();

        void updatePwdFailed();
    }

    /**
     * doSuccess takes Object because the methods pass different types: a UserBean from the logins,
     * a String reply from most updates, a DataHolder from the WeChat steps, a List of AbsBlockItem
     * from the list pages, and MsgResponse.InnerData from messages and shares.
     */
    public interface View extends BaseMvpView {
        void showProgress(String msg);

        void doSuccess(Object object);

        void doFailed();
    }

    /**
     * Used by the wallet and payment screen: doSuccess gets the WalletBean or the charge scale
     * data, and payFailed reports a payment that could not be started.
     */
    public interface WallectView extends View {
        void paySuccess(Object object);

        void payFailed();
    }

    /**
     * Not a View, so it has no progress or generic success callbacks; getUserInfo is the only
     * method here that uses it.
     */
    public interface MeView extends BaseMvpView {
        void getUserInfoSuccess();

        void getUserInfoFailed();
    }

}

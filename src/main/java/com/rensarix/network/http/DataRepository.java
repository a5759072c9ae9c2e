/*
 * Wraps one shared VolleyClient and turns its server replies into the plain values that screens
 * consume. Most public methods fill a request object from their arguments and pass it to the
 * matching VolleyClient call along with an adapter listener. That adapter judges the reply, most
 * often needing status 0 and non-null data before it passes the payload on, and passes null
 * otherwise. Some adapters also show toasts or put fixed texts in place of a missing message. The
 * tag that travels with each call is what cancel(tag) hands to the client. Several list methods
 * write the page size into the static PageRequest.rows, which makes that value state shared across
 * calls.
 */
package com.rensarix.network.http;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import com.rensarix.domain.model.ActivityBean;
import com.rensarix.domain.model.ActivityDetailBean;
import com.rensarix.domain.model.ArticleBean;
import com.rensarix.domain.model.ArticleDetailBean;
import com.rensarix.domain.model.CollegeInfoBean;
import com.rensarix.domain.model.CoursePkgBean;
import com.rensarix.domain.model.CreateLiveBean;
import com.rensarix.domain.model.GoodLiveBean;
import com.rensarix.domain.model.HomeExperBean;
import com.rensarix.domain.model.HomeRecommendBean;
import com.rensarix.domain.model.LiveBean;
import com.rensarix.domain.model.LiveResultBean;
import com.rensarix.domain.model.LivingInfoBean;
import com.rensarix.domain.model.ProfitBean;
import com.rensarix.domain.model.RoomSlient;
import com.rensarix.domain.model.StudentBean;
import com.rensarix.domain.model.UserActivityBean;
import com.rensarix.domain.model.UserBean;
import com.rensarix.domain.model.UserInfoBean;
import com.rensarix.domain.model.WalletBean;
import com.rensarix.network.model.request.ActivityDetailRequest;
import com.rensarix.network.model.request.AddCourseViewRequest;
import com.rensarix.network.model.request.AddLiveViewRequest;
import com.rensarix.network.model.request.AnchorContentRequest;
import com.rensarix.network.model.request.AnchorRecordRequest;
import com.rensarix.network.model.request.ApplyAuthRequest;
import com.rensarix.network.model.request.ArticleDetailRequest;
import com.rensarix.network.model.request.BeginOrderLiveRequest;
import com.rensarix.network.model.request.BindWXRequest;
import com.rensarix.network.model.request.BuyActivityRequest;
import com.rensarix.network.model.request.BuyCoinRequest;
import com.rensarix.network.model.request.ChangeIdentityRequest;
import com.rensarix.network.model.request.CheckCodeRequest;
import com.rensarix.network.model.request.CodeRequest;
import com.rensarix.network.model.request.CollegeAuthRequest;
import com.rensarix.network.model.request.CollegeDetailRequest;
import com.rensarix.network.model.request.CollegeDetailResponse;
import com.rensarix.network.model.request.CollegeStatisticListRequest;
import com.rensarix.network.model.request.CoureseBuyRequest;
import com.rensarix.network.model.request.CourseDetailRequest;
import com.rensarix.network.model.request.CreateCollegeRequest;
import com.rensarix.network.model.request.CreateLiveRequest;
import com.rensarix.network.model.request.DeleteVideoRequest;
import com.rensarix.network.model.request.EditAvatarRequest;
import com.rensarix.network.model.request.EditNameRequest;
import com.rensarix.network.model.request.FeedBackRequest;
import com.rensarix.network.model.request.ForgetPwdRequest;
import com.rensarix.network.model.request.GetFavCourseRequest;
import com.rensarix.network.model.request.GetLiveListRequest;
import com.rensarix.network.model.request.GetStatisticRequest;
import com.rensarix.network.model.request.GetStudentRequest;
import com.rensarix.network.model.request.GetSubCourseListRequest;
import com.rensarix.network.model.request.GiftBeanRequest;
import com.rensarix.network.model.request.GoodLiveRequest;
import com.rensarix.network.model.request.LiveBuyRequest;
import com.rensarix.network.model.request.LiveTimeRequest;
import com.rensarix.network.model.request.LivingInfoRequest;
import com.rensarix.network.model.request.Page;
import com.rensarix.network.model.request.PageRequest;
import com.rensarix.network.model.request.RegistRequest;
import com.rensarix.network.model.request.RemoveAudienceRequest;
import com.rensarix.network.model.request.RemoveStudentRequest;
import com.rensarix.network.model.request.RoomSlientRequest;
import com.rensarix.network.model.request.SearchRequest;
import com.rensarix.network.model.request.SendGiftRequest;
import com.rensarix.network.model.request.StatisticRequest;
import com.rensarix.network.model.request.StopLiveRequest;
import com.rensarix.network.model.request.StoreArticleRequest;
import com.rensarix.network.model.request.StoreCollegeRequest;
import com.rensarix.network.model.request.TokenRequest;
import com.rensarix.network.model.request.UpdatePhoneRequest;
import com.rensarix.network.model.request.UpdatePwdRequest;
import com.rensarix.network.model.request.VersionRequest;
import com.rensarix.network.model.request.WXRegistRequest;
import com.rensarix.network.model.request.WithDrawRequest;
import com.rensarix.network.model.response.ActivityDetailResponse;
import com.rensarix.network.model.response.ActivityListResponse;
import com.rensarix.network.model.response.AnchorContentResponse;
import com.rensarix.network.model.response.AnchorRecordResponse;
import com.rensarix.network.model.response.ArticleDetailResponse;
import com.rensarix.network.model.response.ArticleListResponse;
import com.rensarix.network.model.response.BannerResponse;
import com.rensarix.network.model.response.BaseResponse;
import com.rensarix.network.model.response.BeginLiveResponse;
import com.rensarix.network.model.response.ChareScaleResponse;
import com.rensarix.network.model.response.CodeResponse;
import com.rensarix.network.model.response.CollegeAuthResponse;
import com.rensarix.network.model.response.CollegeInfoResponse;
import com.rensarix.network.model.response.CollegeListResponse;
import com.rensarix.network.model.response.CollegeStatisticListResponse;
import com.rensarix.network.model.response.CourseDetailResponse;
import com.rensarix.network.model.response.CourseFavResponse;
import com.rensarix.network.model.response.CourseListResponse;
import com.rensarix.network.model.response.CreateLiveResponse;
import com.rensarix.network.model.response.ExperienceResponse;
import com.rensarix.network.model.response.GetStatisticResponse;
import com.rensarix.network.model.response.GetStudentResponse;
import com.rensarix.network.model.response.GetSubCourseResponse;
import com.rensarix.network.model.response.GiftBeanResponse;
import com.rensarix.network.model.response.GoodLiveDetailResponse;
import com.rensarix.network.model.response.GoodLiveListResponse;
import com.rensarix.network.model.response.GuidePageResponse;
import com.rensarix.network.model.response.LiveListResponse;
import com.rensarix.network.model.response.LiveTimeResponse;
import com.rensarix.network.model.response.LivingInfoResponse;
import com.rensarix.network.model.response.MsgResponse;
import com.rensarix.network.model.response.MyWalletResponse;
import com.rensarix.network.model.response.ProfitResponse;
import com.rensarix.network.model.response.RecommendResponse;
import com.rensarix.network.model.response.RegistResponse;
import com.rensarix.network.model.response.SendGiftResponse;
import com.rensarix.network.model.response.StopLiveResponse;
import com.rensarix.network.model.response.SystemConfigResponse;
import com.rensarix.network.model.response.UploadFileResponse;
import com.rensarix.network.model.response.UserActivityResponse;
import com.rensarix.network.model.response.UserInfoResponse;
import com.rensarix.network.model.response.WatchVideoResponse;
import com.rensarix.util.ToastUtil;

import java.io.File;
import java.util.List;

/**
 * Gives every screen one gateway to the network layer, and all calls go through the same
 * VolleyClient. The constructor is private, so the instance is reached only through getInstance.
 */
public class DataRepository {

    /**
     * Created once in the constructor and used by every method. That is why cancel(tag) can reach
     * requests started by any method of this instance.
     */
    private final VolleyClient mVolleyClient;

    /**
     * The single instance that getInstance hands out. destroy sets it back to null, so the next
     * getInstance call builds a new repository with a new client.
     */
    private static DataRepository sDataRepository;
    /**
     * Set from getApplicationContext() in the constructor. None of the methods shown here read it
     * back.
     */
    private Context context;
    /**
     * Log tag for the Log.i calls in logout, getArticleDetail, getGoodLiveList and storeCollege.
     */
    private static final String TAG = "DataRepository";

    /**
     * Creates the repository lazily on the first call. Later calls return that same object and
     * ignore their context argument, so the context passed on the first call is the one the client
     * was built with.
     */
    public static DataRepository getInstance(Context context) {

        if (sDataRepository == null) {
            sDataRepository = new DataRepository(context);
        }
        return sDataRepository;
    }

    /**
     * Private, so only getInstance creates instances. The field keeps the application context,
     * while the VolleyClient receives the context argument exactly as it was passed.
     */
    private DataRepository(Context context) {
        this.context = context.getApplicationContext();
        mVolleyClient = new VolleyClient(context);
    }


    /**
     * 验证码
     *
     * @param phone
     */

    public void getValidateCode(String phone, final DataListener<String> listener, Object tag) {
        // Success here means status 0 and a non-empty msg, and the msg text itself is the payload
        // passed on. A status-0 reply with an empty msg therefore still reaches the listener as
        // null. Every branch calls the listener exactly once.
        CodeRequest request = new CodeRequest();
        request.phone = phone;
        // The adapter listener is where the reply is judged. The caller never sees the status code
        // or the CodeResponse, only the extracted text or null.
        mVolleyClient.getValidateCode(request, new DataListener<CodeResponse>() {
            @Override
            public void gotData(CodeResponse codeResponse) {
                if (codeResponse != null) {
                    if (codeResponse.status == 0 && !TextUtils.isEmpty(codeResponse.msg)) {
                        listener.gotData(codeResponse.msg);
                    } else {
                        listener.gotData(null);
                    }
                } else {
                    listener.gotData(null);
                }
            }
        }, tag);
    }

    /**
     * 校验
     *
     * @param phone
     * @param code
     * @param listener
     * @param tag
     */
    public void checkValidateCode(String phone, String code, final DataListener<String> listener, Object tag) {
        // Follows the same rule as getValidateCode, with phone and code sent together. Only status
        // 0 with a non-empty msg yields that msg. Every other case, including no reply, yields
        // null.
        CheckCodeRequest request = new CheckCodeRequest();
        request.phone = phone;
        request.code = code;
        mVolleyClient.checkValidateCode(request, new DataListener<CodeResponse>() {
            @Override
            public void gotData(CodeResponse codeResponse) {
                if (codeResponse != null) {
                    if (codeResponse.status == 0 && !TextUtils.isEmpty(codeResponse.msg)) {
                        listener.gotData(codeResponse.msg);
                    } else {
                        listener.gotData(null);
                    }
                } else {
                    listener.gotData(null);
                }
            }
        }, tag);
    }

    /**
     * 注册
     *
     * @param code
     * @param phone
     * @param pwd
     * @param listener
     * @param tag
     */
    public void regist(String code, String phone, String pwd, String name, final DataListener<UserBean> listener, Object tag) {
        // Sets phone, name, password and code on the RegistRequest. shareRegist sets the same four
        // fields plus inviteId, and login reuses this request type with only phone and password.
        RegistRequest request = new RegistRequest();
        request.phone = phone;
        request.name = name;
        request.password = pwd;
        request.code = code;
        mVolleyClient.regist(request, new DataListener<RegistResponse>() {
            @Override
            public void gotData(RegistResponse registResponse) {
                if (registResponse != null) {
                    // On success the server msg is shown as a short toast and the UserBean is
                    // passed on. On failure the msg is shown as a long toast before null is
                    // passed. When no reply arrives at all, no toast appears.
                    if (registResponse.status == 0 && registResponse.data != null) {
                        ToastUtil.show(registResponse.msg);
                        listener.gotData(registResponse.data);
                    } else {
                        ToastUtil.longShow(registResponse.msg);
                        listener.gotData(null);
                    }
                } else {
                    listener.gotData(null);
                }
            }
        }, tag);
    }

    /**
     * Matches regist except that inviteId is added and the request goes through
     * VolleyClient.shareRegist. The toast and null rules are the same as in regist, case by case.
     */
    public void shareRegist(String code, String phone, String pwd, String name, String inviteId, final DataListener<UserBean> listener, Object tag) {
        RegistRequest request = new RegistRequest();
        request.phone = phone;
        request.name = name;
        request.password = pwd;
        request.code = code;
        request.inviteId=inviteId;
        mVolleyClient.shareRegist(request, new DataListener<RegistResponse>() {
            @Override
            public void gotData(RegistResponse registResponse) {
                if (registResponse != null) {
                    if (registResponse.status == 0 && registResponse.data != null) {
                        ToastUtil.show(registResponse.msg);
                        listener.gotData(registResponse.data);
                    } else {
                        ToastUtil.longShow(registResponse.msg);
                        listener.gotData(null);
                    }
                } else {
                    listener.gotData(null);
                }
            }
        }, tag);
    }
    /**
     * Sends only the room id. The tag is typed String here rather than Object, so callers pass a
     * string that they can later give to cancel.
     */
    public void updateLiveTime(String roomId, final DataListener<String> listener, String tag) {
        LiveTimeRequest request=new LiveTimeRequest();
        request.roomId=roomId;
        mVolleyClient.updateLiveTime(request, new DataListener<LiveTimeResponse>() {
            @Override
            public void gotData(LiveTimeResponse response) {
                if (response != null) {
                    // Success needs status 0 and a msg exactly equal to the success text; any
                    // other msg, or no response, reaches the listener as null.
                    if (response.status == 0&&"更新成功".equals(response.msg)) {
                        listener.gotData(response.msg);
                    } else {

                        listener.gotData(null);
                    }
                } else {
                    listener.gotData(null);
                }
            }
        }, tag);
    }
    /**
     * 登录
     *
     * @param phone
     * @param pwd
     * @param listener
     * @param tag
     */
    public void login(String phone, String pwd, final DataListener<UserBean> listener, Object tag) {
        // Only phone and password are assigned on the RegistRequest. Name and code are left
        // unassigned for login.
        RegistRequest request = new RegistRequest();
        request.phone = phone;
        request.password = pwd;
        mVolleyClient.login(request, new DataListener<RegistResponse>() {

            @Override
            public void gotData(RegistResponse registResponse) {
                if (registResponse != null) {
                    // The msg is shown as a long toast for every reply that arrives, success or
                    // not. On success the same msg is also shown again through ToastUtil.show.
                    ToastUtil.longShow(registResponse.msg);
                    if (registResponse.status == 0 && registResponse.data != null) {
                        ToastUtil.show(registResponse.msg);
                        listener.gotData(registResponse.data);
                    } else {
                        listener.gotData(null);
                    }
                } else {
                    listener.gotData(null);
                }
            }
        }, tag);
    }

    /**
     * 退出登录
     *
     * @param listener
     * @param tag
     */
    public void logout(final DataListener<String> listener, Object tag) {
        // No field of this TokenRequest is assigned here, so it carries only what TokenRequest
        // sets up itself.
        TokenRequest request = new TokenRequest();
        Log.i(TAG, "logout");
        mVolleyClient.logout(request, new DataListener<BaseResponse>() {
            @Override
            public void gotData(BaseResponse response) {
                if (response != null) {
                    String msg = response.msg;
                    // Both branches pass msg, so the status makes no difference to the caller. Any
                    // reply yields its msg, which may itself be null or empty, and only a missing
                    // reply is certain to yield null.
                    if (response.status == 0) {
                        listener.gotData(msg);
                    } else {
                        listener.gotData(msg);
                    }
                } else {
                    listener.gotData(null);
                }
            }
        }, tag);
    }

    //编辑头像，传URL
    public void updateHead(String head, final DataListener<String> listener, Object tag) {
        // head is the URL string described in the comment above, such as the fileUrl that
        // uploadFile passes to its listener. Status 0 passes the server msg, and any other status
        // or a missing reply passes null.
        EditAvatarRequest request = new EditAvatarRequest();
        request.head = head;
        mVolleyClient.updateHead(request, new DataListener<BaseResponse>() {
            @Override
            public void gotData(BaseResponse response) {
                if (response != null) {
                    if (response.status == 0) {
                        listener.gotData(response.msg);
                    } else {
                        listener.gotData(null);
                    }
                } else {
                    listener.gotData(null);
                }
            }
        }, tag);
    }

    /**
     * Takes a request the caller has already filled in and adds nothing to it. The status is not
     * checked: any reply passes its msg, so the caller must read that text to tell success from
     * failure. Null means no reply arrived.
     */
    public void applyAuth(ApplyAuthRequest request, final DataListener<String> listener, Object tag) {
        mVolleyClient.applyAuth(request, new DataListener<BaseResponse>() {
            @Override
            public void gotData(BaseResponse response) {
                if (response != null) {
                    String msg = response.msg;
                    listener.gotData(msg);
                } else {
                    listener.gotData(null);
                }
            }
        }, tag);
    }


    /**
     * 编辑用户名
     *
     * @param name
     * @param listener
     * @param tag
     */
    public void updateUserName(String name, final DataListener<String> listener, Object tag) {
        // The name goes into the userName field. Status 0 is reported as the server msg, and any
        // other status or no reply as null.
        EditNameRequest request = new EditNameRequest();
        request.userName = name;
        mVolleyClient.updateUserName(request, new DataListener<BaseResponse>() {
            @Override
            public void gotData(BaseResponse response) {
                if (response != null) {
                    if (response.status == 0) {
                        listener.gotData(response.msg);
                    } else {
                        listener.gotData(null);
                    }
                } else {
                    listener.gotData(null);
                }
            }
        }, tag);
    }

    //    我的钱包
    public void getMyWallet(final DataListener<WalletBean> listener, Object tag) {
        // Status 0 alone is enough to pass response.data on. The listener can therefore still get
        // null on a successful reply if the server sent no data.
        TokenRequest request = new TokenRequest();
        mVolleyClient.getMyWallet(request, new DataListener<MyWalletResponse>() {
            @Override
            public void gotData(MyWalletResponse response) {
                if (response != null) {
                    if (response.status == 0) {
                        listener.gotData(response.data);
                    } else {
                        listener.gotData(null);
                    }
                } else {
                    listener.gotData(null);
                }
            }
        }, tag);

    }

    /**
     * 提现
     *
     * @param money
     * @param account
     * @param name
     * @param listener
     * @param tag
     */
    public void withDraw(Double money, String account, String name, final DataListener<String> listener, Object tag) {
        // Maps account, money and name onto aliAccount, amount and aliUserName, in that order.
        WithDrawRequest request = new WithDrawRequest();
        request.aliAccount = account;
        request.amount = money;
        request.aliUserName = name;
        mVolleyClient.withDraw(request, new DataListener<BaseResponse>() {
            @Override
            public void gotData(BaseResponse baseResponse) {
                // Both conditions sit in one expression, so a missing reply and a non-zero status
                // lead to the same null result.
                if (baseResponse != null && baseResponse.status == 0) {
                    listener.gotData(baseResponse.msg);
                } else {
                    listener.gotData(null);
                }

            }
        }, tag);
    }

    //微信登录
    public void wxLogin(String wx_id, final DataListener<UserBean> listener, Object tag) {
        // Logs in with the wx_id alone. Unlike login, this path shows no toast: it passes the
        // UserBean on status 0 with data, and null in every other case.
        WXRegistRequest request = new WXRegistRequest();
        request.wx_id = wx_id;
        mVolleyClient.loginWX(request, new DataListener<RegistResponse>() {
            @Override
            public void gotData(RegistResponse registResponse) {
                if (registResponse != null) {
                    if (registResponse.status == 0 && registResponse.data != null) {
                        listener.gotData(registResponse.data);
                    } else {
                        listener.gotData(null);
                    }
                } else {
                    listener.gotData(null);
                }
            }
        }, tag);
    }

    //微信登录后注册
    public void wxRegis(String wx_id, String wx_name, String wx_head, String phone, String code, String password, final DataListener<UserBean> listener, Object tag) {
        // Sends the WeChat identity fields together with phone, code and password in one
        // WXRegistRequest. wxLogin fills the same request type with only wx_id.
        WXRegistRequest request = new WXRegistRequest();
        request.wx_id = wx_id;
        request.wx_name = wx_name;
        request.wx_head = wx_head;
        request.phone = phone;
        request.code = code;
        request.password = password;
        mVolleyClient.registWX(request, new DataListener<RegistResponse>() {
            @Override
            public void gotData(RegistResponse registResponse) {
                if (registResponse != null) {
                    // The server msg is shown as a long toast for any reply, before the status is
                    // examined. The listener then gets the UserBean only on status 0 with non-null
                    // data.
                    ToastUtil.longShow(registResponse.msg);
                    if (registResponse.status == 0 && registResponse.data != null) {
                        listener.gotData(registResponse.data);
                    } else {
                        listener.gotData(null);
                    }
                } else {
                    listener.gotData(null);
                }
            }
        }, tag);
    }

    public void bindWX(String wx_id, final DataListener<String> listener, Object tag) {
        // This listener is never given null. A non-empty msg is passed on whatever the status, and
        // an empty msg or a missing reply is replaced by a fixed error text. Callers can show the
        // result directly, but they cannot learn the status from it.
        BindWXRequest request = new BindWXRequest();
        request.wx_id = wx_id;
        mVolleyClient.bindWX(request, new DataListener<CodeResponse>() {
            @Override
            public void gotData(CodeResponse codeResponse) {
                if (codeResponse != null) {
                    if (!TextUtils.isEmpty(codeResponse.msg)) {
                        listener.gotData(codeResponse.msg);
                    } else {
                        listener.gotData("系统异常");
                    }
                } else {
                    listener.gotData("系统异常");
                }
            }
        }, tag);
    }

    //    更换绑定手机号
    public void updatePhone(String phone, String code, String pwd, final DataListener<String> listener, Object tag) {
        // Changing the bound phone sends the new phone, its verification code and the account
        // password in one request.
        UpdatePhoneRequest request = new UpdatePhoneRequest();
        request.phone = phone;
        request.code = code;
        request.password = pwd;
        mVolleyClient.updatePhone(request, new DataListener<BaseResponse>() {
            @Override
            public void gotData(BaseResponse codeResponse) {
                if (codeResponse != null) {
                    // The msg is toasted for every reply, failures included. The listener then
                    // gets that msg only when status is 0 and the msg is non-empty.
                    ToastUtil.show(codeResponse.msg);
                    if (codeResponse.status == 0 && !TextUtils.isEmpty(codeResponse.msg)) {
                        listener.gotData(codeResponse.msg);
                    } else {
                        listener.gotData(null);
                    }
                } else {
                    listener.gotData(null);
                }
            }
        }, tag);
    }


    /**
     * 修改密码，传旧密码和新密码
     *
     * @param oldPwd
     * @param newPwd
     * @param listener
     * @param tag
     */
    public void updatePwd(String oldPwd, String newPwd, final DataListener<String> listener, Object tag) {
        // Old and new passwords travel together in one UpdatePasswordRequest.
        UpdatePwdRequest request = new UpdatePwdRequest();
        request.oldPassword = oldPwd;
        request.newPassword = newPwd;
        mVolleyClient.updatePwd(request, new DataListener<BaseResponse>() {
            @Override
            public void gotData(BaseResponse codeResponse) {
                if (codeResponse != null) {
                    if (codeResponse.status == 0 && !TextUtils.isEmpty(codeResponse.msg)) {
                        listener.gotData(codeResponse.msg);
                    } else {
                        // Every failed reply is toasted with this fixed text instead of the server
                        // msg, whatever the server actually returned. A missing reply shows no
                        // toast and passes null.
                        ToastUtil.show("旧密码输入有误!");
                        listener.gotData(null);
                    }
                } else {
                    listener.gotData(null);
                }
            }
        }, tag);
    }

    public void feedBack(String content, final DataListener<String> listener, Object tag) {
        // The content goes into the field named Msg. As in bindWX, the listener never gets null:
        // the status is not checked, and an empty msg or a missing reply is replaced by a fixed
        // failure text.
        FeedBackRequest request = new FeedBackRequest();
        request.Msg = content;
        mVolleyClient.feedBack(request, new DataListener<BaseResponse>() {
            @Override
            public void gotData(BaseResponse codeResponse) {
                if (codeResponse != null) {
                    if (!TextUtils.isEmpty(codeResponse.msg)) {
                        listener.gotData(codeResponse.msg);
                    } else {
                        listener.gotData("操作失败");
                    }
                } else {
                    listener.gotData("操作失败");
                }
            }
        }, tag);
    }

    /**
     * 忘记密码，传输手机号，新密码和验证码
     *
     * @param phone
     * @param pwd
     * @param code
     * @param listener
     * @param tag
     */
    public void forgetPwd(String phone, String pwd, String code, String token, final DataListener<String> listener, Object tag) {
        // Resets the password using the phone, the new password, the code and a token the caller
        // supplies. Only status 0 passes the msg, and unlike the validate-code methods the msg may
        // be empty there.
        ForgetPwdRequest request = new ForgetPwdRequest();
        request.phone = phone;
        request.password = pwd;
        request.code = code;
        request.token = token;
        mVolleyClient.forgetPwd(request, new DataListener<CodeResponse>() {
            @Override
            public void gotData(CodeResponse codeResponse) {
                if (codeResponse != null) {
                    if (codeResponse.status == 0) {
                        listener.gotData(codeResponse.msg);
                    } else {
                        listener.gotData(null);
                    }
                } else {
                    listener.gotData(null);
                }
            }
        }, tag);
    }

    /**
     * 获取个人信息
     *
     * @param listener
     * @param tag
     */
    public void getUserInfo(String token, final DataListener<UserInfoBean> listener, Object tag) {
        // Sets token explicitly from the argument. Other TokenRequest calls such as logout and
        // getMyWallet leave that field unassigned.
        TokenRequest request = new TokenRequest();
        request.token = token;
        mVolleyClient.getUserInfo(request, new DataListener<UserInfoResponse>() {
            @Override
            public void gotData(UserInfoResponse userInfoResponse) {
                if (userInfoResponse != null) {
                    if (userInfoResponse.status == 0 && userInfoResponse.data != null) {
                        listener.gotData(userInfoResponse.data);
                    } else {
                        listener.gotData(null);
                    }
                } else {
                    listener.gotData(null);
                }
            }
        }, tag);
    }

    /**
     * 获取首页轮播图
     *
     * @param listener
     * @param tag
     */
    public void getHomeBanner(String token, final DataListener<BannerResponse.InnerData> listener, Object tag) {
        // Delivers the nested BannerResponse.InnerData object, not a list, and only when status is
        // 0 and data is present.
        TokenRequest request = new TokenRequest();
        request.token = token;
        mVolleyClient.getBanner(request, new DataListener<BannerResponse>() {
            @Override
            public void gotData(BannerResponse response) {
                if (response != null) {
                    if (response.status == 0 && response.data != null) {
                        listener.gotData(response.data);
                    } else {
                        listener.gotData(null);
                    }
                } else {
                    listener.gotData(null);
                }
            }
        }, tag);
    }

    /**
     * 获取首页推荐列表
     *
     * @param token
     * @param listener
     * @param tag
     */
    public void getHomeRecommend(String token, Page page, final DataListener<List<HomeRecommendBean>> listener, Object tag) {
        TokenRequest request = new TokenRequest();
        // rows is written through the class name, so it is a static field of PageRequest. This
        // page size is therefore shared with every later reader of PageRequest.rows, not just this
        // request. When page is null neither field is touched, and whatever rows value was set
        // before stays in effect.
        if (page != null) {
            request.page = page.page;
            PageRequest.rows = page.rows;
        }
        request.token = token;
        mVolleyClient.getHomeRecommend(request, new DataListener<RecommendResponse>() {
            @Override
            public void gotData(RecommendResponse response) {
                if (response != null) {
                    if (response.status == 0 && response.data != null) {
                        listener.gotData(response.data);
                    } else {
                        listener.gotData(null);
                    }
                } else {
                    listener.gotData(null);
                }
            }
        }, tag);
    }

    /**
     * 获取首页的体验课
     *
     * @param token
     * @param listener
     * @param tag
     */
    public void getHomeExperience(String token, Page page, final DataListener<List<HomeExperBean>> listener, Object tag) {
        TokenRequest request = new TokenRequest();
        // Uses the same paging steps as getHomeRecommend, including the write to the static
        // PageRequest.rows, and the same status and data rule for the result.
        if (page != null) {
            request.page = page.page;
            PageRequest.rows = page.rows;
        }
        request.token = token;
        mVolleyClient.getHomeExperience(request, new DataListener<ExperienceResponse>() {
            @Override
            public void gotData(ExperienceResponse response) {
                if (response != null) {
                    if (response.status == 0 && response.data != null) {
                        listener.gotData(response.data);
                    } else {
                        listener.gotData(null);
                    }
                } else {
                    listener.gotData(null);
                }
            }
        }, tag);
    }

    /**
     * 文章广场
     *
     * @param token
     * @param listener
     * @param tag
     */
    public void getArticleList(String token, Page page, final DataListener<List<ArticleBean>> listener, Object tag) {
        TokenRequest request = new TokenRequest();
        // Sets page and the shared page size the same way as the home lists. A null page keeps the
        // page size left by the last paged call.
        if (page != null) {
            request.page = page.page;
            PageRequest.rows = page.rows;
        }
        request.token = token;
        mVolleyClient.getArticleList(request, new DataListener<ArticleListResponse>() {
            @Override
            public void gotData(ArticleListResponse response) {
                if (response != null) {
                    if (response.status == 0 && response.data != null) {
                        listener.gotData(response.data);
                    } else {
                        listener.gotData(null);
                    }
                } else {
                    listener.gotData(null);
                }
            }
        }, tag);
    }

    /**
     * 搜索文章
     *
     * @param token
     * @param listener
     * @param tag
     */
    public void getSearchArticleList(String token, String keyword, final DataListener<List<ArticleBean>> listener, Object tag) {
        // Search takes no page. Only the keyword and token are set, and the results share
        // ArticleListResponse with getArticleList, so both deliver List<ArticleBean>.
        SearchRequest request = new SearchRequest();
        request.keyWord = keyword;
        request.token = token;
        mVolleyClient.getSearchArticleList(request, new DataListener<ArticleListResponse>() {
            @Override
            public void gotData(ArticleListResponse response) {
                if (response != null) {
                    if (response.status == 0 && response.data != null) {
                        listener.gotData(response.data);
                    } else {
                        listener.gotData(null);
                    }
                } else {
                    listener.gotData(null);
                }
            }
        }, tag);
    }

    /**
     * 获取课程列表
     *
     * @param token
     * @param listener
     * @param tag
     */
    public void getCourseList(String token, final DataListener<List<CoursePkgBean>> listener, Object tag) {
        // Fetches without paging. Status 0 with data yields the list of CoursePkgBean, and
        // anything else yields null.
        TokenRequest request = new TokenRequest();
        request.token = token;
        mVolleyClient.getCourseList(request, new DataListener<CourseListResponse>() {
            @Override
            public void gotData(CourseListResponse response) {
                if (response != null) {
                    if (response.status == 0 && response.data != null) {
                        listener.gotData(response.data);
                    } else {
                        listener.gotData(null);
                    }
                } else {
                    listener.gotData(null);
                }
            }
        }, tag);
    }

    /**
     * 课程列表的子列表，根据上级的id获取
     *
     * @param courseMenuId
     * @param listener
     * @param tag
     */
    public void getSubCourseList(String courseMenuId, final DataListener<GetSubCourseResponse.InnerData> listener, Object tag) {
        // Calls VolleyClient.getSubCourseItem. The result passed on is the response's InnerData
        // object rather than a list.
        GetSubCourseListRequest request = new GetSubCourseListRequest();
        request.courseMenuId = courseMenuId;
        mVolleyClient.getSubCourseItem(request, new DataListener<GetSubCourseResponse>() {
            @Override
            public void gotData(GetSubCourseResponse response) {
                if (response != null) {
                    if (response.status == 0 && response.data != null) {
                        listener.gotData(response.data);
                    } else {
                        listener.gotData(null);
                    }
                } else {
                    listener.gotData(null);
                }
            }
        }, tag);
    }

    /**
     * 获取课程内部详细信息
     *
     * @param listener
     * @param courseId
     * @param tag
     */
    public void getCourseDetail(String courseId, final DataListener<CourseDetailResponse.InnerData> listener, Object tag) {
        // Sends only courseId. storeCourese reuses CourseDetailRequest unchanged, and cancelCourse
        // reuses it with type added.
        CourseDetailRequest request = new CourseDetailRequest();
        request.courseId = courseId;
        mVolleyClient.getCourseDetail(request, new DataListener<CourseDetailResponse>() {
            @Override
            public void gotData(CourseDetailResponse response) {
                if (response != null) {
                    if (response.status == 0 && response.data != null) {
                        listener.gotData(response.data);
                    } else {
                        listener.gotData(null);
                    }
                } else {
                    listener.gotData(null);
                }
            }
        }, tag);
    }

    /**
     * 收藏课程
     *
     * @param listener
     * @param courseId
     * @param tag
     */
    public void storeCourese(String courseId, final DataListener<String> listener, Object tag) {
        // The status is not checked: any reply passes its msg, so the server text itself carries
        // success or failure. The listener gets null only when no reply arrives.
        CourseDetailRequest request = new CourseDetailRequest();
        request.courseId = courseId;
        mVolleyClient.storeCourese(request, new DataListener<BaseResponse>() {
            @Override
            public void gotData(BaseResponse response) {
                if (response != null) {
                    listener.gotData(response.msg);
                } else {
                    listener.gotData(null);
                }
            }
        }, tag);
    }

    /**
     * 取消收藏
     *
     * @param courseId
     * @param listener
     * @param tag
     * @param type
     */
    public void cancelCourse(String courseId, final DataListener<String> listener, Object tag, int type) {
        CourseDetailRequest request = new CourseDetailRequest();
        request.courseId = courseId;
        // type is forwarded exactly as the caller gave it. This class does not check or interpret
        // its value.
        request.type = type;
        mVolleyClient.cancelCourse(request, new DataListener<BaseResponse>() {
            @Override
            public void gotData(BaseResponse response) {
                // Unlike storeCourese, this discards the server msg. Status 0 yields a fixed
                // success text and anything else yields null, so callers test for null rather than
                // reading the text.
                if (response != null && response.status == 0) {
                    listener.gotData("取消成功");
                } else {
                    listener.gotData(null);
                }
            }
        }, tag);
    }

    /**
     * 收藏文章
     *
     * @param id
     * @param listener
     * @param tag
     */
    public void storeArticle(String id, final DataListener<String> listener, Object tag) {
        // Has the same shape as storeCourese: any reply passes its msg regardless of status, and
        // only a missing reply gives null.
        StoreArticleRequest request = new StoreArticleRequest();
        request.articleId = id;
        mVolleyClient.storeArticle(request, new DataListener<BaseResponse>() {
            @Override
            public void gotData(BaseResponse response) {
                if (response != null) {
                    listener.gotData(response.msg);
                } else {
                    listener.gotData(null);
                }
            }
        }, tag);
    }

    /**
     * 获取收藏课程列表
     *
     * @param type
     */
    public void getFavCourseList(int type, final DataListener<CourseFavResponse.InnerData> listener, Object tag) {
        // There is no status check here. Any reply that carries data passes its InnerData, even
        // when the status is non-zero.
        GetFavCourseRequest request = new GetFavCourseRequest();
        request.type = type;
        mVolleyClient.getFavCourseList(request, new DataListener<CourseFavResponse>() {
            @Override
            public void gotData(CourseFavResponse response) {
                if (response != null && response.data != null) {
                    listener.gotData(response.data);
                } else {
                    listener.gotData(null);
                }
            }
        }, tag);
    }

    /**
     * 购买课程
     *
     * @param amount
     * @param chargeType
     * @param menuId
     * @param listener
     * @param tag
     */
    public void buyCourse(float amount, int chargeType, String menuId, final DataListener<String> listener, Object tag) {
        // Purchase calls get a String from VolleyClient instead of a response object. An empty or
        // null string becomes null, and any other text is passed on unparsed for the caller to
        // interpret.
        CoureseBuyRequest request = new CoureseBuyRequest();
        request.amount = amount;
        request.chargeType = chargeType;
        request.menuId = menuId;
        mVolleyClient.buyCourse(request, new DataListener<String>() {
            @Override
            public void gotData(String repsonse) {
                if (TextUtils.isEmpty(repsonse)) {
                    listener.gotData(null);
                } else {
                    listener.gotData(repsonse);
                }
            }
        }, tag);
    }

    /**
     * 购买全部课程
     *
     * @param amount
     * @param chargeType
     * @param listener
     * @param tag
     */
    public void buyAllCourse(float amount, int chargeType, final DataListener<String> listener, Object tag) {
        // Uses the same VolleyClient.buyCourse call as buyCourse but never assigns menuId. That
        // missing field is the only difference between the two requests.
        CoureseBuyRequest request = new CoureseBuyRequest();
        request.amount = amount;
        request.chargeType = chargeType;
        mVolleyClient.buyCourse(request, new DataListener<String>() {
            @Override
            public void gotData(String repsonse) {
                if (TextUtils.isEmpty(repsonse)) {
                    listener.gotData(null);
                } else {
                    listener.gotData(repsonse);
                }
            }
        }, tag);
    }

    /**
     * 购买直播
     *
     * @param listener
     * @param tag
     */
    public void buyLive(double amount, int chargeType, String roomId, final DataListener<String> listener, Object tag) {
        // amount is a double here, while buyCourse takes a float. The String result follows the
        // same rule: empty or null becomes null, and any other text passes unchanged.
        LiveBuyRequest request = new LiveBuyRequest();
        request.amount = amount;
        request.chargeType = chargeType;
        request.roomId = roomId;
        mVolleyClient.buyLive(request, new DataListener<String>() {
            @Override
            public void gotData(String repsonse) {
                if (TextUtils.isEmpty(repsonse)) {
                    listener.gotData(null);
                } else {
                    listener.gotData(repsonse);
                }
            }
        }, tag);
    }

    /**
     * 购买活动
     *
     * @param amount
     * @param chargeType
     * @param activityId
     * @param name
     * @param phone
     * @param listener
     * @param tag
     */
    public void buyActivity(double amount, int chargeType, String activityId, String name, String phone, final DataListener<String> listener, Object tag) {
        // Besides amount and charge type, this purchase carries the activity id and the name and
        // phone entered by the buyer.
        BuyActivityRequest request = new BuyActivityRequest();
        request.amount = amount;
        request.chargeType = chargeType;
        request.activityId = activityId;
        request.name = name;
        request.phone = phone;
        mVolleyClient.buyActivity(request, new DataListener<String>() {
            @Override
            public void gotData(String repsonse) {
                if (TextUtils.isEmpty(repsonse)) {
                    listener.gotData(null);
                } else {
                    listener.gotData(repsonse);
                }
            }
        }, tag);
    }

    /**
     * 购买金币
     *
     * @param amount
     * @param chargeType
     * @param listener
     * @param tag
     */
    public void buyCoin(double amount, int chargeType, final DataListener<String> listener, Object tag) {
        // Sets only amount and chargeType. The reply is handled like the other purchase methods:
        // empty becomes null, and any other text is passed through.
        BuyCoinRequest request = new BuyCoinRequest();
        request.amount = amount;
        request.chargeType = chargeType;

        mVolleyClient.buyCoin(request, new DataListener<String>() {
            @Override
            public void gotData(String repsonse) {
                if (TextUtils.isEmpty(repsonse)) {
                    listener.gotData(null);
                } else {
                    listener.gotData(repsonse);
                }
            }
        }, tag);
    }

    /**
     * 获取活动列表
     *
     * @param token
     * @param tag
     * @param listener
     */
    public void getActivityList(String token, final DataListener<List<ActivityBean>> listener, Object tag) {
        // Returns an unpaged list. Status 0 with data passes List<ActivityBean>, and a missing
        // reply or any other status passes null.
        TokenRequest request = new TokenRequest();
        request.token = token;
        mVolleyClient.getActivityList(request, new DataListener<ActivityListResponse>() {
            @Override
            public void gotData(ActivityListResponse response) {
                if (response != null) {
                    if (response.status == 0 && response.data != null) {
                        listener.gotData(response.data);
                    } else {
                        listener.gotData(null);
                    }
                } else {
                    listener.gotData(null);
                }
            }
        }, tag);
    }

    /**
     * 获取活动详细信息
     *
     * @param token
     * @param id
     * @param listener
     * @param tag
     */
    public void getActivityDetail(String token, String id, final DataListener<ActivityDetailBean> listener, Object tag) {
        // Sends token and activityId together. The ActivityDetailBean is passed on only under
        // status 0 with data.
        ActivityDetailRequest request = new ActivityDetailRequest();
        request.token = token;
        request.activityId = id;
        mVolleyClient.getActivityDetail(request, new DataListener<ActivityDetailResponse>() {
            @Override
            public void gotData(ActivityDetailResponse response) {
                if (response != null) {
                    if (response.status == 0 && response.data != null) {
                        listener.gotData(response.data);
                    } else {
                        listener.gotData(null);
                    }
                } else {
                    listener.gotData(null);
                }
            }
        }, tag);
    }

    /**
     * 获取文章详情
     *
     * @param token
     * @param id
     * @param listener
     * @param tag
     */

    public void getArticleDetail(String token, String id, final DataListener<ArticleDetailBean> listener, Object tag) {
        ArticleDetailRequest request = new ArticleDetailRequest();
        request.token = token;
        request.articleId = id;
        mVolleyClient.getArticleDetail(request, new DataListener<ArticleDetailResponse>() {
            @Override
            public void gotData(ArticleDetailResponse response) {
                if (response != null) {
                    // The server msg is logged for every reply, before the status is checked.
                    // Failures therefore leave a trace in the log even though the caller only sees
                    // null.
                    Log.i(TAG, "gotData: " + response.msg);
                    if (response.status == 0 && response.data != null) {
                        ArticleDetailBean data = response.data;
                        Log.i(TAG, "gotData: ");
                        listener.gotData(data);
                    } else {
                        listener.gotData(null);
                    }
                } else {
                    listener.gotData(null);
                }

            }
        }, tag);

    }

    /**
     * 获取精品直播列表
     *
     * @param listener
     * @param tag
     */

    public void getGoodLiveList(Page page, final DataListener<List<GoodLiveBean>> listener, Object tag) {
        // No token is assigned on this request, only paging. rows goes into the static
        // PageRequest.rows, as in the home lists.
        TokenRequest request = new TokenRequest();
        if (page != null) {
            request.page = page.page;
            PageRequest.rows = page.rows;
        }
        mVolleyClient.getGoodLiveList(request, new DataListener<GoodLiveListResponse>() {
            @Override
            public void gotData(GoodLiveListResponse response) {

                if (response != null) {
                    // The numbered log lines show which branch ran: 1 on any reply, then either 4
                    // after a successful delivery or 2 on failure. 3 is logged when no reply
                    // arrived.
                    Log.i(TAG, "gotData: 1");
                    if (response.status == 0 && response.data != null) {
                        listener.gotData(response.data);
                        Log.i(TAG, "gotData: 4");
                    } else {
                        Log.i(TAG, "gotData: 2");
                        listener.gotData(null);
                    }
                } else {
                    Log.i(TAG, "gotData: 3");
                    listener.gotData(null);
                }
            }
        }, tag);

    }

    /**
     * 获取精品直播详情
     *
     * @param roomId
     * @param listener
     * @param tag
     */
    public void getGoodLiveDetail(String roomId, final DataListener<GoodLiveBean> listener, Object tag) {
        // Sends a GoodLiveRequest with only roomId. getViewVideo reuses this request type for a
        // different VolleyClient call.
        GoodLiveRequest request = new GoodLiveRequest();
        request.roomId = roomId;
        mVolleyClient.getGoodLiveDetail(request, new DataListener<GoodLiveDetailResponse>() {
            @Override
            public void gotData(GoodLiveDetailResponse response) {
                if (response != null) {
                    if (response.status == 0 && response.data != null) {
                        listener.gotData(response.data);
                    } else {
                        listener.gotData(null);
                    }
                } else {
                    listener.gotData(null);
                }
            }
        }, tag);
    }

    /**
     * 上传文件
     *
     * @param file
     * @param listener
     * @param tag
     */
    public void uploadFile(String file, final DataListener<String> listener, Object tag) {
        // The path string is wrapped in a File and passed on as is. The listener gets the uploaded
        // fileUrl only when the reply, its data and a non-empty fileUrl are all present; any other
        // case gives null.
        File f = new File(file);
        mVolleyClient.uploadFile(f, new DataListener<UploadFileResponse>() {
            @Override
            public void gotData(UploadFileResponse uploadFileResponse) {
                if (uploadFileResponse != null && uploadFileResponse.data != null && !TextUtils.isEmpty(uploadFileResponse.data.fileUrl)) {
                    listener.gotData(uploadFileResponse.data.fileUrl);
                } else {
                    listener.gotData(null);
                }
            }
        }, tag);
    }

    public void getCollegeList(Page page, DataListener<List<CollegeInfoBean>> listener, Object tag) {

        TokenRequest request = new TokenRequest();
        if (page != null) {
            request.page = page.page;
            PageRequest.rows = page.rows;
        }
        mVolleyClient.getCollegeList(request, new DataListener<CollegeListResponse>() {
            @Override
            public void gotData(CollegeListResponse response) {
                if (response != null) {
                    // An empty list is also turned into null. Callers therefore cannot tell a page
                    // with no colleges from a failed call or a missing reply.
                    if (response.status == 0 && response.data != null && !response.data.isEmpty()) {
                        listener.gotData(response.data);
                    } else {
                        listener.gotData(null);
                    }
                } else {
                    listener.gotData(null);
                }
            }
        }, tag);
    }


    /**
     * 检查能否创建院校
     *
     * @param listener
     * @param tag
     */
    public void checkCreateCollege(DataListener<Integer> listener, Object tag) {
        // Reduces the reply to an Integer flag: 0 when status is 0, and 1 for any other status or
        // when no reply arrives. The listener never receives null here.
        TokenRequest request = new TokenRequest();
        mVolleyClient.checkCreate(request, new DataListener<BaseResponse>() {
            @Override
            public void gotData(BaseResponse response) {
                if (response != null) {
                    if (response.status == 0) {
                        listener.gotData(0);
                    } else {
                        // Any non-zero status is reported as the same 1. Different refusal codes
                        // from the server are not kept.
                        listener.gotData(1);}
                } else {
                    listener.gotData(1);
                }
            }
        }, tag);
    }

    /**
     * 创建院校，返回院校信息
     *
     * @param name
     * @param listener
     * @param tag
     */
    public void createCollege(String name, String comment, String picUrl, DataListener<CollegeInfoBean> listener, Object tag) {
        // Sends name, comment and picUrl. The new college's CollegeInfoBean comes back only on
        // status 0 with data.
        CreateCollegeRequest request = new CreateCollegeRequest();
        request.name = name;
        request.comment = comment;
        request.picUrl = picUrl;
        mVolleyClient.createCollege(request, new DataListener<CollegeInfoResponse>() {
            @Override
            public void gotData(CollegeInfoResponse response) {
                if (response != null) {
                    if (response.status == 0 && response.data != null) {
                        listener.gotData(response.data);
                    } else {
                        listener.gotData(null);
                    }
                } else {
                    listener.gotData(null);
                }
            }
        }, tag);
    }

    /**
     * 加入学院
     *
     * @param collegeId
     * @param listener
     * @param tag
     */
    public void joinCollege(String collegeId, DataListener<String> listener, Object tag) {
        // Any reply passes its msg whatever the status. When no reply arrives, a fixed failure
        // text is passed instead of null.
        CollegeDetailRequest request = new CollegeDetailRequest();
        request.collegeId = collegeId;

        mVolleyClient.joinCollege(request, new DataListener<BaseResponse>() {
            @Override
            public void gotData(BaseResponse response) {
                if (response != null) {
                    listener.gotData(response.msg);
                } else {
                    listener.gotData("加入学院失败~");
                }
            }
        }, tag);
    }

    /**
     * 获取院校详情
     *
     * @param collegeId
     * @param listener
     * @param tag
     */
    public void getCollegeDetail(String collegeId, DataListener<CollegeInfoBean> listener, Object tag) {
        CollegeDetailRequest request = new CollegeDetailRequest();
        request.collegeId = collegeId;
        mVolleyClient.getCollegeDetail(request, new DataListener<CollegeDetailResponse>() {
            @Override
            public void gotData(CollegeDetailResponse response) {
                if (response != null) {
                    if (response.status == 0 && response.data != null) {
                        CollegeInfoBean data = response.data;
                        // identity, isLiving and roomId arrive beside data in the response, not
                        // inside it. They are copied onto the bean before it is passed on, so the
                        // caller finds them all on one CollegeInfoBean. The copy writes into the
                        // bean object taken from the response.
                        data.identity = response.identity;
                        data.isLiving = response.isLiving;
                        data.roomId = response.roomId;
                        listener.gotData(data);
                    } else {
                        listener.gotData(null);
                    }
                } else {
                    listener.gotData(null);
                }
            }
        }, tag);
    }

    /**
     * 新建直播
     *
     * @param liveBean
     * @param listener
     * @param tag
     */
    public void createLive(CreateLiveBean liveBean, DataListener<LiveBean> listener, Object tag) {
        // Copies five fields from CreateLiveBean. beginTime is not sent, which is the difference
        // from orderLive. liveBean must be non-null, because its fields are read before any
        // request is made.
        CreateLiveRequest request = new CreateLiveRequest();
        request.collegeId = liveBean.collegeId;
        request.desc = liveBean.desc;
        request.pic = liveBean.picUrl;
        request.title = liveBean.title;
        request.type = liveBean.type;

        mVolleyClient.createLive(request, new DataListener<CreateLiveResponse>() {
            @Override
            public void gotData(CreateLiveResponse response) {
                if (response != null) {
                    if (response.status == 0 && response.data != null) {
                        listener.gotData(response.data);
                    } else {
                        listener.gotData(null);
                    }
                } else {
                    listener.gotData(null);
                }
            }
        }, tag);
    }

    public void getLivingInfo(String token, String userId, String roomId,
                              final DataListener<LivingInfoBean> listener, Object tag) {

        // Asks for a room's live state for the given user, using the caller's token. The
        // LivingInfoBean is passed on only for status 0 with data.
        LivingInfoRequest request = new LivingInfoRequest();
        request.roomId = roomId;
        request.userId = userId;
        request.token = token;
        mVolleyClient.getLivingInfo(request, new DataListener<LivingInfoResponse>() {
            @Override
            public void gotData(LivingInfoResponse response) {
                if (response != null) {
                    if (response.status == 0 && response.data != null) {
                        listener.gotData(response.data);
                    } else {
                        listener.gotData(null);
                    }
                } else {
                    listener.gotData(null);
                }
            }
        }, tag);
    }


    /**
     * The VolleyClient result and the value passed on are both RoomSlient, and there is no status
     * check. The adapter only passes the reply through, and null means no reply arrived.
     */
    public void updateRoomSlient(final String token, final String userId, final String roomId, final int isForbid, final DataListener<RoomSlient> listener, final Object tag) {
        RoomSlientRequest request = new RoomSlientRequest();
        request.roomId = roomId;
        request.userId = userId;
        request.token = token;
        request.isForbid = isForbid;
        mVolleyClient.updateRoomSlient(request, new DataListener<RoomSlient>() {
            @Override
            public void gotData(RoomSlient response) {
                if (response != null) {
                    listener.gotData(response);
                } else {
                    listener.gotData(null);
                }
            }
        }, tag);
    }

    /**
     * Builds the same request as createLive plus beginTime, and sends it to
     * VolleyClient.orderLive. The returned LiveBean follows the same status and data rule.
     */
    public void orderLive(CreateLiveBean liveBean, DataListener<LiveBean> listener, Object tag) {
        CreateLiveRequest request = new CreateLiveRequest();
        request.collegeId = liveBean.collegeId;
        request.desc = liveBean.desc;
        request.pic = liveBean.picUrl;
        request.title = liveBean.title;
        request.type = liveBean.type;
        request.beginTime = liveBean.beginTime;

        mVolleyClient.orderLive(request, new DataListener<CreateLiveResponse>() {
            @Override
            public void gotData(CreateLiveResponse response) {
                if (response != null) {
                    if (response.status == 0 && response.data != null) {
                        listener.gotData(response.data);
                    } else {
                        listener.gotData(null);
                    }
                } else {
                    listener.gotData(null);
                }
            }
        }, tag);
    }


    /**
     * 获取直播数据信息表单 数据统计
     *
     * @param collegeId
     * @param listener
     * @param tag
     */
    public void getStatisticList(String collegeId, DataListener<CollegeStatisticListResponse> listener, Object tag) {
        // The page size is fixed at 50 on this request whatever the caller wants, and no page
        // number is set. The whole response, not just its data, is passed on once getStatus() is 0
        // and getData() is non-null.
        CollegeStatisticListRequest request = new CollegeStatisticListRequest();
        request.collegeId = collegeId;
        request.rows = 50;
        mVolleyClient.getStatisticList(request, new DataListener<CollegeStatisticListResponse>() {
            @Override
            public void gotData(CollegeStatisticListResponse response) {
                if (response != null) {
                    if (response.getStatus() == 0 && response.getData() != null) {
                        listener.gotData(response);
                    } else {
                        listener.gotData(null);
                    }
                } else {
                    listener.gotData(null);
                }
            }
        }, tag);

    }

    /**
     * 获取直播列表
     *
     * @param collegeId
     * @param listener
     * @param tag
     */
    public void getLiveList(String collegeId, DataListener<LiveListResponse> listener, Object tag) {
        // Passes the entire LiveListResponse through when status is 0 and data is present. The
        // caller reads the data field itself.
        GetLiveListRequest request = new GetLiveListRequest();
        request.collegeId = collegeId;
        mVolleyClient.getLiveList(request, new DataListener<LiveListResponse>() {
            @Override
            public void gotData(LiveListResponse response) {
                if (response != null) {
                    if (response.status == 0 && response.data != null) {
                        listener.gotData(response);
                    } else {
                        listener.gotData(null);
                    }
                } else {
                    listener.gotData(null);
                }
            }
        }, tag);

    }

    /**
     * 获取院校成员
     *
     * @param collegeId
     * @param listener
     * @param tag
     */
    public void getCollegeMember(String collegeId, Page page, DataListener<List<StudentBean>> listener, Object tag) {
        // Paged like the home lists, with the page size written to the static PageRequest.rows.
        // collegeId is set after the paging fields and does not depend on them.
        GetStudentRequest request = new GetStudentRequest();
        if (page != null) {
            request.page = page.page;
            PageRequest.rows = page.rows;
        }
        request.collegeId = collegeId;

        mVolleyClient.getCollegeMember(request, new DataListener<GetStudentResponse>() {
            @Override
            public void gotData(GetStudentResponse response) {
                if (response != null) {
                    if (response.status == 0 && response.data != null) {
                        listener.gotData(response.data);
                    } else {
                        listener.gotData(null);
                    }
                } else {
                    listener.gotData(null);
                }
            }
        }, tag);

    }

    /**
     * 开始预约的直播
     *
     * @param roomId
     * @param listener
     * @param tag
     */
    public void beginOrderLive(String roomId, DataListener<LiveBean> listener, Object tag) {
        // Starts a booked live room, identified by roomId. The LiveBean comes back from
        // BeginLiveResponse under the usual status and data rule.
        BeginOrderLiveRequest request = new BeginOrderLiveRequest();
        request.roomId = roomId;

        mVolleyClient.beginOrderLive(request, new DataListener<BeginLiveResponse>() {
            @Override
            public void gotData(BeginLiveResponse response) {
                if (response != null) {
                    if (response.status == 0 && response.data != null) {
                        listener.gotData(response.data);
                    } else {
                        listener.gotData(null);
                    }
                } else {
                    listener.gotData(null);
                }
            }
        }, tag);
    }

    /**
     * 停止直播
     *
     * @param roomId
     * @param listener
     * @param tag
     */
    public void stopLive(String roomId, DataListener<LiveResultBean> listener, Object tag) {
        // Delivers the LiveResultBean only on status 0 with data. Any other status or a missing
        // reply gives null.
        StopLiveRequest request = new StopLiveRequest();
        request.roomId = roomId;
        mVolleyClient.stopLive(request, new DataListener<StopLiveResponse>() {
            @Override
            public void gotData(StopLiveResponse response) {
                if (response != null) {
                    if (response.status == 0 && response.data != null) {
                        listener.gotData(response.data);
                    } else {
                        listener.gotData(null);
                    }
                } else {
                    listener.gotData(null);
                }
            }
        }, tag);
    }


    /**
     * 进入直播间
     * @param roomId
     * @param listener
     * @param tag
     */
    public void enterLiveRoom(String roomId, DataListener<LiveBean> listener, Object tag) {
        // Reuses BeginOrderLiveRequest and BeginLiveResponse. Entering a room and starting a
        // booked one share their request and result types and differ only in the VolleyClient
        // call.
        BeginOrderLiveRequest request = new BeginOrderLiveRequest();
        request.roomId = roomId;
        mVolleyClient.enterLiveRoom(request, new DataListener<BeginLiveResponse>() {
            @Override
            public void gotData(BeginLiveResponse response) {
                if (response != null) {
                    if (response.status == 0 && response.data != null) {
                        listener.gotData(response.data);
                    } else {
                        listener.gotData(null);
                    }
                } else {
                    listener.gotData(null);
                }
            }
        }, tag);
    }

    /**离开直播间
     * @param roomId
     * @param listener
     * @param tag
     */
    public void leaveLiveRoom(String roomId, DataListener<LiveResultBean> listener, Object tag) {
        BeginOrderLiveRequest request = new BeginOrderLiveRequest();
        request.roomId = roomId;
        mVolleyClient.leaveLiveRoom(request, new DataListener<StopLiveResponse>() {
            @Override
            public void gotData(StopLiveResponse response) {
                // Shares StopLiveResponse with stopLive but skips the status check. Any reply that
                // carries data passes it on.
                if (response != null&&response.data!=null) {
                    listener.gotData(response.data);
                } else {
                    listener.gotData(null);
                }
            }
        }, tag);
    }

    /**
     * 获取直播回放信息
     *
     * @param roomId
     * @param listener
     * @param tag
     */

    public void getRecordedLive(String roomId, DataListener<WatchVideoResponse> listener, Object tag) {
        BeginOrderLiveRequest request = new BeginOrderLiveRequest();
        request.roomId = roomId;

        mVolleyClient.getRecordedLive(request, new DataListener<WatchVideoResponse>() {
            @Override
            public void gotData(WatchVideoResponse response) {
                // Nothing is filtered here. The WatchVideoResponse, or null when none arrived,
                // goes straight to the listener, which must check the status itself.
                listener.gotData(response);
            }
        }, tag);
    }


    /**
     * 获取主播直播记录
     *
     * @param id
     * @param listener
     * @param tag
     */
    public void getAnchorRecord(String id, DataListener<List<AnchorRecordResponse.InnerData>> listener, Object tag) {
        // The request's roomId field is filled from the id argument. Status 0 passes data even
        // when it is null, so a successful reply can also reach the caller as null.
        AnchorRecordRequest request = new AnchorRecordRequest();
        request.roomId = id;
        mVolleyClient.getAnchorRecord(request, new DataListener<AnchorRecordResponse>() {
            @Override
            public void gotData(AnchorRecordResponse response) {
                if (response != null) {
                    if (response.status == 0) {
                        listener.gotData(response.data);
                    } else {
                        listener.gotData(null);
                    }
                } else {
                    listener.gotData(null);
                }
            }
        }, tag);
    }

    /**
     * 获取直播间内容列表
     *
     * @param roomId       直播房间id
     * @param word         发言内容的关键字
     * @param collegeId    院校id
     * @param listener
     * @param tag
     */
    public void getAnchorContent(String roomId, String word, String collegeId, DataListener<AnchorContentResponse> listener, Object tag) {
        AnchorContentRequest request = new AnchorContentRequest();
        request.roomId = roomId;
        request.word = word;
        request.collegeId = collegeId;
        mVolleyClient.getAnchorContent(request, new DataListener<AnchorContentResponse>() {
            @Override
            public void gotData(AnchorContentResponse response) {
                if (response != null) {
                    // Status 0 passes the whole AnchorContentResponse without checking its data.
                    // Callers must handle a null data field themselves.
                    if (response.status == 0) {
                        listener.gotData(response);
                    } else {
                        listener.gotData(null);
                    }
                } else {
                    listener.gotData(null);
                }
            }
        }, tag);
    }


    /**
     * 移除学员
     *
     * @param studentId
     * @param collegeId
     * @param listener
     * @param tag
     */
    public void removeStudent(int studentId, String collegeId, DataListener<Integer> listener, Object tag) {
        // On success the status itself is passed as the Integer, and in that branch it is always
        // 0. Failure or no reply gives null, so callers only need to test for null.
        RemoveStudentRequest request = new RemoveStudentRequest();
        request.studentId = studentId;
        request.collegeId = collegeId;
        mVolleyClient.removeStudent(request, new DataListener<BaseResponse>() {
            @Override
            public void gotData(BaseResponse response) {
                if (response != null) {
                    if (response.status == 0) {
                        listener.gotData(response.status);
                    } else {
                        listener.gotData(null);
                    }
                } else {
                    listener.gotData(null);
                }
            }
        }, tag);
    }


    /**
     * 修改学员身份
     *
     * @param studentId
     * @param collegeId
     * @param identity
     * @param listener
     * @param tag
     */
    public void changeStudentIdentity(int studentId, String collegeId, int identity, DataListener<Integer> listener, Object tag) {
        // Keeps the same 0-or-null contract as removeStudent, with identity added to the request.
        ChangeIdentityRequest request = new ChangeIdentityRequest();
        request.studentId = studentId;
        request.collegeId = collegeId;
        request.identity = identity;
        mVolleyClient.changeStudentIdentity(request, new DataListener<BaseResponse>() {
            @Override
            public void gotData(BaseResponse response) {
                if (response != null) {
                    if (response.status == 0) {
                        listener.gotData(response.status);
                    } else {
                        listener.gotData(null);
                    }
                } else {
                    listener.gotData(null);
                }
            }
        }, tag);
    }

    /**
     * The student id travels in the request's id field. Only data.identity is passed on, and only
     * under status 0 with data.
     */
    public void getAuth(int studentId, String collegeId, DataListener<Integer> listener, Object tag) {
        CollegeAuthRequest request=new CollegeAuthRequest();
        request.id=studentId;
        request.collegeId=collegeId;
        mVolleyClient.getAuth(request, new DataListener<CollegeAuthResponse>() {
            @Override
            public void gotData(CollegeAuthResponse response) {
                if (response != null) {
                    if (response.status == 0 && response.data != null) {
                        listener.gotData(response.data.identity);
                    } else {
                        listener.gotData(null);
                    }
                } else {
                    listener.gotData(null);
                }
            }
        },tag);
    }



/**
 * No request object is built here. The varargs go to VolleyClient unchanged along with the tag,
 * and the String reply passes through unless it is null or empty, in which case null is passed.
 */
public void getWechatToken(DataListener<String> listener,Object tag,String... args){

        mVolleyClient.getWechatToken(new DataListener<String>() {
            @Override
            public void gotData(String repsonse) {
                if(TextUtils.isEmpty(repsonse)){
                    listener.gotData(null);
                }else{
                    listener.gotData(repsonse);

                }

            }
        },tag,args);

}
    /**
     * Sends a GoodLiveRequest to getVideoInfo and hands over only the InnerData on status 0. That
     * value may itself be null, because data is not checked.
     */
    public void getViewVideo(String roomId, final DataListener<WatchVideoResponse.InnerData> listener, Object tag) {
        GoodLiveRequest goodLiveRequest=new GoodLiveRequest();
        goodLiveRequest.roomId=roomId;
        mVolleyClient.getVideoInfo(goodLiveRequest, new DataListener<WatchVideoResponse>() {
            @Override
            public void gotData(WatchVideoResponse watchVideoResponse) {
                if (watchVideoResponse!=null){
                    if (watchVideoResponse.status==0){listener.gotData(watchVideoResponse.data);
                    }else {listener.gotData(null);
                    }
                }else {listener.gotData(null);}
            }
        },tag);
    }



    /**
     * Only roomId is put on the DeleteVideoRequest. Status 0 passes the server msg, and any other
     * status or no reply passes null.
     */
    public void deleteVideo(String roomId, final DataListener<String>listener, Object tag, String... args){
        DeleteVideoRequest request=new DeleteVideoRequest();
        request.roomId=roomId;
        mVolleyClient.deleteVideo(request, new DataListener<BaseResponse>() {
            @Override
            public void gotData(BaseResponse response) {
                if (response!=null){
                    if (response.status==0){
                        listener.gotData(response.msg);
                    }else {listener.gotData(null);}
                }else {listener.gotData(null);}
            }
        },tag);


    }





    /**
     * Works like getWechatToken, forwarding args exactly as given. An empty or null reply string
     * becomes null.
     */
    public void getWechatUserInfo(final DataListener<String> listener,Object tag,String... args){

        mVolleyClient.getWechatUserInfo(new DataListener<String>() {
            @Override
            public void gotData(String repsonse) {
                if(TextUtils.isEmpty(repsonse)){
                    listener.gotData(null);
                }else{
                    listener.gotData(repsonse);

                }

            }
        },tag,args);

    }

    /**
     * Paged, with no token field assigned. The page size goes to the static PageRequest.rows
     * again, and the ProfitBean list passes only on status 0 with data.
     */
    public void getProfitChange(Page page, final DataListener<List<ProfitBean>> listener, Object tag) {
        TokenRequest request = new TokenRequest();
        if (page != null) {
            request.page = page.page;
            PageRequest.rows = page.rows;
        }
        mVolleyClient.getProfitChange(request, new DataListener<ProfitResponse>() {
            @Override
            public void gotData(ProfitResponse response) {
                if (response != null) {
                    if (response.status == 0 && response.data != null) {
                        listener.gotData(response.data);
                    } else {
                        listener.gotData(null);
                    }
                } else {

                    listener.gotData(null);
                }
            }
        }, tag);
    }

    /**
     * Delivers the nested MsgResponse.InnerData on status 0 with data, and null otherwise.
     */
    public void getMsg(Page page, DataListener<MsgResponse.InnerData> listener, Object tag) {
        TokenRequest request = new TokenRequest();
        if (page != null) {
            request.page = page.page;
            PageRequest.rows = page.rows;
        }
        mVolleyClient.getMsg(request, new DataListener<MsgResponse>() {
            @Override
            public void gotData(MsgResponse response) {
                if (response != null) {
                    if (response.status == 0 && response.data != null) {
                        listener.gotData(response.data);
                    } else {
                        listener.gotData(null);
                    }
                } else {

                    listener.gotData(null);
                }
            }
        }, tag);
    }

    /**
     * Parses into MsgResponse just like getMsg and passes the same InnerData type. Only the
     * VolleyClient call differs between the two methods.
     */
    public void getShare(Page page, DataListener<MsgResponse.InnerData> listener, Object tag) {
        TokenRequest request = new TokenRequest();
        if (page != null) {
            request.page = page.page;
            PageRequest.rows = page.rows;
        }
        mVolleyClient.getShare(request, new DataListener<MsgResponse>() {
            @Override
            public void gotData(MsgResponse response) {
                if (response != null) {
                    if (response.status == 0 && response.data != null) {
                        listener.gotData(response.data);
                    } else {
                        listener.gotData(null);
                    }
                } else {

                    listener.gotData(null);
                }
            }
        }, tag);
    }

    /**
     * A paged list of UserActivityBean, following the usual status and data rule and the shared
     * page-size write.
     */
    public void getUserActivity(Page page, DataListener<List<UserActivityBean>> listener, Object tag) {
        TokenRequest request = new TokenRequest();
        if (page != null) {
            request.page = page.page;
            PageRequest.rows = page.rows;
        }
        mVolleyClient.getUserActivity(request, new DataListener<UserActivityResponse>() {
            @Override
            public void gotData(UserActivityResponse response) {
                if (response != null) {
                    if (response.status == 0 && response.data != null) {
                        listener.gotData(response.data);
                    } else {
                        listener.gotData(null);
                    }
                } else {

                    listener.gotData(null);
                }
            }
        }, tag);
    }

    /**
     * Only drops the static reference. This method does not cancel pending requests, so call
     * cancel with the relevant tags first if they must stop.
     */
    public static void destroy() {
        sDataRepository = null;
    }

    /**
     * Forwards the tag to VolleyClient.cancelAll. Several methods use fixed tag strings, such as
     * addStatistic, addCourseView and getSystemConfig, so passing one of those strings here
     * addresses that whole group.
     */
    public void cancel(Object tag) {
        mVolleyClient.cancelAll(tag);
    }

    /**
     * The college id is written into the request's roomId field. The request's toString is logged
     * before sending, and any reply passes its msg whatever the status.
     */
    public void storeCollege(String id, final DataListener<String> dataListener, String tag) {
        StoreCollegeRequest request = new StoreCollegeRequest();
        request.roomId = id;
        Log.i(TAG, "storeCollege: " + request.toString());

        mVolleyClient.storeCollege(request, new DataListener<BaseResponse>() {
            @Override
            public void gotData(BaseResponse response) {
                if (response != null) {
                    dataListener.gotData(response.msg);

                } else {
                    dataListener.gotData(null);
                }
            }
        }, tag);
    }


    /**
     * There are no checks here. The SendGiftResponse, or null, is passed straight through, so
     * status handling is left to the caller.
     */
    public void sendGift(String roomId, int giftNo, String token, int type, final DataListener<SendGiftResponse> listener, String tag) {
        SendGiftRequest request = new SendGiftRequest();
        request.roomId = roomId;
        request.type = type;
        request.token = token;
        request.giftNo = giftNo;
        mVolleyClient.sendGift(request, new DataListener<SendGiftResponse>() {
            @Override
            public void gotData(SendGiftResponse response) {
                listener.gotData(response);

            }
        }, tag);
    }
    /**
     * Passes replies through just as sendGift does, returning the GiftBeanResponse for userId with
     * the caller's token, or null.
     */
    public void getGift(final String userId, String token, final DataListener<GiftBeanResponse> listener, final String tag) {
        GiftBeanRequest request = new GiftBeanRequest();
        request.userId = userId;
        request.token = token;
        mVolleyClient.getGift(request, new DataListener<GiftBeanResponse>() {
            @Override
            public void gotData(GiftBeanResponse response) {
                listener.gotData(response);

            }
        }, tag);
    }
    /**
     * Takes no request object. Any reply passes its data list without a status check, and null
     * means either no reply or no data.
     */
    public void getGuidePageImage(final DataListener<List<GuidePageResponse.GuidePageBean>> dataListener, String tag){
        mVolleyClient.getGuidePageImage(new DataListener<GuidePageResponse>() {
            @Override
            public void gotData(GuidePageResponse guidePageResponse) {
                if(guidePageResponse!=null){
                    dataListener.gotData(guidePageResponse.data);
                }else {
                    dataListener.gotData(null);
                }
            }
        },tag);
    }
    /**
     * Sends the columns string for a user and room. The reply reuses SendGiftResponse and is
     * passed through untouched. The tag is fixed, so cancel with that string reaches
     * commitStatistic and getStatisticInfo requests as well.
     */
    public void addStatistic(Activity activity, String token, int userId, String roomId, final String columns, final DataListener<SendGiftResponse> listener) {
        StatisticRequest request = new StatisticRequest();
        request.token = token;
        request.userId = userId;
        request.roomId = roomId;
        request.columns = columns;
        mVolleyClient.addStatistic(request, new DataListener<SendGiftResponse>() {
            @Override
            public void gotData(SendGiftResponse sendGiftResponse) {
                listener.gotData(sendGiftResponse);
            }
        }, "addStatistic");
    }
    /**
     * Fills the same StatisticRequest as addStatistic but calls commitStatistic. The reply passes
     * through unchecked under the shared fixed tag.
     */
    public void commitStatistic(Activity activity, String token, int userId, String roomId, final String columns, final DataListener<SendGiftResponse> listener) {
            StatisticRequest request = new StatisticRequest();
            request.token = token;
            request.userId = userId;
            request.roomId = roomId;
            request.columns = columns;
        mVolleyClient.commitStatistic(request, new DataListener<SendGiftResponse>() {
            @Override
            public void gotData(SendGiftResponse sendGiftResponse) {
                listener.gotData(sendGiftResponse);
            }
        }, "addStatistic");
    }


    /**
     * page and rows come straight from the int arguments rather than from a Page object. The reply
     * passes through unchecked.
     */
    public void getStatisticInfo(FragmentActivity activity, String token, int userId, String roomId, int page, int rows, final DataListener<GetStatisticResponse> listener) {
        GetStatisticRequest request = new GetStatisticRequest();
        request.token = token;
        request.userId = userId;
        request.roomId = roomId;
        request.page = page;
        request.rows = rows;
        mVolleyClient.getStatisticInfo(request, new DataListener<GetStatisticResponse>() {
            @Override
            public void gotData(GetStatisticResponse response) {
                listener.gotData(response);

            }
        }, "addStatistic");
    }

    /**
     * Fire-and-forget: the reply is received and ignored, so the caller learns nothing about the
     * outcome. The fixed tag is shared with addLiveView.
     */
    public void addCourseView(final String courseId) {
        AddCourseViewRequest request = new AddCourseViewRequest();
        request.courseId = courseId;
        mVolleyClient.addCourseView(request, new DataListener<BaseResponse>() {
            @Override
            public void gotData(BaseResponse response) {

            }
        }, "addCourseView");
    }


    /**
     * Sends the live id in the request's id field. As with addCourseView, the result is ignored,
     * and the same tag string is used.
     */
    public void addLiveView(final String liveId) {
        AddLiveViewRequest request = new AddLiveViewRequest();
        request.id = liveId;
        mVolleyClient.addLiveView(request, new DataListener<BaseResponse>() {
            @Override
            public void gotData(BaseResponse response) {
            }
        }, "addCourseView");
    }

    /**
     * 获取分账比例
     * @param listener
     */
    public void getChargeScale(final DataListener<ChareScaleResponse> listener)
    {
        // No request object and no tag are passed. The ChareScaleResponse, or null, goes straight
        // to the listener.
        mVolleyClient.getChargeScale(new DataListener<ChareScaleResponse>() {
            @Override
            public void gotData(ChareScaleResponse response) {
            listener.gotData(response);
            }
        });
    }

    public void removeAudience(Activity activity, String token, final String memberId, final String roomId, final DataListener<SendGiftResponse> listener)
    {
            RemoveAudienceRequest request=new RemoveAudienceRequest();
            request.token=token;
            // parseInt runs before anything is sent. A memberId that is null or not a decimal
            // integer throws NumberFormatException to the caller and no request goes out. For
            // example, "42" becomes 42, while "a1" throws.
            request.audienceId= Integer.parseInt(memberId);
            request.roomId=roomId;
            // Called without a tag argument. The reply passes through unchecked, and there is no
            // tag for cancel to address this request by.
            mVolleyClient.removeAudience(request, new DataListener<SendGiftResponse>() {
                @Override
                public void gotData(SendGiftResponse response) {
                    listener.gotData(response);
                }
            });
    }


    public void getSystemConfig(String version,final DataListener<SystemConfigResponse> listener)
    {
        // Sends the app version string in APPVersion. On status 0 the whole response is passed so
        // the caller can read the config fields; otherwise null is passed. The tag is fixed to
        // this method's name.
        VersionRequest request=new VersionRequest();
        request.APPVersion=version;
        mVolleyClient.getSystemConfig(request, new DataListener<SystemConfigResponse>() {
            @Override
            public void gotData(SystemConfigResponse systemConfigResponse) {
                if (systemConfigResponse!=null)
                {
                    if (systemConfigResponse.status==0)
                    {
                      listener.gotData(systemConfigResponse);
                    }else {
                        listener.gotData(null);
                    }
                }else {
                    listener.gotData(null);
                }
            }
        }, "getSystemConfig");
    }
}

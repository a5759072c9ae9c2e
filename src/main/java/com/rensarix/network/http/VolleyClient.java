/*
 * Wraps a Volley RequestQueue with one method per server endpoint, and each method builds a
 * request and hands it to addRequest, which tags it and enqueues it. Most methods build a
 * FilteredFastJsonRequest from a response class, an HttpUri.Url constant, the caller's request
 * model and the caller's DataListener, so parsing and delivery to the listener happen inside that
 * class rather than here. The four purchase methods and the two Wechat lookups instead use
 * FastJsonStringRequest with inline listeners that pass the raw body on, or null for an empty body
 * or any Volley error. uploadFile sends one File as a multipart request, and cancelAll drops every
 * pending request that was queued under a given tag.
 */
package com.rensarix.network.http;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rensarix.domain.model.RoomSlient;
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

import java.io.File;

/**
 * Volley 请求队列统一管理
 *
 */
public class VolleyClient {

    private static final String TAG = "VolleyClient";

    /**
     * Taken from VolleyQueueManager.getInstance(context) rather than created here, so the queue's
     * lifetime and any sharing with other VolleyClient instances are decided by that manager, not
     * by this class.
     */
    private final RequestQueue mRequestQueue;

    public VolleyClient(Context context) {

        // The queue is started right after it is fetched, so requests added through any method
        // below begin dispatching without a separate start call. Volley's RequestQueue.start()
        // stops any dispatchers already running before creating new ones, so building another
        // VolleyClient over the same queue restarts its worker threads.
        mRequestQueue = VolleyQueueManager.getInstance(context).getRequestQueue();
        mRequestQueue.start();
    }

    /**
     * 取消与tag相关的所有请求
     *
     * @param tag Request tag
     */
    public void cancelAll(Object tag) {
        // Matches only requests that addRequest gave a tag. Volley compares tags by identity (==),
        // not equals, and throws IllegalArgumentException for a null tag, so requests queued with
        // a null tag can never be cancelled through this method.
        mRequestQueue.cancelAll(tag);
    }

    /**
     * Every public method below ends here. The tag is applied only when non-null, so passing null
     * still queues the request but leaves it without a tag. After add, results reach the caller
     * only through the listener wired into the request.
     */
    private void addRequest(Request request, Object tag) {
        if (tag != null) {
            request.setTag(tag);
        }
        mRequestQueue.add(request);
    }

    /**
     * Sends the CodeRequest model to GET_VALIDATE_CODE_URL and delivers the parsed CodeResponse
     * through responseDataListener via FilteredFastJsonRequest. Most methods below repeat this
     * exact shape, differing only in the model type, the endpoint constant and the response class.
     */
    public void getValidateCode(CodeRequest clazzRequest, final DataListener<CodeResponse> responseDataListener, Object tag) {
        FilteredFastJsonRequest<CodeResponse> request = new FilteredFastJsonRequest<CodeResponse>(CodeResponse.class, HttpUri.Url.GET_VALIDATE_CODE_URL, clazzRequest, responseDataListener);
        addRequest(request, tag);
    }

    /**
     * Replies with the same CodeResponse type as getValidateCode, but sends a CheckCodeRequest to
     * its own endpoint.
     */
    public void checkValidateCode(CheckCodeRequest clazzRequest, final DataListener<CodeResponse> responseDataListener, Object tag) {
        FilteredFastJsonRequest<CodeResponse> request = new FilteredFastJsonRequest<CodeResponse>(CodeResponse.class, HttpUri.Url.GET_CHECKVALIDATE_CODE_URL, clazzRequest, responseDataListener);
        addRequest(request, tag);
    }

    /**
     * regist, shareRegist and login all take RegistRequest and reply with RegistResponse; only the
     * endpoint constant differs, so a change to either model affects all three flows at once.
     */
    public void regist(RegistRequest clazzRequest, final DataListener<RegistResponse> responseDataListener, Object tag) {
        FilteredFastJsonRequest<RegistResponse> request = new FilteredFastJsonRequest<RegistResponse>(RegistResponse.class, HttpUri.Url.REGIST_URL, clazzRequest, responseDataListener);
        addRequest(request, tag);
    }

    /**
     * Same models as regist; only SHARE_REGIST_URL distinguishes this call.
     */
    public void shareRegist(RegistRequest clazzRequest, final DataListener<RegistResponse> responseDataListener, Object tag) {
        FilteredFastJsonRequest<RegistResponse> request = new FilteredFastJsonRequest<RegistResponse>(RegistResponse.class, HttpUri.Url.SHARE_REGIST_URL, clazzRequest, responseDataListener);
        addRequest(request, tag);
    }

    /**
     * Same models as regist; the login endpoint returns the same RegistResponse type as
     * registration.
     */
    public void login(RegistRequest clazzRequest, final DataListener<RegistResponse> responseDataListener, Object tag) {
        FilteredFastJsonRequest<RegistResponse> request = new FilteredFastJsonRequest<RegistResponse>(RegistResponse.class, HttpUri.Url.LOGIN_URL, clazzRequest, responseDataListener);
        addRequest(request, tag);
    }

    /**
     * Queued under the caller's tag like the other calls, so cancelling that tag also drops a
     * pending live-time update that has not been dispatched yet.
     */
    public void updateLiveTime(LiveTimeRequest clazzRequest, final DataListener<LiveTimeResponse> responseDataListener,
                               Object tag) {
        FilteredFastJsonRequest<LiveTimeResponse> updateRequest = new FilteredFastJsonRequest<LiveTimeResponse>(LiveTimeResponse.class, HttpUri.Url.UPDATE_LIVE_TIME, clazzRequest, responseDataListener);
        addRequest(updateRequest, tag);
    }

    /**
     * Only the TokenRequest is sent, and the reply is parsed as BaseResponse, the generic reply
     * type also used by the other write-style calls in this class such as updateHead, withDraw and
     * feedBack.
     */
    public void logout(TokenRequest tokenRequest, final DataListener<BaseResponse> responseDataListener, Object tag) {
        FilteredFastJsonRequest<BaseResponse> request = new FilteredFastJsonRequest<BaseResponse>(BaseResponse.class, HttpUri.Url.LOGOUT_URL, tokenRequest, responseDataListener);
        addRequest(request, tag);
    }

    /**
     * updateHead, applyAuth and updateUserName name their model parameter request, so the Volley
     * request built from it is called request1; they are two distinct objects.
     */
    public void updateHead(EditAvatarRequest request, final DataListener<BaseResponse> responseDataListener, Object tag) {
        FilteredFastJsonRequest<BaseResponse> request1 = new FilteredFastJsonRequest<BaseResponse>(BaseResponse.class, HttpUri.Url.UPDATE_HEAD_URL, request, responseDataListener);
        addRequest(request1, tag);
    }

    /**
     * Sends ApplyAuthRequest and expects only the generic BaseResponse back.
     */
    public void applyAuth(ApplyAuthRequest request, final DataListener<BaseResponse> responseDataListener, Object tag) {
        FilteredFastJsonRequest<BaseResponse> request1 = new FilteredFastJsonRequest<BaseResponse>(BaseResponse.class, HttpUri.Url.APPLY_AUTH_URL, request, responseDataListener);
        addRequest(request1, tag);
    }

    /**
     * Sends EditNameRequest to UPDATE_USERNAME_URL and expects only the generic BaseResponse back.
     */
    public void updateUserName(EditNameRequest request, final DataListener<BaseResponse> responseDataListener, Object tag) {
        FilteredFastJsonRequest<BaseResponse> request1 = new FilteredFastJsonRequest<BaseResponse>(BaseResponse.class, HttpUri.Url.UPDATE_USERNAME_URL, request, responseDataListener);
        addRequest(request1, tag);
    }

    /**
     * Sends only the token and parses the reply into MyWalletResponse.
     */
    public void getMyWallet(TokenRequest clazzRequest, final DataListener<MyWalletResponse> responseDataListener, Object tag) {
        FilteredFastJsonRequest<MyWalletResponse> request = new FilteredFastJsonRequest<MyWalletResponse>(MyWalletResponse.class, HttpUri.Url.MY_WALLET_URL, clazzRequest, responseDataListener);
        addRequest(request, tag);
    }

    /**
     * Sends a WithDrawRequest and expects only the generic BaseResponse back.
     */
    public void withDraw(WithDrawRequest request, final DataListener<BaseResponse> responseDataListener, Object tag) {
        FilteredFastJsonRequest<BaseResponse> request1 = new FilteredFastJsonRequest<BaseResponse>(BaseResponse.class, HttpUri.Url.WITH_DRAW_URL, request, responseDataListener);
        addRequest(request1, tag);
    }

    /**
     * loginWX and registWX share WXRegistRequest and return RegistResponse, the same reply type as
     * the phone-based login and regist calls, so callers can handle both sign-in paths with the
     * same listener type.
     */
    public void loginWX(WXRegistRequest clazzRequest, final DataListener<RegistResponse> responseDataListener, Object tag) {
        FilteredFastJsonRequest<RegistResponse> request = new FilteredFastJsonRequest<RegistResponse>(RegistResponse.class, HttpUri.Url.WX_LOGIN_URL, clazzRequest, responseDataListener);
        addRequest(request, tag);
    }

    /**
     * Same models as loginWX; only WX_REGIST_URL differs.
     */
    public void registWX(WXRegistRequest clazzRequest, final DataListener<RegistResponse> responseDataListener, Object tag) {
        FilteredFastJsonRequest<RegistResponse> request = new FilteredFastJsonRequest<RegistResponse>(RegistResponse.class, HttpUri.Url.WX_REGIST_URL, clazzRequest, responseDataListener);
        addRequest(request, tag);
    }

    /**
     * Replies with CodeResponse, the same type as the validate-code calls, rather than
     * BaseResponse.
     */
    public void forgetPwd(ForgetPwdRequest clazzRequest, final DataListener<CodeResponse> responseDataListener, Object tag) {
        FilteredFastJsonRequest<CodeResponse> request = new FilteredFastJsonRequest<CodeResponse>(CodeResponse.class, HttpUri.Url.FORGET_PWD_URL, clazzRequest, responseDataListener);
        addRequest(request, tag);
    }

    /**
     * Also replies with CodeResponse, although the request model is BindWXRequest.
     */
    public void bindWX(BindWXRequest clazzRequest, final DataListener<CodeResponse> responseDataListener, Object tag) {
        FilteredFastJsonRequest<CodeResponse> request = new FilteredFastJsonRequest<CodeResponse>(CodeResponse.class, HttpUri.Url.BIND_WX_URL, clazzRequest, responseDataListener);
        addRequest(request, tag);
    }

    /**
     * Sends UpdatePhoneRequest and expects only the generic BaseResponse back.
     */
    public void updatePhone(UpdatePhoneRequest clazzRequest, final DataListener<BaseResponse> responseDataListener, Object tag) {
        FilteredFastJsonRequest<BaseResponse> request = new FilteredFastJsonRequest<BaseResponse>(BaseResponse.class, HttpUri.Url.UPDATE_PHONE_URL, clazzRequest, responseDataListener);
        addRequest(request, tag);
    }

    /**
     * Sends UpdatePwdRequest and expects only the generic BaseResponse back.
     */
    public void updatePwd(UpdatePwdRequest clazzRequest, final DataListener<BaseResponse> responseDataListener, Object tag) {
        FilteredFastJsonRequest<BaseResponse> request = new FilteredFastJsonRequest<BaseResponse>(BaseResponse.class, HttpUri.Url.UPDATE_PWD_URL, clazzRequest, responseDataListener);
        addRequest(request, tag);
    }

    /**
     * Sends FeedBackRequest and expects only the generic BaseResponse back.
     */
    public void feedBack(FeedBackRequest clazzRequest, final DataListener<BaseResponse> responseDataListener, Object tag) {
        FilteredFastJsonRequest<BaseResponse> request = new FilteredFastJsonRequest<BaseResponse>(BaseResponse.class, HttpUri.Url.FEED_BACK_URL, clazzRequest, responseDataListener);
        addRequest(request, tag);
    }

    /**
     * The token-only fetches from here through getCourseList send just a TokenRequest; what each
     * returns is fixed by its response class and endpoint.
     */
    public void getUserInfo(TokenRequest clazzRequest, final DataListener<UserInfoResponse> responseDataListener, Object tag) {
        FilteredFastJsonRequest<UserInfoResponse> request = new FilteredFastJsonRequest<UserInfoResponse>(UserInfoResponse.class, HttpUri.Url.GET_USER_INFO_URL, clazzRequest, responseDataListener);
        addRequest(request, tag);
    }

    /**
     * Token-only fetch parsed into BannerResponse.
     */
    public void getBanner(TokenRequest clazzRequest, final DataListener<BannerResponse> responseDataListener, Object tag) {
        FilteredFastJsonRequest<BannerResponse> request = new FilteredFastJsonRequest<BannerResponse>(BannerResponse.class, HttpUri.Url.GET_BANNER_URL, clazzRequest, responseDataListener);
        addRequest(request, tag);
    }

    /**
     * Token-only fetch parsed into RecommendResponse.
     */
    public void getHomeRecommend(TokenRequest clazzRequest, final DataListener<RecommendResponse> responseDataListener, Object tag) {
        FilteredFastJsonRequest<RecommendResponse> request = new FilteredFastJsonRequest<RecommendResponse>(RecommendResponse.class, HttpUri.Url.GET_RECOMMEND_URL, clazzRequest, responseDataListener);
        addRequest(request, tag);
    }

    /**
     * Token-only fetch parsed into ExperienceResponse.
     */
    public void getHomeExperience(TokenRequest clazzRequest, final DataListener<ExperienceResponse> responseDataListener, Object tag) {
        FilteredFastJsonRequest<ExperienceResponse> request = new FilteredFastJsonRequest<ExperienceResponse>(ExperienceResponse.class, HttpUri.Url.GET_EXPERIENCE_URL, clazzRequest, responseDataListener);
        addRequest(request, tag);
    }

    /**
     * Token-only fetch parsed into ArticleListResponse, the same reply type getSearchArticleList
     * uses, so both lists can feed the same listener type.
     */
    public void getArticleList(TokenRequest clazzRequest, final DataListener<ArticleListResponse> responseDataListener, Object tag) {
        FilteredFastJsonRequest<ArticleListResponse> request = new FilteredFastJsonRequest<ArticleListResponse>(ArticleListResponse.class, HttpUri.Url.GET_ARTICLELIST_URL, clazzRequest, responseDataListener);
        addRequest(request, tag);
    }

    /**
     * Differs from getArticleList only in taking a SearchRequest and using the search endpoint;
     * the reply type is the same ArticleListResponse.
     */
    public void getSearchArticleList(SearchRequest request, final DataListener<ArticleListResponse> responseDataListener, Object tag) {
        FilteredFastJsonRequest<ArticleListResponse> request1 = new FilteredFastJsonRequest<ArticleListResponse>(ArticleListResponse.class, HttpUri.Url.GET_SEARCH_ARTICLELIST_URL, request, responseDataListener);
        addRequest(request1, tag);
    }

    /**
     * Token-only fetch parsed into CourseListResponse from GET_COURSE_MENU_URL.
     */
    public void getCourseList(TokenRequest clazzRequest, final DataListener<CourseListResponse> responseDataListener, Object tag) {
        FilteredFastJsonRequest<CourseListResponse> request = new FilteredFastJsonRequest<CourseListResponse>(CourseListResponse.class, HttpUri.Url.GET_COURSE_MENU_URL, clazzRequest, responseDataListener);
        addRequest(request, tag);
    }

    /**
     * Sends GetSubCourseListRequest and parses the reply into GetSubCourseResponse.
     */
    public void getSubCourseItem(GetSubCourseListRequest clazzRequest, final DataListener<GetSubCourseResponse> responseDataListener, Object tag) {
        FilteredFastJsonRequest<GetSubCourseResponse> request = new FilteredFastJsonRequest<GetSubCourseResponse>(GetSubCourseResponse.class, HttpUri.Url.GET_SUB_COURSE_LIST_URL, clazzRequest, responseDataListener);
        addRequest(request, tag);
    }

    /**
     * getCourseDetail, storeCourese and cancelCourse all take CourseDetailRequest; only the
     * endpoint and reply type distinguish fetching a course from storing or cancelling it.
     */
    public void getCourseDetail(CourseDetailRequest clazzRequest, final DataListener<CourseDetailResponse> responseDataListener, Object tag) {
        FilteredFastJsonRequest<CourseDetailResponse> request = new FilteredFastJsonRequest<CourseDetailResponse>(CourseDetailResponse.class, HttpUri.Url.GET_COURSE_DETAIL_URL, clazzRequest, responseDataListener);
        addRequest(request, tag);
    }

    /**
     * Same CourseDetailRequest as getCourseDetail, but the reply is only the generic BaseResponse.
     */
    public void storeCourese(CourseDetailRequest clazzRequest, final DataListener<BaseResponse> responseDataListener, Object tag) {
        FilteredFastJsonRequest<BaseResponse> request = new FilteredFastJsonRequest<BaseResponse>(BaseResponse.class, HttpUri.Url.COURSE_STORE_URL, clazzRequest, responseDataListener);
        addRequest(request, tag);
    }

    /**
     * Same CourseDetailRequest as storeCourese; only COURSE_CANCEL_URL differs.
     */
    public void cancelCourse(CourseDetailRequest clazzRequest, final DataListener<BaseResponse> responseDataListener, Object tag) {
        FilteredFastJsonRequest<BaseResponse> request = new FilteredFastJsonRequest<BaseResponse>(BaseResponse.class, HttpUri.Url.COURSE_CANCEL_URL, clazzRequest, responseDataListener);
        addRequest(request, tag);
    }

    /**
     * Sends StoreArticleRequest and expects only the generic BaseResponse back.
     */
    public void storeArticle(StoreArticleRequest clazzRequest, final DataListener<BaseResponse> responseDataListener, Object tag) {
        FilteredFastJsonRequest<BaseResponse> request = new FilteredFastJsonRequest<BaseResponse>(BaseResponse.class, HttpUri.Url.STORE_ARTICLE_URL, clazzRequest, responseDataListener);
        addRequest(request, tag);
    }

    /**
     * Sends GetFavCourseRequest to MY_COURSE_STORE_URL and parses the reply into
     * CourseFavResponse.
     */
    public void getFavCourseList(GetFavCourseRequest request, final DataListener<CourseFavResponse> responseDataListener, Object tag) {
        FilteredFastJsonRequest<CourseFavResponse> request1 = new FilteredFastJsonRequest<CourseFavResponse>(CourseFavResponse.class, HttpUri.Url.MY_COURSE_STORE_URL, request, responseDataListener);
        addRequest(request1, tag);
    }

    /**
     * Purchase calls return the unparsed reply text through DataListener<String> instead of a
     * model, so the listener receives the server's raw text.
     */
    public void buyCourse(CoureseBuyRequest coureseBuyRequest, final DataListener<String> responseDataListener, Object tag) {
        // menuId 非空时走 COURSE_BUY_URL，否则走 ALL_COURSE_BUY_URL
        String puchaseUrl;
        // TextUtils.isEmpty treats null and "" alike: a request with menuId null or "" goes to
        // ALL_COURSE_BUY_URL, while one with menuId "12" goes to COURSE_BUY_URL. Only the endpoint
        // changes; the same request object is sent either way.
        if (!TextUtils.isEmpty(coureseBuyRequest.menuId)) {
            puchaseUrl = HttpUri.Url.COURSE_BUY_URL;
        } else {
            puchaseUrl = HttpUri.Url.ALL_COURSE_BUY_URL;
        }

        // FastJsonStringRequest takes the URL, the model and two listeners directly, so the
        // success/error handling is written inline here instead of in a filtering request class.
        FastJsonStringRequest registRequest1 = new FastJsonStringRequest(puchaseUrl, coureseBuyRequest, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // A null or empty body becomes null, the same value the error path sends, so the
                // listener cannot tell an empty reply from a failed request; non-empty text is
                // passed through unchanged.
                if (TextUtils.isEmpty(s)) {
                    responseDataListener.gotData(null);
                } else {
                    responseDataListener.gotData(s);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The VolleyError is not forwarded; only null reaches the listener, so status
                // codes and error messages are not available to the caller.
                responseDataListener.gotData(null);
            }
        });
        // Queued through the same addRequest as the parsed calls, so cancelAll with this tag also
        // stops a pending purchase. Volley does not deliver cancelled requests, so in that case
        // gotData is not called at all.
        addRequest(registRequest1, tag);
    }

    /**
     * Same as buyCourse without the endpoint choice: every LiveBuyRequest goes to
     * BUY_GOOD_LIVE_URL.
     */
    public void buyLive(LiveBuyRequest request, final DataListener<String> responseDataListener, Object tag) {
        String puchaseUrl = HttpUri.Url.BUY_GOOD_LIVE_URL;

        FastJsonStringRequest registRequest1 = new FastJsonStringRequest(puchaseUrl, request, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // As in buyCourse, null and empty text both reach the listener as null, matching
                // the error path.
                if (TextUtils.isEmpty(s)) {
                    responseDataListener.gotData(null);
                } else {
                    responseDataListener.gotData(s);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                responseDataListener.gotData(null);
            }
        });
        addRequest(registRequest1, tag);
    }

    /**
     * Same string-delivery pattern as buyLive, with BuyActivityRequest sent to BUY_ACTIVITY_URL.
     */
    public void buyActivity(BuyActivityRequest request, final DataListener<String> responseDataListener, Object tag) {
        String puchaseUrl = HttpUri.Url.BUY_ACTIVITY_URL;

        FastJsonStringRequest registRequest1 = new FastJsonStringRequest(puchaseUrl, request, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // As in buyCourse, null and empty text both reach the listener as null, matching
                // the error path.
                if (TextUtils.isEmpty(s)) {
                    responseDataListener.gotData(null);
                } else {
                    responseDataListener.gotData(s);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                responseDataListener.gotData(null);
            }
        });
        addRequest(registRequest1, tag);
    }

    /**
     * Same string-delivery pattern as buyLive, with BuyCoinRequest sent to BUY_COIN_URL.
     */
    public void buyCoin(BuyCoinRequest request, final DataListener<String> responseDataListener, Object tag) {
        String puchaseUrl = HttpUri.Url.BUY_COIN_URL;

        FastJsonStringRequest registRequest1 = new FastJsonStringRequest(puchaseUrl, request, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // As in buyCourse, null and empty text both reach the listener as null, matching
                // the error path.
                if (TextUtils.isEmpty(s)) {
                    responseDataListener.gotData(null);
                } else {
                    responseDataListener.gotData(s);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                responseDataListener.gotData(null);
            }
        });
        addRequest(registRequest1, tag);
    }

    /**
     * Token-only fetch parsed into ActivityListResponse; the detail for one entry comes from
     * getActivityDetail.
     */
    public void getActivityList(TokenRequest clazzRequest, final DataListener<ActivityListResponse> responseDataListener, Object tag) {
        FilteredFastJsonRequest<ActivityListResponse> request = new FilteredFastJsonRequest<ActivityListResponse>(ActivityListResponse.class, HttpUri.Url.GET_ACTIVITY_LIST_URL, clazzRequest, responseDataListener);
        addRequest(request, tag);
    }

    /**
     * Sends ActivityDetailRequest and parses the reply into ActivityDetailResponse.
     */
    public void getActivityDetail(ActivityDetailRequest clazzRequest, final DataListener<ActivityDetailResponse> responseDataListener, Object tag) {
        FilteredFastJsonRequest<ActivityDetailResponse> request = new FilteredFastJsonRequest<ActivityDetailResponse>(ActivityDetailResponse.class, HttpUri.Url.GET_ACTIVITY_DETAIL_URL, clazzRequest, responseDataListener);
        addRequest(request, tag);
    }

    /**
     * Sends ArticleDetailRequest and parses the reply into ArticleDetailResponse.
     */
    public void getArticleDetail(ArticleDetailRequest clazzRequest, final DataListener<ArticleDetailResponse> responseDataListener, Object tag) {
        FilteredFastJsonRequest<ArticleDetailResponse> request = new FilteredFastJsonRequest<ArticleDetailResponse>(ArticleDetailResponse.class, HttpUri.Url.GET_ARTICLE_DETAIL_URL, clazzRequest, responseDataListener);
        addRequest(request, tag);
    }

    /**
     * Token-only fetch parsed into GoodLiveListResponse.
     */
    public void getGoodLiveList(TokenRequest clazzRequest, final DataListener<GoodLiveListResponse> responseDataListener, Object tag) {
        FilteredFastJsonRequest<GoodLiveListResponse> request = new FilteredFastJsonRequest<GoodLiveListResponse>(GoodLiveListResponse.class, HttpUri.Url.GET_GOOD_LIVE_LIST_URL, clazzRequest, responseDataListener);
        addRequest(request, tag);
    }

    /**
     * getGoodLiveDetail and getVideoInfo both take GoodLiveRequest; the same model yields a
     * GoodLiveDetailResponse here and a WatchVideoResponse in getVideoInfo.
     */
    public void getGoodLiveDetail(GoodLiveRequest clazzRequest, final DataListener<GoodLiveDetailResponse> responseDataListener, Object tag) {
        FilteredFastJsonRequest<GoodLiveDetailResponse> request = new FilteredFastJsonRequest<GoodLiveDetailResponse>(GoodLiveDetailResponse.class, HttpUri.Url.GET_GOOD_LIVE_DETAIL_URL, clazzRequest, responseDataListener);
        addRequest(request, tag);
    }

    /**
     * Replies with WatchVideoResponse, the same type getRecordedLive uses, so one listener type
     * can serve both video sources.
     */
    public void getVideoInfo(GoodLiveRequest clazzRequest, final DataListener<WatchVideoResponse> responseDataListener, Object tag) {
        FilteredFastJsonRequest<WatchVideoResponse> request = new FilteredFastJsonRequest<WatchVideoResponse>(WatchVideoResponse.class, HttpUri.Url.WATCH_VIDEO_URL, clazzRequest, responseDataListener);
        addRequest(request, tag);
    }

    /**
     * The only call that sends no request model: the File is attached by
     * FilteredFastJsonMultipartRequest under the part name "file", so renaming that literal
     * changes the part name the server receives.
     */
    public void uploadFile(File file, final DataListener<UploadFileResponse> responseDataListener, Object tag) {

        FilteredFastJsonMultipartRequest<UploadFileResponse> request = new FilteredFastJsonMultipartRequest<UploadFileResponse>(UploadFileResponse.class, HttpUri.Url.UPLOAD_FILE_URL, "file", file, responseDataListener);
        addRequest(request, tag);
    }

    /**
     * The final modifiers on parameters here and in later methods have no effect on behaviour,
     * since no inner class captures them.
     */
    public void createCollege(final CreateCollegeRequest clazzRequest, final DataListener<CollegeInfoResponse> responseDataListener, Object tag) {
        // Sends CreateCollegeRequest and parses the reply into CollegeInfoResponse.
        FilteredFastJsonRequest<CollegeInfoResponse> request = new FilteredFastJsonRequest<CollegeInfoResponse>(CollegeInfoResponse.class, HttpUri.Url.CREATE_COLLEGE_URL, clazzRequest, responseDataListener);
        addRequest(request, tag);
    }

    /**
     * joinCollege and getCollegeDetail share CollegeDetailRequest; joining returns only the
     * generic BaseResponse.
     */
    public void joinCollege(final CollegeDetailRequest clazzRequest, final DataListener<BaseResponse> responseDataListener, Object tag) {
        FilteredFastJsonRequest<BaseResponse> request1 = new FilteredFastJsonRequest<BaseResponse>(BaseResponse.class, HttpUri.Url.JOIN_COLLEGE_URL, clazzRequest, responseDataListener);
        addRequest(request1, tag);
    }

    /**
     * Token-only fetch parsed into CollegeListResponse.
     */
    public void getCollegeList(final TokenRequest clazzRequest, final DataListener<CollegeListResponse> responseDataListener, Object tag) {
        FilteredFastJsonRequest<CollegeListResponse> request1 = new FilteredFastJsonRequest<CollegeListResponse>(CollegeListResponse.class, HttpUri.Url.GET_COLLEGE_LIST_URL, clazzRequest, responseDataListener);
        addRequest(request1, tag);
    }

    /**
     * CollegeDetailResponse is imported from the request model package, not from the response
     * package that supplies the other reply types.
     */
    public void getCollegeDetail(final CollegeDetailRequest clazzRequest, final DataListener<CollegeDetailResponse> responseDataListener, Object tag) {
        FilteredFastJsonRequest<CollegeDetailResponse> request1 = new FilteredFastJsonRequest<CollegeDetailResponse>(CollegeDetailResponse.class, HttpUri.Url.GET_COLLEGE_DETAIL_URL, clazzRequest, responseDataListener);
        addRequest(request1, tag);
    }

    /**
     * createLive and orderLive share both CreateLiveRequest and CreateLiveResponse; only the
     * endpoint decides whether the live is created now or ordered.
     */
    public void createLive(final CreateLiveRequest clazzRequest, final DataListener<CreateLiveResponse> responseDataListener, Object tag) {
        FilteredFastJsonRequest<CreateLiveResponse> request = new FilteredFastJsonRequest<CreateLiveResponse>(CreateLiveResponse.class, HttpUri.Url.CREATE_LIVE_URL, clazzRequest, responseDataListener);
        addRequest(request, tag);
    }

    /**
     * Sends LivingInfoRequest and parses the reply into LivingInfoResponse.
     */
    public void getLivingInfo(final LivingInfoRequest clazzRequest, final DataListener<LivingInfoResponse> responseDataListener, Object tag) {
        FilteredFastJsonRequest<LivingInfoResponse> request = new FilteredFastJsonRequest<LivingInfoResponse>(LivingInfoResponse.class, HttpUri.Url.GET_LIVING_INFO_URL, clazzRequest, responseDataListener);
        addRequest(request, tag);
    }

    /**
     * Parses the reply straight into the domain model RoomSlient rather than a class from the
     * network response package, so a change to that domain class also changes how this reply is
     * read.
     */
    public void updateRoomSlient(final RoomSlientRequest clazzRequest, final DataListener<RoomSlient> responseDataListener, Object tag) {
        FilteredFastJsonRequest<RoomSlient> request = new FilteredFastJsonRequest<RoomSlient>(RoomSlient.class, HttpUri.Url.GET_ROOM_SLIENT, clazzRequest, responseDataListener);
        addRequest(request, tag);
    }

    /**
     * Same models as createLive, sent to ORDER_LIVE_URL.
     */
    public void orderLive(final CreateLiveRequest clazzRequest, final DataListener<CreateLiveResponse> responseDataListener, Object tag) {
        FilteredFastJsonRequest<CreateLiveResponse> request = new FilteredFastJsonRequest<CreateLiveResponse>(CreateLiveResponse.class, HttpUri.Url.ORDER_LIVE_URL, clazzRequest, responseDataListener);
        addRequest(request, tag);
    }

    /**
     * Sends GetLiveListRequest and parses the reply into LiveListResponse.
     */
    public void getLiveList(final GetLiveListRequest clazzRequest, final DataListener<LiveListResponse> responseDataListener, Object tag) {
        FilteredFastJsonRequest<LiveListResponse> request = new FilteredFastJsonRequest<LiveListResponse>(LiveListResponse.class, HttpUri.Url.GET_LIVE_LIST_URL, clazzRequest, responseDataListener);
        addRequest(request, tag);
    }

    /**
     * Sends CollegeStatisticListRequest to STATISTIC_LIST_URL and parses the reply into
     * CollegeStatisticListResponse.
     */
    public void getStatisticList(final CollegeStatisticListRequest clazzRequest, final DataListener<CollegeStatisticListResponse> responseDataListener, Object tag) {
        FilteredFastJsonRequest<CollegeStatisticListResponse> request = new FilteredFastJsonRequest<CollegeStatisticListResponse>(CollegeStatisticListResponse.class, HttpUri.Url.STATISTIC_LIST_URL, clazzRequest, responseDataListener);
        addRequest(request, tag);
    }

    /**
     * Sends GetStudentRequest to GET_COLLEGE_MEMBER_URL and parses the reply into
     * GetStudentResponse.
     */
    public void getCollegeMember(final GetStudentRequest clazzRequest, final DataListener<GetStudentResponse> responseDataListener, Object tag) {
        FilteredFastJsonRequest<GetStudentResponse> request = new FilteredFastJsonRequest<GetStudentResponse>(GetStudentResponse.class, HttpUri.Url.GET_COLLEGE_MEMBER_URL, clazzRequest, responseDataListener);
        addRequest(request, tag);
    }

    /**
     * beginOrderLive, enterLiveRoom, leaveLiveRoom and getRecordedLive all take
     * BeginOrderLiveRequest, so a single model instance can drive each step of a room session
     * against different endpoints.
     */
    public void beginOrderLive(final BeginOrderLiveRequest clazzRequest, final DataListener<BeginLiveResponse> responseDataListener, Object tag) {
        FilteredFastJsonRequest<BeginLiveResponse> request = new FilteredFastJsonRequest<BeginLiveResponse>(BeginLiveResponse.class, HttpUri.Url.BEGIN_ORDER_LIVE_URL, clazzRequest, responseDataListener);
        addRequest(request, tag);
    }

    /**
     * Sends StopLiveRequest and replies with StopLiveResponse, the same type leaveLiveRoom
     * returns.
     */
    public void stopLive(final StopLiveRequest clazzRequest, final DataListener<StopLiveResponse> responseDataListener, Object tag) {
        FilteredFastJsonRequest<StopLiveResponse> request = new FilteredFastJsonRequest<StopLiveResponse>(StopLiveResponse.class, HttpUri.Url.STOP_LIVE_URL, clazzRequest, responseDataListener);
        addRequest(request, tag);
    }

    /**
     * Replies with BeginLiveResponse, the same type as beginOrderLive.
     */
    public void enterLiveRoom(final BeginOrderLiveRequest clazzRequest, final DataListener<BeginLiveResponse> responseDataListener, Object tag) {
        FilteredFastJsonRequest<BeginLiveResponse> request = new FilteredFastJsonRequest<BeginLiveResponse>(BeginLiveResponse.class, HttpUri.Url.ENTER_LIVE_ROOM_URL, clazzRequest, responseDataListener);
        addRequest(request, tag);
    }

    /**
     * Replies with StopLiveResponse, the same type as stopLive.
     */
    public void leaveLiveRoom(final BeginOrderLiveRequest clazzRequest, final DataListener<StopLiveResponse> responseDataListener, Object tag) {
        FilteredFastJsonRequest<StopLiveResponse> request = new FilteredFastJsonRequest<StopLiveResponse>(StopLiveResponse.class, HttpUri.Url.LEAVE_LIVE_ROOM_URL, clazzRequest, responseDataListener);
        addRequest(request, tag);
    }

    /**
     * Replies with WatchVideoResponse, the same type as getVideoInfo.
     */
    public void getRecordedLive(final BeginOrderLiveRequest clazzRequest, final DataListener<WatchVideoResponse> responseDataListener, Object tag) {
        FilteredFastJsonRequest<WatchVideoResponse> request = new FilteredFastJsonRequest<WatchVideoResponse>(WatchVideoResponse.class, HttpUri.Url.WATCH_RECORDED_LIVE_URL, clazzRequest, responseDataListener);
        addRequest(request, tag);
    }

    /**
     * Sends AnchorRecordRequest to GET_ROOM_TYPE_RECORD and parses the reply into
     * AnchorRecordResponse.
     */
    public void getAnchorRecord(final AnchorRecordRequest clazzRequest, final DataListener<AnchorRecordResponse> responseDataListener, Object tag) {
        FilteredFastJsonRequest<AnchorRecordResponse> request = new FilteredFastJsonRequest<AnchorRecordResponse>(AnchorRecordResponse.class, HttpUri.Url.GET_ROOM_TYPE_RECORD, clazzRequest, responseDataListener);
        addRequest(request, tag);
    }

    /**
     * Despite the method name, the endpoint used is SUBMIT_ROOM_TYPE_RECORD; the reply is parsed
     * into AnchorContentResponse.
     */
    public void getAnchorContent(final AnchorContentRequest clazzRequest, final DataListener<AnchorContentResponse> responseDataListener, Object tag) {
        FilteredFastJsonRequest<AnchorContentResponse> request = new FilteredFastJsonRequest<AnchorContentResponse>(AnchorContentResponse.class, HttpUri.Url.SUBMIT_ROOM_TYPE_RECORD, clazzRequest, responseDataListener);
        addRequest(request, tag);
    }

    /**
     * Sends RemoveStudentRequest and expects only the generic BaseResponse back.
     */
    public void removeStudent(final RemoveStudentRequest clazzRequest, final DataListener<BaseResponse> responseDataListener, Object tag) {
        FilteredFastJsonRequest<BaseResponse> request = new FilteredFastJsonRequest<BaseResponse>(BaseResponse.class, HttpUri.Url.REMOVE_STUDENT_URL, clazzRequest, responseDataListener);
        addRequest(request, tag);
    }

    /**
     * Sends ChangeIdentityRequest and expects only the generic BaseResponse back.
     */
    public void changeStudentIdentity(final ChangeIdentityRequest clazzRequest, final DataListener<BaseResponse> responseDataListener, Object tag) {
        FilteredFastJsonRequest<BaseResponse> request = new FilteredFastJsonRequest<BaseResponse>(BaseResponse.class, HttpUri.Url.CHANGE_STUDENT_IDENTITY_URL, clazzRequest, responseDataListener);
        addRequest(request, tag);
    }

    /**
     * Token-only call whose answer is read from the generic BaseResponse.
     */
    public void checkCreate(final TokenRequest clazzRequest, final DataListener<BaseResponse> responseDataListener, Object tag) {
        FilteredFastJsonRequest<BaseResponse> request = new FilteredFastJsonRequest<BaseResponse>(BaseResponse.class, HttpUri.Url.CHECK_CREATE_COLLEGE_PERMISSON_URL, clazzRequest, responseDataListener);
        addRequest(request, tag);
    }

    /**
     * Sends CollegeAuthRequest to GET_COLLEGE_MEMBER_AUTH and parses the reply into
     * CollegeAuthResponse.
     */
    public void getAuth(final CollegeAuthRequest clazzRequest, final DataListener<CollegeAuthResponse> responseDataListener, Object tag) {
        FilteredFastJsonRequest<CollegeAuthResponse> request = new FilteredFastJsonRequest<CollegeAuthResponse>(CollegeAuthResponse.class, HttpUri.Url.GET_COLLEGE_MEMBER_AUTH, clazzRequest, responseDataListener);
        addRequest(request, tag);
    }

    /**
     * Needs at least three varargs; with fewer, reading args[2] throws
     * ArrayIndexOutOfBoundsException before anything is queued, and values beyond the third are
     * ignored.
     */
    public void getWechatToken(final DataListener<String> responseDataListener, Object tag, String... args) {
        // String.format substitutes args[0], args[1] and args[2] into the template's format
        // specifiers in that order; a template with more specifiers than values throws
        // MissingFormatArgumentException, and extra values are silently dropped.
        String url = String.format(HttpUri.Url.GET_WECHAT_TOKEN_URL, args[0], args[1], args[2]);

        // No request model is passed, so the formatted URL alone describes the call; the raw reply
        // text is handed on as in the purchase methods.
        FastJsonStringRequest request = new FastJsonStringRequest(url, null, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // Null or empty text becomes null, the same value the error path below delivers.
                if (TextUtils.isEmpty(s)) {
                    responseDataListener.gotData(null);
                } else {
                    responseDataListener.gotData(s);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                responseDataListener.gotData(null);
            }
        });
        addRequest(request, tag);
    }

    /**
     * Same as getWechatToken but fills only two values, so at least two varargs are required;
     * args[2] and later are ignored.
     */
    public void getWechatUserInfo(final DataListener<String> responseDataListener, Object tag, String... args) {
        String url = String.format(HttpUri.Url.GET_WECHAT_USERINFO_TOKEN_URL, args[0], args[1]);

        // No request model is passed; the formatted URL alone describes the call and the raw text
        // goes to the listener.
        FastJsonStringRequest request = new FastJsonStringRequest(url, null, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // Null or empty text becomes null, the same value the error path below delivers.
                if (TextUtils.isEmpty(s)) {
                    responseDataListener.gotData(null);
                } else {
                    responseDataListener.gotData(s);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                responseDataListener.gotData(null);
            }
        });
        addRequest(request, tag);
    }

    /**
     * Token-only fetch parsed into ProfitResponse.
     */
    public void getProfitChange(final TokenRequest clazzRequest, final DataListener<ProfitResponse> responseDataListener, Object tag) {
        FilteredFastJsonRequest<ProfitResponse> request = new FilteredFastJsonRequest<ProfitResponse>(ProfitResponse.class, HttpUri.Url.GET_PROFIT_CHANGE_URL, clazzRequest, responseDataListener);
        addRequest(request, tag);
    }

    /**
     * getMsg and getShare both parse into MsgResponse from a TokenRequest; only the endpoint
     * distinguishes them.
     */
    public void getMsg( final TokenRequest clazzRequest, final DataListener<MsgResponse> responseDataListener, Object tag) {
        FilteredFastJsonRequest<MsgResponse> request = new FilteredFastJsonRequest<MsgResponse>(MsgResponse.class, HttpUri.Url.GET_MSG_URL, clazzRequest, responseDataListener);
        addRequest(request, tag);
    }

    /**
     * Same request and reply types as getMsg, sent to GET_SHARE_URL.
     */
    public void getShare( final TokenRequest clazzRequest, final DataListener<MsgResponse> responseDataListener, Object tag) {
        FilteredFastJsonRequest<MsgResponse> request = new FilteredFastJsonRequest<MsgResponse>(MsgResponse.class, HttpUri.Url.GET_SHARE_URL, clazzRequest, responseDataListener);
        addRequest(request, tag);
    }

    /**
     * Token-only fetch from GET_MY_ACTIVITY_URL parsed into UserActivityResponse.
     */
    public void getUserActivity( final TokenRequest clazzRequest, final DataListener<UserActivityResponse> responseDataListener, Object tag) {
        FilteredFastJsonRequest<UserActivityResponse> request = new FilteredFastJsonRequest<UserActivityResponse>(UserActivityResponse.class, HttpUri.Url.GET_MY_ACTIVITY_URL, clazzRequest, responseDataListener);
        addRequest(request, tag);
    }

    /**
     * Sends DeleteVideoRequest and expects only the generic BaseResponse back.
     */
    public void deleteVideo(DeleteVideoRequest request, final DataListener<BaseResponse> responseDataListener, Object tag) {
        FilteredFastJsonRequest<BaseResponse> request1 = new FilteredFastJsonRequest<BaseResponse>(BaseResponse.class, HttpUri.Url.DELETE_VIDEO_URL, request, responseDataListener);
        addRequest(request1, tag);
    }

    /**
     * From here on some methods type the tag as String; addRequest still takes Object, and
     * matching in cancelAll stays by identity, so a String built at runtime does not match an
     * equal literal.
     */
    public void storeCollege(StoreCollegeRequest request, final DataListener<BaseResponse> responseDataListener, String tag) {
        FilteredFastJsonRequest<BaseResponse> request1 = new FilteredFastJsonRequest<BaseResponse>(BaseResponse.class, HttpUri.Url.COLLEGE_STORE_URL, request, responseDataListener);
        addRequest(request1, tag);
    }

    /**
     * Uses the FilteredFastJsonRequest constructor that takes no request object, so nothing is
     * sent beyond what that class adds itself.
     */
    public void getGuidePageImage(final DataListener<GuidePageResponse> responseDataListener, String tag) {
        // The tag parameter is typed String but handled like the Object tags above.
        FilteredFastJsonRequest<GuidePageResponse> request = new FilteredFastJsonRequest<GuidePageResponse>(GuidePageResponse.class, HttpUri.Url.GET_GUIDE_PAGE, responseDataListener);
        addRequest(request, tag);
    }

    /**
     * Sends SendGiftRequest and parses the reply into SendGiftResponse.
     */
    public void sendGift(SendGiftRequest request, final DataListener<SendGiftResponse> responseDataListener, String tag) {
        FilteredFastJsonRequest<SendGiftResponse> request1 = new FilteredFastJsonRequest<SendGiftResponse>(SendGiftResponse.class, HttpUri.Url.ROOM_SEND_GIFT, request, responseDataListener);
        addRequest(request1, tag);
    }

    /**
     * Sends GiftBeanRequest to ROOM_GET_GIFT and parses the reply into GiftBeanResponse.
     */
    public void getGift(GiftBeanRequest request, final DataListener<GiftBeanResponse> responseDataListener, String tag) {
        FilteredFastJsonRequest<GiftBeanResponse> request1 = new FilteredFastJsonRequest<GiftBeanResponse>(GiftBeanResponse.class, HttpUri.Url.ROOM_GET_GIFT, request, responseDataListener);
        addRequest(request1, tag);
    }

    /**
     * addStatistic, commitStatistic and removeAudience also parse their replies into
     * SendGiftResponse, so a change to that class affects all of these room calls.
     */
    public void addStatistic(StatisticRequest request, final DataListener<SendGiftResponse> responseDataListener, String tag) {
        FilteredFastJsonRequest<SendGiftResponse> request1 = new FilteredFastJsonRequest<SendGiftResponse>(SendGiftResponse.class, HttpUri.Url.ROOM_STATISTIC, request, responseDataListener);
        addRequest(request1, tag);
    }

    /**
     * Same StatisticRequest and SendGiftResponse as addStatistic; only ROOM_STATISTIC_COMMIT
     * differs.
     */
    public void commitStatistic(StatisticRequest request, final DataListener<SendGiftResponse> responseDataListener, String tag) {
        FilteredFastJsonRequest<SendGiftResponse> request1 = new FilteredFastJsonRequest<SendGiftResponse>(SendGiftResponse.class, HttpUri.Url.ROOM_STATISTIC_COMMIT, request, responseDataListener);
        addRequest(request1, tag);
    }

    /**
     * Sends GetStatisticRequest to ROOM_STATISTIC_GET and parses the reply into
     * GetStatisticResponse.
     */
    public void getStatisticInfo(final GetStatisticRequest request, final DataListener<GetStatisticResponse> listener, final String tag) {
        FilteredFastJsonRequest<GetStatisticResponse> request1 = new FilteredFastJsonRequest<GetStatisticResponse>(GetStatisticResponse.class, HttpUri.Url.ROOM_STATISTIC_GET, request, listener);
        addRequest(request1, tag);
    }

    /**
     * Sends AddCourseViewRequest and expects only the generic BaseResponse back.
     */
    public void addCourseView(final AddCourseViewRequest request, final DataListener<BaseResponse> listener, final String tag) {
        FilteredFastJsonRequest<BaseResponse> request1 = new FilteredFastJsonRequest<BaseResponse>(BaseResponse.class, HttpUri.Url.ADD_COURSE_VIEW, request, listener);
        addRequest(request1, tag);
    }

    /**
     * Sends AddLiveViewRequest and expects only the generic BaseResponse back.
     */
    public void addLiveView(final AddLiveViewRequest request, final DataListener<BaseResponse> listener, final String tag) {
        FilteredFastJsonRequest<BaseResponse> request1 = new FilteredFastJsonRequest<BaseResponse>(BaseResponse.class, HttpUri.Url.ADD_LIVE_VIEW, request, listener);
        addRequest(request1, tag);
    }

    /**
     * Takes no tag; like getGuidePageImage it sends no request model, and the request is always
     * queued under a fixed string literal.
     */
    public void getChargeScale(final DataListener<ChareScaleResponse> listener) {
        FilteredFastJsonRequest<ChareScaleResponse> request = new FilteredFastJsonRequest<ChareScaleResponse>(ChareScaleResponse.class, HttpUri.Url.CHARGE_SCALE, listener);
        // Java interns string literals, so cancelAll given the same literal text elsewhere reaches
        // this request. A String with that text built at runtime would not, because Volley
        // compares tags by identity.
        addRequest(request, "咳咳咳");
    }

    /**
     * Takes no tag from the caller and parses the reply into SendGiftResponse.
     */
    public void removeAudience(RemoveAudienceRequest request, final DataListener<SendGiftResponse> listener) {
        FilteredFastJsonRequest<SendGiftResponse> request1 = new FilteredFastJsonRequest<SendGiftResponse>(SendGiftResponse.class, HttpUri.Url.ROOM_REMOVE_AUDIENCE, request, listener);
        // The fixed literal "tag" is shared with any other request queued under that same literal,
        // so cancelAll("tag") cancels this request together with all of them.
        addRequest(request1, "tag");
    }

    /**
     * Sends VersionRequest to GET_SYSTEM_CONFIG; the tag parameter is named object but is passed
     * to addRequest like any other tag.
     */
    public void getSystemConfig(VersionRequest request, final DataListener<SystemConfigResponse> listener, Object object) {

        FilteredFastJsonRequest<SystemConfigResponse> request1 = new FilteredFastJsonRequest<SystemConfigResponse>(SystemConfigResponse.class, HttpUri.Url.GET_SYSTEM_CONFIG, request, listener);
        addRequest(request1, object);
    }
}

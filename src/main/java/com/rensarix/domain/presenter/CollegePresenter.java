/*
 * Presenter for college and live-room screens. Each public method first checks network
 * availability, then makes one DataRepository request and turns the callback result into calls on
 * View: showProgress and hideProgress around longer actions, then showData, doSuccess, doFail,
 * showEmptyView or showNoNet. All methods share the single repository and the single view. Because
 * View's own methods take Object, the screen must tell results apart by their type or by which
 * method it called. uploadFile and uploadLiveFile chain two requests: the URL returned by the
 * upload feeds the create call. destroy cancels the requests that were registered under TAG.
 */
package com.rensarix.domain.presenter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import com.common.block.structitem.AbsBlockItem;
import com.common.mvp.BaseMvpPresenter;
import com.common.mvp.BaseMvpView;
import com.common.mvp.executor.Executor;
import com.common.mvp.executor.MainThread;
import com.common.mvp.presenters.AbstractPresenter;
import com.rensarix.AppApplication;
import com.rensarix.domain.model.CollegeInfoBean;
import com.rensarix.domain.model.CreateLiveBean;
import com.rensarix.domain.model.LiveBean;
import com.rensarix.domain.model.LiveResultBean;
import com.rensarix.domain.model.LivingInfoBean;
import com.rensarix.domain.model.RoomSlient;
import com.rensarix.domain.model.StudentBean;
import com.rensarix.network.http.DataListener;
import com.rensarix.network.http.DataRepository;
import com.rensarix.network.model.request.Page;
import com.rensarix.network.model.response.AnchorContentResponse;
import com.rensarix.network.model.response.AnchorRecordResponse;
import com.rensarix.network.model.response.CollegeStatisticListResponse;
import com.rensarix.network.model.response.GetStatisticResponse;
import com.rensarix.network.model.response.GiftBeanResponse;
import com.rensarix.network.model.response.LiveListResponse;
import com.rensarix.network.model.response.SendGiftResponse;
import com.rensarix.network.model.response.WatchVideoResponse;
import com.rensarix.ui.structitem.CollegeItem;
import com.rensarix.ui.structitem.MemberItem;
import com.rensarix.ui.structitem.MemberManItem;
import com.rensarix.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no per-request state of its own; the executor and main thread are only handed to
 * AbstractPresenter.
 */
public class CollegePresenter extends AbstractPresenter implements BaseMvpPresenter {

    /**
     * Taken from the repository singleton with the application context when the presenter is
     * built; destroy uses this same instance to cancel pending work.
     */
    private DataRepository dataRepository = DataRepository.getInstance(AppApplication.getContext());
    /**
     * Set once in the constructor and never null-checked, so every callback calls straight into
     * it; destroy is the only hook here that cancels pending requests.
     */
    private View view;

    public CollegePresenter(Executor executor, MainThread mainThread, View view) {
        super(executor, mainThread);
        this.view = view;
    }

    /**
     * Shows progress before the request and hides it on any response. A non-null Integer goes to
     * doSuccess and null goes to doFail. When offline nothing happens at all, and no progress is
     * ever shown.
     */
    public void checkCreateCollege(final Context context) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            view.showProgress();
            dataRepository.checkCreateCollege(new DataListener<Integer>() {
                @Override
                public void gotData(Integer result) {
                    view.hideProgress();
                    if (result != null) {
                        view.doSuccess(result);
                    } else {
                        view.doFail();
                    }
                }
            }, TAG);
        }
    }

    /**
     * Wraps each CollegeInfoBean in a CollegeItem, keeping the server order. An empty list still
     * goes to showData as an empty item list. Only a null list reaches showEmptyView, with all
     * three arguments null. No progress indicator is used.
     */
    public void getCollegeList(final Context context) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            dataRepository.getCollegeList(null, new DataListener<List<CollegeInfoBean>>() {
                @Override
                public void gotData(List<CollegeInfoBean> collegeInfoBeens) {
                    if (collegeInfoBeens != null) {
                        List<AbsBlockItem> blockItemList = new ArrayList<>();
                        for (CollegeInfoBean collegeInfoBeen : collegeInfoBeens) {
                            CollegeItem collegeItem = new CollegeItem();
                            collegeItem.collegeInfoBean = collegeInfoBeen;
                            blockItemList.add(collegeItem);
                        }
                        view.showData(blockItemList);
                    } else {
                        view.showEmptyView(null, null, null);
                    }
                }
            }, TAG);
        }
    }

    /**
     * Two-step chain: upload the image, then create the college with the returned URL. Progress
     * stays visible across both requests, and each end branch hides it once. For example, an
     * upload that returns "" makes TextUtils.isEmpty true, so the view gets hideProgress and
     * doFail and createCollege is never called.
     */
    public void uploadFile(Context context, String filePath, final String name, final String comment) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            view.showProgress();
            dataRepository.uploadFile(filePath, new DataListener<String>() {
                @Override
                public void gotData(String url) {
                    if (!TextUtils.isEmpty(url)) {
                        // name and comment are final so the nested anonymous listener can capture
                        // them; only the URL comes from the first request.
                        dataRepository.createCollege(name, comment, url, new DataListener<CollegeInfoBean>() {
                            @Override
                            public void gotData(CollegeInfoBean collegeInfoBean) {
                                view.hideProgress();
                                if (collegeInfoBean != null) {
                                    view.showData(collegeInfoBean);
                                } else {
                                    view.doFail();
                                }
                            }
                        }, TAG);
                    } else {
                        view.hideProgress();
                        view.doFail();
                    }
                }
            }, TAG);
        }
    }

    /**
     * A null detail is dropped without doFail, so the screen gets no signal either way; no
     * progress is shown.
     */
    public void getCollegeDetail(Context context, String collegeId) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            dataRepository.getCollegeDetail(collegeId, new DataListener<CollegeInfoBean>() {
                @Override
                public void gotData(CollegeInfoBean collegeInfoBean) {
                    if (collegeInfoBean != null) {
                        view.showData(collegeInfoBean);
                    }
                }
            }, TAG);
        }
    }

    /**
     * Any non-null string, even an empty one, counts as success. Null is logged and then sent to
     * doFail.
     */
    public void updataLiveTime(Context context, String roomId) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            dataRepository.updateLiveTime(roomId, new DataListener<String>() {
                @Override
                public void gotData(String s) {
                    if (s != null) {
                        view.doSuccess(s);
                    } else {
                        Log.i("presenter", "updataLiveTime: doFail");
                        view.doFail();
                    }
                }
            }, TAG);
        }
    }


    /**
     * Uploads the cover image, then either schedules or immediately creates a live with the same
     * fields. Any time other than exactly 0, including a negative value, takes the orderLive path
     * with beginTime set. For example, time = 0 calls createLive with no beginTime. collegeId,
     * name, comment, type and time are final so the nested listeners can use them.
     */
    public void uploadLiveFile(Context context, final String collegeId, String filePath, final String name, final String comment, final int type,final long time) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            view.showProgress();
            dataRepository.uploadFile(filePath, new DataListener<String>() {
                @Override
                public void gotData(String url) {
                    if (!TextUtils.isEmpty(url)) {
                        // A non-zero begin time schedules the live; otherwise it is created right away
                        if (time != 0) {
                            CreateLiveBean createLiveBean = new CreateLiveBean();
                            createLiveBean.beginTime = time;
                            createLiveBean.collegeId = collegeId;
                            createLiveBean.desc = comment;
                            createLiveBean.picUrl = url;
                            createLiveBean.title = name;
                            createLiveBean.type = type;
                            dataRepository.orderLive(createLiveBean, new DataListener<LiveBean>() {
                                @Override
                                public void gotData(LiveBean liveBean) {
                                    view.hideProgress();
                                    if (liveBean != null) {
                                        view.doSuccess(liveBean);
                                    } else {
                                        view.doFail();
                                    }
                                }
                            }, TAG);
                        } else {
                            // Same bean as the scheduled branch, except that beginTime is left at
                            // its field default.
                            CreateLiveBean createLiveBean = new CreateLiveBean();
                            createLiveBean.collegeId = collegeId;
                            createLiveBean.desc = comment;
                            createLiveBean.picUrl = url;
                            createLiveBean.title = name;
                            createLiveBean.type = type;
                            dataRepository.createLive(createLiveBean, new DataListener<LiveBean>() {
                                @Override
                                public void gotData(LiveBean liveBean) {
                                    view.hideProgress();
                                    if (liveBean != null) {
                                        view.doSuccess(liveBean);
                                    } else {
                                        view.doFail();
                                    }
                                }
                            }, TAG);
                        }
                    } else {
                        // A failed upload ends the chain here, so neither createLive nor orderLive
                        // is called.
                        view.hideProgress();
                        view.doFail();
                    }
                }
            }, TAG);
        }
    }

    /**
     * Passes the raw LiveListResponse to showData rather than a list of block items, so the view's
     * showData must handle both shapes. A null response is ignored.
     */
    public void getLiveList(Context context, String collegeId) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            dataRepository.getLiveList(collegeId, new DataListener<LiveListResponse>() {
                @Override
                public void gotData(LiveListResponse data) {
                    if (data != null) {
                        view.showData(data);
                    }
                }
            }, TAG);
        }
    }

    /**
     * No progress is shown; a null reply goes to doFail and any other string goes to doSuccess.
     */
    public void deleteVideo(Context context, String roomId) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            dataRepository.deleteVideo(roomId, new DataListener<String>() {
                @Override
                public void gotData(String data) {
                    if (data != null) {
                        view.doSuccess(data);
                    } else {
                        view.doFail();
                    }
                }
            }, TAG);
        }
    }

    /**
     * Starts a previously scheduled live. The LiveBean goes through showData, while enterLiveRoom
     * delivers its LiveBean through doSuccess, so the view can tell the two apart by route. When
     * offline this method calls showNoNet instead of staying silent.
     */
    public void beginOrderLive(Context context, String roomId) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            view.showProgress();
            dataRepository.beginOrderLive(roomId, new DataListener<LiveBean>() {
                @Override
                public void gotData(LiveBean liveBean) {
                    view.hideProgress();
                    if (liveBean != null) {
                        view.showData(liveBean);
                    } else {
                        view.doFail();
                    }
                }
            }, TAG);
        } else {
            view.showNoNet();
        }
    }

    /**
     * Ends the live and hands the LiveResultBean to doSuccess. Null is logged and sent to doFail.
     * When offline the view gets showNoNet.
     */
    public void stopLive(Context context, String roomId) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            view.showProgress();
            dataRepository.stopLive(roomId, new DataListener<LiveResultBean>() {
                @Override
                public void gotData(LiveResultBean liveResultBean) {
                    view.hideProgress();
                    if (liveResultBean != null) {
                        view.hideProgress();
                        view.doSuccess(liveResultBean);
                    } else {
                        Log.i("presenter", "stopLive: doFail");
                        view.doFail();
                    }
                }
            }, TAG);
        } else {
            view.showNoNet();
        }
    }

    /**
     * Joins a room, with progress shown for the duration. The LiveBean goes to doSuccess and null
     * goes to doFail; when offline the view gets showNoNet.
     */
    public void enterLiveRoom(Context context, String roomId) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            view.showProgress();
            dataRepository.enterLiveRoom(roomId, new DataListener<LiveBean>() {
                @Override
                public void gotData(LiveBean liveBean) {
                    view.hideProgress();
                    if (liveBean != null) {
                        view.doSuccess(liveBean);
                    } else {
                        view.doFail();
                    }
                }
            }, TAG);
        } else {
            view.showNoNet();
        }
    }

    /**
     * Delivers the InnerData part of the watch-video response, or doFail on null; no progress is
     * shown.
     */
    public void getVideoInfo(Context context, String roomId) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            dataRepository.getViewVideo(roomId, new DataListener<WatchVideoResponse.InnerData>() {
                @Override
                public void gotData(WatchVideoResponse.InnerData data) {
                    if (data != null) {
                        view.doSuccess(data);
                    } else {
                        view.doFail();
                    }
                }
            }, TAG);
        }
    }

    /**
     * The result is forwarded with no null check, so doSuccess may receive null and the view must
     * accept that. When offline the view gets showNoNet.
     */
    public void leaveLiveRoom(Context context, String roomId) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            view.showProgress();
            dataRepository.leaveLiveRoom(roomId, new DataListener<LiveResultBean>() {
                @Override
                public void gotData(LiveResultBean liveResultBean) {
                    view.hideProgress();
                    view.doSuccess(liveResultBean);
                }
            }, TAG);
        } else {
            view.showNoNet();
        }
    }

    /**
     * The page is passed through unchanged. Each StudentBean becomes a MemberItem in server order.
     * A null list produces no call on the view, not even an empty view.
     */
    public void getCollegeStudent(Context context, String collegeId, Page page) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            dataRepository.getCollegeMember(collegeId, page, new DataListener<List<StudentBean>>() {
                @Override
                public void gotData(List<StudentBean> students) {
                    if (students != null) {
                        List<AbsBlockItem> blockItemList = new ArrayList<>();
                        for (StudentBean student : students) {
                            MemberItem item = new MemberItem();
                            item.studentBean = student;
                            blockItemList.add(item);
                        }
                        view.showData(blockItemList);
                    }
                }
            }, TAG);
        }
    }

    /**
     * Same request as getCollegeStudent, but it builds MemberManItem rows for the management
     * screen and stamps the caller's creator value onto every returned StudentBean.
     */
    public void getCollegeStudentForManage(Context context, String collegeId, Page page,final int creator) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            dataRepository.getCollegeMember(collegeId, page, new DataListener<List<StudentBean>>() {
                @Override
                public void gotData(List<StudentBean> students) {
                    if (students != null) {
                        List<AbsBlockItem> blockItemList = new ArrayList<>();
                        for (StudentBean student : students) {
                            MemberManItem item = new MemberManItem();
                            item.studentBean = student;
                            // This writes into the StudentBean object the repository returned, so
                            // every row carries the same creator value the caller passed.
                            item.studentBean.creator = creator;
                            blockItemList.add(item);
                        }
                        view.showData(blockItemList);
                    }
                }
            }, TAG);
        }
    }

    /**
     * Success means the server returned exactly 0; any other value or null goes to doFail. For
     * example, a result of 1 fails. doSuccess gets null because there is no payload.
     */
    public void removeStudent(Context context, int studentId, String collegeId) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            dataRepository.removeStudent(studentId, collegeId, new DataListener<Integer>() {
                @Override
                public void gotData(Integer result) {
                    // The null check must come first: result == 0 unboxes the Integer, and &&
                    // skips that when result is null.
                    if (result != null && result == 0) {
                        view.doSuccess(null);
                    } else {
                        view.doFail();
                    }
                }
            }, TAG);
        }
    }

    /**
     * Only the status field of the response reaches the view. A null response is dropped without
     * doFail.
     */
    public void getAnchorContent(Context context, String roomId, String anchorName, String collegeId) {
        if (NetworkUtils.isNetworkAvailable(context)) {

            dataRepository.getAnchorContent(roomId, anchorName, collegeId, new DataListener<AnchorContentResponse>() {
                @Override
                public void gotData(AnchorContentResponse result) {
                    if (result != null) {
                        view.doSuccess(result.status);
                    }
                }
            }, TAG);
        }
    }

    /**
     * The list of record entries is forwarded as is; null goes to doFail.
     */
    public void getAnchorRecord(Context context, String collegeId) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            dataRepository.getAnchorRecord(collegeId, new DataListener<List<AnchorRecordResponse.InnerData>>() {
                @Override
                public void gotData(List<AnchorRecordResponse.InnerData> result) {
                    if (result != null) {
                        view.doSuccess(result);
                    } else {
                        view.doFail();
                    }
                }
            }, TAG);
        }
    }


    /**
     * Unlike removeStudent and changeStudentIdentity, any non-null integer counts as success and
     * is itself passed to doSuccess.
     */
    public void getAuth(Context context, int studentId, String collegeId) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            dataRepository.getAuth(studentId, collegeId, new DataListener<Integer>() {
                @Override
                public void gotData(Integer result) {
                    if (result != null) {
                        view.doSuccess(result);
                    } else {
                        view.doFail();
                    }
                }
            }, TAG);
        }
    }

    /**
     * Uses the same rule as removeStudent: only a result of exactly 0 succeeds, and doSuccess
     * receives null.
     */
    public void changeStudentIdentity(Context context, int studentId, String collegeId, int identity) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            dataRepository.changeStudentIdentity(studentId, collegeId, identity, new DataListener<Integer>() {
                @Override
                public void gotData(Integer result) {
                    if (result != null && result == 0) {
                        view.doSuccess(null);
                    } else {
                        view.doFail();
                    }
                }
            }, TAG);
        }
    }

    /**
     * courseId is sent to cancelCourse, and type is passed as the last argument, after TAG.
     */
    public void cancelCollege(Context context, String courseId, final int type) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            dataRepository.cancelCourse(courseId, new DataListener<String>() {
                @Override
                public void gotData(String data) {
                    if (data != null) {
                        view.doSuccess(data);
                    } else {
                        view.doFail();
                    }
                }
            }, TAG, type);
        }
    }

    /**
     * Any non-null string reply counts as success; null goes to doFail.
     */
    public void storeCollege(Context context, String collegeId) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            dataRepository.storeCollege(collegeId, new DataListener<String>() {
                @Override
                public void gotData(String s) {
                    if (s != null) {
                        view.doSuccess(s);
                    } else {
                        view.doFail();
                    }
                }
            }, TAG);
        }
    }

    /**
     * The parameters arrive as roomId, userId, token but are passed to the repository as token,
     * userId, roomId. A null result is only logged, so the view hears nothing on failure.
     */
    public void getLivingInfo(Context context,String roomId,String userId,String token){
        if (NetworkUtils.isNetworkAvailable(context)){
            dataRepository.getLivingInfo(token, userId, roomId, new DataListener<LivingInfoBean>() {
                @Override
                public void gotData(LivingInfoBean result) {
                    if (result!= null) {
                        view.doSuccess(result);
                    }else {
                        Log.i("presenter", "getLivingInfo: doFail");
                    }
                }
            },TAG);
        }
    }

    /**
     * isForbid passes through unchanged. The RoomSlient result reaches doSuccess unchecked,
     * possibly as null.
     */
    public void updateRoomSlient(Context context,String roomId,String userId,String token,int isForbid){
        if (NetworkUtils.isNetworkAvailable(context)){
            dataRepository.updateRoomSlient(token, userId, roomId, isForbid, new DataListener<RoomSlient>() {
                @Override
                public void gotData(RoomSlient roomSlient) {
                    view.doSuccess(roomSlient);
                }
            },TAG);
        }
    }

    /**
     * The gift result is forwarded without a null check, so doSuccess may get null.
     */
    public void sendGift(Context context,String roomId,int giftNo,String token,int type){
        if (NetworkUtils.isNetworkAvailable(context)){
            dataRepository.sendGift(roomId, giftNo, token, type, new DataListener<SendGiftResponse>() {
                @Override
                public void gotData(SendGiftResponse sendGiftResponse) {
                    view.doSuccess(sendGiftResponse);
                }
            },TAG);
        }
    }

    /**
     * The GiftBeanResponse is forwarded without a null check.
     */
    public void getGift(Context context,String userId,String token){
        if (NetworkUtils.isNetworkAvailable(context)){
            dataRepository.getGift(userId, token, new DataListener<GiftBeanResponse>() {
                @Override
                public void gotData(GiftBeanResponse giftBeanResponse) {
                    view.doSuccess(giftBeanResponse);
                }
            },TAG);
        }
    }

    /**
     * Takes a FragmentActivity and passes it on to the repository along with page and rows. Unlike
     * the other calls, this request is made without TAG.
     */
    public void getStatisticInfo(FragmentActivity context,String token,int userId,String roomId,int page,int rows){
        if (NetworkUtils.isNetworkAvailable(context)){
            dataRepository.getStatisticInfo(context, token, userId, roomId, page, rows, new DataListener<GetStatisticResponse>() {
                @Override
                public void gotData(GetStatisticResponse getStatisticResponse) {
                    view.doSuccess(getStatisticResponse);
                }
            });
        }
    }

    /**
     * The CollegeStatisticListResponse is forwarded to doSuccess without a null check.
     */
    public void getStatisticList(FragmentActivity context,String collegeId){
        if (NetworkUtils.isNetworkAvailable(context)){
            dataRepository.getStatisticList(collegeId, new DataListener<CollegeStatisticListResponse>() {
                @Override
                public void gotData(CollegeStatisticListResponse collegeStatisticListResponse) {
                    view.doSuccess(collegeStatisticListResponse);
                }
            },TAG);
        }
    }

    /**
     * Fire-and-forget: no listener is given, so the view is never told the outcome.
     */
    public void addCourseView(Context context, String courseId){
        if (NetworkUtils.isNetworkAvailable(context)){
            dataRepository.addCourseView(courseId);
        }
    }

    /**
     * showProgress, hideProgress, showEmptyView and showNoNet are called above but not declared
     * here, so they come from BaseMvpView.
     */
    public interface View extends BaseMvpView {
        void showData(Object object);

        void doSuccess(Object object);

        void doFail();

    }

    /**
     * resume, pause and stop do nothing; only destroy affects requests in flight.
     */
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
        // Cancels the requests registered under TAG; call this from the host's teardown so late
        // callbacks do not reach a dead screen.
        dataRepository.cancel(TAG);
    }
}

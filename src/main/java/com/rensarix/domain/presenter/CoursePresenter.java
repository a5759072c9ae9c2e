/*
 * Presents course data for a course screen: each public method checks the network, asks the shared
 * DataRepository for one resource, and turns the asynchronous DataListener reply into a call on
 * the single View passed to the constructor. List replies are wrapped one-to-one into AbsBlockItem
 * subclasses before they reach View.showData, while detail replies are handed over unchanged.
 * Favourite actions report through doSuccess or doFail, and purchases hand a non-empty server
 * string to PayUtils.pingPlusPay, reporting payFail when that string is empty or the call returns
 * false. When the network is unavailable, no request is made and the View gets no callback at all.
 */
package com.rensarix.domain.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.common.block.structitem.AbsBlockItem;
import com.common.mvp.BaseMvpPresenter;
import com.common.mvp.BaseMvpView;
import com.common.mvp.executor.Executor;
import com.common.mvp.executor.MainThread;
import com.common.mvp.presenters.AbstractPresenter;
import com.rensarix.AppApplication;
import com.rensarix.domain.model.ActivityDetailBean;
import com.rensarix.domain.model.ArticleDetailBean;
import com.rensarix.domain.model.CourseFavBean;
import com.rensarix.domain.model.CoursePkgBean;
import com.rensarix.domain.model.SubCourseBean;
import com.rensarix.network.http.DataListener;
import com.rensarix.network.http.DataRepository;
import com.rensarix.network.model.response.CourseDetailResponse;
import com.rensarix.network.model.response.CourseFavResponse;
import com.rensarix.network.model.response.GetSubCourseResponse;
import com.rensarix.ui.structitem.CourseCollectionItem;
import com.rensarix.ui.structitem.CourseItem;
import com.rensarix.ui.structitem.CourseListItem;
import com.rensarix.util.NetworkUtils;
import com.rensarix.util.PayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no request state between calls, so every method can be called on its own and in any order;
 * the only shared members are the view and the repository.
 */
public class CoursePresenter extends AbstractPresenter implements BaseMvpPresenter {

    /**
     * Receives every callback of this presenter; it is set once in the constructor and never
     * replaced.
     */
    private View view;
    /**
     * Taken from DataRepository.getInstance with the application context when the presenter is
     * created, so the repository does not depend on the Activity that owns this presenter.
     */
    private DataRepository dataRepository = DataRepository.getInstance(AppApplication.getContext());

    /**
     * Callback contract: showData carries fetched lists or beans, doSuccess and doFail answer
     * favourite and unfavourite requests, and payFail reports purchases that could not be started.
     */
    public interface View extends BaseMvpView {
        void showData(Object data);
        void doSuccess(Object data);

        void doFail();
        void payFail();
    }

    /**
     * The executor and main thread go to AbstractPresenter; the view is the only target of the
     * listener callbacks below.
     */
    public CoursePresenter(Executor executor,
                                       MainThread mainThread,
                                       View view){
        super(executor, mainThread);
        this.view = view;
    }

    /**
     * Builds the course package list: each CoursePkgBean becomes one CourseItem, in the order the
     * repository returned them.
     */
    public void getCourseList(Context context, String token){
        // Offline calls return silently, so a caller that waits for showData must handle the
        // no-network case itself.
        if (NetworkUtils.isNetworkAvailable(context))
        dataRepository.getCourseList(token,new DataListener<List<CoursePkgBean>>(){
            @Override
            public void gotData(List<CoursePkgBean> courseBeanList) {
                // A null list produces no callback, while an empty list still reaches showData as
                // an empty item list.
                if (courseBeanList != null){
                    List<AbsBlockItem> result = new ArrayList<AbsBlockItem>();
                    for (CoursePkgBean courseBean:courseBeanList){
                        CourseItem courseItem = new CourseItem();
                        courseItem.courseBean = courseBean;
                        result.add(courseItem);
                    }
                    view.showData(result);
                }
            }
        },TAG);
    }

    /**
     * 获取活动详情
     * @param context
     * @param id
     */
    public void getActivityDetail(Context context, String token, String id){
        // Only a non-null bean is forwarded; a null reply leaves the view without any callback.
        if (NetworkUtils.isNetworkAvailable(context))
            dataRepository.getActivityDetail(token, id, new DataListener<ActivityDetailBean>() {
                @Override
                public void gotData(ActivityDetailBean bean) {
                    if (bean != null){
                        view.showData(bean);
                    }
                }
            },TAG);
    }

    /**
     * 获取文章详情
     * @param context
     * @param id
     */
    public void getArticleDetail(Context context, String token, String id){
        // Same flow as getActivityDetail, but for an article bean; the token goes to the
        // repository along with the id.
        if (NetworkUtils.isNetworkAvailable(context))
            dataRepository.getArticleDetail(token, id, new DataListener<ArticleDetailBean>() {
                @Override
                public void gotData(ArticleDetailBean bean) {
                    if (bean != null){
                        view.showData(bean);
                    }
                }
            },TAG);
    }

    /**
     * 获取课程列表
     * @param context
     */
    public void getSubCourseItem(Context context, String courseMenuId){
        // Passes the whole GetSubCourseResponse.InnerData to showData, so the view has to read the
        // sub-course fields itself.
        if (NetworkUtils.isNetworkAvailable(context))
            dataRepository.getSubCourseList(courseMenuId, new DataListener<GetSubCourseResponse.InnerData>() {
                @Override
                public void gotData(GetSubCourseResponse.InnerData innerData) {
                    if (innerData != null){
                        view.showData(innerData);
                    }
                }
            },TAG);
    }


    /**
     * 获取课程详情
     */
    public void getCourseDetail(Context context, String courseId){
        // Unlike the list methods, this sends no token; only the course id reaches the repository.
        if (NetworkUtils.isNetworkAvailable(context))
            dataRepository.getCourseDetail(courseId, new DataListener<CourseDetailResponse.InnerData>() {
                @Override
                public void gotData(CourseDetailResponse.InnerData innerData) {
                    if (innerData != null){
                        view.showData(innerData);
                    }
                }
            },TAG);
    }

    /**
     * 收藏课程
     * @param context
     * @param courseId
     */
    public void storeCourse(Context context, String courseId){
        // Any non-null reply string counts as success and is passed to doSuccess unchanged; only a
        // null reply gives doFail.
        if (NetworkUtils.isNetworkAvailable(context))
            dataRepository.storeCourese(courseId, new DataListener<String>() {
                @Override
                public void gotData(String data) {
                    if (data != null){
                        view.doSuccess(data);
                    }else {
                        view.doFail();
                    }
                }
            },TAG);
    }

    //取消收藏课程（课程|| 其他（公开课 文章））
    public void cancelCourse(Context context, String courseId, int type){
        // The type value is forwarded to the repository as the last argument, after TAG, so the
        // repository decides which kind of favourite is removed.
        if (NetworkUtils.isNetworkAvailable(context))
            dataRepository.cancelCourse(courseId, new DataListener<String>() {
                @Override
                public void gotData(String data) {
                    if (data != null){
                        view.doSuccess(data);
                    }else {
                        view.doFail();
                    }
                }
            },TAG,type);
    }


    //收藏文章
    public void storeArticle(Context context,String id){
        //当前网络可用
        if(NetworkUtils.isNetworkAvailable(context)) {
            // Same success and failure handling as storeCourse, but routed through the article
            // favourite request.
            dataRepository.storeArticle(id, new DataListener<String>() {
                @Override
                public void gotData(String data) {
                    if (data != null){
                        view.doSuccess(data);
                    }else {
                        view.doFail();
                    }
                }
            },TAG);
        }
    }

    /**
     * type is final because the anonymous listener reads it later to decide how each favourite is
     * wrapped.
     */
    public void getFavCourseList(Context context, final int type){
        if (NetworkUtils.isNetworkAvailable(context))
            dataRepository.getFavCourseList(type, new DataListener<CourseFavResponse.InnerData>() {
                @Override
                public void gotData(CourseFavResponse.InnerData data) {
                    // Both the reply and its collections list must be non-null, or showData is
                    // never called.
                    if(data != null && data.collections != null){
                        List<AbsBlockItem> list = new ArrayList<AbsBlockItem>();
                        for(CourseFavBean bean: data.collections){
                            //两种类型的字段数据不同，因此要分开处理
                            switch (type){
                                case 0: //0 课程
                                    Log.i(TAG, "gotData: "+bean.toString());
                                    CourseListItem item = new CourseListItem();
                                    // Field names are remapped while copying: roomTitle becomes
                                    // title and author becomes lecturer; id, picUrl, playTime and
                                    // watchNumber keep their names.
                                    item.subCourseBean = new SubCourseBean();
                                    item.subCourseBean.id = bean.id;
                                    item.subCourseBean.picUrl = bean.picUrl;
                                    item.subCourseBean.title = bean.roomTitle;
                                    item.subCourseBean.lecturer = bean.author;
                                    item.subCourseBean.playTime = bean.playTime;
                                    item.subCourseBean.watchNumber = bean.watchNumber;
                                    list.add(item);
                                    break;
                                case 1: //1 文章或公开课
                                    CourseCollectionItem collectionItem = new CourseCollectionItem();
                                    collectionItem.courseFavBean = bean;
                                    list.add(collectionItem);
                                    break;
                            }
                        }
                        // Called once after the loop with every converted item, even when no case
                        // matched.
                        view.showData(list);
                    }
                }
            }, TAG);
    }

    /**
     * 购买课程包
     * @param context
     * @param amount
     * @param chargeType
     * @param menuId
     */
    public void buyCourse (final Activity context, float amount, int chargeType,String menuId){
        // The repository answers with a string; a non-empty one is passed to PayUtils.pingPlusPay
        // with the Activity, which is why the context must be an Activity here.
        if (NetworkUtils.isNetworkAvailable(context))
            dataRepository.buyCourse(amount, chargeType, menuId, new DataListener<String>() {
                @Override
                public void gotData(String s) {
                    // TextUtils.isEmpty treats both null and "" as failure, so either one gives
                    // payFail without opening payment.
                    if (!TextUtils.isEmpty(s)){
                        // A successful start produces no view callback here; only a false return
                        // from pingPlusPay is reported.
                        if(!PayUtils.pingPlusPay(context,s)){
                            view.payFail();
                        }
                    }else{
                        view.payFail();
                    }
                }
            },TAG);
    }

    /**
     * 购买全部课程
     * @param context
     * @param amount
     * @param chargeType
     */
    public void buyAllCourse (final Activity context, float amount, int chargeType){
        // Same payment flow as buyCourse, but with no menu id, so the request covers every course.
        if (NetworkUtils.isNetworkAvailable(context))
            dataRepository.buyAllCourse(amount, chargeType, new DataListener<String>() {
                @Override
                public void gotData(String s) {
                    if (!TextUtils.isEmpty(s)){
                        if(!PayUtils.pingPlusPay(context,s)){
                            view.payFail();
                        }
                    }else{
                        view.payFail();
                    }
                }
            },TAG);
    }

    /**
     * The lifecycle hooks are empty, so requests already in flight still call the view after
     * pause, stop or destroy.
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

    }

}

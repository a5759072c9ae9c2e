/*
 * Loads content for the home screen and related list and detail screens through the shared
 * DataRepository. The home feed is built by a chain: getBanner clears the shared items list and
 * adds a banner and a menu item, then calls getRecommend, which appends recommendations and calls
 * getExperience, which appends experience items and passes the whole list to HomeView.showData.
 * Article and activity lists go to the HomeView, while live, detail and payment replies go to the
 * View. Which of the two views is set depends on the constructor used. When the network is
 * unavailable, each method does nothing.
 */
package com.rensarix.domain.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.common.block.structitem.AbsBlockItem;
import com.common.mvp.BaseMvpPresenter;
import com.common.mvp.BaseMvpView;
import com.common.mvp.executor.Executor;
import com.common.mvp.executor.MainThread;
import com.common.mvp.presenters.AbstractPresenter;
import com.rensarix.AppApplication;
import com.rensarix.domain.model.ActivityBean;
import com.rensarix.domain.model.ActivityDetailBean;
import com.rensarix.domain.model.ArticleBean;
import com.rensarix.domain.model.GoodLiveBean;
import com.rensarix.domain.model.HomeExperBean;
import com.rensarix.domain.model.HomeRecommendBean;
import com.rensarix.domain.model.MenuBean;
import com.rensarix.network.http.DataListener;
import com.rensarix.network.http.DataRepository;
import com.rensarix.network.model.request.Page;
import com.rensarix.network.model.response.BannerResponse;
import com.rensarix.ui.structitem.ActivityItem;
import com.rensarix.ui.structitem.ArticleItem;
import com.rensarix.ui.structitem.BannerItem;
import com.rensarix.ui.structitem.HomeExperinceItem;
import com.rensarix.ui.structitem.HomeMenuItem;
import com.rensarix.ui.structitem.HomeRecommendItem;
import com.rensarix.ui.structitem.LiveItem;
import com.rensarix.util.NetworkUtils;
import com.rensarix.util.PayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the home feed in the items field between the chained callbacks, so the three home requests
 * have to run in banner, recommend, experience order.
 */
public class HomePresenter extends AbstractPresenter implements BaseMvpPresenter {

    /**
     * Set only by the constructor that takes a View; it receives live lists, details and payment
     * failure messages.
     */
    private View view;
    /**
     * Set only by the constructor that takes a HomeView; it receives the assembled home feed and
     * the article and activity lists.
     */
    private HomeView homeView;
    /**
     * Collects the home feed across the three chained callbacks; only getBanner clears it, so
     * calling getRecommend on its own appends to whatever is already there.
     */
    private List<AbsBlockItem> items = new ArrayList<AbsBlockItem>();
    private DataRepository dataRepository = DataRepository.getInstance(AppApplication.getContext());
    private SharePreManager sharePreManager = SharePreManager.getInstance();
    /**
     * Holds the view-status flags from the most recent banner reply; it is replaced on each
     * successful getBanner.
     */
    private MenuBean menuBean;

    public interface View extends BaseMvpView {
        void showData(Object data);
    }

    public interface HomeView extends BaseMvpView{
        void showData(List<AbsBlockItem> data);
        void loginSuccess();
        void loginFailed();
    }
    /**
     * Use this constructor for the home screen and the article or activity lists, since those
     * methods report to homeView.
     */
    public HomePresenter(Executor executor,
                         MainThread mainThread,
                         HomeView homeView){
        super(executor, mainThread);
        this.homeView = homeView;
    }

    /**
     * Use this constructor for screens that call the live, detail or payment methods, since those
     * report to view.
     */
    public HomePresenter(Executor executor,
                         MainThread mainThread,
                         HomePresenter.View view){
        super(executor, mainThread);
        this.view = view;
    }

    /**
     * First step of the home feed chain; context and token are final because the listener passes
     * them on to getRecommend.
     */
    public void getBanner(final Context context, final String token){
        if (NetworkUtils.isNetworkAvailable(context))
            dataRepository.getHomeBanner(token,new DataListener<BannerResponse.InnerData>() {
                @Override
                public void gotData(BannerResponse.InnerData innerData) {
                    // A null reply or a missing or empty banner list stops the chain here, so
                    // nothing further is requested and the home view gets no data.
                    if (innerData != null && innerData.indexBanner != null && !innerData.indexBanner.isEmpty()){
                        BannerItem bannerItem = new BannerItem();
                        bannerItem.bannerBeanList = innerData.indexBanner;
                        HomeMenuItem menuItem = new HomeMenuItem();
                        // Copies the four view-status flags (activity, article, course, room) from
                        // the banner reply into a new MenuBean for the menu item.
                        menuBean = new MenuBean();
                        menuBean.activityViewStatus = innerData.activityViewStatus;
                        menuBean.articleViewStatus = innerData.articleViewStatus;
                        menuBean.courseViewStatus = innerData.courseViewStatus;
                        menuBean.roomViewStatus = innerData.roomViewStatus;
                        menuItem.menuBean = menuBean;
                        List<AbsBlockItem> result = new ArrayList<AbsBlockItem>();
                        if (bannerItem != null){
                            result.add(bannerItem);
                        }
                        if (menuItem != null){
                            result.add(menuItem);
                        }
                        // Clearing before refilling makes a repeated refresh start from the banner
                        // instead of appending a second copy of the feed.
                        items.clear();
                        items.addAll(result);
                        // Recommendations are requested without a page value, and only after the
                        // banner and menu are in items, so they follow them in the feed.
                        getRecommend(context, token,null);
                    }
                }
            },TAG);
    }

    /**
     * Second step of the chain; it can also be called directly with a page, but it still goes on
     * to getExperience and shows the whole items list.
     */
    public void getRecommend(final Context context, final String token, Page page){
        if (NetworkUtils.isNetworkAvailable(context))
        dataRepository.getHomeRecommend(token,page,new DataListener<List<HomeRecommendBean>>(){
            @Override
            public void gotData(List<HomeRecommendBean> recommendBeans) {
                if (recommendBeans != null){
                    List<AbsBlockItem> result = new ArrayList<AbsBlockItem>();
                    for (HomeRecommendBean recommendBean:recommendBeans){
                        // Recommendations with a null type are left out of the feed and only
                        // logged.
                        if (recommendBean.type == null){
                            Log.d(TAG, "gotData: 不显示");
                        }else {
                            Log.d(TAG, "gotData: 显示");
                            HomeRecommendItem item = new HomeRecommendItem();
                            item.recommendBean = recommendBean;
                            result.add(item);
                        }


                    }
                    // Appended after the banner and menu items that getBanner already placed.
                    items.addAll(result);
                }
                // Runs even when the recommendation reply is null, so the feed is still shown
                // without recommendations.
                getExperience(context,token,null);
            }
        },TAG);
    }

    /**
     * Last step of the chain; it is the only place where the assembled home feed reaches homeView.
     */
    public void getExperience(final Context context, String token,Page page){
        if (NetworkUtils.isNetworkAvailable(context))
        dataRepository.getHomeExperience(token,page,new DataListener<List<HomeExperBean>>(){
            @Override
            public void gotData(List<HomeExperBean> experBeans) {
                // A null reply here means showData is never called, so banner and recommendations
                // are not shown either.
                if (experBeans != null){
                    List<AbsBlockItem> result = new ArrayList<AbsBlockItem>();
                    for (HomeExperBean experBean:experBeans){
                        HomeExperinceItem courseItem = new HomeExperinceItem();
                        courseItem.experBean = experBean;
                        result.add(courseItem);
                    }
                    items.addAll(result);
                    // Passes the presenter's own items list, which the next getBanner clears and
                    // refills.
                    homeView.showData(items);
                }
            }
        },TAG);
    }

    /**
     * 获取人气推荐列表
     * @param context
     * @param page
     */
    public void getGoodLiveList(Context context, Page page){
        // Wraps each GoodLiveBean into a LiveItem in reply order for the popular live list.
        if (NetworkUtils.isNetworkAvailable(context))
            dataRepository.getGoodLiveList(page, new DataListener<List<GoodLiveBean>>(){
                @Override
                public void gotData(List<GoodLiveBean> goodLiveBeens) {
                    if (goodLiveBeens != null){
                        List<AbsBlockItem> list = new ArrayList<AbsBlockItem>();
                        for (GoodLiveBean goodLiveBeen:goodLiveBeens){
                            LiveItem item = new LiveItem();
                            item.liveBean = goodLiveBeen;
                            list.add(item);
                        }
                        view.showData(list);
                        Log.i(TAG, "gotData: "+1);
                    }else {
                        Log.i(TAG, "gotData: "+2);
                        view.showData(null);
                    }

                }
            },TAG);
    }

    /**
     * 获取人气推荐详情
     * @param context
     * @param roomId
     */
    public void getGoodLiveDetail(Context context,String roomId){
        // Forwards a non-null detail bean as is; a null reply gives no callback.
        if (NetworkUtils.isNetworkAvailable(context))
            dataRepository.getGoodLiveDetail(roomId, new DataListener<GoodLiveBean>() {
                @Override
                public void gotData(GoodLiveBean goodLiveBeen) {
                    if (goodLiveBeen != null){
                        view.showData(goodLiveBeen);
                    }
                }
            },TAG);
    }

    /**
     * 增加观看量
     * @param context
     * @param liveId
     */
    public void addLiveView(Context context,String liveId){
        // Sends a request with no listener, so the view learns nothing of its result.
        if (NetworkUtils.isNetworkAvailable(context))
            dataRepository.addLiveView(liveId);
    }


    /**
     * Logs the amount, charge type and room id, then follows the same payment flow as the other
     * purchases; failure is reported as the string passed to view.showData, so the view must tell
     * it apart from data.
     */
    public void buyLive(final Activity context, double amount, int chargeType, String roomId){
        Log.i(TAG, "buyCourse: "+amount+"|||"+chargeType+"|||"+roomId);
        if (NetworkUtils.isNetworkAvailable(context))
            dataRepository.buyLive(amount, chargeType, roomId, new DataListener<String>() {
                @Override
                public void gotData(String s) {
                    if (!TextUtils.isEmpty(s)){
                        Log.i(TAG, "gotData: "+s);
                        if(!PayUtils.pingPlusPay(context,s)){
                            view.showData("支付失败");
                        }
                    }else{
                        view.showData("支付失败");
                    }
                }
            },TAG);
    }


    /**
     * 获取文章列表
     * @param context
     * @param page
     */
    public void getArticleList(Context context, String token, Page page){
        // The result list is built before the null check but reaches homeView only when the reply
        // is non-null.
        if (NetworkUtils.isNetworkAvailable(context))
            dataRepository.getArticleList(token, page, new DataListener<List<ArticleBean>>() {
                @Override
                public void gotData(List<ArticleBean> articleBeens) {
                    List<AbsBlockItem> result = new ArrayList<AbsBlockItem>();
                    if (articleBeens != null){
                        for (ArticleBean articleBean:articleBeens){
                            ArticleItem articleItem = new ArticleItem();
                            articleItem.articleBean = articleBean;
                            result.add(articleItem);
                        }

                        homeView.showData(result);
                    }

                }
            },TAG);
    }

    /**
     * 获取搜索文章列表
     * @param context
     * @param keyword
     */
    public void getSearchArticleList(Context context, String token, final String keyword){
        // The keyword is written into every returned ArticleBean before it is wrapped, so each
        // item carries the search term with it.
        if (NetworkUtils.isNetworkAvailable(context))
            dataRepository.getSearchArticleList(token, keyword, new DataListener<List<ArticleBean>>() {
                @Override
                public void gotData(List<ArticleBean> articleBeens) {
                    if (articleBeens != null){
                        List<AbsBlockItem> result = new ArrayList<AbsBlockItem>();
                        for (ArticleBean articleBean:articleBeens){
                            ArticleItem articleItem = new ArticleItem();
                            articleBean.keyword = keyword;
                            articleItem.articleBean = articleBean;
                            result.add(articleItem);
                        }
                        homeView.showData(result);
                    }
                }
            },TAG);
    }

    /**
     * 获取活动列表
     * @param context
     */
    public void getActivityList(Context context, String token){
        // Wraps each ActivityBean into an ActivityItem; a null reply gives no callback.
        if (NetworkUtils.isNetworkAvailable(context))
            dataRepository.getActivityList(token, new DataListener<List<ActivityBean>>() {
                @Override
                public void gotData(List<ActivityBean> list) {
                    List<AbsBlockItem> result = new ArrayList<AbsBlockItem>();
                    if (list != null){
                        for (ActivityBean activityBean:list){
                            ActivityItem item = new ActivityItem();
                            item.activityBean = activityBean;
                            result.add(item);
                        }

                        homeView.showData(result);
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
        // Same as CoursePresenter's activity detail request, but reporting to this presenter's
        // view.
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
     * Name and phone go to the repository together with the amount, charge type and activity id to
     * start a ticket purchase.
     */
    public void buyActivity(final Activity context, double amount, int chargeType,String name,String phone, String activityId){

        if (NetworkUtils.isNetworkAvailable(context))
            dataRepository.buyActivity(amount, chargeType, activityId,name,phone, new DataListener<String>() {
                @Override
                public void gotData(String s) {
                    if (!TextUtils.isEmpty(s)){
                        if(!PayUtils.pingPlusPay(context,s)){
                            view.showData("支付失败");
                        }else{
                            // When pingPlusPay returns true, the private preferences file
                            // "activity_count" gets "count" set to 1; apply writes it
                            // asynchronously.
                            SharedPreferences sp = context.getSharedPreferences("activity_count",Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sp.edit();
                            //存入一个标记，表示活动已购票
                            editor.putInt("count",1);
                            editor.apply();
                        }
                    }else{
                        view.showData("支付失败");
                    }
                }
            },TAG);
    }

    /**
     * The lifecycle hooks are empty, so callbacks can still arrive after the screen is paused or
     * destroyed.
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

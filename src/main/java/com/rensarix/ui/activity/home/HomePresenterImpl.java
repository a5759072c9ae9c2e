/*
 * Builds the home list in memory and hands it straight to the view: one banner item with three
 * entries, a menu item, a recommend item and five experience items, in that order. No work goes
 * through the executor, and the lifecycle methods do nothing.
 */
package com.rensarix.ui.activity.home;

import android.content.Context;

import com.common.block.structitem.AbsBlockItem;
import com.common.mvp.BaseMvpView;
import com.common.mvp.executor.Executor;
import com.common.mvp.executor.MainThread;
import com.common.mvp.presenters.AbstractPresenter;
import com.rensarix.domain.model.BannerBean;
import com.rensarix.ui.structitem.BannerItem;
import com.rensarix.ui.structitem.HomeExperinceItem;
import com.rensarix.ui.structitem.HomeMenuItem;
import com.rensarix.ui.structitem.HomeRecommendItem;

import java.util.ArrayList;
import java.util.List;

public class HomePresenterImpl extends AbstractPresenter implements HomePrenster {

    private static final String TAG = "HotApps.AppDetailPresenter";
    private BaseMvpView mView;
    private Context mContext;


    /**
     * view is stored as a BaseMvpView, but getData casts it to this contract's View, so the object
     * passed in must implement that interface.
     */
    public HomePresenterImpl(Executor executor, MainThread mainThread, BaseMvpView view) {
        super(executor, mainThread);
        mView = view;
    }

    @Override
    public void getData() {
        List<AbsBlockItem> result = new ArrayList<>();
        List<BannerBean> bannerBeanList = new ArrayList<>();
        BannerBean bannerBean = new BannerBean();
        bannerBean.bannerPic = "https://imgsa.baidu.com/news/q%3D100/sign=0dd68c713e9b033b2a88f8da25cf3620/9a504fc2d56285353c2143549aef76c6a6ef6386.jpg";
        // Runs for i = 1, 2, 3, adding the same BannerBean instance three times, so every banner
        // entry shares one object.
        for (int i = 1; i < 4; i++) {
            bannerBeanList.add(bannerBean);
        }
        BannerItem bannerItem = new BannerItem();
        bannerItem.bannerBeanList = bannerBeanList;
        result.add(bannerItem);
        HomeMenuItem homeMenuItem = new HomeMenuItem();
        result.add(homeMenuItem);
        HomeRecommendItem homeRecommendItem = new HomeRecommendItem();
        result.add(homeRecommendItem);
        // Runs for i = 1 to 5, appending five separate experience items after the recommend item.
        for (int i = 1; i<6;i++){
            HomeExperinceItem homeExperienceItem = new HomeExperinceItem();
            result.add(homeExperienceItem);
        }
        ((View) mView).showData(result);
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

    }

}

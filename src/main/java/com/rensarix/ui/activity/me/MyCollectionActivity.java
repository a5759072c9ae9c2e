/*
 * Builds a tabbed pager whose tab titles and pages come from two overridable hooks, getTabRes and
 * getFragments, matched by index. load calls both and stores the results in fields before it
 * attaches the adapter, because TabPagerAdapter reads those fields for every page, count and
 * title.
 */
package com.rensarix.ui.activity.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.rensarix.R;
import com.rensarix.ui.activity.base.BaseHeaderActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏：顶部标签 + ViewPager。子类（MyMessageActivity）改写标签、页面、标题即可复用
 */
public class MyCollectionActivity extends BaseHeaderActivity {
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private String[] mTabRes;
    private List<Fragment> mFragments;

    public static void toActivity(Context context) {
        Intent i = new Intent();
        i.setClass(context, MyCollectionActivity.class);
        context.startActivity(i);
    }

    @Override
    protected void initData() {
        super.initData();
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
    }

    @Override
    protected void load() {
        mTabRes = getTabRes();
        mFragments = getFragments();
        mViewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        // Keeps every page alive, so switching tabs never destroys and rebuilds a list; with the
        // two default pages the limit is 2.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        // Tabs are created from the adapter's getPageTitle, so mTabRes needs at least as many
        // entries as mFragments.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * 标签标题，与 getFragments 按下标一一对应
     */
    protected String[] getTabRes() {
        return new String[]{"直播", "课程"};
    }

    /**
     * CourseCollFragment 的 type：0 收藏的直播，1 收藏的文章或课程
     */
    protected List<Fragment> getFragments() {
        List<Fragment> list = new ArrayList<>();
        // Pages 0 and 1 get types 0 and 1, in the same order as the titles.
        for (int type = 0; type < 2; type++) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", type);
            list.add(CourseCollFragment.newInstance(bundle));
        }
        return list;
    }

    @Override
    public String getTitleString() {
        return "我的收藏";
    }

    @Override
    protected boolean showGoBack() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_collection;
    }

    private class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance; FragmentPagerAdapter asks for it only when no
            // fragment for that position is attached yet.
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabRes[position];
        }
    }
}

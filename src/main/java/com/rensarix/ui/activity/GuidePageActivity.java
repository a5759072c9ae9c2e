/*
 * Decides at launch whether to show guide pages: when the stored version check reports a change it
 * requests guide images, otherwise it goes straight to MainActivity. Images arrive in gotData,
 * fill mPages and a ViewPager adapter built on that list, and the skip label follows the selected
 * page. Every exit goes through toMain, guarded by mGone so the main page opens once and later
 * callbacks are ignored.
 */
package com.rensarix.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensarix.R;
import com.rensarix.domain.presenter.SharePreManager;
import com.rensarix.network.http.DataListener;
import com.rensarix.network.http.DataRepository;
import com.rensarix.network.model.response.GuidePageResponse;
import com.rensarix.ui.activity.base.BaseActivity;
import com.rensarix.util.NetworkImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页：只在新安装或版本更新后的第一次启动时展示，其余情况直接进入首页
 */
public class GuidePageActivity extends BaseActivity implements DataListener<List<GuidePageResponse.GuidePageBean>> {
    private static final String TAG = "GuidePageActivity";

    private ViewPager mViewPager;
    private TextView mSkipTv;
    /**
     * Backing list for GuidePagerAdapter; it is refilled in place so the adapter always reads the
     * current pages.
     */
    private List<GuidePageResponse.GuidePageBean> mPages = new ArrayList<>();
    // 防止跳过按钮和迟到的回调各打开一次首页
    private boolean mGone;

    public static void toActivity(Activity activity) {
        Intent i = new Intent();
        i.setClass(activity, GuidePageActivity.class);
        activity.startActivity(i);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide_page;
    }

    /**
     * Runs before load() in the BaseActivity order, so the views and listeners exist before any
     * data can arrive.
     */
    @Override
    protected void initData() {
        mViewPager = (ViewPager) findViewById(R.id.guide_vp);
        mSkipTv = (TextView) findViewById(R.id.guide_skip);
        mSkipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toMain();
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateSkipText(position);
            }
        });
    }

    @Override
    protected void load() {
        // versionIsModify 记下当前版本号，所以引导页每个版本只出现一次
        if (SharePreManager.getInstance().versionIsModify(this, SplashActivity.getAppVersionCode(this))) {
            // The result comes back to gotData through this activity as the DataListener, with TAG
            // as the request tag.
            DataRepository.getInstance(getApplicationContext()).getGuidePageImage(this, TAG);
        } else {
            // Called during onCreate, so the guide screen finishes without showing any pages.
            toMain();
        }
    }

    @Override
    public void gotData(List<GuidePageResponse.GuidePageBean> pages) {
        // Once toMain has run the activity is finishing, so a late response must not build pages.
        if (mGone) {
            return;
        }
        // 没有引导图或请求失败时直接进入首页
        if (pages == null || pages.isEmpty()) {
            toMain();
            return;
        }
        mPages.clear();
        mPages.addAll(pages);
        // A new adapter starts the pager again at page 0, which matches updateSkipText(0) below.
        mViewPager.setAdapter(new GuidePagerAdapter());
        mSkipTv.setVisibility(View.VISIBLE);
        updateSkipText(0);
    }

    private void updateSkipText(int position) {
        // Example with three pages: positions 0 and 1 show 跳过 and position 2 shows 立即体验; with a
        // single page the last-page label shows at once.
        mSkipTv.setText(position == mPages.size() - 1 ? "立即体验" : "跳过");
    }

    private void toMain() {
        if (mGone) {
            return;
        }
        // Set before starting MainActivity so a second tap or callback in the meantime returns
        // early.
        mGone = true;
        MainActivity.toActivity(this);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks the repository to drop the request made under TAG once this activity is gone.
        DataRepository.getInstance(getApplicationContext()).cancel(TAG);
    }

    private class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mPages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so an identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Pages are built on demand and removed again in destroyItem, so each page view is
            // created fresh when the pager needs it.
            ImageView imageView = new ImageView(GuidePageActivity.this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            NetworkImageUtils.load(GuidePageActivity.this, mPages.get(position).picUrl, imageView);
            // 最后一页点击进入首页
            if (position == mPages.size() - 1) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toMain();
                    }
                });
            }
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}

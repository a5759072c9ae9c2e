/*
 * Robolectric tests of app start-up, each driving real activities on the main looper and checking
 * what a user would see. One test walks the splash, guide and main screens in order. The others
 * change the backend's system config before the splash saves it, give the splash a deep-link
 * intent, or post a bus event. They then inspect the dialog Main shows, the activity Main starts,
 * or the tab pager.
 */
package com.rensarix;

import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensarix.domain.eventbus.EventBus;
import com.rensarix.domain.eventbus.ToCouresePageEvent;
import com.rensarix.domain.presenter.SharePreManager;
import com.rensarix.ui.activity.GuidePageActivity;
import com.rensarix.ui.activity.MainActivity;
import com.rensarix.ui.activity.SplashActivity;
import com.rensarix.ui.activity.home.ArticleDetailActivity2;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** N1–N5: the start chain, the update offer, deep links and the tabs. */
public class StartTest extends AppTestCase {

    @Test
    public void startReachesTheFourTabsAndTheHomeFeed() {
        SplashActivity splash = open(SplashActivity.class, null);
        // the config reply is saved while the splash waits
        idleUntil(() -> SharePreManager.getInstance().getSystemConfig(splash) != null);
        // Having the config saved is not enough here; the main looper is advanced two more seconds
        // so that work the splash posted with a delay can run before the guide screen is looked
        // for.
        ShadowLooper.idleMainLooper(2000, java.util.concurrent.TimeUnit.MILLISECONDS);
        GuidePageActivity guide = next(splash, GuidePageActivity.class);
        // The splash has to finish itself on the way, so pressing Back on the guide cannot return
        // to it.
        assertTrue(splash.isFinishing());
        // first run of this version: the guide pages from the stand-in, then on to the tabs
        idleUntil(() -> ((ViewPager) guide.findViewById(R.id.guide_vp)).getAdapter() != null);
        ViewPager pages = (ViewPager) guide.findViewById(R.id.guide_vp);
        // The adapter is read only after the wait above, since the pages are filled in
        // asynchronously; three pages are expected.
        assertEquals(3, pages.getAdapter().getCount());
        // Skip is clicked only once the first page's image has been set, so the test does not race
        // the image load.
        idleUntil(() -> ((ImageView) pages.getChildAt(0)).getDrawable() != null);
        guide.findViewById(R.id.guide_skip).performClick();
        MainActivity main = next(guide, MainActivity.class);

        TabLayout tabs = main.findViewById(R.id.bottom_tab_layout);
        assertEquals(4, tabs.getTabCount());
        // The feed is awaited by one of its titles; the second title is then checked without
        // waiting, so both are expected to arrive in the same load.
        idleUntil(() -> shows(main, "职场沟通公开课"));
        assertTrue(shows(main, "春季课程上新"));
    }

    @Test
    public void aSavedConfigThatRequiresAnUpdateMakesMainOfferIt() {
        // Both changes go into the backend before the splash runs, so the config the splash
        // fetches and saves already demands version 2.0.
        backend.db.getJSONObject("systemConfig").put("must", 1);
        backend.db.getJSONObject("systemConfig").put("version_name", "2.0");
        SplashActivity splash = open(SplashActivity.class, null);
        idleUntil(() -> SharePreManager.getInstance().getSystemConfig(splash) != null);

        // Main is opened directly, outside the splash chain, so the update dialog can only come
        // from the config the splash saved.
        open(MainActivity.class, null);
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // The title is the version name followed by 更新提示, so version_name "2.0" gives "2.0更新提示".
        assertEquals("2.0更新提示", shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void aDeepLinkWithAnArticleIdOpensThatArticle() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("rensarix://open?articleId=101"));
        open(SplashActivity.class, link);
        MainActivity main = open(MainActivity.class, null);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ArticleDetailActivity2.class.getName(), started.getComponent().getClassName());
        // toUri(0) writes the extras into the string as well as the data, so the id is found
        // whether it travels in the URI or in an extra.
        assertTrue(started.toUri(0).contains("101"));
    }

    @Test
    public void theCoursePageEventSwitchesToTheCoursesTab() {
        MainActivity main = open(MainActivity.class, null);
        // There is no idling between the post and the asserts, so the subscriber must switch the
        // pager synchronously on the posting thread.
        EventBus.getInstance().post(new ToCouresePageEvent());
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        TabLayout tabs = main.findViewById(R.id.bottom_tab_layout);
        // Index 1 must be the courses tab; reading its custom view's title confirms that.
        TextView title = tabs.getTabAt(1).getCustomView().findViewById(R.id.tab_content_title);
        assertEquals("课程", title.getText().toString());
    }
}

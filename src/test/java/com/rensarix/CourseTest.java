/*
 * Drives the app's course screens under Robolectric against the test backend held in backend,
 * seeding its tables (purchases, favs, charges) directly and reading them back to check what the
 * app sent. Tests open screens with the base class's open, build and next helpers and wait with
 * idleUntil for replies to reach the views. They then click and assert on text, started intents,
 * toasts, the clipboard and recorded WeChat requests. A payment here fails unless
 * Pingpp.answerNextPaymentAsPaid precedes it, and a purchase appears only after
 * backend.paymentNotice. The helpers at the bottom open screens and bundle the player and share
 * checks.
 */
package com.rensarix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pingplusplus.android.Pingpp;
import com.rensarix.domain.eventbus.EventBus;
import com.rensarix.domain.eventbus.ToCouresePageEvent;
import com.rensarix.network.http.HttpUri;
import com.rensarix.ui.activity.MainActivity;
import com.rensarix.ui.activity.college.LiveDescActivity;
import com.rensarix.ui.activity.home.ArticleDetailActivity2;
import com.rensarix.ui.activity.home.CouresePackageActivity;
import com.rensarix.ui.activity.home.CourseDetailActivity;
import com.rensarix.ui.activity.me.MyCollectionActivity;
import com.rensarix.ui.widget.JCVideoPlayerCustom;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C1–C10: course packages, a package's courses, a course's detail and player, buying, favourites. */
public class CourseTest extends AppTestCase {

    /**
     * Toast text expected when the package payment comes back unpaid.
     */
    private static final String PAY_FAILED = "支付失败，请稍后再试。";

    /**
     * Walks the course tab, a package and a course detail as a guest: prices are shown per
     * package, and the course detail's buy bar quotes its package's price, ¥99.0.
     */
    @Test
    public void thePackageListLeadsToAPackageAndToACourse() {
        MainActivity main = open(MainActivity.class, null);
        // Posting this event switches MainActivity to the course tab, whose package list loads
        // asynchronously, hence the wait for the second package's title before any row is read.
        EventBus.getInstance().post(new ToCouresePageEvent());
        idleUntil(() -> shows(main, "声音训练营"));
        View first = row(main, "演讲与表达");
        assertTrue(shows(first, "从零开始学演讲"));
        assertTrue(shows(first, "¥99.0"));
        assertTrue(shows(row(main, "声音训练营"), "¥49.0"));
        // The buy-all entry is a list row of its own, found by its text like the packages.
        assertNotNull(row(main, "购买全部"));

        first.performClick();
        CouresePackageActivity pkg = next(main, CouresePackageActivity.class);
        idleUntil(() -> shows(pkg, "基础篇"));
        View course = row(pkg, "演讲入门第一课");
        assertTrue(shows(course, "320次观看"));
        assertTrue(shows(course, "12:34"));
        assertTrue(shows(pkg, "开通全年演讲与表达全部课程"));
        assertTrue(shows(pkg, "￥99.0"));
        // scrolled past the package's header, the section's title is pinned on top
        RecyclerView courses = (RecyclerView) pkg.findViewById(R.id.recyclerview);
        ViewGroup root = (ViewGroup) pkg.findViewById(R.id.root);
        // The pinned section header is taken as the root's last child; it stays GONE while the
        // first row, the package header, is still on screen.
        View pinned = root.getChildAt(root.getChildCount() - 1);
        assertEquals(View.GONE, pinned.getVisibility());
        // Scrolling one pixel more than the first child's height moves that header fully out of
        // view, which is the point where the pinned title has to appear.
        courses.scrollBy(0, courses.getChildAt(0).getHeight() + 1);
        idleUntil(() -> pinned.getVisibility() == View.VISIBLE);
        assertEquals("基础篇", ((TextView) pinned.findViewById(R.id.title)).getText().toString());
        // the second section further down
        courses.scrollToPosition(courses.getAdapter().getItemCount() - 1);
        idleUntil(() -> shows(pkg, "即兴演讲三步法"));
        assertTrue(shows(pkg, "进阶篇"));

        // Scrolling back is needed because the first course's row may have been recycled after the
        // jump to the end.
        courses.scrollToPosition(0);
        idleUntil(() -> shows(pkg, "演讲入门第一课"));
        row(pkg, "演讲入门第一课").performClick();
        CourseDetailActivity detail = next(pkg, CourseDetailActivity.class);
        idleUntil(() -> shows(detail, "主讲人:王老师"));
        assertTrue(shows(detail, "克服紧张，开口就讲"));
        assertTrue(shows(detail, "320次观看"));
        // Course 301 is paid and not bought by a guest, so its buy bar shows with the package
        // price.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.buy_rl).getVisibility());
        assertTrue(shows(detail.findViewById(R.id.buy_rl), "￥99.0"));
        JCVideoPlayerCustom player = (JCVideoPlayerCustom) detail.findViewById(R.id.video);
        // The player's url is the backend host plus the course's file path, so a wrong host or
        // file name fails here.
        assertEquals(backend.host + "files/course301.mp4", player.url);
        assertTrue(shows(detail, "相关课程"));

        // a related course opens its own detail
        row(detail, "即兴演讲三步法").performClick();
        // next takes the activity the detail screen started, so the related course opens a second
        // CourseDetailActivity instead of reloading this one.
        CourseDetailActivity related = next(detail, CourseDetailActivity.class);
        idleUntil(() -> shows(related, "随时站起来就能讲"));
        // it is free: no buy bar
        assertEquals(View.GONE, related.findViewById(R.id.buy_rl).getVisibility());
    }

    /**
     * Three cases in order: a guest, a signed-in user on a paid course, and the same user on a
     * free course; the state check after each refusal shows the player never left
     * CURRENT_STATE_NORMAL.
     */
    @Test
    public void playbackNeedsLoginAndACourseBoughtOrFree() {
        // guest on a free course: the login choice, no playback
        CourseDetailActivity free = detail("303");
        JCVideoPlayerCustom player = (JCVideoPlayerCustom) free.findViewById(R.id.video);
        play(player);
        assertLoginAsked();
        assertEquals(JCVideoPlayer.CURRENT_STATE_NORMAL, player.currentState);

        // signed in, a course not bought: refused with a prompt
        signIn("13800000001");
        CourseDetailActivity paid = detail("301");
        JCVideoPlayerCustom paidPlayer = (JCVideoPlayerCustom) paid.findViewById(R.id.video);
        play(paidPlayer);
        // No login choice is asked here because a user is signed in; only the toast tells this
        // refusal apart from the guest case.
        assertEquals("要观看请先购买", ShadowToast.getTextOfLatestToast());
        assertEquals(JCVideoPlayer.CURRENT_STATE_NORMAL, paidPlayer.currentState);

        // signed in, the free course: the player starts on the course's video
        JCVideoPlayerCustom freePlayer = (JCVideoPlayerCustom) detail("303").findViewById(R.id.video);
        play(freePlayer);
        assertStarted(freePlayer, "course303.mp4");
    }

    /**
     * Buying package 202 for user 2 unlocks course 302, an mp3; for this audio course the player
     * keeps its thumbnail visible while it prepares.
     */
    @Test
    public void aBoughtAudioCoursePlaysWithItsCover() {
        signIn("13800000002");
        // The purchase is written straight into the backend, so the detail screen sees the course
        // as bought on its first load and hides the buy bar.
        backend.purchase("2", "pkg", "202");
        CourseDetailActivity audio = detail("302");
        assertEquals(View.GONE, audio.findViewById(R.id.buy_rl).getVisibility());
        JCVideoPlayerCustom player = (JCVideoPlayerCustom) audio.findViewById(R.id.video);
        play(player);
        assertStarted(player, "course302.mp3");
        assertEquals(View.VISIBLE, player.thumbImageView.getVisibility());
    }

    /**
     * Both buy clicks go through the payment dialog; the first payment fails and the second
     * succeeds, which checks that a failed charge leaves the bar usable.
     */
    @Test
    public void aPackageIsBoughtFromItsScreen() {
        signIn("13800000001");
        CouresePackageActivity pkg = pkg("201");
        View buyBar = pkg.findViewById(R.id.buy_layout);
        assertEquals(View.VISIBLE, buyBar.getVisibility());

        // unpaid: the charge was made, the failure is told, nothing is bought
        pkg.findViewById(R.id.buy).performClick();
        inDialog(R.id.wechat_pay).performClick();
        idleUntil(() -> PAY_FAILED.equals(ShadowToast.getTextOfLatestToast()));
        // ¥99.0 is sent as 9900, the amount in fen, and the wechat_pay choice is recorded as
        // channel wx.
        JSONObject charge = charge(1);
        assertEquals("pkg", charge.getString("kind"));
        assertEquals("201", charge.getString("targetId"));
        assertEquals(9900, charge.getJSONObject("charge").getIntValue("amount"));
        assertEquals("wx", charge.getJSONObject("charge").getString("channel"));
        assertTrue(backend.table("purchases").isEmpty());

        // paid: the payment service's notice counts it, and the reload shows it bought
        ShadowToast.reset();
        // The toast was reset just before, so the null check further down proves the paid path
        // shows no toast at all.
        Pingpp.answerNextPaymentAsPaid();
        pkg.findViewById(R.id.buy).performClick();
        inDialog(R.id.ali_pay).performClick();
        assertEquals("alipay", charge(2).getJSONObject("charge").getString("channel"));
        backend.paymentNotice();
        // Waiting on the view rather than the table makes the test fail if the screen does not
        // reload after the payment.
        idleUntil(() -> buyBar.getVisibility() == View.GONE);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(shows(pkg, "演讲入门第一课"));
    }

    /**
     * Buying from a course detail charges its package: kind pkg, target 201 and ¥99.0 as 9900, not
     * the course 301 itself.
     */
    @Test
    public void aCourseIsBoughtFromItsDetailThroughItsPackage() {
        signIn("13800000001");
        CourseDetailActivity detail = detail("301");
        JCVideoPlayerCustom player = (JCVideoPlayerCustom) detail.findViewById(R.id.video);
        Pingpp.answerNextPaymentAsPaid();
        detail.findViewById(R.id.buy).performClick();
        inDialog(R.id.wechat_pay).performClick();
        JSONObject charge = charge(1);
        assertEquals("pkg", charge.getString("kind"));
        assertEquals("201", charge.getString("targetId"));
        assertEquals(9900, charge.getJSONObject("charge").getIntValue("amount"));
        backend.paymentNotice();

        // Once the package purchase is recorded the detail hides its buy bar, and the same player
        // that refused before now starts on course301.mp4.
        idleUntil(() -> detail.findViewById(R.id.buy_rl).getVisibility() == View.GONE);
        play(player);
        assertStarted(player, "course301.mp4");
    }

    /**
     * User 1 already owns package 201, so the buy-all charge covers only what is left: the ¥49.0
     * package, sent as 4900 with kind all.
     */
    @Test
    public void allPackagesLeftAreBoughtFromTheCourseTab() {
        signIn("13800000001");
        backend.purchase("1", "pkg", "201");
        // build rather than open keeps the controller, so the test can drive pause and resume
        // itself.
        ActivityController<MainActivity> controller = build(MainActivity.class, null);
        MainActivity main = controller.get();
        EventBus.getInstance().post(new ToCouresePageEvent());
        idleUntil(() -> shows(main, "声音训练营"));
        // the bought package shows no price
        assertFalse(shows(main, "¥99.0"));
        assertTrue(shows(main, "¥49.0"));

        Pingpp.answerNextPaymentAsPaid();
        row(main, "购买全部").performClick();
        inDialog(R.id.wechat_pay).performClick();
        JSONObject charge = charge(1);
        assertEquals("all", charge.getString("kind"));
        assertEquals(4900, charge.getJSONObject("charge").getIntValue("amount"));
        backend.paymentNotice();
        // back from the payment screen, the list reloads
        controller.pause().resume();
        // After the reload neither the remaining price nor the buy-all row shows, while the
        // package itself stays listed.
        idleUntil(() -> !shows(main, "¥49.0"));
        assertFalse(shows(main, "购买全部"));
        assertTrue(shows(main, "声音训练营"));
    }

    /**
     * Each of the three purchase entry points asks a guest to sign in; the empty charges table
     * shows none of them reached the payment step.
     */
    @Test
    public void buyingNeedsLogin() {
        CouresePackageActivity pkg = pkg("201");
        pkg.findViewById(R.id.buy).performClick();
        assertLoginAsked();

        CourseDetailActivity detail = detail("301");
        detail.findViewById(R.id.buy).performClick();
        assertLoginAsked();

        MainActivity main = open(MainActivity.class, null);
        EventBus.getInstance().post(new ToCouresePageEvent());
        idleUntil(() -> shows(main, "购买全部"));
        row(main, "购买全部").performClick();
        assertLoginAsked();
        assertTrue(backend.table("charges").isEmpty());
    }

    /**
     * As a guest the row's more button asks for a login; signed in, the same menu copies the
     * course link, adds the course to favourites and shares it to a WeChat chat.
     */
    @Test
    public void aCourseIsSharedCopiedAndCollectedFromThePackage() throws Exception {
        CouresePackageActivity guest = pkg("201");
        row(guest, "演讲入门第一课").findViewById(R.id.more).performClick();
        assertLoginAsked();

        signIn("13800000001");
        CouresePackageActivity pkg = pkg("201");
        View course = row(pkg, "演讲入门第一课");
        course.findViewById(R.id.more).performClick();
        inDialog(R.id.copylink).performClick();
        assertEquals("复制成功!", ShadowToast.getTextOfLatestToast());
        // The link is COURSE_DETAIL_URL filled with user id 1 and course 301; the favourites below
        // show this phone signs in as user 1.
        assertEquals(String.format(HttpUri.Url.COURSE_DETAIL_URL, 1, "301"), clipboard());

        course.findViewById(R.id.more).performClick();
        inDialog(R.id.add_collection).performClick();
        idleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one favourite row for user 1 means the collect click was sent once.
        assertEquals(1, backend.findAll("favs", "userId", "1").size());
        assertEquals("301", backend.find("favs", "userId", "1").getString("id"));

        // recordWeChat is called before the share so the list starts empty and the wait below ends
        // at the first request.
        List<BaseReq> sent = recordWeChat();
        course.findViewById(R.id.more).performClick();
        inDialog(R.id.wechat).performClick();
        idleUntil(() -> !sent.isEmpty());
        assertShared(sent, "演讲入门第一课", SendMessageToWX.Req.WXSceneSession);
    }

    @Test
    public void thePlayersOwnControlsCollectShareAndGoBack() throws Exception {
        signIn("13800000001");
        fav("course", "301");
        CourseDetailActivity detail = detail("301");
        // shown collected: the first click cancels, the next collects again
        View collect = detail.findViewById(R.id.collect_icon);
        collect.performClick();
        idleUntil(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        // find returns null once no favourite row for user 1 remains.
        assertNull(backend.find("favs", "userId", "1"));
        collect.performClick();
        idleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("301", backend.find("favs", "userId", "1").getString("id"));

        detail.findViewById(R.id.mh_share_icon).performClick();
        inDialog(R.id.copylink).performClick();
        assertEquals(String.format(HttpUri.Url.COURSE_DETAIL_URL, 1, "301"), clipboard());
        List<BaseReq> sent = recordWeChat();
        detail.findViewById(R.id.mh_share_icon).performClick();
        inDialog(R.id.pengyouquan).performClick();
        idleUntil(() -> !sent.isEmpty());
        assertShared(sent, "演讲入门第一课", SendMessageToWX.Req.WXSceneTimeline);

        detail.findViewById(R.id.back).performClick();
        assertTrue(detail.isFinishing());
    }

    /**
     * The favourite is seeded so the screen loads as collected, then removed from the backend, so
     * the cancel request finds nothing to delete.
     */
    @Test
    public void aCancelTheServerRefusesIsReportedAsFailed() {
        signIn("13800000001");
        fav("course", "301");
        CourseDetailActivity detail = detail("301");
        // taken out of the favourites elsewhere meanwhile: the server refuses the cancel
        backend.table("favs").clear();
        detail.findViewById(R.id.collect_icon).performClick();
        idleUntil(() -> "操作失败~".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Two detail screens for different courses are alive at once; a collect on the front one must
     * store only course 303, which proves the stopped screen below did not also react to the
     * player controls.
     */
    @Test
    public void onlyTheDetailScreenInFrontTakesThePlayersClicks() {
        signIn("13800000001");
        ActivityController<CourseDetailActivity> below = build(CourseDetailActivity.class,
                new Intent().putExtra("courseId", "301"));
        idleUntil(() -> shows(below.get(), "即兴演讲三步法"));
        row(below.get(), "即兴演讲三步法").performClick();
        // Stopping the lower screen mirrors what happens when another activity covers it.
        below.pause().stop();
        // The upper screen is built from the intent the lower one started for its related course,
        // so it gets the extras the app put there.
        ActivityController<CourseDetailActivity> top = build(CourseDetailActivity.class,
                shadowOf(below.get()).getNextStartedActivity());
        CourseDetailActivity front = top.get();
        idleUntil(() -> shows(front, "随时站起来就能讲"));

        front.findViewById(R.id.collect_icon).performClick();
        idleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, backend.findAll("favs", "userId", "1").size());
        assertEquals("303", backend.find("favs", "userId", "1").getString("id"));
        front.findViewById(R.id.back).performClick();
        assertTrue(front.isFinishing());
        assertFalse(below.get().isFinishing());

        // back on the screen below, its own course is collected
        top.pause().stop().destroy();
        // Restart and resume bring the lower screen back to the front; its collect adds course
        // 301, giving two rows for user 1.
        below.restart().resume();
        ShadowToast.reset();
        below.get().findViewById(R.id.collect_icon).performClick();
        idleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, backend.findAll("favs", "userId", "1").size());
    }

    /**
     * Seeds one favourite of each kind and checks each row opens its own screen with the right id;
     * for the live row only the target class is checked.
     */
    @Test
    public void myFavouritesOpenTheirCoursesArticlesAndLives() {
        signIn("13800000001");
        fav("course", "301");
        fav("article", "101");
        fav("live", "701");
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.myCollection).performClick();
        MyCollectionActivity favs = next(main, MyCollectionActivity.class);
        JSONObject article = backend.find("articles", "id", "101");
        // The article and live texts are read from the backend rows, so the checks follow whatever
        // those rows hold.
        String live = backend.find("lives", "id", "701").getString("roomTitle");
        idleUntil(() -> shows(favs, "演讲入门第一课") && shows(favs, live));
        View course = row(favs, "演讲入门第一课");
        assertTrue(shows(course, "王老师"));
        assertTrue(shows(course, "320次观看"));
        assertTrue(shows(course, "12:34"));
        // An article row shows its watchNumber with the read suffix: a watchNumber of 56 would
        // show as 56次阅读.
        assertTrue(shows(row(favs, article.getString("title")), article.getIntValue("watchNumber") + "次阅读"));

        course.performClick();
        Intent started = shadowOf(favs).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("301", started.getStringExtra("courseId"));
        row(favs, article.getString("title")).performClick();
        started = shadowOf(favs).getNextStartedActivity();
        assertEquals(ArticleDetailActivity2.class.getName(), started.getComponent().getClassName());
        assertEquals("101", started.getStringExtra("articleId"));
        row(favs, live).performClick();
        started = shadowOf(favs).getNextStartedActivity();
        assertEquals(LiveDescActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void myFavouritesNeedLogin() {
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.myCollection).performClick();
        assertLoginAsked();
        // No started intent at all means the collection screen was not opened behind the login
        // prompt.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Writes the favourite straight into the backend table for user "1" with the given kind and
     * id, bypassing the app, so screens opened afterwards load it as already collected.
     */
    private void fav(String kind, String id) {
        JSONObject f = new JSONObject();
        f.put("userId", "1");
        f.put("kind", kind);
        f.put("id", id);
        backend.table("favs").add(f);
    }

    private CourseDetailActivity detail(String courseId) {
        // The wait for the speaker label makes the helper return only once the course detail reply
        // is on screen.
        CourseDetailActivity a = open(CourseDetailActivity.class, new Intent().putExtra("courseId", courseId));
        idleUntil(() -> shows(a, "主讲人"));
        return a;
    }

    private CouresePackageActivity pkg(String id) {
        // The package screen takes the whole package as a CoursePkgBean extra, built here with
        // fastjson from the backend row, not just an id.
        Intent i = new Intent().putExtra("coursePkgBean",
                JSON.toJavaObject(backend.find("coursePkgs", "id", id), com.rensarix.domain.model.CoursePkgBean.class));
        CouresePackageActivity a = open(CouresePackageActivity.class, i);
        // Either text counts as loaded, so the same helper serves packages whose sections differ.
        idleUntil(() -> shows(a, "基础篇") || shows(a, "发声"));
        return a;
    }

    /** The n-th charge the stand-in made, waited for without running the app's looper. */
    private JSONObject charge(int n) {
        // n is 1-based: charge(2) waits for at least two rows and returns index 1.
        awaitBackend(() -> backend.table("charges").size() >= n);
        return backend.table("charges").getJSONObject(n - 1);
    }

    /** Presses the player's start button, on WiFi (else the player first asks about mobile data). */
    private static void play(JCVideoPlayerCustom player) {
        // Setting WiFi as the active network keeps the player from stopping at its mobile data
        // question, so the click reaches the app's own start logic.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        player.findViewById(R.id.start).performClick();
    }

    /** The player went on to prepare the course's file (there is no media engine to play it here). */
    private void assertStarted(JCVideoPlayerCustom player, String file) {
        // PREPARING is as far as the player gets; the shared JCMediaManager url must match too,
        // which shows this player asked for the file.
        assertEquals(backend.host + "files/" + file, player.url);
        assertEquals(JCVideoPlayer.CURRENT_STATE_PREPARING, player.currentState);
        assertEquals(player.url, JCMediaManager.CURRENT_PLAYING_URL);
    }

    /**
     * Only the first recorded request is checked, and the link is always the one for course 301
     * and user 1, so this helper fits only shares of that course.
     */
    private static void assertShared(List<BaseReq> sent, String title, int scene) {
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
        assertEquals(scene, req.scene);
        assertEquals(title, req.message.title);
        assertEquals(String.format(HttpUri.Url.COURSE_DETAIL_URL, 1, "301"), webpageUrl(req));
        assertNotNull(req.message.thumbData);
    }

    /** The list row (a direct child of a RecyclerView) that shows the text. */
    private static View row(Activity a, String text) {
        // rowOf climbs from the matching view to its row; the assert gives a readable message
        // instead of a NullPointerException when the text is absent.
        View v = withText(a.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, v);
        return rowOf(v);
    }
}

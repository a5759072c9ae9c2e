/*
 * Covers the home feed, the article list, search and detail, and the offline event screens, using
 * the same AppTestCase backend, waiting and dialog helpers as the course tests. Feed tests address
 * items by adapter position and check the intents each click starts. Article and event tests check
 * favourites, WeChat shares and copied links against the share addresses in the two constants.
 * Ticket buying runs a failed then a paid Pingpp payment and sees the ticket only after
 * backend.paymentNotice. Helpers at the end find the pinned menu, scroll items into view, simulate
 * a pull and read the collect icon's drawable.
 */
package com.rensarix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pingplusplus.android.Pingpp;
import com.rensarix.ui.activity.MainActivity;
import com.rensarix.ui.activity.home.ActivityBuyActivity;
import com.rensarix.ui.activity.home.ActivityDetailActivity;
import com.rensarix.ui.activity.home.ActivityListActivity;
import com.rensarix.ui.activity.home.ArticleActivity;
import com.rensarix.ui.activity.home.ArticleDetailActivity2;
import com.rensarix.ui.activity.home.ArticleSearchActivity;
import com.rensarix.ui.activity.home.CourseDetailActivity;
import com.rensarix.ui.activity.home.CourseListActivity;
import com.rensarix.ui.activity.home.H5Activity;
import com.rensarix.ui.activity.home.HomeFragment;
import com.rensarix.ui.activity.live.LiveDetailActivity;
import com.rensarix.ui.activity.me.MyActActivity;
import com.rensarix.ui.structlayout.HomeMenuBlockLayout;
import com.rensarix.ui.widget.RefreshableView;
import com.rensarix.ui.widget.bannerview.ViewFlow;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** H1–H5, A1–A4, E1–E5: the home feed, articles and offline events. */
public class HomeTest extends AppTestCase {

    /**
     * Share address for article 101 with user 1; the list row and the detail share and copy it,
     * and the detail's web view loads it.
     */
    private static final String ARTICLE_101 = "http://www.lecture-app.example/mobile/article.html?userId=1&articleId=101";
    /**
     * Share address for event 401 with user 1; the failed-detail test swaps 401 for 499 in it.
     */
    private static final String ACTIVITY_401 = "http://www.lecture-app.example/mobile/activity.html?userId=1&activityId=401";

    // ---------- home ----------

    @Test
    public void homeFeedShowsBannersCardsAndShortCoursesAndRefreshesOnPull() {
        // Checks the feed's content, the pinned menu copy that appears when the list is scrolled
        // past the menu row, and that a pull on the refreshable view loads a changed banner name.
        MainActivity main = open(MainActivity.class, null);
        RecyclerView list = fragment(main, HomeFragment.class).getRecyclerView();
        idleUntil(() -> shows(main, "职场沟通公开课"));
        assertTrue(shows(main, "春季课程上新"));
        assertTrue(shows(main, "每周三晚八点"));
        assertTrue(shows(main, "128人"));
        // the short courses come last (banner, menu, 4 cards, 2 courses); playTime is in seconds
        View course = item(list, 6);
        assertTrue(shows(course, "演讲入门第一课"));
        assertTrue(shows(course, "12:34"));
        assertTrue(shows(course, "320次观看"));
        assertTrue(shows(course, "主讲：王老师"));
        assertTrue(shows(item(list, 7), "96次收听"));
        // scrolled past the menu row: its pinned copy shows on top
        View pinned = pinnedMenu((ViewGroup) fragment(main, HomeFragment.class).getView());
        assertEquals(View.VISIBLE, pinned.getVisibility());

        // Scrolling back to position 0 brings the menu row back into the list, so the pinned copy
        // hides again.
        item(list, 0);
        assertEquals(View.GONE, pinned.getVisibility());
        // The banner is renamed only in the backend, so the new name can appear only after the
        // pull makes the feed reload.
        backend.table("banners").getJSONObject(0).put("bannerName", "夏季课程上新");
        pull(fragment(main, HomeFragment.class).getView().findViewById(R.id.refreshableView));
        idleUntil(() -> shows(list, "夏季课程上新"));
    }

    /**
     * Each banner type opens a different target: a course detail with courseId, an event detail
     * with activityId, or a web page whose title, address and user agent are checked.
     */
    @Test
    public void bannersOpenTheirScreensByType() {
        MainActivity main = open(MainActivity.class, null);
        idleUntil(() -> shows(main, "春季课程上新"));
        ViewFlow flow = main.findViewById(R.id.main_banner_viewflow);

        row(flow, "春季课程上新").performClick();
        assertStarted(main, CourseDetailActivity.class, "courseId", "301");
        row(flow, "读书分享会").performClick();
        assertStarted(main, ActivityDetailActivity.class, "activityId", "401");
        row(flow, "平台介绍").performClick();
        H5Activity page = next(main, H5Activity.class);
        assertTrue(shows(page, "平台介绍"));
        WebView web = (WebView) page.findViewById(R.id.webview);
        assertEquals(backend.host + "files/about.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getUserAgentString().endsWith("yywh"));
    }

    /**
     * Only the first banner gets an empty title; the check guards against a reused banner view
     * still showing the title of a banner bound earlier.
     */
    @Test
    public void aBannerWithoutATitleShowsNoOtherBannersTitle() {
        backend.table("banners").getJSONObject(0).put("bannerTitle", "");
        MainActivity main = open(MainActivity.class, null);
        idleUntil(() -> shows(main, "春季课程上新"));
        View banner = row(main.findViewById(R.id.main_banner_viewflow), "春季课程上新");
        assertEquals("", ((TextView) banner.findViewById(R.id.ban_title)).getText().toString());
    }

    /**
     * Positions 3 to 5 are the article, course and event cards; the live card at 2 is the one that
     * needs a login, so it is clicked once as a guest and once signed in.
     */
    @Test
    public void cardsOpenTheirScreensAndTheLiveCardAsksAGuestToSignIn() {
        MainActivity main = open(MainActivity.class, null);
        RecyclerView list = fragment(main, HomeFragment.class).getRecyclerView();
        idleUntil(() -> shows(main, "职场沟通公开课"));
        // recommend cards of type 2, 3 and 4 follow the live card
        item(list, 3).findViewById(R.id.other_item).performClick();
        assertStarted(main, ArticleDetailActivity2.class, "articleId", "101");
        item(list, 4).findViewById(R.id.other_item).performClick();
        assertStarted(main, CourseDetailActivity.class, "courseId", "301");
        item(list, 5).findViewById(R.id.other_item).performClick();
        assertStarted(main, ActivityDetailActivity.class, "activityId", "401");

        item(list, 2).findViewById(R.id.live_item).performClick();
        // No started intent means the guest click stopped at the login prompt.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertLoginAsked();
        signIn("13800000001");
        item(list, 2).findViewById(R.id.live_item).performClick();
        assertStarted(main, LiveDetailActivity.class, "room_id", "501");

        // The short course row itself, not a child view, takes the click.
        item(list, 6).performClick();
        assertStarted(main, CourseDetailActivity.class, "courseId", "301");
    }

    /**
     * The menu row inside the list opens its three screens for a guest, while the events entry of
     * the pinned copy asks for a login first.
     */
    @Test
    public void theMenuOpensArticlesLivesAndEventsButThePinnedEventsEntryNeedsALogin() {
        MainActivity main = open(MainActivity.class, null);
        RecyclerView list = fragment(main, HomeFragment.class).getRecyclerView();
        idleUntil(() -> shows(main, "职场沟通公开课"));
        // The in-list menu is found by its tag because the pinned copy, outside the list, holds
        // the same ids.
        View menu = list.findViewWithTag(HomeMenuBlockLayout.TAG);
        menu.findViewById(R.id.artitle).performClick();
        // A null extra makes assertStarted check only the target class.
        assertStarted(main, ArticleActivity.class, null, null);
        menu.findViewById(R.id.course).performClick();
        assertStarted(main, CourseListActivity.class, null, null);
        menu.findViewById(R.id.activity).performClick();
        assertStarted(main, ActivityListActivity.class, null, null);

        // the pinned copy sits in the fragment's root, outside the list
        View pinned = pinnedMenu((ViewGroup) fragment(main, HomeFragment.class).getView());
        pinned.findViewById(R.id.activity).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertLoginAsked();
        signIn("13800000001");
        pinned.findViewById(R.id.activity).performClick();
        assertStarted(main, ActivityListActivity.class, null, null);
    }

    /**
     * Both the WeChat share and the copy use the page's own address.
     */
    @Test
    public void theWebPageSharesItsOwnAddressAndCopiesIt() throws Exception {
        signIn("13800000001");
        List<BaseReq> sent = recordWeChat();
        String url = backend.host + "files/about.html";
        H5Activity.toActivity(RuntimeEnvironment.getApplication(), url, "平台介绍", backend.host + "files/banner3.png");
        // The intent given to open has no extras, so the address, title and image the page uses
        // come from the toActivity call before it.
        H5Activity page = open(H5Activity.class, new Intent(RuntimeEnvironment.getApplication(), H5Activity.class));

        // On this page mh_search_icon opens the share dialog.
        page.findViewById(R.id.mh_search_icon).performClick();
        inDialog(R.id.wechat).performClick();
        idleUntil(() -> !sent.isEmpty());
        assertEquals(url, webpageUrl(sent.get(0)));
        assertEquals(SendMessageToWX.Req.WXSceneSession, ((SendMessageToWX.Req) sent.get(0)).scene);
        assertNotNull(((SendMessageToWX.Req) sent.get(0)).message.thumbData);

        page.findViewById(R.id.mh_search_icon).performClick();
        inDialog(R.id.copylink).performClick();
        assertEquals(url, clipboard());
        assertEquals("复制成功!", ShadowToast.getTextOfLatestToast());
    }

    // ---------- articles ----------

    @Test
    public void theArticleListShowsArticlesAndSharesARowToWeChat() throws Exception {
        // The list shows the header text and two articles; a row's more button shares that article
        // to the timeline, and a click opens its detail.
        signIn("13800000001");
        List<BaseReq> sent = recordWeChat();
        ArticleActivity articles = open(ArticleActivity.class, null);
        idleUntil(() -> shows(articles, "如何高效阅读"));
        assertTrue(shows(articles, "有言头条"));
        assertTrue(shows(articles, "演讲前的三个准备"));
        RecyclerView list = (RecyclerView) articles.findViewById(R.id.recyclerview);
        View first = row(list, "如何高效阅读");
        assertTrue(shows(first, "1024次浏览"));
        assertTrue(shows(first, "有言编辑部"));

        first.findViewById(R.id.more).performClick();
        inDialog(R.id.pengyouquan).performClick();
        idleUntil(() -> !sent.isEmpty());
        assertEquals(ARTICLE_101, webpageUrl(sent.get(0)));
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, ((SendMessageToWX.Req) sent.get(0)).scene);

        first.performClick();
        Intent detail = shadowOf(articles).getNextStartedActivity();
        assertEquals("101", detail.getStringExtra("articleId"));
        // isCollect 0 shows the list passes the article's collected state along; the default -1
        // would mean the extra was missing.
        assertEquals(0, detail.getIntExtra("isCollect", -1));
    }

    /**
     * Searching 高效 lists both titles containing it and colours the keyword; a keyword with no
     * match toasts 没搜索结果 and clears the earlier results.
     */
    @Test
    public void searchFindsArticlesByKeywordAndHighlightsIt() {
        ArticleActivity articles = open(ArticleActivity.class, null);
        articles.findViewById(R.id.mh_search_icon).performClick();
        ArticleSearchActivity search = next(articles, ArticleSearchActivity.class);
        EditText box = (EditText) search.findViewById(R.id.search_txt);

        box.setText("高效");
        enter(box);
        idleUntil(() -> shows(search, "如何高效阅读"));
        assertTrue(shows(search, "成交靠的是高效沟通"));
        assertFalse(shows(search, "演讲前的三个准备"));
        TextView title = row((RecyclerView) search.findViewById(R.id.recyclerview), "成交靠的是高效沟通").findViewById(R.id.title);
        Spanned text = (Spanned) title.getText();
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        // In 成交靠的是高效沟通 the keyword starts at index 5, after five characters, and ends at 7, so
        // exactly its two characters are coloured.
        assertEquals(5, text.getSpanStart(spans[0]));
        assertEquals(7, text.getSpanEnd(spans[0]));

        box.setText("没有这篇");
        enter(box);
        idleUntil(() -> "没搜索结果".equals(ShadowToast.getTextOfLatestToast()));
        // The list has to empty as well, not only show the toast.
        idleUntil(() -> !shows(search, "如何高效阅读"));
    }

    /**
     * Spaces only count as blank: the enter key is still consumed, yet no request is made.
     */
    @Test
    public void aBlankKeywordIsNotSearched() {
        ArticleSearchActivity search = open(ArticleSearchActivity.class, null);
        EditText box = (EditText) search.findViewById(R.id.search_txt);
        box.setText("   ");
        // enter returns whether the box consumed the key, so true means the app handled the enter
        // key itself.
        assertTrue(enter(box));
        // a search would come back within this time as "没搜索结果"
        settle();
        // An empty adapter and no toast together show nothing was searched.
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opened from the list, the detail already knows the state; each icon click flips both the
     * backend row and the drawable.
     */
    @Test
    public void anArticleOpenedFromTheListIsCollectedAndUncollected() {
        signIn("13800000001");
        ArticleActivity articles = open(ArticleActivity.class, null);
        idleUntil(() -> shows(articles, "如何高效阅读"));
        row((RecyclerView) articles.findViewById(R.id.recyclerview), "如何高效阅读").performClick();
        ArticleDetailActivity2 detail = next(articles, ArticleDetailActivity2.class);
        // The detail loads the same share address into its web view.
        assertEquals(ARTICLE_101, shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl());

        detail.findViewById(R.id.mh_fav_icon).performClick();
        idleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(collects(1, "101"));
        assertEquals(R.drawable.collect_check, icon(detail));

        detail.findViewById(R.id.mh_fav_icon).performClick();
        idleUntil(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(collects(1, "101"));
        assertEquals(R.drawable.collect_uncheck, icon(detail));
    }

    /**
     * openArticle passes only articleId, so the detail has to ask the server whether it is
     * collected; the second opening must see the favourite stored by the first.
     */
    @Test
    public void anArticleOpenedWithoutItsStateTakesItFromTheServer() throws Exception {
        signIn("13800000001");
        // not collected: the icon stores it
        ArticleDetailActivity2 detail = openArticle("102");
        // the layout's icon is already the unchecked one: wait for the reply itself
        idleUntilAnswered();
        assertEquals(R.drawable.collect_uncheck, icon(detail));
        detail.findViewById(R.id.mh_fav_icon).performClick();
        // The click stores because the reply said not collected.
        idleUntil(() -> collects(1, "102"));

        // collected: the icon cancels it
        ArticleDetailActivity2 again = openArticle("102");
        // The second screen must turn the icon to checked from the server's reply before its click
        // cancels.
        idleUntil(() -> icon(again) == R.drawable.collect_check);
        again.findViewById(R.id.mh_fav_icon).performClick();
        idleUntil(() -> !collects(1, "102"));
    }

    /**
     * As a guest both the collect and the share icon stop at the login prompt, and no favourite is
     * stored.
     */
    @Test
    public void aGuestIsAskedToSignInToCollectOrShare() {
        ArticleDetailActivity2 detail = openArticle("101");
        // Waiting for the unchecked drawable makes the click come after the screen has set up its
        // icon.
        idleUntil(() -> icon(detail) == R.drawable.collect_uncheck);
        detail.findViewById(R.id.mh_fav_icon).performClick();
        assertLoginAsked();
        detail.findViewById(R.id.mh_share_icon).performClick();
        assertLoginAsked();
        assertTrue(backend.table("favs").isEmpty());
    }

    @Test
    public void anArticleIsSharedToWeChatAndItsLinkCopied() throws Exception {
        signIn("13800000001");
        List<BaseReq> sent = recordWeChat();
        ArticleDetailActivity2 detail = openArticle("101");
        // Waits until the icon has a drawable before opening the share dialog.
        idleUntil(() -> icon(detail) != 0);

        detail.findViewById(R.id.mh_share_icon).performClick();
        inDialog(R.id.wechat).performClick();
        idleUntil(() -> !sent.isEmpty());
        assertEquals(ARTICLE_101, webpageUrl(sent.get(0)));
        // The shared title is the article's own title, not the page name.
        assertEquals("如何高效阅读", ((SendMessageToWX.Req) sent.get(0)).message.title);

        detail.findViewById(R.id.mh_share_icon).performClick();
        inDialog(R.id.copylink).performClick();
        assertEquals(ARTICLE_101, clipboard());
    }

    // ---------- events ----------

    @Test
    public void theEventListShowsEventsAndMarksTheUnopenedOnes() {
        // Events the user has not opened carry a red marker; after 读书分享会 is opened and the list
        // resumes, only its marker is gone.
        signIn("13800000001");
        ActivityController<ActivityListActivity> screen = build(ActivityListActivity.class, null);
        ActivityListActivity events = screen.get();
        RecyclerView list = (RecyclerView) events.findViewById(R.id.recyclerview);
        idleUntil(() -> shows(events, "读书分享会"));
        View open = row(list, "读书分享会");
        assertTrue(shows(open, "开课时间：2017-04-15 14:00"));
        assertTrue(shows(open, "查看详情"));
        // An ended event shows 已结束 where the open one shows its details link.
        assertTrue(shows(row(list, "新年茶话会"), "已结束"));
        assertEquals(View.VISIBLE, open.findViewById(R.id.activity_red).getVisibility());

        open.performClick();
        // Pausing the list before taking the next screen mirrors it being covered, so the later
        // resume triggers the reload.
        screen.pause();
        ActivityDetailActivity detail = next(events, ActivityDetailActivity.class);
        idleUntil(() -> shows(detail, "¥30.0"));
        // back on the list, which reloads on resume
        screen.resume();
        idleUntil(() -> row(list, "读书分享会").findViewById(R.id.activity_red).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, row(list, "新年茶话会").findViewById(R.id.activity_red).getVisibility());
    }

    /**
     * Event 401 costs ¥30.0 and shows the buy bar with its speaker, contact and address; event 402
     * shows no buy bar.
     */
    @Test
    public void theEventDetailShowsTheEventAndABuyBarOnlyWhenATicketIsDue() {
        ActivityDetailActivity paid = openEvent("401");
        idleUntil(() -> shows(paid, "读书分享会"));
        assertTrue(shows(paid, "主讲：王老师 | 2017-04-15 14:00"));
        assertTrue(shows(paid, "联系人：张老师"));
        assertTrue(shows(paid, "地 址：北京市朝阳区文化路8号"));
        assertEquals(View.VISIBLE, paid.findViewById(R.id.buy_activity_rl).getVisibility());

        ActivityDetailActivity free = openEvent("402");
        idleUntil(() -> shows(free, "新年茶话会"));
        assertEquals(View.GONE, free.findViewById(R.id.buy_activity_rl).getVisibility());
    }

    /**
     * Share and copy both use the event's share address.
     */
    @Test
    public void anEventIsSharedToWeChatAndItsLinkCopied() throws Exception {
        signIn("13800000001");
        List<BaseReq> sent = recordWeChat();
        ActivityDetailActivity detail = openEvent("401");
        idleUntil(() -> shows(detail, "读书分享会"));

        detail.findViewById(R.id.share_tv).performClick();
        inDialog(R.id.wechat).performClick();
        idleUntil(() -> !sent.isEmpty());
        assertEquals(ACTIVITY_401, webpageUrl(sent.get(0)));

        detail.findViewById(R.id.share_tv).performClick();
        inDialog(R.id.copylink).performClick();
        assertEquals(ACTIVITY_401, clipboard());
    }

    /**
     * The detail for 499 fails to load, yet the shared address still carries 499, so the share
     * works from the activityId extra alone.
     */
    @Test
    public void anEventWhoseDetailFailedIsStillSharedByItsLink() throws Exception {
        signIn("13800000001");
        List<BaseReq> sent = recordWeChat();
        ActivityDetailActivity detail = openEvent("499");
        // settle lets the failed load finish before the share dialog is opened.
        settle();

        detail.findViewById(R.id.share_tv).performClick();
        inDialog(R.id.wechat).performClick();
        idleUntil(() -> !sent.isEmpty());
        assertEquals(ACTIVITY_401.replace("401", "499"), webpageUrl(sent.get(0)));
    }

    /**
     * Fills the form, pays once unpaid and once paid, then checks the bought state on a fresh
     * detail and in My events.
     */
    @Test
    public void buyingATicketChargesTheEventAndAPaidTicketListsItInMyEvents() {
        signIn("13800000001");
        ActivityDetailActivity detail = openEvent("401");
        idleUntil(() -> shows(detail, "¥30.0"));
        buyButton(detail).performClick();
        ActivityBuyActivity buy = next(detail, ActivityBuyActivity.class);
        ((EditText) buy.findViewById(R.id.name)).setText("张同学");
        ((EditText) buy.findViewById(R.id.phone)).setText("13800000001");
        // Alipay is chosen before paying, so the charge records channel alipay.
        buy.findViewById(R.id.ali_pay).performClick();

        // Ping++ answers unpaid: nothing is bought
        payButton(buy).performClick();
        idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject charge = backend.table("charges").getJSONObject(0);
        assertEquals("alipay", charge.getJSONObject("charge").getString("channel"));
        // ¥30.0 is sent as 3000, and the charge carries the buyer's name from the form.
        assertEquals(3000, charge.getJSONObject("charge").getIntValue("amount"));
        assertEquals("张同学", charge.getString("name"));
        // The buy screen stays open on a failed payment, and the second click below reuses it.
        assertFalse(buy.isFinishing());
        assertTrue(backend.table("purchases").isEmpty());

        Pingpp.answerNextPaymentAsPaid();
        payButton(buy).performClick();
        // A paid answer closes the buy screen; the ticket counts as bought only after
        // paymentNotice.
        idleUntil(buy::isFinishing);
        backend.paymentNotice();
        // A fresh detail screen is opened because the bought state is read when it loads.
        ActivityDetailActivity after = openEvent("401");
        idleUntil(() -> shows(after, "读书分享会"));
        assertEquals(View.GONE, after.findViewById(R.id.buy_activity_rl).getVisibility());

        MyActActivity mine = open(MyActActivity.class, null);
        idleUntil(() -> shows(mine, "读书分享会"));
        assertTrue(shows(mine, "主讲：王老师"));
    }

    /**
     * A guest's buy click starts nothing and asks for a login; signed in, a form with the phone
     * left empty is refused by a toast before any charge.
     */
    @Test
    public void aTicketNeedsANameAndAPhoneAndAGuestMustSignIn() {
        ActivityDetailActivity detail = openEvent("401");
        idleUntil(() -> shows(detail, "¥30.0"));
        buyButton(detail).performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertLoginAsked();

        signIn("13800000001");
        buyButton(detail).performClick();
        ActivityBuyActivity buy = next(detail, ActivityBuyActivity.class);
        ((EditText) buy.findViewById(R.id.name)).setText("张同学");
        payButton(buy).performClick();
        assertEquals("任何一项不能为空", ShadowToast.getTextOfLatestToast());
        idleUntil(() -> true);
        assertTrue(backend.table("charges").isEmpty());
    }

    /**
     * A charge without a purchase is an unpaid ticket and must not be listed, while 401 has a
     * purchase and is; opening My events also resets the activity_count badge to 0.
     */
    @Test
    public void myEventsOpensFromMeAndListsOnlyPaidTickets() {
        signIn("13800000001");
        // The charge for 402 is recorded with no matching purchase, so it stays unpaid.
        backend.charge(backend.find("users", "userId", 1), "activity", "402", 0, 0);
        backend.purchase("1", "activity", "401");
        SharedPreferences badge = RuntimeEnvironment.getApplication().getSharedPreferences("activity_count", Context.MODE_PRIVATE);
        // commit writes synchronously, so the badge is 1 before the screen reads it.
        badge.edit().putInt("count", 1).commit();
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.myActivity).performClick();
        // The badge is checked right after the click, so it is cleared by the click itself, before
        // MyActActivity is read.
        assertEquals(0, badge.getInt("count", -1));
        MyActActivity mine = next(main, MyActActivity.class);
        idleUntil(() -> shows(mine, "读书分享会"));
        assertTrue(shows(mine, "2017-04-15 14:00"));
        assertFalse(shows(mine, "新年茶话会"));

        row((RecyclerView) mine.findViewById(R.id.recyclerview), "读书分享会").performClick();
        assertStarted(mine, ActivityDetailActivity.class, "activityId", "401");
    }

    // ---------- helpers ----------


    private static View pinnedMenu(ViewGroup root) {
        // Returns the first child of the fragment root that holds the menu's artitle id and is not
        // the RefreshableView; skipping that view keeps the menu row inside the list from
        // matching.
        for (int i = 0; i < root.getChildCount(); i++) {
            View v = root.getChildAt(i);
            if (v.findViewById(R.id.artitle) != null && !(v instanceof RefreshableView)) {
                return v;
            }
        }
        // Throwing AssertionError makes a missing copy fail the test like a failed assert.
        throw new AssertionError("no pinned menu");
    }

    /** The feed item at the position, scrolled into view. */
    private static View item(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition is null until a layout pass has bound that position,
        // hence the wait before reading itemView.
        list.scrollToPosition(position);
        idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Each call consumes the started intent it checks, so consecutive clicks are checked in turn;
     * a null extra skips the extra check.
     */
    private static void assertStarted(Activity from, Class<?> type, String extra, String value) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        if (extra != null) {
            assertEquals(value, intent.getStringExtra(extra));
        }
    }

    /** A finger pulling the list down past the header and letting go. */
    private static void pull(RefreshableView view) {
        // All events share the downTime t; the finger moves from y 10 to 600, a 590 px drag, in 10
        // ms steps and lifts at t+50.
        long t = SystemClock.uptimeMillis();
        float[] ys = {10, 60, 300, 600};
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, ys[i], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, ys[ys.length - 1], 0));
    }

    /**
     * Only an ACTION_DOWN is sent; the result is what the view's key handling returned.
     */
    private static boolean enter(EditText box) {
        return box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /**
     * Only articleId is put, with no collected state, so the detail has to fetch it.
     */
    private ArticleDetailActivity2 openArticle(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity2.class);
        intent.putExtra("articleId", id);
        return open(ArticleDetailActivity2.class, intent);
    }

    /**
     * Any id can be passed, also one whose detail fails to load.
     */
    private ActivityDetailActivity openEvent(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityDetailActivity.class);
        intent.putExtra("activityId", id);
        return open(ActivityDetailActivity.class, intent);
    }

    /**
     * The buy button is taken as the bar's second child.
     */
    private static View buyButton(ActivityDetailActivity detail) {
        return ((ViewGroup) detail.findViewById(R.id.buy_activity_rl)).getChildAt(1);
    }

    /**
     * The pay button is the last child of the pay_channel view's parent.
     */
    private static View payButton(ActivityBuyActivity buy) {
        ViewGroup root = (ViewGroup) buy.findViewById(R.id.pay_channel).getParent();
        return root.getChildAt(root.getChildCount() - 1);
    }

    /** The drawable resource the collect icon shows, 0 for none. */
    private static int icon(ArticleDetailActivity2 detail) {
        View v = detail.findViewById(R.id.mh_fav_icon);
        // getCreatedFromResId gives the resource the drawable was inflated from, compared by
        // callers with R.drawable ids.
        return v.getBackground() == null ? 0 : shadowOf(v.getBackground()).getCreatedFromResId();
    }

    /**
     * True only for a favourite row of kind article with this id for the user; course or live rows
     * with the same id do not count.
     */
    private boolean collects(int userId, String articleId) {
        for (JSONObject f : backend.findAll("favs", "userId", userId)) {
            if ("article".equals(f.getString("kind")) && articleId.equals(f.getString("id"))) {
                return true;
            }
        }
        return false;
    }

}

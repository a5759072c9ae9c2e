/*
 * Drives the college live screens and the boutique live screens under Robolectric against the
 * backend object inherited from AppTestCase, checking both what each screen shows and the rows
 * that backend holds afterwards. Each test signs in one of two accounts and opens a screen with an
 * Intent carrying the ids it reads. It then pumps the main looper with idleUntil until the awaited
 * view, toast, dialog or backend value appears. Backend rows are JSONObjects read and changed in
 * place, so a test can seed a row before opening a screen and later read the same object to see
 * what the app's requests did to it.
 */
package com.rensarix;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMClient;
import com.pingplusplus.android.Pingpp;
import com.rensarix.domain.model.LiveBean;
import com.rensarix.network.http.HttpUri;
import com.rensarix.ui.activity.college.CollegeDetailActivity;
import com.rensarix.ui.activity.college.LiveCreateActivity;
import com.rensarix.ui.activity.college.LiveResultActivity;
import com.rensarix.ui.activity.college.LivingActivity;
import com.rensarix.ui.activity.college.WatchLiveActivity;
import com.rensarix.ui.activity.college.WatchVideoActivity;
import com.rensarix.ui.activity.home.CourseListActivity;
import com.rensarix.ui.activity.live.LiveDetailActivity;
import com.rensarix.ui.activity.live.LiveFragment;
import com.rensarix.ui.activity.me.MyQrCodeActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** L1–L9: college lives created, broadcast, ended, watched and replayed; the boutique lives. */
public class LiveTest extends AppTestCase {

    /**
     * Signed in wherever a test needs the creator. The rest of the file shows this account as user
     * 1: the IM login checked below reads "1", and backend.purchase is given "1" for it.
     */
    private static final String ZHANG = "13800000001"; // creator of college 601 and its lives
    /**
     * Signed in for viewer and buyer cases. The rest of the file shows this account as user 2: it
     * appears in a live's audiences, and backend.purchase and findAll are given 2 for it.
     */
    private static final String LI = "13800000002";    // plain member of college 601

    /**
     * Covers the start-now path: the dialog's yinpin choice leads to the create screen, and
     * creating starts the broadcast activity directly instead of booking a time.
     */
    @Test
    public void aLiveStartedNowOpensTheBroadcastAsItsCreator() throws IOException {
        signIn(ZHANG);
        Intent intent = new Intent().putExtra("collegeLiveId", "601");
        CollegeDetailActivity college = open(CollegeDetailActivity.class, intent);
        college.findViewById(R.id.live_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yinpin).performClick();
        LiveCreateActivity create = next(college, LiveCreateActivity.class);

        pickCover(create);
        fill(create, "公开课答疑", "回答大家的问题");
        clickButton(create, "创建直播");
        // The shadow is kept so the next started activity can be peeked at while waiting, without
        // consuming it, and then taken for its extras.
        ShadowActivity shadow = shadowOf(create);
        idleUntil(() -> shadow.peekNextStartedActivity() != null);

        // Finds the new row by its title. A start-now live has status 1 and type 1, as the next
        // assertions require.
        JSONObject row = backend.find("lives", "roomTitle", "公开课答疑");
        assertEquals(1, row.getIntValue("status"));
        assertEquals("601", row.getString("collegeId"));
        assertEquals(1, row.getIntValue("type"));
        // The greedy pattern drops everything up to the last "/files/", so a roomPic ending in
        // "/files/cover.png" leaves "cover.png". That key must be in backend.files, which proves
        // the picked cover was uploaded before the live was created.
        assertTrue(backend.files.containsKey(row.getString("roomPic").replaceFirst(".*/files/", "")));
        LiveBean bean = (LiveBean) shadow.getNextStartedActivity().getSerializableExtra("liveBean");
        assertEquals(1, bean.isCreator);
        // The push address ends with the new row's id, so it can only be built after the server
        // has answered with that row.
        assertEquals("rtmp://127.0.0.1/live/" + row.getString("id"), bean.pushUrl);
        assertTrue(create.isFinishing());
    }

    @Test
    public void aLiveAtAPickedTimeIsBooked() throws IOException {
        signIn(ZHANG);
        // createScreen opens the form directly with type 0, skipping the college dialog.
        LiveCreateActivity create = createScreen();
        pickCover(create);
        // a picture gone from the album meanwhile leaves the cover as it was
        create.findViewById(R.id.add_logo).performClick();
        // A null result stands for an album pick that returned no picture. The cover set just
        // before must survive it.
        pickPicture(create, null);
        fill(create, "下月的公开课", "提前预约");
        create.findViewById(R.id.time_pick).performClick();
        ViewGroup picker = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Next year keeps the booked time in the future whatever day the test runs.
        int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        ((NumberPicker) find(picker, NumberPicker.class::isInstance)).setValue(nextYear);
        click(picker, "确定");
        String picked = text(create, R.id.time_tv);
        assertTrue(picked.startsWith(nextYear + "年"));

        clickButton(create, "创建直播");
        idleUntil(() -> backend.find("lives", "roomTitle", "下月的公开课") != null);
        JSONObject row = backend.find("lives", "roomTitle", "下月的公开课");
        assertEquals(0, row.getIntValue("status"));
        // Turns the shown text into the server's form: each 年 and 月 becomes a hyphen and 日 becomes
        // a space. So Y年M月D日 hh:mm must equal the stored beginTime Y-M-D hh:mm.
        assertEquals(picked.replace("年", "-").replace("月", "-").replace("日", " "), row.getString("beginTime"));
        // a booked live leads back a second later, to no broadcast
        idleUntil(create::isFinishing);
        // Reading the next started activity consumes it. Null means the booked live finished the
        // screen without opening a broadcast.
        assertNull(shadowOf(create).getNextStartedActivity());
    }

    @Test
    public void creatingNeedsATitleAndTheRightToBroadcast() throws IOException {
        // The plain member is used for both refusals, so one screen shows first the client-side
        // check and then the server-side one.
        signIn(LI);
        LiveCreateActivity create = createScreen();
        pickCover(create);
        fill(create, "", "没有标题");
        clickButton(create, "创建直播");
        // refused on the screen, without a word and without a request
        sleep(500);
        idleUntil(() -> true);
        assertNull(ShadowToast.getTextOfLatestToast());
        // The lives table still holds its three seeded rows, so no create request reached the
        // backend.
        assertEquals(3, backend.table("lives").size());

        // a plain member is refused by the server
        fill(create, "旁听生的直播", "没有开播权限");
        clickButton(create, "创建直播");
        // With a title filled in, the request is sent and refused, and the screen shows the
        // failure toast.
        idleUntil(() -> "创建直播失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(backend.find("lives", "roomTitle", "旁听生的直播"));
        assertNull(shadowOf(create).getNextStartedActivity());
    }

    @Test
    public void theBroadcastPushesJoinsTheChatAndReportsItsTimeEvery30Seconds() {
        signIn(ZHANG);
        JSONObject row = backend.find("lives", "id", "702");
        // startedAt is set to now, so the elapsed time in the first report is about the 30 s of
        // the timer period.
        row.put("startedAt", System.currentTimeMillis());
        LivingActivity living = open(LivingActivity.class, creatorIntent(row));
        // the pages come once the IM room is joined; pushing starts with them
        idleUntil(() -> ((ViewPager) living.findViewById(R.id.view_pager)).getAdapter() != null);
        // mLivePusher is read from the activity's field to confirm pushing began with the pages.
        assertTrue(living.mLivePusher.isPushing());
        assertEquals("1", EMClient.getInstance().getCurrentUser());
        idleUntil(() -> shows(living, "开场白的技巧"));
        // switching the camera keeps the reports going
        living.findViewById(R.id.live_pop).performClick();
        // The popup is reached through the application shadow because it is not part of the
        // activity's view tree.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_changeCam).performClick();

        // java.util.Timer keeps real time: the first report comes after 30 s
        long end = System.currentTimeMillis() + 40000;
        // Polls for up to 40 s in real time, since the timer runs on its own thread. Each turn
        // drains the main looper so posted report callbacks run, then sleeps 200 ms. It stops at
        // the first nonzero liveTime.
        while (row.getLongValue("liveTime") == 0 && System.currentTimeMillis() < end) {
            idleUntil(() -> true);
            sleep(200);
        }
        // 29000 leaves a second of slack below the 30 s period for clock differences between the
        // two sides.
        assertTrue(row.getLongValue("liveTime") >= 29000);
        // Drains the looper once more so the response to the report has been handled before the
        // toast check.
        idleUntil(() -> true);
        // the stand-in answers "更新成功", the only text the app takes as success
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backEndsTheBroadcastWithItsSummaryLinkAndQrCode() throws Exception {
        signIn(ZHANG);
        JSONObject row = backend.find("lives", "id", "702");
        // Starting 125000 ms ago gives 2 min 5 s of broadcast, so the summary shows 02:05. The
        // "02:0" prefix allows a few more seconds of test run time.
        row.put("startedAt", System.currentTimeMillis() - 125000);
        // The 30 coins set here come back as the summary's "30", so the figure is read from the
        // row and not computed on the client.
        row.put("yycoin", 30);
        List<BaseReq> sent = recordWeChat();
        LivingActivity living = open(LivingActivity.class, creatorIntent(row));
        // Back opens a confirm dialog instead of leaving, and the broadcast ends only on confirm.
        living.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        idleUntil(living::isFinishing);
        // Status 2 marks the live as ended on the backend.
        assertEquals(2, row.getIntValue("status"));

        LiveResultActivity result = next(living, LiveResultActivity.class);
        // 12 is the watch count already held by row 702.
        assertEquals("12", text(result, R.id.watch_num_tv));
        assertEquals("30", text(result, R.id.yy_coin_tv));
        assertTrue(text(result, R.id.live_timelong_tv).startsWith("02:0"));
        result.findViewById(R.id.copylink).performClick();
        // The copied link is COLLAGE_LIVE_URL filled with 1, the chat room name "chat702" and the
        // current college id, so it must match the app's own format exactly.
        assertEquals(String.format(HttpUri.Url.COLLAGE_LIVE_URL, 1, "chat702", AppApplication.tempCollegeId), clipboard());
        result.findViewById(R.id.qrcode).performClick();
        next(result, MyQrCodeActivity.class);
        result.findViewById(R.id.wechat).performClick();
        // recordWeChat collects the requests handed to the WeChat API. One request arriving is
        // enough to show the share was sent.
        idleUntil(() -> !sent.isEmpty());
    }

    @Test
    public void theChatCloseControlAlsoEndsTheBroadcast() {
        signIn(ZHANG);
        LivingActivity living = open(LivingActivity.class, creatorIntent(backend.find("lives", "id", "702")));
        // The close control belongs to the chat overlay and exists only once the overlay has
        // loaded, so the test waits for it before clicking.
        idleUntil(() -> living.findViewById(R.id.live_close) != null);
        living.findViewById(R.id.live_close).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        idleUntil(living::isFinishing);
        assertEquals(2, backend.find("lives", "id", "702").getIntValue("status"));
        next(living, LiveResultActivity.class);
    }

    @Test
    public void aViewerEntersWithTheChatOverlayAndLeavesACollegeLive() {
        signIn(LI);
        JSONObject row = backend.find("lives", "id", "702");
        WatchLiveActivity watch = open(WatchLiveActivity.class, viewerIntent(row));
        idleUntil(() -> ((ViewPager) watch.findViewById(R.id.view_pager)).getAdapter() != null);
        idleUntil(() -> shows(watch, "张同学"));
        // Entering adds one viewer to row 702, taking it to 13, one more than the 12 shown in the
        // summary test.
        assertEquals(13, row.getIntValue("watchNumber"));
        // Entering also puts user 2 in the audiences array, and confirming the leave dialog must
        // take the user out again.
        assertTrue(row.getJSONArray("audiences").contains(2));

        watch.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        idleUntil(watch::isFinishing);
        assertFalse(row.getJSONArray("audiences").contains(2));
    }

    @Test
    public void anEndedLiveCannotBeEntered() {
        signIn(LI);
        WatchLiveActivity watch = open(WatchLiveActivity.class, viewerIntent(backend.find("lives", "id", "703")));
        idleUntil(watch::isFinishing);
        // Row 703 is an ended live, so the screen closes itself and shows the entry-failure toast.
        assertEquals("进入失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReplayPlaysWithItsChatTranscript() {
        signIn(LI);
        JSONObject row = backend.find("lives", "id", "703");
        // The video JSON is built from row 703 so the replay has a videoUrl and a title. An empty
        // record list is passed alongside.
        JSONObject video = new JSONObject();
        video.put("videoUrl", row.getString("videoUrl"));
        video.put("name", "张同学");
        video.put("roomTitle", row.getString("roomTitle"));
        Intent intent = new Intent().putExtra("liveBean", JSON.toJavaObject(row, LiveBean.class))
                .putExtra("videoBeanJson", video.toJSONString()).putExtra("typeRecordListJson", "[]");
        WatchVideoActivity replay = open(WatchVideoActivity.class, intent);
        ListView transcript = (ListView) replay.findViewById(R.id.list_message);
        // The transcript is ready once the adapter is set and the list has drawn three rows.
        idleUntil(() -> transcript.getAdapter() != null && transcript.getChildCount() == 3);
        assertTrue(shows(transcript, "上台前先做三次深呼吸"));
        // Sender lines end with a colon after the name, which the second check relies on.
        assertTrue(shows(transcript, "张同学:"));

        // the player's begin event shows the pause icon; a tap pauses
        ImageView play = (ImageView) replay.findViewById(R.id.play);
        // getCreatedFromResId names the drawable resource the icon was made from. The pause icon
        // means playback has begun.
        idleUntil(() -> shadowOf(play.getDrawable()).getCreatedFromResId() == R.drawable.iv_pause);
        play.performClick();
        // One tap pauses playback and swaps the icon to suspend.
        assertEquals(R.drawable.suspend, shadowOf(play.getDrawable()).getCreatedFromResId());
        click(replay, "分享");
        ShadowDialog.getLatestDialog().findViewById(R.id.copylink).performClick();
        assertEquals("复制成功!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReplayWithoutItsVideoOrItsAddressClosesWithAMessage() {
        signIn(LI);
        JSONObject row = backend.find("lives", "id", "703");
        // Without videoBeanJson the screen closes during creation, which is why isFinishing is
        // already true right after open.
        Intent noVideo = new Intent().putExtra("liveBean", JSON.toJavaObject(row, LiveBean.class));
        WatchVideoActivity replay = open(WatchVideoActivity.class, noVideo);
        assertTrue(replay.isFinishing());
        assertEquals("系统异常", ShadowToast.getTextOfLatestToast());

        // the replay's record is not ready yet: its video comes without an address
        ShadowToast.reset();
        JSONObject video = new JSONObject();
        video.put("name", "张同学");
        // new Intent(noVideo) copies the liveBean extra, so the only difference from a playable
        // replay is the video JSON that has no videoUrl.
        WatchVideoActivity noAddress = open(WatchVideoActivity.class, new Intent(noVideo).putExtra("videoBeanJson", video.toJSONString()));
        assertTrue(noAddress.isFinishing());
        assertEquals("系统异常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theBoutiqueListShowsPricesAndOpensADetail() {
        signIn(ZHANG);
        // User 1 has bought live 503, which is how the list shows a bought label for it.
        backend.purchase("1", "goodLive", "503");
        CourseListActivity list = open(CourseListActivity.class, null);
        RecyclerView grid = (RecyclerView) list.findViewById(R.id.recyclerview);
        // Three rows, one per seeded boutique live. They show a price, a bought label and an
        // on-air label.
        idleUntil(() -> grid.getChildCount() == 3);
        assertTrue(shows(grid, "¥9.9"));
        assertTrue(shows(grid, "已购买"));
        assertTrue(shows(grid, "直播中..."));

        row(grid, "演讲的开场白").performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(LiveDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail is opened with the room id as a string and isBuy 1 for the bought row.
        assertEquals("503", detail.getStringExtra("room_id"));
        assertEquals(1, detail.getIntExtra("isBuy", 0));
    }

    @Test
    public void theBoutiqueListIsShownOnceAfterTheScreenIsRecreated() {
        // Builds the list screen and recreates it before any check. The container must hold
        // exactly one child afterwards, so the list fragment is not added a second time.
        CourseListActivity list = build(CourseListActivity.class, null).recreate().get();
        // Drains the main looper so pending fragment transactions run before the child count is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewGroup) list.findViewById(R.id.content_fl)).getChildCount());
    }

    @Test
    public void aRowThatShowedAFreeLiveShowsTheNextOneBought() {
        signIn(LI);
        backend.purchase("2", "goodLive", "502");
        CourseListActivity list = open(CourseListActivity.class, null);
        RecyclerView grid = (RecyclerView) list.findViewById(R.id.recyclerview);
        idleUntil(() -> grid.getChildCount() == 3);
        // the free live is gone: on the reload the bought one takes its row
        backend.table("goodLives").remove(0);
        // The reload is triggered through the fragment's refresh callback, as a pull-to-refresh
        // would do.
        fragment(list, LiveFragment.class).onRefresh();
        idleUntil(() -> !shows(grid, "职场沟通公开课"));
        assertTrue(shows(grid, "已购买"));
    }

    @Test
    public void aFreeLiveOnNowPlaysAndCountsTheView() {
        signIn(LI);
        LiveDetailActivity detail = open(LiveDetailActivity.class, new Intent().putExtra("room_id", "501"));
        // live_logo disappears once the player starts, which marks the free live as playing.
        idleUntil(() -> detail.findViewById(R.id.live_logo).getVisibility() == View.GONE);
        // the view is counted by a request of its own, beside the player's start
        awaitBackend(() -> backend.find("goodLives", "id", "501").getIntValue("watch_number") != 128);
        assertEquals(129, backend.find("goodLives", "id", "501").getIntValue("watch_number"));
        // The screen still shows 128, the count read before its own view was added.
        assertTrue(shows(detail, "128人在看"));
        TabLayout tabs = (TabLayout) detail.findViewById(R.id.course_tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertTrue(shows(tabs, "详情"));
        assertTrue(shows(tabs, "互动"));
        assertTrue(shows(detail, "十年企业培训经验"));
    }

    @Test
    public void aPaidLiveCountsDownAndItsChatTabOffersThePurchase() {
        signIn(LI);
        LiveDetailActivity detail = open(LiveDetailActivity.class, new Intent().putExtra("room_id", "502"));
        TextView tips = (TextView) detail.findViewById(R.id.live_count_down);
        // The prompt text shows the countdown has started ticking.
        idleUntil(() -> tips.getText().toString().startsWith("直播倒计时: "));
        String before = tips.getText().toString();
        // the next tick, a second on, counts from the clock a second later
        sleep(1100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(before.equals(tips.getText().toString()));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.bug_live).getVisibility());

        // the chat tab offers the purchase and goes back to the details
        TabLayout tabs = (TabLayout) detail.findViewById(R.id.course_tab_layout);
        // Selecting the chat tab of an unbought paid live opens the payment dialog and puts the
        // pager back on the details page, item 0.
        tabs.getTabAt(1).select();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.wechat_pay));
        assertEquals(0, ((ViewPager) detail.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void buyingAReplayChargesAndOnlyAPaidPaymentOpensIt() {
        signIn(LI);
        LiveDetailActivity detail = open(LiveDetailActivity.class, new Intent().putExtra("room_id", "503"));
        idleUntil(() -> shows(detail, "立即购买观看"));

        // Ping++ answers unpaid: nothing is bought
        detail.findViewById(R.id.buy_package_rl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.wechat_pay).performClick();
        idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // One charge is stored even though the payment is answered unpaid.
        assertEquals(1, backend.table("charges").size());
        // The charge carries an amount of 1990 for live 503.
        assertEquals(1990, backend.table("charges").getJSONObject(0).getJSONObject("charge").getIntValue("amount"));

        // The next payment is answered as paid. Success alone does not unlock the video.
        Pingpp.answerNextPaymentAsPaid();
        detail.findViewById(R.id.buy_package_rl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ali_pay).performClick();
        idleUntil(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        // paymentNotice has the backend record the purchase. Only then does the play button appear
        // and the buy bar go away.
        backend.paymentNotice();
        idleUntil(() -> detail.findViewById(R.id.video_play_btn).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, detail.findViewById(R.id.buy_package_rl).getVisibility());
        // The purchase for user 2 records kind goodLive and id 503.
        JSONObject purchase = backend.findAll("purchases", "userId", 2).get(0);
        assertEquals("goodLive", purchase.getString("kind"));
        assertEquals("503", purchase.getString("id"));

        detail.findViewById(R.id.video_play_btn).performClick();
        idleUntil(() -> detail.findViewById(R.id.live_logo).getVisibility() == View.GONE);
        // the view is counted by a request of its own, beside the player's start
        awaitBackend(() -> backend.find("goodLives", "id", "503").getIntValue("watch_number") != 256);
        assertEquals(257, backend.find("goodLives", "id", "503").getIntValue("watch_number"));
    }

    @Test
    public void aFreeReplayWithoutItsAddressWarnsInsteadOfPlaying() {
        signIn(LI);
        JSONObject replay = backend.find("goodLives", "id", "503");
        // Money 0 makes the replay free, and removing videoUrl leaves it with no address.
        replay.put("money", 0);
        replay.remove("videoUrl");
        LiveDetailActivity detail = open(LiveDetailActivity.class, new Intent().putExtra("room_id", "503"));
        View play = detail.findViewById(R.id.video_play_btn);
        idleUntil(() -> play.getVisibility() == View.VISIBLE);
        play.performClick();
        // The warning dialog shows instead of playback, and the play button stays visible.
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "视频的播放地址有误"));
        assertEquals(View.VISIBLE, play.getVisibility());
    }

    @Test
    public void aBoughtLiveOpenedFromTheHomeFeedShowsItBought() {
        signIn(LI);
        backend.purchase("2", "goodLive", "503");
        LiveDetailActivity detail = open(LiveDetailActivity.class, new Intent().putExtra("room_id", "503"));
        // The bought case shows the play button and hides the buy bar.
        idleUntil(() -> detail.findViewById(R.id.video_play_btn).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, detail.findViewById(R.id.buy_package_rl).getVisibility());
        // the chat tab opens without a purchase offer
        ((TabLayout) detail.findViewById(R.id.course_tab_layout)).getTabAt(1).select();
        // Without a purchase offer, the tab switch goes through to item 1 and no dialog is opened.
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.viewPager)).getCurrentItem());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aBoutiqueLinkIsCopiedBeforeTheDetailHasArrived() {
        signIn(LI);
        // the detail does not come: the live can't be read
        backend.table("goodLives").clear();
        LiveDetailActivity detail = open(LiveDetailActivity.class, new Intent().putExtra("room_id", "501"));
        // settle lets the failed detail request finish before the share icon is used.
        settle();
        detail.findViewById(R.id.mh_share_icon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.copylink).performClick();
        // BOUTIQUELIVE_DETAIL_URL is filled with the room id 501.
        assertEquals(String.format(HttpUri.Url.BOUTIQUELIVE_DETAIL_URL, "501"), clipboard());
    }

    @Test
    public void aBoutiqueLiveIsSharedAndItsLinkCopied() throws Exception {
        signIn(LI);
        List<BaseReq> sent = recordWeChat();
        LiveDetailActivity detail = open(LiveDetailActivity.class, new Intent().putExtra("room_id", "501"));
        idleUntil(() -> shows(detail, "职场沟通公开课"));
        detail.findViewById(R.id.mh_share_icon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.copylink).performClick();
        assertEquals(String.format(HttpUri.Url.BOUTIQUELIVE_DETAIL_URL, "501"), clipboard());
        assertEquals("复制成功!", ShadowToast.getTextOfLatestToast());

        // WeChat: the picture is loaded as the thumbnail and handed to the WeChat SDK, which refuses (no WeChat app here)
        detail.findViewById(R.id.mh_share_icon).performClick();
        // Only the handing of the request to the WeChat API is checked, shown by the recorded list
        // becoming non-empty.
        ShadowDialog.getLatestDialog().findViewById(R.id.wechat).performClick();
        idleUntil(() -> !sent.isEmpty());
    }

    private LiveCreateActivity createScreen() {
        // College 601 belongs to the creator account. Type 0 is passed where the college dialog's
        // path passes its own choice.
        return open(LiveCreateActivity.class, new Intent().putExtra("collegeLiveId", "601").putExtra("type", 0));
    }

    /** Picks the cover in the album the add-logo view opens, and waits for it. */
    private static void pickCover(LiveCreateActivity create) throws IOException {
        // Granted first so opening the album is not stopped by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        create.findViewById(R.id.add_logo).performClick();
        // pickPicture answers the album with a red image file named cover.png.
        pickPicture(create, picture("cover.png", Color.RED));
        TextView addLogo = (TextView) create.findViewById(R.id.add_logo);
        // The add_logo label empties once a cover is set, which marks the pick as applied.
        idleUntil(() -> addLogo.getText().length() == 0);
    }

    /**
     * Both fields are set each time, so a second call replaces what the first one wrote.
     */
    private static void fill(LiveCreateActivity create, String title, String desc) {
        ((EditText) create.findViewById(R.id.name_edt)).setText(title);
        ((EditText) create.findViewById(R.id.des_edt)).setText(desc);
    }

    /** Taps the clickable view with exactly this text: the screen's title shows the same text. */
    private static void clickButton(Activity a, String label) {
        // Requiring a clickable view skips the title bar, which shows the same label as the
        // button. Without it the search would find the title first and click nothing useful.
        View v = find(a.getWindow().getDecorView(),
                x -> x instanceof TextView && x.isClickable() && label.equals(((TextView) x).getText().toString()));
        assertNotNull("no button shows " + label, v);
        v.performClick();
    }

    /** The first view under the root that matches. */
    private static View find(View v, Predicate<View> match) {
        if (match.test(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null only after every child subtree has been searched.
        return null;
    }
}

/*
 * Drives the chat of a college live and of a boutique live through real screens, with the
 * creator's LivingActivity and the viewer's WatchLiveActivity, or two LiveDetailActivity
 * instances, open in one process and sharing one IM client and one backend. Each college test
 * takes live 702 from onAir, opens the screens through broadcast and watch, and switches the saved
 * login and IM login with actAs before the other user acts. It then waits with idleUntil for the
 * other screen, or with awaitBackend for the stored records, which the assertions read straight
 * from the object find returned. The helpers at the end repeat the taps a user makes: say, popup,
 * openGifts and pick.
 */
package com.rensarix;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMClient;
import com.rensarix.core.im.ImManager;
import com.rensarix.domain.model.GiftBean;
import com.rensarix.domain.model.UserBean;
import com.rensarix.network.http.HttpUri;
import com.rensarix.ui.activity.college.LiveResultActivity;
import com.rensarix.ui.activity.college.LivingActivity;
import com.rensarix.ui.activity.college.WatchLiveActivity;
import com.rensarix.ui.activity.live.LiveDetailActivity;
import com.rensarix.ui.activity.me.MyQrCodeActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * I1–I9: the chat of a college live between its creator (张同学, LivingActivity) and a viewer
 * (李同学, WatchLiveActivity), each on their own screen; the boutique live chat; sharing. Before a
 * user acts, the test switches to that user's phone (actAs): an IM message reaches the other
 * users a moment after the sender's own screen has it.
 */
public class ChatTest extends AppTestCase {

    /**
     * Phone of the seeded user with userId 1; signIn looks the user up by it.
     */
    private static final String ZHANG = "13800000001"; // creator of college 601 and its lives
    /**
     * Phone of the seeded user with userId 2; the gift tests check that this user's coins go from
     * 50 down.
     */
    private static final String LI = "13800000002";    // viewer, 50 coins

    @Test
    public void linesCrossBothWaysAfterTheHistoryAndTheAnchorsLinesAreKept() {
        JSONObject live = onAir();
        LivingActivity living = broadcast(live);
        say(living, "大家好");
        // The creator's own line shows under "我:"; waiting for it before the viewer opens puts the
        // line in the history the viewer reads.
        idleUntil(() -> shows(messages(living), "我:"));

        // a viewer entering later reads the rules notice and what was said before; the screen logs in to IM as its user
        WatchLiveActivity watch = watch(live);
        // The viewer's screen logged the single IM client in as user 2, so from here the creator's
        // screen hears only what reaches that login.
        assertEquals("2", EMClient.getInstance().getCurrentUser());
        assertTrue(shows(messages(watch), "有言直播:请遵守互联网直播服务管理规定"));
        assertTrue(shows(messages(watch), "张同学:"));
        assertTrue(shows(messages(watch), "大家好"));

        say(watch, "老师好");
        // say idles the looper once, which is enough for the sender's own list; the creator's list
        // needs idleUntil because the IM delivers later.
        assertTrue(shows(messages(watch), "老师好"));
        idleUntil(() -> shows(messages(living), "李同学:") && shows(messages(living), "老师好"));
        // the anchor's lines make the replay's transcript
        List<JSONObject> records = backend.findAll("typeRecords", "liveId", "702");
        // Two lines were said but only the creator's is stored, so a single record proves the
        // viewer's line is left out.
        assertEquals(1, records.size());
        assertEquals("大家好", records.get(0).getString("typeRecord"));

        // An empty line is stopped on the phone with a toast and nothing is sent.
        say(watch, "");
        assertEquals("请输入聊天内容", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLineSentAsTheViewerLeavesStillReachesTheRoom() {
        JSONObject live = onAir();
        LivingActivity living = broadcast(live);
        signIn(LI);
        // build rather than open keeps the controller, so the test can destroy the screen while
        // its send is still pending.
        ActivityController<WatchLiveActivity> watch = build(WatchLiveActivity.class, viewerIntent(live));
        idleUntil(() -> watch.get().findViewById(R.id.send_message) != null);
        // sendMsg opens the input row that holds send_edit and send_message.
        watch.get().findViewById(R.id.sendMsg).performClick();
        ((EditText) watch.get().findViewById(R.id.send_edit)).setText("下次见");
        watch.get().findViewById(R.id.send_message).performClick();
        // the screen is gone before the IM answers the send
        watch.pause().stop().destroy();
        // Nothing ran the looper between the tap and the destroy, so the line reaches the room
        // only if the send survives the screen.
        idleUntil(() -> shows(messages(living), "下次见"));
    }

    @Test
    public void theCreatorOfAPhoneLiveShowsAPictureToTheViewers() throws IOException {
        JSONObject live = onAir();
        // Type 1 marks a phone live, the kind whose creator gets the picture button; the viewer's
        // stays hidden.
        live.put("type", 1);
        LivingActivity living = broadcast(live);
        WatchLiveActivity watch = watch(live);
        assertEquals(View.GONE, watch.findViewById(R.id.live_img).getVisibility());

        actAs(ZHANG);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
        // a picture gone from the album meanwhile is not sent
        living.findViewById(R.id.live_img).performClick();
        // The album answers the first pick with no row, so that tap must send nothing, and the
        // creator taps again.
        pickPicture(living, null);
        living.findViewById(R.id.live_img).performClick();
        pickPicture(living, picture("slide.png", Color.BLUE));
        idleUntil(() -> shows(messages(living), "我:"));
        idleUntil(() -> shows(messages(watch), "张同学:"));
        // The newest row on the viewer's list holds an img view, i.e. it renders a picture rather
        // than only text.
        assertTrue(messages(watch).getChildAt(messages(watch).getChildCount() - 1).findViewById(R.id.img) != null);
    }

    @Test
    public void theAudienceStripFollowsViewersInAndOut() {
        JSONObject live = onAir();
        LivingActivity living = broadcast(live);
        // onAir emptied the audiences, so the count starts at 0.
        assertEquals("0", text(living, R.id.live_people_num));
        WatchLiveActivity watch = watch(live);
        idleUntil(() -> "1".equals(text(living, R.id.live_people_num)));
        assertEquals(1, ((ViewGroup) living.findViewById(R.id.list)).getChildCount());

        watch.findViewById(R.id.live_close).performClick();
        // Leaving asks for confirmation; confirm is the dialog's button that goes ahead.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        idleUntil(watch::isFinishing);
        idleUntil(() -> "0".equals(text(living, R.id.live_people_num)));
        // The backend removed user 2 from the record's audiences when the viewer left.
        assertFalse(live.getJSONArray("audiences").contains(2));
    }

    @Test
    public void aGiftMovesCoinsToTheCreatorAndShowsOnBothScreens() {
        JSONObject live = onAir();
        LivingActivity living = broadcast(live);
        // The creator gets no gift button on its own screen.
        assertEquals(View.GONE, living.findViewById(R.id.live_gift).getVisibility());
        WatchLiveActivity watch = watch(live);

        Dialog picker = openGifts(watch, R.id.live_gift);
        pick(picker, "掌声");
        picker.findViewById(R.id.gift_send).performClick();
        idleUntil(() -> "赠送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shows(messages(watch), "送了@张同学一个掌声"));
        assertTrue(shows(watch.findViewById(R.id.gift_item_first), "送出 掌声"));
        // Worked numbers: the viewer had 50 coins and 45 remain, so the gift cost 5, which also
        // shows as the live's yycoin.
        assertEquals(45, backend.find("users", "userId", 2).getIntValue("coin"));
        assertEquals(37.0, backend.find("users", "userId", 1).getDoubleValue("money"), 0.001);
        assertEquals(5, live.getIntValue("yycoin"));
        List<JSONObject> profits = backend.findAll("profitChanges", "userId", 1);
        // The newest profit change of user 1 records 50.
        assertEquals(50, profits.get(profits.size() - 1).getIntValue("change_count"));

        // the creator's screen names the gift from its own gift list
        View shown = living.findViewById(R.id.gift_item_first);
        // The creator's banner fills in only after the gift arrives by IM, so the test waits for
        // it to turn visible.
        idleUntil(() -> shown.getVisibility() == View.VISIBLE);
        assertTrue(shows(shown, "李同学"));
        assertTrue(shows(shown, "送出 掌声"));
        assertTrue(shows(messages(living), "李同学:"));
        assertTrue(shows(messages(living), "送了@张同学一个掌声"));
    }

    @Test
    public void aGiftNeedsAPickAndCoinsEnough() {
        JSONObject live = onAir();
        WatchLiveActivity watch = watch(live);
        Dialog picker = openGifts(watch, R.id.live_gift);
        picker.findViewById(R.id.gift_send).performClick();
        // Sending with no gift picked is stopped on the phone before any request.
        assertEquals("请选择礼物", ShadowToast.getTextOfLatestToast());

        pick(picker, "荣耀蓝钻");
        picker.findViewById(R.id.gift_send).performClick();
        // The chat line still appears on the viewer's list, so the send's line alone does not show
        // that the gift went through.
        idleUntil(() -> shows(messages(watch), "送了@张同学一个荣耀蓝钻"));
        sleep(500);
        // The sleep gives the refusal time to come back, and this single pass runs the looper so
        // the reply is handled before the toast is read.
        idleUntil(() -> true);
        // 60 coins for 50: refused, nothing moves
        assertFalse("赠送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(50, backend.find("users", "userId", 2).getIntValue("coin"));
        assertEquals(0, live.getIntValue("yycoin"));
    }

    @Test
    public void theCreatorMutesAndUnmutesEveryone() {
        JSONObject live = onAir();
        LivingActivity living = broadcast(live);
        assertEquals(View.GONE, living.findViewById(R.id.live_gift).getVisibility());
        // nobody to mute yet
        click(popup(living), "全员禁言");
        idleUntil(() -> "禁言失败，请等待用户加入聊天室".equals(ShadowToast.getTextOfLatestToast()));

        WatchLiveActivity watch = watch(live);
        // Only the creator gets the menu button.
        assertEquals(View.GONE, watch.findViewById(R.id.live_pop).getVisibility());
        actAs(ZHANG);
        click(popup(living), "全员禁言");
        // The mute is stored on the live's record, which the test waits on directly.
        idleUntil(() -> live.getIntValue("isForbid") == 1);
        actAs(LI);
        idleUntil(() -> {
            // The mute reaches the viewer by IM some time later, so each pass taps the send button
            // again until the refusal toast appears.
            watch.findViewById(R.id.sendMsg).performClick();
            return "全员禁言中".equals(ShadowToast.getTextOfLatestToast());
        });

        actAs(ZHANG);
        click(popup(living), "解除禁言");
        idleUntil(() -> live.getIntValue("isForbid") == 0);
        actAs(LI);
        // Runs pending work and clears the toasts, so a null toast afterwards proves say raised no
        // refusal.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ShadowToast.reset();
        say(watch, "可以说话了");
        assertNull(ShadowToast.getTextOfLatestToast());
        idleUntil(() -> shows(messages(living), "可以说话了"));
    }

    @Test
    public void aViewerEnteringAMutedLiveCannotSpeak() {
        JSONObject live = onAir();
        live.put("isForbid", 1);
        // The mute is set before the viewer opens, so the screen takes it from the live data
        // without any IM message.
        WatchLiveActivity watch = watch(live);
        watch.findViewById(R.id.sendMsg).performClick();
        assertEquals("全员禁言中", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aKickedViewerLeaves() {
        JSONObject live = onAir();
        LivingActivity living = broadcast(live);
        WatchLiveActivity watch = watch(live);
        // the viewer's count opens nothing for a viewer
        watch.findViewById(R.id.live_people_num).performClick();
        // A viewer tapping the count opens no dialog, and the latest dialog stays null.
        assertNull(ShadowDialog.getLatestDialog());

        actAs(ZHANG);
        idleUntil(() -> "1".equals(text(living, R.id.live_people_num)));
        living.findViewById(R.id.live_people_num).performClick();
        ListView viewers = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        idleUntil(() -> viewers.getChildCount() == 1 && shows(viewers, "李同学"));
        // close on the viewer's row asks the backend to drop user 2 and sends a message to that
        // viewer.
        viewers.getChildAt(0).findViewById(R.id.close).performClick();
        // the creator's phone has the message sent and tells the server; then the viewer's phone gets it
        shadowOf(Looper.getMainLooper()).idle();
        // awaitBackend leaves the looper alone, so the viewer's screen cannot react before actAs
        // switches the IM login to the viewer.
        awaitBackend(() -> !live.getJSONArray("audiences").contains(2));
        actAs(LI);
        idleUntil(watch::isFinishing);
        assertEquals("你被主播请出房间", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSurveyIsPublishedAndAnswered() {
        JSONObject live = onAir();
        LivingActivity living = broadcast(live);
        WatchLiveActivity watch = watch(live);

        actAs(ZHANG);
        click(popup(living), "统计");
        View setting = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        click(setting, "发布");
        // Publishing with no column is refused with a toast.
        assertEquals("至少选择一项", ShadowToast.getTextOfLatestToast());
        click(setting, "添加");
        click(setting, "添加");
        ViewGroup columns = (ViewGroup) setting.findViewById(R.id.linearLayout);
        ((EditText) ((ViewGroup) columns.getChildAt(0)).getChildAt(0)).setText("到课");
        ((EditText) ((ViewGroup) columns.getChildAt(1)).getChildAt(0)).setText("提问");
        click(setting, "发布");
        idleUntil(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        // The columns are stored as a JSON array on the statistics record with roomId "702".
        assertEquals("[\"到课\",\"提问\"]", backend.find("statistics", "roomId", "702").getString("columns"));

        actAs(LI);
        // The answer form replaces the setting dialog as the latest one once the viewer's screen
        // receives the survey.
        idleUntil(() -> ShadowDialog.getLatestDialog().getWindow().getDecorView() != setting);
        View answer = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ViewGroup rows = (ViewGroup) answer.findViewById(R.id.linearLayout);
        ((EditText) ((ViewGroup) rows.getChildAt(0)).getChildAt(1)).setText("1");
        click(answer, "提交");
        idleUntil(() -> "提交失败!请填写每一项".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) ((ViewGroup) rows.getChildAt(1)).getChildAt(1)).setText("2");
        click(answer, "提交");
        idleUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // One record from user 2 holds both answers in column order.
        List<JSONObject> data = backend.findAll("statisticData", "roomId", "702");
        assertEquals(1, data.size());
        assertEquals(2, data.get(0).getIntValue("userId"));
        assertEquals("[\"1\",\"2\"]", data.get(0).getString("data"));
    }

    @Test
    public void theViewersLeaveWhenTheCreatorEndsTheLive() {
        JSONObject live = onAir();
        LivingActivity living = broadcast(live);
        WatchLiveActivity watch = watch(live);

        actAs(ZHANG);
        living.findViewById(R.id.live_close).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        idleUntil(living::isFinishing);
        // Ending the live finishes the creator's screen and starts LiveResultActivity, which next
        // checks by class.
        next(living, LiveResultActivity.class);
        actAs(LI);
        idleUntil(watch::isFinishing);
        assertEquals("主播关闭了直播间", ShadowToast.getTextOfLatestToast());
        // Status 2 is what the backend stores on the record once the live has ended.
        assertEquals(2, live.getIntValue("status"));
    }

    @Test
    public void theBoutiqueChatCarriesLinesAndGifts() {
        signIn(ZHANG);
        // The creator's detail screen opens first, so it has joined the room before the viewer's
        // login replaces the saved user.
        LiveDetailActivity teacher = boutique();
        signIn(LI);
        LiveDetailActivity student = boutique();

        ((EditText) student.findViewById(R.id.et_chat)).setText("讲得真好");
        student.findViewById(R.id.bt_send).performClick();
        ListView mine = (ListView) student.findViewById(R.id.lv_chat);
        ListView theirs = (ListView) teacher.findViewById(R.id.lv_chat);
        idleUntil(() -> shows(mine, "讲得真好"));
        idleUntil(() -> shows(theirs, "李同学") && shows(theirs, "讲得真好"));

        Dialog picker = openGifts(student, R.id.iv_chat_gift);
        pick(picker, "掌声");
        picker.findViewById(R.id.gift_send).performClick();
        // Two rows on the viewer's list: the line sent above and the gift.
        idleUntil(() -> mine.getChildCount() == 2);
        // the boutique live's owner (王同学) earns it
        awaitBackend(() -> backend.find("users", "userId", 2).getIntValue("coin") == 45);
        // User 3, the owner of live 501, earns 0.5 from the 5-coin gift.
        assertEquals(0.5, backend.find("users", "userId", 3).getDoubleValue("money"), 0.001);
        idleUntil(() -> theirs.getChildCount() == 2);
        assertTrue(shows(theirs.getChildAt(1), "李同学"));
    }

    @Test
    public void aBoutiqueLineSentAsTheViewerLeavesStillReachesTheRoom() {
        signIn(ZHANG);
        LiveDetailActivity teacher = boutique();
        signIn(LI);
        ActivityController<LiveDetailActivity> student = build(LiveDetailActivity.class, new Intent().putExtra("room_id", "501"));
        idleUntil(() -> student.get().findViewById(R.id.et_chat) != null);
        // Runs queued work so the screen's room join is handled before the send.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) student.get().findViewById(R.id.et_chat)).setText("下次见");
        student.get().findViewById(R.id.bt_send).performClick();
        // the screen is gone before the IM answers the send
        student.pause().stop().destroy();
        idleUntil(() -> shows(teacher.findViewById(R.id.lv_chat), "下次见"));
    }

    @Test
    public void theLiveIsSharedFromTheChat() throws Exception {
        // Points the app-wide college icon at a file the backend's host serves before any share
        // step runs.
        AppApplication.tempCollegeIcon = backend.host + "files/college1.png";
        WatchLiveActivity watch = watch(onAir());
        // The expected link takes user 2, live 702 and college 601.
        String link = String.format(HttpUri.Url.COLLAGE_LIVE_URL, 2, "702", "601");

        watch.findViewById(R.id.share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.copylink).performClick();
        assertEquals(link, clipboard());
        assertEquals("复制成功!", ShadowToast.getTextOfLatestToast());

        watch.findViewById(R.id.share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.qrcode).performClick();
        // peek leaves the intent queued, so next can still take it and open the QR screen.
        Intent qr = shadowOf(watch).peekNextStartedActivity();
        assertEquals(String.format(HttpUri.Url.COLLEGE_DETAIL_URL, 2, "601"), qr.getStringExtra("url"));
        next(watch, MyQrCodeActivity.class);

        // Recording starts only now; destroyScreens puts the real WeChat API back after the test.
        List<BaseReq> sent = recordWeChat();
        watch.findViewById(R.id.share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.wechat).performClick();
        idleUntil(() -> !sent.isEmpty());
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
        assertEquals(link, webpageUrl(req));
        // The share goes to a WeChat chat session rather than another scene.
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
    }

    /** Live 702 of college 601, on now, in a chat room no earlier test in this JVM has used. */
    private JSONObject onAir() {
        JSONObject live = backend.find("lives", "id", "702");
        live.put("roomId", "chat702-" + System.nanoTime());
        // A fresh audience list makes each test start with nobody watching.
        live.put("audiences", new JSONArray());
        return live;
    }

    /** This user's phone: the saved login and the IM login that the screens act with. */
    private void actAs(String phone) {
        UserBean user = signIn(phone);
        // The one EMClient holds one user at a time, so screens send as whoever logged in last;
        // the null callback means no result is awaited.
        EMClient.getInstance().login(String.valueOf(user.userId), ImManager.IM_PASSWORD, null);
    }

    /** The creator's screen, which logs in to IM and joins the room itself. */
    private LivingActivity broadcast(JSONObject live) {
        signIn(ZHANG);
        LivingActivity living = open(LivingActivity.class, creatorIntent(live));
        // A non-empty count is taken as the sign that the screen has loaded the live and joined
        // its room.
        idleUntil(() -> living.findViewById(R.id.live_people_num) != null && text(living, R.id.live_people_num).length() > 0);
        return living;
    }

    /** The viewer enters from the college, as its live list would open it. */
    private WatchLiveActivity watch(JSONObject live) {
        signIn(LI);
        // The viewer's screen reads college 601 from this app-wide field as well as from the
        // intent.
        AppApplication.tempCollegeId = "601";
        WatchLiveActivity watch = open(WatchLiveActivity.class, viewerIntent(live));
        idleUntil(() -> watch.findViewById(R.id.live_people_num) != null && text(watch, R.id.live_people_num).length() > 0);
        return watch;
    }

    /** Live 501's detail on its chat tab; its chat has logged in and joined the room. */
    private LiveDetailActivity boutique() {
        LiveDetailActivity detail = open(LiveDetailActivity.class, new Intent().putExtra("room_id", "501"));
        idleUntil(() -> detail.findViewById(R.id.et_chat) != null);
        ((TabLayout) detail.findViewById(R.id.course_tab_layout)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        return detail;
    }

    private static void say(Activity a, String line) {
        // The same three taps as a user: open the input row, type, send; the idle afterwards runs
        // the sender's own update.
        a.findViewById(R.id.sendMsg).performClick();
        ((EditText) a.findViewById(R.id.send_edit)).setText(line);
        a.findViewById(R.id.send_message).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView messages(Activity a) {
        return (ListView) a.findViewById(R.id.list_message);
    }

    /** The creator's menu over the chat. */
    private static View popup(Activity living) {
        living.findViewById(R.id.live_pop).performClick();
        // The menu is a PopupWindow, so it is found through the application's shadow rather than
        // the activity.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return menu.getContentView();
    }

    private static Dialog openGifts(Activity a, int button) {
        a.findViewById(button).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.gift_grid) != null);
        Dialog picker = ShadowDialog.getLatestDialog();
        GridView grid = (GridView) picker.findViewById(R.id.gift_grid);
        // The grid's gifts arrive after the dialog shows; three is the seeded gift count, and pick
        // relies on all of them being loaded.
        idleUntil(() -> grid.getAdapter().getCount() == 3);
        return picker;
    }

    private static void pick(Dialog picker, String gift) {
        GridView grid = (GridView) picker.findViewById(R.id.gift_grid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (gift.equals(((GiftBean) grid.getAdapter().getItem(i)).giftName)) {
                // Uses child i for position i, which holds as long as all three gifts are laid out
                // and none is scrolled off.
                grid.performItemClick(grid.getChildAt(i), i, i);
            }
        }
    }
}

/*
 * Robolectric tests drive the college screens (the college tab, creation, detail, member
 * management, sharing, statistics and live pages) against the in-memory tables of `backend`, then
 * check the started intents, toasts, dialogs and table rows. Each test signs in one of two
 * accounts, or none for a guest, and first edits the seeded tables when it needs a special case.
 * The seeded tables hold college 601 and lives 701 (booked, titled as `liveDesc` reads it), 702
 * (on air) and 703 (the replay titled 克服紧张). Network work finishes asynchronously, so most
 * assertions come after `idleUntil` or `settle` on the main looper.
 */
package com.rensarix;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.common.block.adapter.BaseRecyclerViewAdapter;
import com.rensarix.domain.model.LiveBean;
import com.rensarix.ui.activity.MainActivity;
import com.rensarix.ui.activity.SplashActivity;
import com.rensarix.ui.activity.college.CollegeCreateActivity;
import com.rensarix.ui.activity.college.CollegeDetailActivity;
import com.rensarix.ui.activity.college.CollegeFragment;
import com.rensarix.ui.activity.college.CollegeLiveFragment;
import com.rensarix.ui.activity.college.LiveDescActivity;
import com.rensarix.ui.activity.college.LivingActivity;
import com.rensarix.ui.activity.college.MemberFragment;
import com.rensarix.ui.activity.college.MemberManageActivity;
import com.rensarix.ui.activity.college.TongjiInfoActivity;
import com.rensarix.ui.activity.college.TongjiListActivity;
import com.rensarix.ui.activity.college.WatchLiveActivity;
import com.rensarix.ui.activity.college.WatchVideoActivity;
import com.rensarix.ui.activity.me.MyQrCodeActivity;
import com.rensarix.util.ImageUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** K1–K10: the user's colleges, creating one, its detail, members, sharing, statistics and lives. */
@Config(qualifiers = "w360dp-h1200dp") // tall enough that every row of a list is laid out
public class CollegeTest extends AppTestCase {

    /**
     * The creator account: the tests expect its member row to carry identity 2 and its view of the
     * detail to show the live and member-management controls.
     */
    private static final String ZHANG = "13800000001"; // creator of college 601
    /**
     * A plain member of 601 (identity 0) unless a test changes its member row.
     */
    private static final String LI = "13800000002";    // member of college 601

    /**
     * On the tab, this account's live badge leads to watching the live, while the row itself opens
     * the detail; both intents carry 601, under different extra keys.
     */
    @Test
    public void myCollegesListOpensTheDetailAndTheLiveBadgeTheLive() {
        // With the member account, the badge is expected to open the watch screen; the creator
        // gets the lives page instead, as the next test shows.
        signIn(LI);
        CollegeFragment tab = collegeTab();
        idleUntil(() -> shows(tab.getView(), "演讲训练营"));
        assertTrue(shows(tab.getView(), "张同学"));
        assertTrue(shows(tab.getView(), "2人"));

        // 702 is on: a viewer goes to watch it
        View badge = tab.getView().findViewById(R.id.course_living);
        assertEquals(View.VISIBLE, badge.getVisibility());
        badge.performClick();
        ShadowActivity main = shadowOf(tab.getActivity());
        // The badge first reads the college's lives from the backend, so the intent appears only
        // after that load completes.
        idleUntil(() -> main.peekNextStartedActivity() != null);
        Intent watch = main.getNextStartedActivity();
        assertEquals(WatchLiveActivity.class.getName(), watch.getComponent().getClassName());
        assertEquals("601", watch.getStringExtra("collegeId"));

        click(tab.getView(), "演讲训练营");
        Intent detail = main.getNextStartedActivity();
        assertEquals(CollegeDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen takes the college id under the key collegeLiveId, not collegeId.
        assertEquals("601", detail.getStringExtra("collegeLiveId"));
    }

    @Test
    public void theCreatorsLiveBadgeOpensTheLivesPage() {
        signIn(ZHANG);
        CollegeFragment tab = collegeTab();
        idleUntil(() -> shows(tab.getView(), "演讲训练营"));
        tab.getView().findViewById(R.id.course_living).performClick();
        ShadowActivity main = shadowOf(tab.getActivity());
        idleUntil(() -> main.peekNextStartedActivity() != null);
        Intent desc = main.getNextStartedActivity();
        assertEquals(LiveDescActivity.class.getName(), desc.getComponent().getClassName());
        // The creator's badge passes the live itself, as a serialized LiveBean, rather than only
        // an id; 702 is the live that is on.
        assertEquals("702", ((LiveBean) desc.getSerializableExtra("liveBean")).id);
    }

    @Test
    public void theLiveBadgeOpensNothingWhenTheLivesCannotBeRead() {
        signIn(LI);
        CollegeFragment tab = collegeTab();
        idleUntil(() -> shows(tab.getView(), "演讲训练营"));
        // the college is gone meanwhile: its lives can't be read
        backend.table("colleges").clear();
        // The lives request fails because the college row is gone, so the badge click must start
        // no activity.
        tab.getView().findViewById(R.id.course_living).performClick();
        // `settle` lets the failing request complete before the check, so the null below is not
        // just a request that has not finished yet.
        settle();
        assertNull(shadowOf(tab.getActivity()).getNextStartedActivity());
    }

    @Test
    public void aGuestSeesTheEmptyViewAndIsAskedToLogInToCreate() {
        CollegeFragment tab = collegeTab();
        // With nobody signed in, the tab shows the empty view with a create control in place of
        // the list.
        idleUntil(() -> tab.getView().findViewById(R.id.createCourse) != null);
        assertEquals(View.INVISIBLE, tab.getRecyclerView().getVisibility());
        tab.getView().findViewById(R.id.createCourse).performClick();
        // Tapping create as a guest opens a login dialog instead of the create screen.
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "手机号登录"));
    }

    @Test
    public void creatingACollegeTakesALogoFromTheAlbumAndOpensItsDetail() throws IOException {
        signIn(ZHANG);
        CollegeFragment tab = collegeTab();
        // The add icon opens the create screen for the creator; an account without the right gets
        // a dialog instead (see aUserWithoutTheRightIsSentToTheCourses).
        tab.getView().findViewById(R.id.mh_add_icon).performClick();
        idleUntil(() -> shadowOf(tab.getActivity()).peekNextStartedActivity() != null);
        CollegeCreateActivity create = next(tab.getActivity(), CollegeCreateActivity.class);

        pickLogo(create);
        ((EditText) create.findViewById(R.id.name_edt)).setText("辩论社");
        ((EditText) create.findViewById(R.id.des_edt)).setText("每周一次辩论练习");
        click(create, "创建");
        ShadowActivity shadow = shadowOf(create);
        idleUntil(() -> shadow.peekNextStartedActivity() != null);

        // The new college is looked up by name because its id is assigned by the backend.
        JSONObject college = backend.find("colleges", "name", "辩论社");
        assertEquals("每周一次辩论练习", college.getString("comment"));
        // The stored picUrl must point at a file the backend received, so everything up to and
        // including /files/ is stripped to get the file key.
        assertTrue(backend.files.containsKey(college.getString("picUrl").replaceFirst(".*/files/", "")));
        JSONObject member = backend.find("members", "collegeId", college.getString("id"));
        // Creating a college also adds the creator as a member with identity 2, the same identity
        // the creator account holds in 601.
        assertEquals(1, member.getIntValue("userId"));
        assertEquals(2, member.getIntValue("identity"));
        CollegeDetailActivity detail = next(create, CollegeDetailActivity.class);
        // The create screen finishes itself once it hands over to the new college's detail.
        assertTrue(create.isFinishing());
        idleUntil(() -> shows(detail, "辩论社"));
    }

    @Test
    public void creatingNeedsALogoANameAndADescription() throws IOException {
        signIn(ZHANG);
        // The screen is opened directly, so no logo has been picked yet.
        CollegeCreateActivity create = open(CollegeCreateActivity.class, null);
        View createBtn = withText(create.getWindow().getDecorView(), "创建");
        ((EditText) create.findViewById(R.id.name_edt)).setText("辩论社");
        ((EditText) create.findViewById(R.id.des_edt)).setText("每周一次辩论练习");
        // First attempt: name and description are filled but there is no logo.
        createBtn.performClick();

        pickLogo(create);
        ((EditText) create.findViewById(R.id.des_edt)).setText("");
        createBtn.performClick();
        settle();
        // Neither attempt may reach the backend, so colleges still holds only the one seeded row
        // (601).
        assertEquals(1, backend.table("colleges").size());
        assertNull(shadowOf(create).getNextStartedActivity());
    }

    @Test
    public void aPictureGoneFromTheAlbumLeavesTheLogoAsItWas() {
        signIn(ZHANG);
        CollegeCreateActivity create = open(CollegeCreateActivity.class, null);
        openPicker(create, R.id.btnOpenAlbum);
        // A null picture stands for an album result whose file is gone; the logo must keep its
        // placeholder.
        pickPicture(create, null);
        ImageView logo = (ImageView) create.findViewById(R.id.add_logo);
        assertEquals(R.drawable.placehold, shadowOf(logo.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aPhotoTakenWhileTheScreenWasRecreatedBecomesTheLogo() throws IOException {
        signIn(ZHANG);
        // `build` returns the controller, which the test needs in order to recreate the activity
        // in the middle of the flow.
        ActivityController<CollegeCreateActivity> create = build(CollegeCreateActivity.class, null);
        openPicker(create.get(), R.id.btnTakePhoto);
        // The camera intent's EXTRA_OUTPUT is the Uri where the screen expects the photo; the test
        // writes there itself, since no camera app runs.
        Uri photo = shadowOf(create.get()).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the system recreates the screen while the camera app is in front
        create.recreate();
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(photo)) {
            Files.copy(picture("photo.png", Color.GREEN).toPath(), out);
        }
        // A camera result carries no data intent, so null is passed; the photo has to be read from
        // the output Uri.
        shadowOf(create.get()).callOnActivityResult(ImageUtils.REQUEST_TAKE_PHOTO, Activity.RESULT_OK, null);
        // The logo is checked only after the latest dialog has closed, by which point the photo is
        // expected to be loaded.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        ImageView logo = (ImageView) create.get().findViewById(R.id.add_logo);
        assertNotNull(((BitmapDrawable) logo.getDrawable()).getBitmap());
    }

    @Test
    public void refusingThePermissionsOpensNoPicker() {
        signIn(ZHANG);
        CollegeCreateActivity create = open(CollegeCreateActivity.class, null);
        create.findViewById(R.id.add_logo).performClick();
        // the system's answer: storage granted, camera refused
        create.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("拒绝权限将无法进行下一步", ShadowToast.getTextOfLatestToast());
        // No dialog at all means the album/camera choice was never shown.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aUserWithoutTheRightIsSentToTheCourses() {
        signIn(LI);
        CollegeFragment tab = collegeTab();
        tab.getView().findViewById(R.id.mh_add_icon).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        // Confirming the dialog switches the main pager to page 1 and starts no activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        assertEquals(1, ((ViewPager) tab.getActivity().findViewById(R.id.viewPager)).getCurrentItem());
        assertNull(shadowOf(tab.getActivity()).getNextStartedActivity());
    }

    @Test
    public void theDetailShowsTheCollegeWithABlurredHeaderAndItsTabs() throws IOException {
        signIn(LI);
        // `detail` opens college 601's detail and waits for its name to load.
        CollegeDetailActivity detail = detail();
        assertTrue(shows(detail, "张同学"));
        assertTrue(shows(detail, "2人"));
        assertTrue(shows(detail, "每周两次直播课，练习公众演讲"));
        // The header becomes visible only after loading, and the blurred background image is
        // expected to be set by then.
        idleUntil(() -> detail.findViewById(R.id.header).getVisibility() == View.VISIBLE);
        assertNotNull(((ImageView) detail.findViewById(R.id.bg_rl)).getDrawable());
        // a plain member: no live button, no member management
        assertEquals(View.GONE, detail.findViewById(R.id.live_btn).getVisibility());
        // The add icon stays hidden for a plain member, and the check is polled because it settles
        // after the member's identity has been read.
        idleUntil(() -> detail.findViewById(R.id.mh_add_icon).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.living).getVisibility());
        // The three tab labels are the intro, lives and members tabs.
        for (String tab : new String[]{"简介", "直播", "学员"}) {
            assertTrue(shows(detail, tab));
        }
    }

    @Test
    public void anInviteLinkJoinsTheCollegeOnce() {
        // The member account's row is removed first, so the link performs a real join.
        backend.table("members").remove(backend.findAll("members", "userId", 2).get(0));
        signIn(LI);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("rensarix://open?collegeId=601&userId=1"));
        // The link enters through the splash screen; the join is expected to happen once the main
        // screen opens.
        open(SplashActivity.class, link);
        MainActivity main = open(MainActivity.class, null);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(CollegeDetailActivity.class.getName(), detail.getComponent().getClassName());
        idleUntil(() -> ShadowToast.showedToast("加入学院成功"));
        // The joined row carries identity 0, the plain-member value.
        assertEquals(0, backend.findAll("members", "userId", 2).get(0).getIntValue("identity"));
        // The pending college id kept in AppApplication is expected to be cleared once the join
        // has been handled, so the link is not replayed on the next launch.
        assertEquals("", AppApplication.joinCollegeId);

        // the same link again
        open(SplashActivity.class, link);
        open(MainActivity.class, null);
        // Following the same link again is refused with a toast, and no second member row appears.
        idleUntil(() -> ShadowToast.showedToast("您已是该学院的学员"));
        assertEquals(1, backend.findAll("members", "userId", 2).size());
    }

    @Test
    public void theMembersTabListsTheMembersAndTheAssistants() {
        // Identity 1 marks an assistant, the same value the toggle in
        // theCreatorMakesAnAssistantAndRemovesAMember writes.
        backend.findAll("members", "userId", 2).get(0).put("identity", 1);
        signIn(LI);
        CollegeDetailActivity detail = detail();
        click(detail, "学员");
        idleUntil(() -> shows(detail, "李同学"));
        View root = tab(detail, MemberFragment.class);
        // Only the assistant's row shows the manager marker; the creator's row, with identity 2,
        // does not.
        assertEquals(View.VISIBLE, rowOf(withText(root, "李同学")).findViewById(R.id.manager).getVisibility());
        assertEquals(View.GONE, rowOf(withText(root, "张同学")).findViewById(R.id.manager).getVisibility());
    }

    @Test
    public void theCreatorMakesAnAssistantAndRemovesAMember() {
        signIn(ZHANG);
        CollegeDetailActivity detail = detail();
        // The creator sees the live button that is GONE for a plain member.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.live_btn).getVisibility());
        detail.findViewById(R.id.mh_add_icon).performClick();
        MemberManageActivity manage = next(detail, MemberManageActivity.class);
        idleUntil(() -> shows(manage, "设为助理"));

        withText(manage.getWindow().getDecorView(), "设为助理").performClick();
        // The row's toggle switches between the "make assistant" text and the assistant label, and
        // both waits together ensure the label has flipped.
        idleUntil(() -> shows(manage, "助理") && !shows(manage, "设为助理"));
        assertEquals(1, backend.findAll("members", "userId", 2).get(0).getIntValue("identity"));

        // Tapping the assistant label reverts the member to identity 0.
        withText(manage.getWindow().getDecorView(), "助理").performClick();
        idleUntil(() -> shows(manage, "设为助理"));
        assertEquals(0, backend.findAll("members", "userId", 2).get(0).getIntValue("identity"));

        // the delete control of 李同学's row (the creator's own row has none)
        View row = rowOf(withText(manage.getWindow().getDecorView(), "李同学"));
        row.findViewById(R.id.delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(shows(confirm.getWindow().getDecorView(), "您确定要把李同学移除吗?"));
        // Removal happens only after the confirmation dialog is accepted, and it deletes the
        // member's row in the backend.
        confirm.findViewById(R.id.confirm).performClick();
        idleUntil(() -> !shows(manage, "李同学"));
        assertTrue(backend.findAll("members", "userId", 2).isEmpty());
    }

    @Test
    public void theReloadedMembersShowWithTheNextFrame() {
        // A third member (user 3) is added so that a middle row exists whose view gets rebound
        // after the deletion.
        JSONObject wang = new JSONObject();
        wang.put("collegeId", "601");
        wang.put("userId", 3);
        wang.put("identity", 0);
        backend.table("members").add(wang);
        signIn(ZHANG);
        MemberManageActivity manage = open(MemberManageActivity.class,
                new Intent().putExtra("collegeLiveId", "601").putExtra("creator", 1));
        idleUntil(() -> shows(manage, "王同学"));
        View row = rowOf(withText(manage.getWindow().getDecorView(), "李同学"));
        RecyclerView list = (RecyclerView) row.getParent();
        row.findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        // once the reloaded list is in the adapter, the next frame shows it: the middle row no
        // longer shows 李同学 while standing for 王同学
        idleUntil(() -> ((BaseRecyclerViewAdapter<?>) list.getAdapter()).getDataItemCount() == 2);
        // Advancing the main looper clock by 20 ms lets the next frame run; the recycler must
        // rebind the reused row rather than keep the removed member's text in it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertFalse(shows(manage, "李同学"));
        assertTrue(shows(manage, "王同学"));
    }

    @Test
    @Config(qualifiers = "w360dp-h400dp")
    public void everyRowOfALongMemberListOffersTheAssistantToggle() {
        // a full page of members: scrolled down, the creator's own row is reused for a member
        for (int id = 10; id < 58; id++) {
            JSONObject user = (JSONObject) backend.find("users", "userId", 3).clone();
            user.put("userId", id);
            backend.table("users").add(user);
            JSONObject member = (JSONObject) backend.find("members", "userId", 2).clone();
            member.put("userId", id);
            backend.table("members").add(member);
        }
        signIn(ZHANG);
        MemberManageActivity manage = open(MemberManageActivity.class,
                new Intent().putExtra("collegeLiveId", "601").putExtra("creator", 1));
        RecyclerView list = (RecyclerView) manage.findViewById(R.id.recyclerview);
        idleUntil(() -> list.getChildCount() > 0);
        // Scrolling far past the end brings the last rows into view, so some row views, the
        // creator's own among them, are recycled for members.
        list.scrollBy(0, 100000);
        for (int i = 0; i < list.getChildCount(); i++) {
            // A recycled row must show the assistant toggle again even if it was hidden while the
            // view showed the creator.
            assertEquals(View.VISIBLE, list.getChildAt(i).findViewById(R.id.member_tag).getVisibility());
        }
    }

    @Test
    public void removingAMemberWhoAlreadyLeftFails() {
        signIn(ZHANG);
        MemberManageActivity manage = open(MemberManageActivity.class,
                new Intent().putExtra("collegeLiveId", "601").putExtra("creator", 1));
        idleUntil(() -> shows(manage, "李同学"));
        // The member row disappears after the list is shown, so the removal request fails and the
        // failure toast is expected.
        backend.table("members").remove(backend.findAll("members", "userId", 2).get(0));
        rowOf(withText(manage.getWindow().getDecorView(), "李同学")).findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        idleUntil(() -> "操作失败，请稍后再试！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theMemberScreenRecreatedAfterARotationHoldsOneList() {
        signIn(ZHANG);
        ActivityController<MemberManageActivity> manage = build(MemberManageActivity.class,
                new Intent().putExtra("collegeLiveId", "601").putExtra("creator", 1));
        // Recreating before any load has completed models a rotation; the new instance must not
        // stack a second list on the first.
        manage.recreate();
        idleUntil(() -> shows(manage.get(), "李同学"));
        // content_fl holding exactly one child proves that only one list view is present after
        // recreation.
        assertEquals(1, ((ViewGroup) manage.get().findViewById(R.id.content_fl)).getChildCount());
    }

    @Test
    public void sharingCopiesTheLinkAndShowsItsQrCode() throws IOException {
        signIn(ZHANG);
        CollegeDetailActivity detail = detail();
        String link = "http://www.lecture-app.example/mobile/college.html?userId=1&collegeId=601";

        click(detail, "分享");
        ShadowDialog.getLatestDialog().findViewById(R.id.copylink).performClick();
        // The shared link contains both the creator's user id and the college id.
        assertEquals(link, clipboard());
        assertEquals("复制成功!", ShadowToast.getTextOfLatestToast());

        // WeChat: the logo is loaded as the thumbnail and handed to the WeChat SDK (no WeChat app here)
        click(detail, "分享");
        // This share target has no visible result here, so the step only checks that loading the
        // logo and handing it over throws nothing.
        ShadowDialog.getLatestDialog().findViewById(R.id.wechat).performClick();
        settle();

        click(detail, "分享");
        ShadowDialog.getLatestDialog().findViewById(R.id.qrcode).performClick();
        // The QR choice starts an activity carrying the same link under the key url.
        Intent qr = shadowOf(detail).getNextStartedActivity();
        assertEquals(link, qr.getStringExtra("url"));
        MyQrCodeActivity qrCode = open(MyQrCodeActivity.class, qr);
        assertTrue(shows(qrCode, "院长二维码"));
        // The QR screen is expected to render the link as an image.
        assertNotNull(((ImageView) qrCode.findViewById(R.id.myQrcode)).getDrawable());
    }

    @Test
    public void theLinkIsCopiedBeforeTheDetailHasArrived() {
        signIn(ZHANG);
        // the detail does not come: the college can't be read
        backend.table("colleges").clear();
        // The detail request fails, so only the ids already in the intent and the signed-in user
        // are known to the screen.
        CollegeDetailActivity detail = open(CollegeDetailActivity.class, new Intent().putExtra("collegeLiveId", "601"));
        settle();
        click(detail, "分享");
        ShadowDialog.getLatestDialog().findViewById(R.id.copylink).performClick();
        // Copying works before the detail arrives because the link needs only those two ids.
        assertEquals("http://www.lecture-app.example/mobile/college.html?userId=1&collegeId=601", clipboard());
        // the QR code and the member management wait for it
        click(detail, "分享");
        ShadowDialog.getLatestDialog().findViewById(R.id.qrcode).performClick();
        detail.findViewById(R.id.mh_add_icon).performClick();
        // Neither the QR choice nor the management icon may start anything before the detail has
        // loaded.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void theStatisticsListOpensALivesStatistics() {
        signIn(ZHANG);
        CollegeDetailActivity detail = detail();
        detail.findViewById(R.id.statistics).performClick();
        TongjiListActivity list = next(detail, TongjiListActivity.class);
        idleUntil(() -> shows(list, "克服紧张"));
        // The statistics list shows each live's title with its time.
        assertTrue(shows(list, "2026-12-01 20:00"));

        ListView rows = (ListView) list.findViewById(R.id.tongji_list);
        // The first row, the live titled 克服紧张, opens its statistics.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        TongjiInfoActivity info = next(list, TongjiInfoActivity.class);
        // The header counts 2 people, one per statistic row.
        idleUntil(() -> shows(info, "数据总和(2人)"));
        assertTrue(shows(info, "克服紧张"));
        assertTrue(shows(info, "李同学"));
        // column totals: 到课 1+1, 提问 0+3
        ViewGroup totals = (ViewGroup) info.findViewById(R.id.ll_linear);
        // Each total is the column's sum over both members: attendance 1+1 = 2, questions 0+3 = 3.
        assertEquals("[到课, 2, 提问, 3]", texts(totals).toString());
        // Rows list each member with their own values, in the order the backend returns them.
        assertEquals("[张同学, 到课, 1, 提问, 0, 李同学, 到课, 1, 提问, 3]", texts(info.findViewById(R.id.listview)).toString());
    }

    @Test
    public void aRowOfManyColumnsShowsItsOwnValuesWhenItsStripIsScrolled() {
        signIn(ZHANG);
        // a survey of 30 columns: 张同学 answered 1 to each, 李同学 2
        JSONArray columns = new JSONArray();
        JSONArray ones = new JSONArray();
        JSONArray twos = new JSONArray();
        for (int i = 1; i <= 30; i++) {
            // The 30 column names are built in order, so the last one to be reached by scrolling
            // is 第30项.
            columns.add("第" + i + "项");
            ones.add("1");
            twos.add("2");
        }
        // The columns and each member's data are stored as JSON strings, so the arrays are
        // serialized before being written.
        backend.find("statistics", "roomId", "703").put("columns", columns.toJSONString());
        List<JSONObject> data = backend.findAll("statisticData", "roomId", "703");
        // The first statistic row (shown as 张同学) gets all ones and the second all twos, so any
        // twos in the first strip would mean that cells were taken from the other row.
        data.get(0).put("data", ones.toJSONString());
        data.get(1).put("data", twos.toJSONString());
        TongjiInfoActivity info = open(TongjiInfoActivity.class, new Intent().putExtra("roomId", "703").putExtra("title", "克服紧张"));
        idleUntil(() -> shows(info, "数据总和(2人)"));

        // 张同学's row: the user swipes its strip to the last columns
        ListView rows = (ListView) info.findViewById(R.id.listview);
        RecyclerView strip = (RecyclerView) row(rows, "张同学").findViewById(R.id.recyclerview);
        // The scroll is far past the strip's width, so it ends at the last column.
        strip.scrollBy(100000, 0);
        assertTrue(shows(strip, "第30项"));
        for (int i = 0; i < strip.getChildCount(); i++) {
            // Every cell still visible after scrolling must hold this row's own value, 1.
            assertEquals("1", ((TextView) strip.getChildAt(i).findViewById(R.id.number)).getText().toString());
        }
    }

    @Test
    public void theLivesTabListsLivesAndReplaysAndPlaysAReplay() {
        signIn(LI);
        CollegeDetailActivity detail = livesTab();
        // Both status texts must appear: waiting for the booked live and live for the one on air.
        assertTrue(shows(detail, "等待中..."));
        assertTrue(shows(detail, "直播中..."));

        // For a plain member, tapping the replay plays it at once; the creator gets a choice
        // dialog instead (see theCreatorDeletesAReplay).
        click(detail, "克服紧张");
        ShadowActivity shadow = shadowOf(detail);
        idleUntil(() -> shadow.peekNextStartedActivity() != null);
        WatchVideoActivity video = next(detail, WatchVideoActivity.class);
        // The video screen shows the college's title, built from the creator's name.
        assertTrue(shows(video, "张同学的学院"));
    }

    @Test
    public void aNewBookingInAReplaysRowShowsItsStatus() {
        signIn(LI);
        CollegeDetailActivity detail = livesTab();
        // booked meanwhile (as LiveApi books it); the list reloads and the replay moves down a row
        JSONObject booked = (JSONObject) backend.find("lives", "id", "701").clone();
        booked.put("id", "704");
        booked.put("roomTitle", "提问环节练习");
        backend.table("lives").add(booked);
        // Refreshing the fragment directly reloads the lives list as pull-to-refresh would.
        fragment(detail, CollegeLiveFragment.class).onRefresh();
        idleUntil(() -> shows(detail, "提问环节练习"));
        List<String> texts = texts(tab(detail, CollegeLiveFragment.class));
        // Exactly 2 waiting labels (701 and the new 704) prove that the row reused for the replay
        // no longer shows a stale waiting status.
        assertEquals(2, Collections.frequency(texts, "等待中..."));
    }

    @Test
    public void theCreatorDeletesAReplay() {
        signIn(ZHANG);
        CollegeDetailActivity detail = livesTab();
        click(detail, "克服紧张");
        Dialog choice = ShadowDialog.getLatestDialog();
        // In the creator's choice dialog, this control deletes the replay; its removal from the
        // list and from the backend is checked next.
        choice.findViewById(R.id.cancle).performClick();
        idleUntil(() -> !shows(detail, "克服紧张"));
        assertNull(backend.find("lives", "id", "703"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCreatorBeginsABookedLiveAndCollectsIt() {
        signIn(ZHANG);
        LiveDescActivity desc = liveDesc("701");
        assertTrue(shows(desc, "即兴演讲练习"));
        View fav = desc.findViewById(R.id.mh_fav_icon);
        // The favourite icon toggles: the first tap adds a favs row with the live's id, the second
        // removes it.
        fav.performClick();
        idleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(backend.find("favs", "id", "701"));
        fav.performClick();
        idleUntil(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(backend.find("favs", "id", "701"));

        // Beginning the live marks it as status 1 and sets the push address, then opens the
        // streaming screen and finishes this page.
        desc.findViewById(R.id.live_desc_btn).performClick();
        idleUntil(() -> shadowOf(desc).peekNextStartedActivity() != null);
        Intent living = shadowOf(desc).getNextStartedActivity();
        assertEquals(LivingActivity.class.getName(), living.getComponent().getClassName());
        assertTrue(desc.isFinishing());
        JSONObject live = backend.find("lives", "id", "701");
        assertEquals(1, live.getIntValue("status"));
        assertEquals("rtmp://127.0.0.1/live/701", live.getString("pushUrl"));
    }

    @Test
    public void aViewerCanEnterAnOnGoingLiveButNotBeginABookedOne() {
        signIn(LI);
        LiveDescActivity booked = liveDesc("701");
        TextView btn = (TextView) booked.findViewById(R.id.live_desc_btn);
        // A booked live shows a disabled button for viewers, so it cannot be begun from this
        // account.
        assertEquals("直播未开始", btn.getText().toString());
        assertFalse(btn.isEnabled());

        LiveDescActivity on = liveDesc("702");
        on.findViewById(R.id.live_desc_btn).performClick();
        // For a live already on air the button is enabled and opens the watch screen for viewers.
        assertEquals(WatchLiveActivity.class.getName(), shadowOf(on).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLiveThatAlreadyBeganCannotBeBegunAgain() {
        signIn(ZHANG);
        LiveDescActivity desc = liveDesc("701");
        // The backend's status changes after the page has loaded, so the page still offers to
        // begin; the backend rejects it and only a toast appears.
        backend.find("lives", "id", "701").put("status", 1);
        desc.findViewById(R.id.live_desc_btn).performClick();
        idleUntil(() -> "系统异常~".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(desc).getNextStartedActivity());
    }

    // --- helpers ---

    /** The 工具 tab of the main screen. */
    private CollegeFragment collegeTab() {
        // A fresh main screen is opened on each call.
        MainActivity main = open(MainActivity.class, null);
        click(main.findViewById(R.id.bottom_tab_layout), "工具");
        // Idling the main looper lets the tab switch attach the college fragment before it is
        // looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return fragment(main, CollegeFragment.class);
    }

    /** The view of the detail's tab fragment of that type. */
    private static View tab(FragmentActivity activity, Class<? extends Fragment> type) {
        // The fragment is looked up in the activity by class, so only one fragment of each type is
        // expected there.
        return fragment(activity, type).getView();
    }

    /**
     * Opens college 601's detail and returns once its name is shown, that is, once the detail has
     * loaded.
     */
    private CollegeDetailActivity detail() {
        CollegeDetailActivity detail = open(CollegeDetailActivity.class, new Intent().putExtra("collegeLiveId", "601"));
        idleUntil(() -> shows(detail, "演讲训练营"));
        return detail;
    }

    /** One live's page, opened from the college's lives tab as the user would. */
    /** College 601's detail on its lives tab, its lives loaded. */
    private CollegeDetailActivity livesTab() {
        CollegeDetailActivity detail = detail();
        click(detail, "直播");
        // The replay title is the last row to be awaited, so the lives list has loaded when this
        // returns.
        idleUntil(() -> shows(detail, "克服紧张"));
        return detail;
    }

    private LiveDescActivity liveDesc(String id) {
        CollegeDetailActivity detail = livesTab();
        // The title is read from the backend so that the row is found by its displayed text,
        // whatever the seeded title is.
        String title = backend.find("lives", "id", id).getString("roomTitle");
        idleUntil(() -> shows(detail, title));
        click(detail, title);
        // The live page is opened by tapping its row on the lives tab, as a user would, rather
        // than by building its intent.
        return next(detail, LiveDescActivity.class);
    }

    /** The logo picked in the album through the screen's add-logo dialog. */
    private void pickLogo(CollegeCreateActivity create) throws IOException {
        openPicker(create, R.id.btnOpenAlbum);
        // A blue picture is written to a file and returned as the album result.
        pickPicture(create, picture("logo.png", Color.BLUE));
        // The picked picture is copied to rensarix/temp.jpg on external storage, and the dialog
        // has closed by the time the copy exists.
        idleUntil(() -> new File(android.os.Environment.getExternalStorageDirectory(), "rensarix/temp.jpg").exists()
                && !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The add-logo dialog's album or camera choice, the permissions granted. */
    private static void openPicker(CollegeCreateActivity create, int choice) {
        // Granting both permissions up front lets the add-logo tap go straight to the choice
        // dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        create.findViewById(R.id.add_logo).performClick();
        // `choice` is the id of the dialog's album or camera button.
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
    }

    /** The list row (child of the RecyclerView) holding the view. */}

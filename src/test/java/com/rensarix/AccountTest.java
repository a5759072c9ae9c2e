/*
 * Drives the account screens end to end under Robolectric. The tests open activities, type into
 * fields and click by label or id, then wait with idleUntil or settle for the asynchronous server
 * reply. They then check toasts, the next started activity, the user saved in SharePreManager and
 * the rows in the backend store. Most tests begin with signIn for a seeded phone number. A pending
 * college or invite is put in place before the screen that reads it opens. Started activities come
 * from the Robolectric shadow queue, so each getNextStartedActivity consumes one intent and later
 * reads see the following one.
 */
package com.rensarix;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMClient;
import com.rensarix.core.im.ImManager;
import com.rensarix.domain.model.UserBean;
import com.rensarix.domain.presenter.SharePreManager;
import com.rensarix.ui.activity.MainActivity;
import com.rensarix.ui.activity.SplashActivity;
import com.rensarix.ui.activity.college.CollegeDetailActivity;
import com.rensarix.ui.activity.me.AboutActivity;
import com.rensarix.ui.activity.me.AccoutSafeActivity;
import com.rensarix.ui.activity.me.FeedBackActivity;
import com.rensarix.ui.activity.me.ForgetPwdActivity;
import com.rensarix.ui.activity.me.IdAuthen2Activity;
import com.rensarix.ui.activity.me.IdAuthenActivity;
import com.rensarix.ui.activity.me.LoginActivity;
import com.rensarix.ui.activity.me.MyMessageActivity;
import com.rensarix.ui.activity.me.MyQrCodeActivity;
import com.rensarix.ui.activity.me.PhoneBindActivity;
import com.rensarix.ui.activity.me.ProfileEditActivity;
import com.rensarix.ui.activity.me.ProfileNameActivity;
import com.rensarix.ui.activity.me.RegistActivity;
import com.rensarix.ui.activity.me.SettingActivity;
import com.rensarix.ui.activity.me.ToBindWxActivity;
import com.rensarix.ui.activity.me.UpdatePwdActivity;
import com.rensarix.ui.activity.me.WebActivity;
import com.rensarix.util.ToolUtils;
import com.rensarix.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** N6, N7, M1–M14: the login gate, the account and the Me tab. */
public class AccountTest extends AppTestCase {

    /**
     * MD5 digest of the seeded users' password. Tests compare a stored password against it to
     * prove that a refused change left the row untouched.
     */
    private static final String PWD_MD5 = ToolUtils.md5("123456");

    @Test
    public void theLoginDialogOffersPhoneWeChatRegistrationAndTheTerms() {
        // As a guest, tapping the messages entry raises the login dialog instead of opening the
        // list; messagesAndShareHistory covers the signed-in path to MyMessageActivity.
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.myMsg).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.phone).performClick();
        // Choosing phone login dismisses the dialog before starting LoginActivity.
        // getNextStartedActivity removes that intent from the queue, so the registration check
        // below reads only the next start.
        assertFalse(dialog.isShowing());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The dialog is raised again for each option because the earlier choice dismissed it.
        main.findViewById(R.id.myMsg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.regist).performClick();
        assertEquals(RegistActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // the terms open over the dialog, which stays
        main.findViewById(R.id.myMsg).performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.consent).performClick();
        assertTrue(dialog.isShowing());
        // The consent link starts WebActivity while the dialog stays showing, so the same dialog
        // object is still there to offer WeChat afterwards.
        WebActivity terms = next(main, WebActivity.class);
        assertTrue(shows(terms, "用户协议"));

        // no WeChat app on this host: the app says so and still hands the request to the SDK
        dialog.findViewById(R.id.wechat).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        // The WeChat option only starts the SDK request, so nobody is signed in yet; the answer
        // would arrive later through WXEntryActivity, as weChatAnswers imitates.
        assertFalse(SharePreManager.getInstance().isLogined(main));
    }

    @Test
    public void aMissingOrExpiredTokenClearsTheUserAndOpensLogin() {
        // Two ways the server refuses a session are checked in turn: a user row with no token,
        // then one marked tokenExpired.
        signIn("13800000001");
        backend.find("users", "phone", "13800000001").remove("token");
        MyMessageActivity messages = open(MyMessageActivity.class, null);
        // The refusal comes with the asynchronous reply, so the test waits until the activity
        // finishes itself before reading the saved user.
        idleUntil(messages::isFinishing);
        assertFalse(SharePreManager.getInstance().isLogined(messages));
        assertEquals(LoginActivity.class.getName(), shadowOf(messages).getNextStartedActivity().getComponent().getClassName());
        assertTrue(messages.isFinishing());

        signIn("13800000001");
        backend.find("users", "phone", "13800000001").put("tokenExpired", true);
        MyMessageActivity again = open(MyMessageActivity.class, null);
        // This time it waits for the login intent instead; peek leaves it queued for the assertion
        // below.
        idleUntil(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertFalse(SharePreManager.getInstance().isLogined(again));
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void repliesThatRefuseTheTokenTogetherOpenOneLogin() {
        signIn("13800000001");
        backend.find("users", "phone", "13800000001").remove("token");
        // the college screen asks two things at once, and both replies refuse the token
        CollegeDetailActivity college = open(CollegeDetailActivity.class, new Intent().putExtra("collegeLiveId", "601"));
        idleUntil(college::isFinishing);
        // settle lets the second refusing reply arrive too, after the activity already finished on
        // the first.
        settle();
        assertEquals(LoginActivity.class.getName(), shadowOf(college).getNextStartedActivity().getComponent().getClassName());
        // The queue is empty after one read, so the second refusal started no further
        // LoginActivity and only one login screen opens.
        assertNull(shadowOf(college).getNextStartedActivity());
    }

    @Test
    public void phoneLoginSavesTheUserWithTheTokenTheServerIssued() {
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.phone_edit, "13800000001");
        type(login, R.id.pwd_edit, "123456");
        click(login, "登录");
        // Login goes over the network, so the check polls until the user is saved rather than
        // reading it right after the click.
        idleUntil(() -> SharePreManager.getInstance().isLogined(login));
        UserBean saved = SharePreManager.getInstance().getUserBean(login);
        assertEquals("张同学", saved.name);
        // The saved token must equal the one the server stored on the user row.
        assertEquals(backend.find("users", "phone", "13800000001").getString("token"), saved.token);
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginRefusesAWrongPasswordAndEmptyFields() {
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.phone_edit, "13800000001");
        // Only the phone is typed. The empty-field check runs before any request, so its toast is
        // readable at once with no idling.
        click(login, "登录");
        assertEquals("任何一项不能为空", ShadowToast.getTextOfLatestToast());

        type(login, R.id.pwd_edit, "654321");
        click(login, "登录");
        // A wrong password does reach the server, hence the wait for its toast.
        idleUntil(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(SharePreManager.getInstance().isLogined(login));
        // No token on the row means the server issued none for the failed attempt.
        assertNull(backend.find("users", "phone", "13800000001").get("token"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void aPendingCollegeInviteJoinsAfterLogin() {
        addCollege("701");
        // joinCollegeId holds an invite taken before login and must be set before LoginActivity
        // opens.
        AppApplication.joinCollegeId = "701";
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.phone_edit, "13800000002");
        type(login, R.id.pwd_edit, "123456");
        click(login, "登录");
        idleUntil(login::isFinishing);
        // After login, seeded user 2 is a member of college 701 with identity 0, and the pending
        // id reads as an empty string again.
        assertEquals(0, member("701", "2").getIntValue("identity"));
        assertEquals("", AppApplication.joinCollegeId);
    }

    @Test
    public void registrationWithTheTextedCode() {
        RegistActivity regist = register("13800000009");

        JSONObject user = backend.find("users", "phone", "13800000009");
        assertEquals("赵同学", user.getString("name"));
        // The server keeps the MD5 of the password typed in the second step, the same digest
        // ToolUtils.md5 gives on the device.
        assertEquals(ToolUtils.md5("abc123"), user.getString("password"));
        assertEquals(user.getString("token"), SharePreManager.getInstance().getToken(regist));
        // Registration also signs the Hyphenate IM client in under the new user's userId.
        assertEquals(user.getString("userId"), EMClient.getInstance().getCurrentUser());
    }

    @Test
    public void aWrongCodeKeepsRegistrationOnTheCodeStep() {
        RegistActivity regist = open(RegistActivity.class, null);
        // Seven digits fail the phone-number check, so no code is requested and the toast is shown
        // synchronously.
        type(regist, R.id.phone_edt, "1380000");
        regist.findViewById(R.id.getcode).performClick();
        assertEquals("不是手机号码~", ShadowToast.getTextOfLatestToast());

        type(regist, R.id.phone_edt, "13800000009");
        regist.findViewById(R.id.getcode).performClick();
        String code = textedCode("13800000009");
        // Picks a code that cannot match the texted one: a texted 1111 gets 2222 typed, any other
        // code gets 1111 (a texted 4821 gets 1111).
        type(regist, R.id.ver_code_edt, code.equals("1111") ? "2222" : "1111");
        click(regist, "下一步");
        // the stand-in answers; the screen stays on the code step
        settle();
        // The name-and-password step stays hidden and no user row exists, so the wrong code
        // neither advanced the form nor created an account.
        assertEquals(View.GONE, regist.findViewById(R.id.regist_name_view).getVisibility());
        assertNull(backend.find("users", "phone", "13800000009"));
    }

    @Test
    public void registrationFromAnInviteLinkCountsForTheInviterAndJoinsThePendingCollege() {
        addCollege("702");
        // The invite link opens the splash screen first, so its userId and collegeId are in place
        // before register runs.
        open(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("rensarix://open?userId=2&collegeId=702")));
        register("13800000009");

        JSONObject user = backend.find("users", "phone", "13800000009");
        // The inviter, seeded user 2, becomes parentId, and its shareCount reads 1.
        assertEquals(2, user.getIntValue("parentId"));
        assertEquals(1, backend.find("users", "userId", "2").getIntValue("shareCount"));
        assertNotNull(member("702", user.getString("userId")));
    }

    @Test
    public void aForgottenPasswordIsResetWithTheTextedCode() {
        LoginActivity login = open(LoginActivity.class, null);
        // Forgot password is reached by label from the login screen, and next returns the
        // ForgetPwdActivity it started.
        click(login, "忘记密码");
        ForgetPwdActivity forget = next(login, ForgetPwdActivity.class);
        type(forget, R.id.phone_edt, "13800000002");
        forget.findViewById(R.id.getcode).performClick();
        // The code is read back from the backend's codes table once the request has landed, so the
        // test never needs to know it in advance.
        String code = textedCode("13800000002");
        type(forget, R.id.pwd_edt, "newpass");
        click(forget, "确定");
        // no code typed: nothing is sent
        assertEquals(PWD_MD5, backend.find("users", "phone", "13800000002").getString("password"));

        // With the code typed, the same click goes through. The reset is asynchronous, so the test
        // waits for the screen to finish.
        type(forget, R.id.ver_code_edt, code);
        click(forget, "确定");
        idleUntil(forget::isFinishing);
        assertEquals(ToolUtils.md5("newpass"), backend.find("users", "phone", "13800000002").getString("password"));
        assertEquals("重置密码成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatLoginOfAKnownWeChatUser() {
        // Giving the seeded user openidWx unionid_zhang makes WeChat code zhang resolve to this
        // known account. These tests pair each code with the union id unionid_ followed by that
        // code.
        backend.find("users", "phone", "13800000001").put("openidWx", "unionid_zhang");
        LoginActivity login = open(LoginActivity.class, null);
        click(login, "微信登录");
        // Clicking WeChat login hands off to WeChat and closes the login screen; the answer comes
        // back in a separate WXEntryActivity.
        assertTrue(login.isFinishing());

        // State login tells WXEntryActivity to sign in rather than bind.
        WXEntryActivity entry = weChatAnswers("zhang", "login");
        idleUntil(() -> SharePreManager.getInstance().isLogined(entry));
        assertEquals("张同学", SharePreManager.getInstance().getUserBean(entry).name);
        idleUntil(entry::isFinishing);
    }

    @Test
    public void aNewWeChatUserBindsAPhoneToRegisterAndJoinsThePendingCollege() {
        addCollege("703");
        AppApplication.joinCollegeId = "703";
        WXEntryActivity entry = weChatAnswers("newbie", "login");
        // An unknown union id sends the user to PhoneBindActivity instead of signing in.
        idleUntil(() -> shadowOf(entry).peekNextStartedActivity() != null);
        PhoneBindActivity bind = next(entry, PhoneBindActivity.class);
        type(bind, R.id.phone_edt, "13800000019");
        click(bind, "获取验证码");
        type(bind, R.id.ver_code_edt, textedCode("13800000019"));
        type(bind, R.id.pwd_edt, "wx1234");
        click(bind, "绑定");
        idleUntil(bind::isFinishing);

        JSONObject user = backend.find("users", "phone", "13800000019");
        assertEquals("unionid_newbie", user.getString("openidWx"));
        // The new account is named with the fixed prefix followed by the WeChat code, and its
        // password is the one typed while binding.
        assertEquals("微信用户newbie", user.getString("name"));
        assertEquals(ToolUtils.md5("wx1234"), user.getString("password"));
        assertEquals(user.getString("token"), SharePreManager.getInstance().getToken(bind));
        // The invite set before the WeChat answer is honoured for this newly registered user.
        assertNotNull(member("703", user.getString("userId")));
    }

    @Test
    public void bindWeChatToTheAccount() {
        signIn("13800000001");
        ProfileEditActivity profile = open(ProfileEditActivity.class, null);
        // The status label is also the entry point for binding; while unbound, tapping it starts
        // ToBindWxActivity.
        TextView status = (TextView) profile.findViewById(R.id.wechat_status);
        assertEquals("未绑定", status.getText().toString());
        status.performClick();
        ToBindWxActivity toBind = next(profile, ToBindWxActivity.class);
        click(toBind, "绑定微信");
        assertTrue(toBind.isFinishing());

        // State bindWx attaches the union id to the signed-in account instead of logging in.
        WXEntryActivity entry = weChatAnswers("zhang2", "bindWx");
        idleUntil(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("unionid_zhang2", backend.find("users", "phone", "13800000001").getString("openidWx"));
        assertEquals("unionid_zhang2", SharePreManager.getInstance().getUserBean(entry).openidWx);
        // A newly opened profile screen reads the updated saved user and shows the bound label.
        assertEquals("已绑定", ((TextView) open(ProfileEditActivity.class, null).findViewById(R.id.wechat_status)).getText().toString());
    }

    @Test
    public void changeThePhoneNumberWithTheTextedCodeAndThePassword() {
        signIn("13800000001");
        SettingActivity setting = open(SettingActivity.class, null);
        click(setting, "账户安全");
        AccoutSafeActivity safe = next(setting, AccoutSafeActivity.class);
        assertEquals("13800000001", text(safe, R.id.phone_staus));
        click(safe, "绑定手机");
        PhoneBindActivity bind = next(safe, PhoneBindActivity.class);
        type(bind, R.id.phone_edt, "13900000001");
        click(bind, "获取验证码");
        type(bind, R.id.ver_code_edt, textedCode("13900000001"));
        // A wrong account password makes the server refuse the change even with a valid code, and
        // the phone on user 1 stays as it was.
        type(bind, R.id.pwd_edt, "wrong");
        click(bind, "绑定");
        idleUntil(() -> "修改失败~".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13800000001", backend.find("users", "userId", "1").getString("phone"));

        // Retyping only the password reuses the code already in the field.
        type(bind, R.id.pwd_edt, "123456");
        click(bind, "绑定");
        idleUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13900000001", backend.find("users", "userId", "1").getString("phone"));
        // Success updates both the server row and the user saved on the device.
        assertEquals("13900000001", SharePreManager.getInstance().getUserBean(bind).phone);
    }

    @Test
    public void changeThePasswordChecksTheOldOne() {
        signIn("13800000001");
        AccoutSafeActivity safe = open(AccoutSafeActivity.class, null);
        click(safe, "修改密码");
        UpdatePwdActivity pwd = next(safe, UpdatePwdActivity.class);
        type(pwd, R.id.old_pwd_edt, "123456");
        type(pwd, R.id.new_pwd_edt, "abcdef");
        // The two new passwords differ by one letter. The device catches this itself, so its toast
        // needs no idling.
        type(pwd, R.id.new_pwd2_edt, "abcdeg");
        pwd.findViewById(R.id.save).performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());

        // Fields keep their text between attempts. This try fixes the confirmation and sends a
        // wrong old password, which only the server can judge.
        type(pwd, R.id.old_pwd_edt, "111111");
        type(pwd, R.id.new_pwd2_edt, "abcdef");
        pwd.findViewById(R.id.save).performClick();
        idleUntil(() -> "旧密码输入有误!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(PWD_MD5, backend.find("users", "userId", "1").getString("password"));

        // On the third try the old password is right and both new fields already match, so the
        // stored hash becomes that of abcdef.
        type(pwd, R.id.old_pwd_edt, "123456");
        pwd.findViewById(R.id.save).performClick();
        idleUntil(pwd::isFinishing);
        assertEquals(ToolUtils.md5("abcdef"), backend.find("users", "userId", "1").getString("password"));
    }

    @Test
    public void theMeTabShowsTheSavedUserOrAGuest() {
        MainActivity guest = open(MainActivity.class, null);
        // Without a saved user, the Me tab shows the guest label.
        assertEquals("未登录", text(guest, R.id.user_name_tv));

        signIn("13800000001");
        MainActivity main = open(MainActivity.class, null);
        assertEquals("张同学", text(main, R.id.user_name_tv));
        // no head picture: the placeholder art stays
        assertNotNull(((ImageView) main.findViewById(R.id.profile)).getDrawable());
        assertNotNull(((ImageView) main.findViewById(R.id.me_head_bg)).getDrawable());
        // Both counts come from this user's seeded row: 100 coins and one share.
        assertEquals("100", text(main, R.id.coin_count));
        assertEquals("1", text(main, R.id.share_count));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as the start draws: decoding the picked file needs java.io opened
    public void anAlbumPictureBecomesTheAvatar() throws IOException {
        signIn("13800000001");
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.profile).performClick();
        ProfileEditActivity profile = next(main, ProfileEditActivity.class);
        grantStorage();
        // a picture gone from the album meanwhile is not taken
        profile.findViewById(R.id.profile_img).performClick();
        pickPicture(profile, null);
        // The image view is tapped again because each pick is a separate activity result; this one
        // carries a real red PNG.
        profile.findViewById(R.id.profile_img).performClick();
        pickPicture(profile, picture("album.png", Color.RED));
        idleUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));

        String head = backend.find("users", "userId", "1").getString("head");
        // The last path segment of the head URL names the uploaded file and must be a key in
        // backend.files; for example, a URL ending in /img/abc.png looks up abc.png.
        assertTrue(backend.files.containsKey(head.substring(head.lastIndexOf('/') + 1)));
        assertEquals(head, SharePreManager.getInstance().getUserBean(profile).head);
    }

    @Test
    public void anAvatarTheServerRefusesIsReportedAsFailed() throws IOException {
        signIn("13800000001");
        ProfileEditActivity profile = open(ProfileEditActivity.class, null);
        grantStorage();
        // the session has run out: the picture is uploaded, the change of the head refused
        backend.find("users", "phone", "13800000001").put("tokenExpired", true);
        profile.findViewById(R.id.profile_img).performClick();
        pickPicture(profile, picture("album.png", Color.RED));
        idleUntil(() -> "修改失败".equals(ShadowToast.getTextOfLatestToast()));
        // The head is still an empty string, so the refused update changed nothing on the user
        // row.
        assertEquals("", backend.find("users", "userId", "1").getString("head"));
    }

    @Test
    public void aPictureWithoutAFileIsNotTakenAsTheAvatar() {
        signIn("13800000001");
        ProfileEditActivity profile = open(ProfileEditActivity.class, null);
        grantStorage();
        profile.findViewById(R.id.profile_img).performClick();
        // the picker's answer comes from a provider that gives no file path
        Uri picked = Uri.parse("content://com.android.providers.media.documents/document/image%3A1");
        // The picker's request is answered directly with RESULT_OK and a document URI that the
        // screen cannot turn into a file path.
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));
        // The read failure is reported at once, before any upload; settle then confirms that no
        // later request changed the head.
        assertEquals("图片读取失败", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals("", backend.find("users", "userId", "1").getString("head"));
    }

    @Test
    public void aNewNicknameIsSaved() {
        signIn("13800000001");
        ProfileEditActivity profile = open(ProfileEditActivity.class, null);
        profile.findViewById(R.id.profile_name).performClick();
        ProfileNameActivity name = next(profile, ProfileNameActivity.class);
        // The name screen opens prefilled with the current nickname.
        assertEquals("张同学", ((EditText) name.findViewById(R.id.name_edit)).getText().toString());
        type(name, R.id.name_edit, "张老师");
        name.findViewById(R.id.save).performClick();
        idleUntil(name::isFinishing);
        assertEquals("张老师", backend.find("users", "userId", "1").getString("name"));
        // Saving updates both the server row and the device copy of the user.
        assertEquals("张老师", SharePreManager.getInstance().getUserBean(name).name);
    }

    @Test
    public void theRealNameApplicationSendsEachPhotoInItsOwnField() throws IOException {
        signIn("13800000001");
        ProfileEditActivity profile = open(ProfileEditActivity.class, null);
        profile.findViewById(R.id.authen_tip).performClick();
        IdAuthenActivity authen = next(profile, IdAuthenActivity.class);
        click(authen, "实名认证");
        IdAuthen2Activity form = next(authen, IdAuthen2Activity.class);
        type(form, R.id.authen_name_edt, "张三");
        type(form, R.id.authen_id_card_edt, "110101199001011234");
        type(form, R.id.authen_professional_edt, "高校讲师");
        grantStorage();
        // a picture gone from the album meanwhile is not taken
        form.findViewById(R.id.image01).performClick();
        pickPicture(form, null);
        form.findViewById(R.id.image01).performClick();
        pickPicture(form, picture("id1.png", Color.RED));
        form.findViewById(R.id.image02).performClick();
        pickPicture(form, picture("id2.png", Color.BLUE));
        // All three text fields and both photos are filled, so the submit uploads and files one
        // auths row for user 1.
        click(form, "提交");
        idleUntil(form::isFinishing);

        JSONObject auth = backend.find("auths", "userId", "1");
        assertEquals("110101199001011234", auth.getString("identitycard"));
        // photo 1 (red) went as IDCon, photo 2 (blue) as IDSeize
        assertEquals(Color.RED, uploadedColor(auth.getString("IDCon")));
        assertEquals(Color.BLUE, uploadedColor(auth.getString("IDSeize")));
    }

    @Test
    public void theRealNameFormChecksItsFields() {
        signIn("13800000001");
        IdAuthen2Activity form = open(IdAuthen2Activity.class, null);
        // A four-digit ID number fails the format check first. The next submit has a valid number
        // but an empty name and profession.
        type(form, R.id.authen_id_card_edt, "1101");
        click(form, "提交");
        assertEquals("身份证号码不正确", ShadowToast.getTextOfLatestToast());
        type(form, R.id.authen_id_card_edt, "110101199001011234");
        click(form, "提交");
        assertEquals("任何一项不能为空", ShadowToast.getTextOfLatestToast());
        // every text filled, no photo picked
        type(form, R.id.authen_name_edt, "张三");
        type(form, R.id.authen_professional_edt, "高校讲师");
        click(form, "提交");
        // Three clicks gave exactly three toasts, and no auths row exists, so the submit without
        // photos stopped on the device without uploading.
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("任何一项不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.findAll("auths", "userId", "1").isEmpty());
    }

    @Test
    public void myQrCodeIsShownSavedSharedAndItsLinkCopied() {
        signIn("13800000001");
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.myQrcode).performClick();
        MyQrCodeActivity qr = next(main, MyQrCodeActivity.class);
        assertTrue(shows(qr, "我的二维码"));
        assertTrue(shows(qr, "张同学"));
        assertNotNull(((ImageView) qr.findViewById(R.id.profile_img)).getDrawable());
        // Both the avatar and the generated QR code have drawables once the screen opens.
        assertNotNull(((ImageView) qr.findViewById(R.id.myQrcode)).getDrawable());

        grantStorage();
        click(qr, "保存图片");
        // Saving relies on the storage permission granted just above. The file is written under
        // rensarix on external storage, and the toast names its path.
        assertEquals("保存成功/sdcard/rensarix/myQrcode.jpg", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "rensarix/myQrcode.jpg").exists());

        qr.findViewById(R.id.share_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.copylink).performClick();
        // Copying the link puts the user page URL with userId=1 on the clipboard.
        assertEquals("http://www.qrhost.example/mobile/user.html?userId=1", clipboard());
        assertEquals("复制成功!", ShadowToast.getTextOfLatestToast());

        // sharing the picture reaches the WeChat SDK
        qr.findViewById(R.id.share_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.wechat).performClick();
        // settle lets the share run through to the SDK; the test passes as long as no exception is
        // thrown.
        settle();
    }

    @Test
    public void messagesAndShareHistory() {
        signIn("13800000001");
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.myMsg).performClick();
        MyMessageActivity messages = next(main, MyMessageActivity.class);
        // The welcome message and the share notice load asynchronously, so one wait covers both.
        idleUntil(() -> shows(messages, "欢迎来到有言") && shows(messages, "王同学"));
        assertTrue(shows(messages, "王同学通过您的分享注册了有言"));
        assertTrue(shows(messages, "2024.03.01"));
        // messages meant for another user are not listed
        signIn("13800000002");
        MyMessageActivity other = open(MyMessageActivity.class, null);
        idleUntil(() -> shows(other, "欢迎来到有言"));
        assertFalse(shows(other, "王同学"));
    }

    @Test
    public void feedbackIsKept() {
        signIn("13800000001");
        SettingActivity setting = open(SettingActivity.class, null);
        click(setting, "帮助与反馈");
        FeedBackActivity feedback = next(setting, FeedBackActivity.class);
        type(feedback, R.id.content, "希望增加夜间模式");
        // The counter shows characters typed against the 200 limit; the sample text has 8
        // characters, giving 8/200.
        assertEquals("8/200", text(feedback, R.id.count));
        feedback.findViewById(R.id.save).performClick();
        idleUntil(feedback::isFinishing);
        // Feedback is stored under the sender's userId.
        assertEquals("希望增加夜间模式", backend.find("feedbacks", "userId", "1").getString("content"));
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutOpensItsThreePagesAndClearingTheCacheConfirms() {
        signIn("13800000001");
        SettingActivity setting = open(SettingActivity.class, null);
        click(setting, "关于有言");
        AboutActivity about = next(setting, AboutActivity.class);
        // Each pair is a link label and the file name its URL must end with.
        String[][] pages = {{"用户协议", "service.html"}, {"联系我们", "contact.html"}, {"常见问题", "fqa.html"}};
        for (String[] page : pages) {
            click(about, page[0]);
            // peek leaves the intent queued, so next can still take it and return the WebActivity,
            // whose title must match the label.
            Intent started = shadowOf(about).peekNextStartedActivity();
            assertTrue(started.getStringExtra("url").endsWith(page[1]));
            WebActivity web = next(about, WebActivity.class);
            assertEquals(page[0], text(web, R.id.mh_title_tv));
        }

        // Clearing the cache asks first; only the dialog's confirm button clears it.
        click(setting, "清理缓存");
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        assertEquals("清除完毕", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutForgetsTheTokenAndSignsOutOfIm() {
        signIn("13800000001");
        SettingActivity setting = open(SettingActivity.class, null);
        // An IM session is started first so that logout has one to end.
        ImManager.getInstance(setting).login("1");
        click(setting, "退出登录");
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        // The local user is forgotten as soon as the dialog is confirmed. The server token and the
        // IM session go afterwards, hence the wait before those checks.
        assertFalse(SharePreManager.getInstance().isLogined(setting));
        idleUntil(setting::isFinishing);
        assertNull(backend.find("users", "userId", "1").get("token"));
        assertNull(EMClient.getInstance().getCurrentUser());
    }

    // --- helpers ---

    private void addCollege(String id) {
        // A college row with only an id and a name, enough for the invite and join paths.
        JSONObject college = new JSONObject();
        college.put("id", id);
        college.put("name", "演讲学院");
        backend.table("colleges").add(college);
    }

    /**
     * Scans the members of one college for the given userId. Returns null when none matches, which
     * assertNotNull turns into a failure.
     */
    private JSONObject member(String collegeId, String userId) {
        for (JSONObject m : backend.findAll("members", "collegeId", collegeId)) {
            if (userId.equals(m.getString("userId"))) {
                return m;
            }
        }
        return null;
    }

    /** Registers this phone as 赵同学 with the code the stand-in texted. */
    private RegistActivity register(String phone) {
        // Fills the phone, requests a code and types the code read back from the backend, then
        // waits for the second step before entering a name and password.
        RegistActivity regist = open(RegistActivity.class, null);
        type(regist, R.id.phone_edt, phone);
        regist.findViewById(R.id.getcode).performClick();
        type(regist, R.id.ver_code_edt, textedCode(phone));
        click(regist, "下一步");
        // The name view only turns visible once the code step has passed, so this wait marks the
        // point where the second step can be filled.
        idleUntil(() -> regist.findViewById(R.id.regist_name_view).getVisibility() == View.VISIBLE);
        type(regist, R.id.regist_name_edt, "赵同学");
        type(regist, R.id.regist_pwd_edt, "abc123");
        click(regist, "注册");
        idleUntil(regist::isFinishing);
        return regist;
    }

    /** The code the stand-in texted to the phone, once the request has reached it. */
    private String textedCode(String phone) {
        // Checks that the codes object exists before reading the phone key, because the object may
        // be absent until the first code is sent.
        idleUntil(() -> backend.db.getJSONObject("codes") != null && backend.db.getJSONObject("codes").getString(phone) != null);
        return backend.db.getJSONObject("codes").getString(phone);
    }

    /**
     * Sets the text directly without key events, so only text-change listeners see the input.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * WeChat's answer to the sign-in request, as the WeChat app sends it to WXEntryActivity. The
     * SDK's handleIntent refuses it here (no WeChat app whose signature it could check), so the
     * answer is handed on to onResp as the SDK does on a phone.
     */
    private static WXEntryActivity weChatAnswers(String code, String state) {
        // errCode 0 is the SDK's success code; state selects login or binding in the entry
        // activity.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = code;
        resp.state = state;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // The bundle filled by toBundle becomes the intent extras, shaped like the answer WeChat
        // delivers.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class);
        intent.putExtras(bundle);
        WXEntryActivity entry = open(WXEntryActivity.class, intent);
        entry.onResp(resp);
        return entry;
    }

    private static void grantStorage() {
        // Grants write-storage permission to the application so the pickers and the QR save pass
        // their permission check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The colour of the middle of an uploaded picture, rounded to full channels. */
    private int uploadedColor(String url) {
        // The file is looked up by the URL's last path segment, the same key used in the avatar
        // test.
        byte[] file = backend.files.get(url.substring(url.lastIndexOf('/') + 1));
        int c = BitmapFactory.decodeByteArray(file, 0, file.length).getPixel(20, 15);
        // Snaps each channel: 128 and above becomes 255, anything lower becomes 0. For example, a
        // decoded pixel of 250,3,2 gives 255,0,0, which equals Color.RED.
        return Color.rgb(Color.red(c) / 128 * 255, Color.green(c) / 128 * 255, Color.blue(c) / 128 * 255);
    }
}

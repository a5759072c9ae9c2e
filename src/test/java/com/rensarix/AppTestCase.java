package com.rensarix;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.rensarix.core.wechat.WeChatManager;
import com.rensarix.domain.model.LiveBean;
import com.rensarix.domain.model.UserBean;
import com.rensarix.domain.presenter.SharePreManager;
import com.rensarix.network.http.VolleyQueueManager;
import com.rensarix.stub.Backend;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the backend stand-in running with its seed data, the app's routing
 * state cleared, and small helpers to drive screens the way a user does. The screens a test
 * opens are destroyed after it, so none of them outlives it on the event bus or the IM listeners.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    private static final List<ActivityController<?>> opened = new ArrayList<>();
    private Object realWeChatApi;

    protected Backend backend;

    @Before
    public void startBackend() {
        // reset puts the seed data back, so each test starts from the same records, whatever the
        // one before it changed.
        backend = Backend.start();
        backend.reset();
        // process-wide state that outlives one test in the same JVM
        AppApplication.joinCollegeId = null;
        AppApplication.activityId = null;
        AppApplication.articleId = null;
        AppApplication.courseId = null;
        AppApplication.roomId = null;
        AppApplication.inviterId = null;
        AppApplication.havePush = false;
    }

    @After
    public void destroyScreens() throws Exception {
        // requests still on the way would land in the next test (a late "TOKEN不存在" clears its
        // user): cancel them and let those already sent finish
        VolleyQueueManager.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue().cancelAll(request -> true);
        idleUntilAnswered();
        // A controller whose destroy throws is skipped, so the remaining screens are still torn
        // down and the list is still cleared.
        for (ActivityController<?> c : opened) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the app
            }
        }
        opened.clear();
        // Null when this test never called recordWeChat; otherwise the manager gets its own SDK
        // object back for the next test.
        if (realWeChatApi != null) {
            weChatApiField().set(WeChatManager.getInstance(RuntimeEnvironment.getApplication()), realWeChatApi);
        }
    }

    /**
     * Signs the seeded user with this phone in, as a login would: the store issues a token and
     * the app keeps the user. Jobs behind the login gate start from here.
     */
    protected UserBean signIn(String phone) {
        JSONObject user = backend.find("users", "phone", phone);
        // The token is put on the record find returns. The tests read backend changes through such
        // records, so the store keeps this token too.
        user.put("token", "token-" + phone);
        UserBean bean = JSON.parseObject(user.toJSONString(), UserBean.class);
        // Saved the way a real login saves it, so screens opened after this read it as the current
        // user.
        SharePreManager.getInstance().saveUserBean(RuntimeEnvironment.getApplication(), bean);
        return bean;
    }

    /**
     * Runs the main looper until the condition holds, its clock moving on with real time, since
     * replies come from Volley's threads; at most 10 s.
     */
    public static void idleUntil(BooleanSupplier condition) {
        // The deadline is wall time. Each pass runs 20 ms of looper time and then sleeps 20 ms of
        // real time, so Volley's threads can deliver.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Checked only after a looper pass, so idleUntil(() -> true) still runs the looper
            // once.
            if (condition.getAsBoolean()) {
                return;
            }
            waitOrFail(end);
        }
    }

    /** Runs the main looper until every request sent so far is answered (or cancelled). */
    public static void idleUntilAnswered() throws Exception {
        RequestQueue queue = VolleyQueueManager.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue();
        // Reflection on Volley's own field. A request leaves this set only when it finishes or is
        // cancelled, so an empty set means nothing is still out.
        Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
        current.setAccessible(true);
        Set<?> inFlight = (Set<?>) current.get(queue);
        idleUntil(() -> {
            // Volley guards this set with its own monitor; reading it unlocked could race with its
            // dispatcher threads.
            synchronized (inFlight) {
                return inFlight.isEmpty();
            }
        });
    }

    /** Lets replies arrive for half a second where the screen shows no change to wait for. */
    public static void settle() {
        long end = System.currentTimeMillis() + 500;
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    /** Waits for the stand-in without running the main looper, so no reply reaches the app yet. */
    public void awaitBackend(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // The check runs under the backend's monitor, so it does not interleave with code that
            // synchronizes on the same object.
            synchronized (backend) {
                if (condition.getAsBoolean()) {
                    return;
                }
            }
            // The main looper never runs here, so replies already answered stay queued until the
            // test next idles it.
            waitOrFail(end);
        }
    }

    private static void waitOrFail(long end) {
        if (System.currentTimeMillis() > end) {
            fail("condition not reached in 10 s");
        }
        sleep(20);
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // An interrupt ends the test instead of being swallowed and letting the wait continue.
            throw new IllegalStateException(e);
        }
    }

    /** Starts the activity the way the system would and brings it to resumed. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return build(type, intent).get();
    }

    /** Like open, for a test that moves the screen through its lifecycle itself. */
    public static <T extends Activity> ActivityController<T> build(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // Recorded before setup, so a screen that throws while starting is still destroyed in
        // @After.
        opened.add(controller);
        return controller.setup();
    }

    /** Opens the next activity that the given one started, which must be of the given type. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // This takes the intent off the queue, so a second next() from the same screen sees the
        // start after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
        // Compared by class name, so a subclass of the type does not match.
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName() + ", expected " + type.getName());
        }
        return open(type, intent);
    }

    /** The texts of the visible text views under the root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // Both GONE and INVISIBLE hide the whole subtree, children included.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, so a blank label never matches a search for "".
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** Whether any visible text under the root contains the part. */
    public static boolean shows(View root, String part) {
        for (String t : texts(root)) {
            if (t.contains(part)) {
                return true;
            }
        }
        return false;
    }

    public static boolean shows(Activity a, String part) {
        return shows(a.getWindow().getDecorView(), part);
    }

    /** The visible text view under the root that shows exactly this text, or null. */
    public static TextView withText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // An exact match, unlike shows, which matches part of a text.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The child of the list (or banner strip) that shows the text. */
    public static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        // Throws rather than returning null, so a missing row fails at the lookup and not at a
        // later click.
        throw new AssertionError("no row shows " + text);
    }

    /** The RecyclerView row that holds the view. */
    public static View rowOf(View v) {
        // The view must sit inside a RecyclerView; otherwise the walk reaches the window root and
        // the cast fails.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The activity's fragment of the type. */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the text as a user does: the nearest view that handles the click. */
    public static void click(View root, String text) {
        View v = withText(root, text);
        assertNotNull("no view shows " + text, v);
        // Climbs to the first clickable ancestor, since a row's label often takes no clicks
        // itself. The text must sit under some clickable view.
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    public static void click(Activity a, String text) {
        click(a.getWindow().getDecorView(), text);
    }

    public static String clipboard() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // A clip must have been set first; this reads only its first item.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** A picture file of one colour, as the phone's album would hold. */
    public static File picture(String name, int color) throws IOException {
        // 40 by 30 pixels, one colour. PNG is lossless, so the quality value 100 has no effect.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** The user picks this picture in the album that the screen opened for a result. */
    public static void pickPicture(Activity a, File picture) {
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A start for a result is also queued as a plain start. Taking it off here stops a later
        // next() from opening the album.
        shadowOf(a).getNextStartedActivity();
        // Null makes the album answer with no row, as for a picture deleted after it was picked.
        Album.picture = picture;
        // Registered under MediaStore's authority, so the app's query for the picked uri reaches
        // Album.
        Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
        Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /**
     * The phone's picture album: the MediaStore's answer for the picked picture is its path, and
     * no row for a picture it no longer holds (null).
     */
    public static class Album extends ContentProvider {
        static File picture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Projection, selection and order are ignored. The answer always has the one DATA
            // column and at most one row.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            if (picture != null) {
                cursor.addRow(new Object[]{picture.getAbsolutePath()});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Records the requests WeChatManager hands to the WeChat SDK, which still gets them (and
     * answers false: there is no WeChat app here).
     */
    public static String webpageUrl(BaseReq req) {
        return ((WXWebpageObject) ((SendMessageToWX.Req) req).message.mediaObject).webpageUrl;
    }

    public static View inDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View v = dialog.findViewById(id);
        assertNotNull(v);
        return v;
    }

    public static void assertLoginAsked() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertNotNull("not the login choice", dialog.findViewById(R.id.phone));
        dialog.dismiss();
    }

    /** A live's broadcast screen, opened as its creator. */
    public static Intent creatorIntent(JSONObject live) {
        LiveBean bean = JSON.toJavaObject(live, LiveBean.class);
        // 1 marks the creator, which gives the broadcast screen rather than the viewer one.
        bean.isCreator = 1;
        return new Intent().putExtra("liveBean", bean);
    }

    /** A live's viewer screen, opened from college 601. */
    public static Intent viewerIntent(JSONObject live) {
        return new Intent().putExtra("liveBean", JSON.toJavaObject(live, LiveBean.class)).putExtra("collegeId", "601");
    }

    protected List<BaseReq> recordWeChat() throws Exception {
        List<BaseReq> sent = new ArrayList<>();
        WeChatManager manager = WeChatManager.getInstance(RuntimeEnvironment.getApplication());
        // Call this once per test. A second call would save the proxy as the real object, and
        // @After would put the proxy back.
        Object real = weChatApiField().get(manager);
        realWeChatApi = real;
        // Every call still goes on to the real SDK; only sendReq is recorded, in call order.
        weChatApiField().set(manager, Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (p, m, args) -> {
            if ("sendReq".equals(m.getName())) {
                sent.add((BaseReq) args[0]);
            }
            return m.invoke(real, args);
        }));
        return sent;
    }

    private static Field weChatApiField() throws NoSuchFieldException {
        Field f = WeChatManager.class.getDeclaredField("api");
        f.setAccessible(true);
        return f;
    }
}

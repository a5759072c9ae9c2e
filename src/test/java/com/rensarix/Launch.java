package com.rensarix;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.rensarix.domain.presenter.SharePreManager;
import com.rensarix.ui.activity.GuidePageActivity;
import com.rensarix.ui.activity.MainActivity;
import com.rensarix.ui.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * The start, as the host runs it (README: `mvn test -Dtest=Launch`): the backend stand-in, then
 * SplashActivity, GuidePageActivity and MainActivity under Robolectric. Saves a screenshot of each
 * screen into target/screens/ and prints its visible texts. Not part of the normal test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch extends AppTestCase {

    @Test
    public void start() throws IOException {
        SplashActivity splash = open(SplashActivity.class, null);
        // The screenshot waits until the splash has stored the system config, so it shows the
        // splash after its first request has been answered.
        idleUntil(() -> SharePreManager.getInstance().getSystemConfig(splash) != null);
        show(splash);
        // Runs 2 s of posted main-looper work so the splash can start its next screen; next()
        // expects that screen to be GuidePageActivity.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);

        GuidePageActivity guide = next(splash, GuidePageActivity.class);
        ViewPager pages = (ViewPager) guide.findViewById(R.id.guide_vp);
        // The pager's first child is cast to ImageView, so any other kind of page fails here with
        // a ClassCastException.
        idleUntil(() -> pages.getAdapter() != null && ((ImageView) pages.getChildAt(0)).getDrawable() != null);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS); // Picasso fades the picture in
        show(guide);
        guide.findViewById(R.id.guide_skip).performClick();

        MainActivity main = next(guide, MainActivity.class);
        idleUntil(() -> shows(main, "职场沟通公开课"));
        show(main);
    }

    /**
     * Draws the decor view at its laid-out size. A width or height of 0 makes Bitmap.createBitmap
     * throw, so this needs a screen that has been laid out.
     */
    private static void show(Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView();
        String name = activity.getClass().getSimpleName();
        System.out.println("== " + name + ": " + texts(root));
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // The result of mkdirs is ignored. If the folder can't be made, the FileOutputStream below
        // throws the IOException instead.
        dir.mkdirs();
        // The file is named after the activity class, so each run overwrites the last shot of that
        // screen.
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

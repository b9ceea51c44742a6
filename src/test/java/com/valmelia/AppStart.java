/*
 * Runs the app's start-up under Robolectric. It finds the launcher activity through the package
 * manager and builds it. It then follows the chain of started activities while each current one
 * finishes, for at most five hops. Next it runs any started UserUpDateService and lets the main
 * looper go on for about four more seconds. Finally it prints every visible non-empty TextView of
 * the final screen and draws its decor view into a PNG. TestSupport.setUp runs first so the app's
 * requests reach AppServer.
 */
package com.valmelia;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valmelia.service.UserUpDateService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README), not a test: starts the server stand-in, launches the manifest's
 * launcher activity in Robolectric, follows it to the screen it opens, runs the services the app
 * starts, then prints the texts that screen shows and saves it as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        TestSupport.setUp();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // get(0) takes the first match; a package with no launcher activity fails here with an
        // index error.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
        Class<? extends Activity> first = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(first, launch).setup().get();
        for (int screens = 0; screens < 5; screens++) {
            Activity current = activity;
            // Waits until the current screen has either started another activity or is not
            // finishing. The lambda needs the effectively final copy current, not the reassigned
            // activity.
            TestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null || !current.isFinishing());
            Intent next = shadowOf(app).getNextStartedActivity();
            // The chain stops when nothing was started or the current activity stays open, so a
            // screen that opens another without finishing remains the one captured.
            if (next == null || !current.isFinishing()) {
                break;
            }
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        // Drains the queue of started services; only UserUpDateService is actually created and
        // given a start command, and any other is dropped.
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            if (service.getComponent().getClassName().equals(UserUpDateService.class.getName())) {
                Robolectric.buildIntentService(UserUpDateService.class, service).create().startCommand(0, 1);
            }
        }
        long end = System.currentTimeMillis() + 4000;
        // waitFor idles the main looper while it waits, so this pause lets delayed posts and
        // worker-thread replies land before the snapshot.
        TestSupport.waitFor(() -> System.currentTimeMillis() > end);

        System.out.println("== " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        print(root);
        // Relies on the layout that setup performed at the configured w360dp-h640dp-xhdpi size for
        // the decor view's width and height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== saved " + png.getAbsolutePath());
    }

    private static void print(View view) {
        // Skips invisible and gone views together with their whole subtree, so hidden texts are
        // not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

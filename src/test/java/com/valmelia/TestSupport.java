package com.valmelia;

import android.os.Looper;

import org.json.JSONObject;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.AppServer;

import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the server stand-in, a clean preferences cache, and waiting on the main looper. */
public class TestSupport {

    /**
     * Starts the server stand-in once, gives it back the app info of its data file, and drops the
     * preferences that SharedUtils keeps from an earlier test.
     */
    public static void setUp() throws Exception {
        AppServer.start();
        AppServer.appInfo = new JSONObject(new String(Files.readAllBytes(new File("stubs/stubserver/data/appinfo.json").toPath()), "UTF-8")
                .replace("{server}", AppServer.BASE));
        for (Class<?> c : new Class<?>[]{com.valmelia.util.SharedUtils.class,
                com.valmelia.schools.tencent.qcloud.tim.demo.utils.SharedUtils.class}) {
            // Each class must declare a field of exactly this name, or getDeclaredField throws.
            Field field = c.getDeclaredField("mySharedPreferences");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Runs the main looper, its clock going on, until the condition holds (requests answer on worker threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // After 15 seconds at most, the test fails with "timed out".
        long end = System.currentTimeMillis() + 15000;
        // The condition is checked before the first round, so one already true runs nothing.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Advances the looper's clock 20 ms, running what came due, then sleeps 20 ms of real
            // time so worker threads can post their replies.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** The message of the latest dialog, "" when it has none (the progress dialog). */
    public static String shownMessage() {
        // A dialog must already have been shown; the latest one is used without a null check.
        android.widget.TextView content = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.valmelia.anshan.R.id.txtContent);
        return content == null ? "" : content.getText().toString();
    }

    /** The latest event the analytics stand-in logged. */
    public static String lastEvent() {
        java.util.List<org.robolectric.shadows.ShadowLog.LogItem> logs = org.robolectric.shadows.ShadowLog.getLogsForTag("StatService");
        return logs.isEmpty() ? "" : logs.get(logs.size() - 1).msg;
    }
}

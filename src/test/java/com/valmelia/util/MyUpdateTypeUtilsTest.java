/*
 * Exercises the update prompts of MyUpdateTypeUtils on a plain Activity. Each helper shows a
 * dialog, and its yes or cancel button leads to a browser intent, a download with a progress
 * dialog followed by an install, or the DownloadMainActivity screen. Files come from the local
 * AppServer, and the tests poll with TestSupport.waitFor until the progress dialog closes or the
 * download screen reports completion. ShadowLog is cleared in setUp, so TestSupport.lastEvent
 * reflects only this test's tracking.
 */
package com.valmelia.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.valmelia.TestSupport;
import com.valmelia.anshan.R;
import com.valmelia.download.activity.DownloadMainActivity;
import com.valmelia.view.MyHprogressDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

import stubserver.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyUpdateTypeUtilsTest {

    private static final String APK = AppServer.BASE + "/files/app.apk?loadType=visible";
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
        activity = Robolectric.setupActivity(Activity.class);
        ShadowLog.clear();
    }

    /**
     * Clicks a button inside the dialog by view id; an id missing from the dialog makes
     * findViewById return null and the click throw NullPointerException.
     */
    private static void tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }


    @Test
    public void browserPromptsHandTheLinkOnAndCountTheChoice() {
        MyUpdateTypeUtils.updateOfView(activity, APK);
        Dialog prompt = ShadowDialog.getLatestDialog();
        // Yes starts an ACTION_VIEW intent carrying the APK URL, closes the prompt and records
        // event 4006 with type=1.
        tap(prompt, R.id.txtBtnYes);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(APK, browser.getDataString());
        assertFalse(prompt.isShowing());
        assertTrue(TestSupport.lastEvent(), TestSupport.lastEvent().startsWith("event 4006 ") && TestSupport.lastEvent().contains("type=1"));

        // Cancel on the loadApkOfView prompt starts nothing and records type=2, so the type
        // property separates the two choices.
        MyUpdateTypeUtils.loadApkOfView(activity, APK);
        tap(ShadowDialog.getLatestDialog(), R.id.txtBtnCancel);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(TestSupport.lastEvent(), TestSupport.lastEvent().contains("type=2"));
    }

    @Test
    public void visibleUpdateDownloadsWithProgressThenInstalls() throws Exception {
        MyUpdateTypeUtils.updateOfVisible(activity, APK, "全新V2.0版本上线啦！", "说明");
        tap(ShadowDialog.getLatestDialog(), R.id.txtBtnYes);
        // After yes, the latest dialog is the MyHprogressDialog, and it closes once the download
        // ends.
        final Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof MyHprogressDialog);
        assertTrue(progress.isShowing());
        TestSupport.waitFor(() -> !progress.isShowing());

        File apk = new File(activity.getExternalCacheDir(), "app.apk");
        // The file is saved in the external cache dir under the last path segment without the
        // query, so "/files/app.apk?loadType=visible" becomes app.apk.
        assertEquals(new File("stubs/stubserver/data/app.apk").length(), apk.length());
        // The final progress equals the file's length in bytes, so progress is counted in bytes.
        assertEquals(apk.length(), ((MyHprogressDialog) progress).getProgress());
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void failedDownloadClosesTheProgress() throws Exception {
        // missing.apk is not served, so the download fails; the progress dialog still closes and
        // no install activity is started.
        MyUpdateTypeUtils.onlyDownload(activity, AppServer.BASE + "/files/missing.apk", false);
        final Dialog progress = ShadowDialog.getLatestDialog();
        TestSupport.waitFor(() -> !progress.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void forcedUpdateCannotBeDeclined() {
        MyUpdateTypeUtils.updateOfMust(activity, APK, "全新V2.0版本上线啦！", "说明");
        Dialog prompt = ShadowDialog.getLatestDialog();
        // A forced update can neither be cancelled by the system back key nor dismissed through
        // the cancel button, which is GONE.
        assertFalse(shadowOf(prompt).isCancelable());
        assertEquals(android.view.View.GONE, prompt.findViewById(R.id.txtBtnCancel).getVisibility());
    }

    @Test
    public void listUpdateOpensTheDownloadScreenWhichDownloads() throws Exception {
        MyUpdateTypeUtils.updateOfList(activity, APK, "全新V2.0版本上线啦！", "说明");
        tap(ShadowDialog.getLatestDialog(), R.id.txtBtnYes);
        // The list variant does not download by itself; it starts DownloadMainActivity with a
        // fixed fileName that is not taken from the URL's app.apk.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DownloadMainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("新闻资讯.apk", started.getStringExtra("fileName"));

        DownloadMainActivity download = Robolectric.buildActivity(DownloadMainActivity.class, started).setup().get();
        final TextView state = download.findViewById(R.id.download_state);
        // download_state reads the completion prefix followed by the saved path; cutting the
        // prefix off leaves a path whose file name equals the fileName extra.
        TestSupport.waitFor(() -> state.getText().toString().startsWith("下载完成"));
        assertTrue(new File(state.getText().toString().substring("下载完成：".length())).getName().equals("新闻资讯.apk"));
    }
}

/*
 * Drives VersionActivity under Robolectric against the local AppServer, whose appInfo map each
 * test edits to shape the answer to the version check. Before every test, setUp runs
 * TestSupport.setUp and builds a new activity. check() taps the check row and blocks until the
 * asynchronous answer has visibly been handled. The tests cover the notes panel and back key, the
 * matching-version, new-version, failed-request, refused-permission, server-error and offline
 * paths, and most of them also confirm that the loading overlay public_pro_relative ends up
 * hidden.
 */
package com.valmelia.activity;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.valmelia.TestSupport;
import com.valmelia.request.Myurl;
import com.valmelia.anshan.R;
import com.valmelia.news.utils.AppUpdataData;
import com.valmelia.util.SharedUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VersionActivityTest {

    private Application app;
    private VersionActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
        app = RuntimeEnvironment.getApplication();
        // setupActivity takes the activity through create, start, resume and visible, so its views
        // can be found and clicked at once.
        activity = Robolectric.setupActivity(VersionActivity.class);
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    /** Taps "检查更新" and waits for the answer to be handled. */
    private void check() throws InterruptedException {
        // The latest dialog is captured before the click so that a newly shown prompt can be told
        // apart from one left over by an earlier check.
        Dialog before = ShadowDialog.getLatestDialog();
        // Clearing toasts keeps a toast from a previous check from ending this wait early.
        ShadowToast.reset();
        view(R.id.checkversion_layout).performClick();
        // Three outcomes end the wait: any toast, a latest dialog that differs from the captured
        // one, or the RxPermissions fragment, which is present while the storage permission
        // request is still unanswered.
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null || ShadowDialog.getLatestDialog() != before
                || activity.getFragmentManager().findFragmentByTag("RxPermissions") != null);
    }

    @Test
    public void showsTheVersionAndSlidesUpTheNotes() {
        assertEquals("1.0", ((TextView) view(R.id.versionName)).getText().toString());
        assertEquals("版本信息", ((TextView) view(com.daasuu.ei.R.id.title)).getText().toString());
        // The overlay starts hidden, before any request has been made.
        assertEquals(View.GONE, view(R.id.public_pro_relative).getVisibility());

        view(R.id.versionmessage_layout).performClick();
        assertEquals(View.VISIBLE, view(R.id.layout_updata).getVisibility());
        // The notes list holds exactly one row per entry returned by
        // AppUpdataData.GetUpDataData().
        assertEquals(AppUpdataData.GetUpDataData().size(), ((ListView) view(R.id.list_updainfo)).getAdapter().getCount());

        // The first back press only closes the open notes panel, so isFinishing stays false; only
        // the second back press finishes the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, view(R.id.layout_updata).getVisibility());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sameVersionSaysItIsCurrent() throws Exception {
        // Setting vsOutData4 to "1.0" makes the server report the same value as the versionName
        // shown on screen.
        AppServer.appInfo.put("vsOutData4", "1.0");
        check();
        assertEquals("当前为最新版本！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, view(R.id.public_pro_relative).getVisibility());
    }

    @Test
    public void newVersionOpensThePromptItsLoadTypeSelects() throws Exception {
        // Granting storage first means RxPermissions never asks, so check() ends on the prompt
        // dialog and not on the permission fragment.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Parallel arrays, indexed together: loadTypes[i] goes into the loadType query parameter,
        // titles[i] is the expected title, and canDecline[i] says whether cancel shows and the
        // dialog is cancelable. For example, i = 2 sends "must" and expects a hidden cancel button
        // and a dialog that cannot be cancelled.
        String[] loadTypes = {"web", "visible", "must", "list", "none"};
        String[] titles = {"发现新版本", "全新V2.0版本上线啦！", "全新V2.0版本上线啦！", "全新V2.0版本上线啦！", "全新V2.0版本上线啦！"};
        boolean[] canDecline = {true, true, false, true, true};
        for (int i = 0; i < loadTypes.length; i++) {
            String url = AppServer.BASE + "/files/app.apk?loadType=" + loadTypes[i];
            // The URL placed in vsOutData6 is the one later read back with getAppDownloadUrl, so
            // the activity stores it unchanged.
            AppServer.appInfo.put("vsOutData6", url);
            check();

            Dialog prompt = ShadowDialog.getLatestDialog();
            assertTrue(prompt.isShowing());
            assertEquals(titles[i], shadowOf(prompt).getTitle().toString());
            assertEquals(canDecline[i], prompt.findViewById(R.id.txtBtnCancel).getVisibility() == View.VISIBLE);
            assertEquals(canDecline[i], shadowOf(prompt).isCancelable());
            assertEquals(View.GONE, view(R.id.public_pro_relative).getVisibility());
            assertEquals("2.0", SharedUtils.getAppVersion(activity));
            assertEquals(url, SharedUtils.getAppDownloadUrl(activity));
            prompt.dismiss();
        }
    }

    @Test
    public void failedRequestsSaySoAndHideTheOverlay() throws Exception {
        // Myurl fields are static, so the real endpoints are saved here and restored in finally;
        // otherwise the broken URLs would leak into later tests.
        String token = Myurl.URL_GETTOKEN;
        String service = Myurl.url;
        try {
            // Port 1 on localhost is used so that the token request fails.
            Myurl.URL_GETTOKEN = "http://localhost:1/app/getToken";
            check();
            assertEquals("获取失败", ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, view(R.id.public_pro_relative).getVisibility());

            // The token URL is restored and the service URL is broken instead, which moves the
            // failure to the second request.
            Myurl.URL_GETTOKEN = token;
            Myurl.url = "http://localhost:1/app/service?";
            check();
            assertEquals("获取失败", ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, view(R.id.public_pro_relative).getVisibility());
        } finally {
            Myurl.URL_GETTOKEN = token;
            Myurl.url = service;
        }
    }

    @Test
    public void refusedStoragePermissionOnlySaysSo() throws Exception {
        check();
        // Without a granted permission, check() stopped on the RxPermissions fragment; feeding it
        // a denied result drives the refusal path directly.
        RxPermissions.PermissionsFragment asking = (RxPermissions.PermissionsFragment) activity.getFragmentManager().findFragmentByTag("RxPermissions");
        Dialog before = ShadowDialog.getLatestDialog();
        asking.onRequestPermissionsResult(42, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请先授权读取内存卡权限，方便APK安装", ShadowToast.getTextOfLatestToast());
        // The latest dialog is still the same object, which shows that no update prompt was opened
        // after the refusal.
        assertTrue(before == ShadowDialog.getLatestDialog());
    }

    @Test
    public void serverErrorAndNoConnectionAreReported() throws Exception {
        // A vnResult of "1" makes the server return an error result, which the activity reports as
        // a toast.
        AppServer.appInfo.put("vnResult", "1");
        check();
        assertEquals("数据库操作失败", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, view(R.id.public_pro_relative).getVisibility());

        // A null active network makes the activity treat the device as offline.
        shadowOf((ConnectivityManager) app.getSystemService(app.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ShadowToast.reset();
        // The toast is checked straight after the click, without check()'s wait, so the offline
        // answer has to be produced synchronously.
        view(R.id.checkversion_layout).performClick();
        assertEquals(app.getString(R.string.no_net), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, view(R.id.public_pro_relative).getVisibility());
    }
}

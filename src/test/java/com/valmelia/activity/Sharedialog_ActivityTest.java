/*
 * Robolectric tests for Sharedialog_Activity, the share sheet that WebActivity opens for a result.
 * share builds a WebActivity from the given extras, taps its share button and builds the dialog
 * from the intent that was started. sharedText reads the text of the chooser intent the dialog
 * starts, and sharedLink taps one share target and reads the link from the dialog's result. The
 * tests cover how links are rewritten with tracking parameters, the result codes, favourites, the
 * text size step, desktop shortcuts, downloads and the saved logo. setUp stores user id 10001,
 * which appears as uid in the shared links.
 */
package com.valmelia.activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Environment;
import android.provider.Settings;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valmelia.TestSupport;
import com.valmelia.anshan.R;
import com.valmelia.download.activity.DownloadMainActivity;
import com.valmelia.util.GetUUID;
import com.valmelia.util.SharedUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import stubserver.AppServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Sharedialog_ActivityTest {

    /**
     * The base page; tracking parameters are appended after whatever query it is given.
     */
    private static final String PAGE = "http://news.example/a.html";
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
        app = RuntimeEnvironment.getApplication();
        SharedUtils.setUserId(app, "10001");
    }

    /** Opens the page in WebActivity and taps its share button; returns the dialog it opens. */
    private Sharedialog_Activity share(Intent page) {
        WebActivity web = Robolectric.buildActivity(WebActivity.class, page.setClass(app, WebActivity.class)).setup().get();
        web.findViewById(R.id.web_share).performClick();
        // The dialog is started for a result so that WebActivity can read back the share type, the
        // link and the text size.
        Intent dialog = shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals(Sharedialog_Activity.class.getName(), dialog.getComponent().getClassName());
        return Robolectric.buildActivity(Sharedialog_Activity.class, dialog).setup().get();
    }

    private static String sharedText(Sharedialog_Activity dialog) {
        Intent chooser = shadowOf(dialog).getNextStartedActivity();
        // The chooser wraps the actual send intent under EXTRA_INTENT, and that intent's
        // EXTRA_TEXT holds the shared text.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    /** Shares to QQ and returns the link the dialog hands back. */
    private static String sharedLink(Sharedialog_Activity dialog) throws Exception {
        dialog.findViewById(R.id.share_qq).performClick();
        TestSupport.waitFor(dialog::isFinishing);
        return shadowOf(dialog).getResultIntent().getStringExtra("shareURL");
    }

    @Test
    public void pageIsSharedWithItsTrackingParameters() throws Exception {
        // A fixed ANDROID_ID gives a known UUID, which the page link carries as uuid= alongside
        // onapp=yes.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        String uuid = GetUUID.getMyUUID(app);
        Sharedialog_Activity dialog = share(new Intent().putExtra("url", PAGE + "?onapp=yes&uuid=" + uuid).putExtra("content", "内容"));
        ShadowLog.clear();
        dialog.findViewById(R.id.share_qq).performClick();
        TestSupport.waitFor(dialog::isFinishing);

        // onapp and uuid are dropped, and uid, aid, pt and fxbs are appended; pt=2 here matches
        // the shareType "2" in the result.
        String link = PAGE + "?uid=10001&aid=anshan&pt=2&fxbs=1";
        String text = sharedText(dialog);
        assertTrue(text, text.endsWith(link) && text.contains("内容"));
        assertEquals(1002, shadowOf(dialog).getResultCode());
        Intent result = shadowOf(dialog).getResultIntent();
        assertEquals("2", result.getStringExtra("shareType"));
        assertEquals(link, result.getStringExtra("shareURL"));
        assertEquals(app.getString(R.string.app_name), result.getStringExtra("shareTitle"));
        // The share event is logged under the StatService tag. The logs were cleared once the
        // dialog opened, so the first entry is the share event.
        String event = ShadowLog.getLogsForTag("StatService").get(0).msg;
        assertTrue(event, event.startsWith("event 4025 ") && event.contains("uid=10001") && event.contains("url=" + link));
    }

    @Test
    public void sharedLinkDropsTheUserIdAndKeepsTheOtherParameters() throws Exception {
        // uuid is dropped when it equals the userID extra, as with 10001 here; otherwise it is
        // kept, so uuid=abc stays after x=1.
        assertEquals(PAGE + "?x=1&uid=10001&aid=anshan&pt=2&fxbs=1",
                sharedLink(share(new Intent().putExtra("url", PAGE + "?uuid=10001&x=1").putExtra("userID", "10001"))));
        assertEquals(PAGE + "?x=1&uuid=abc&uid=10001&aid=anshan&pt=2&fxbs=1",
                sharedLink(share(new Intent().putExtra("url", PAGE + "?x=1&uuid=abc"))));
    }

    @Test
    public void videoLinkIsEncodedOnceEachTimeTheDialogOpens() throws Exception {
        WebActivity web = Robolectric.buildActivity(WebActivity.class, new Intent(app, WebActivity.class).putExtra("url", PAGE)
                .putExtra("is_video", 1).putExtra("title", "视频").putExtra("id", "http://video.example/a.mp4")).setup().get();
        // Opening the dialog twice from the same page must give the video URL encoded exactly once
        // each time, never encoded twice.
        for (int i = 0; i < 2; i++) {
            web.findViewById(R.id.web_share).performClick();
            String link = sharedLink(Robolectric.buildActivity(Sharedialog_Activity.class, shadowOf(web).getNextStartedActivityForResult().intent).setup().get());
            assertTrue(link, link.contains("&videoUrl=http%3A%2F%2Fvideo.example%2Fa.mp4&"));
        }
    }

    @Test
    public void greenListLinkKeepsOnlyTheShareMarkAndWeiboNeedsItsClient() {
        // A host on the green list keeps only fxbs=1 on its link.
        app.getSharedPreferences("user", 0).edit().putString("Domain_GreenList", "news.example").apply();
        Sharedialog_Activity dialog = share(new Intent().putExtra("url", PAGE).putExtra("title", "标题"));
        // Without the client package installed, the dialog toasts and stays open. After the
        // package is installed, the share text is the title, a space and the link.
        dialog.findViewById(R.id.share_wb).performClick();
        assertEquals("您还未安装新浪微博客户端", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isFinishing());

        PackageInfo weibo = new PackageInfo();
        weibo.packageName = "com.sina.weibo";
        shadowOf(app.getPackageManager()).installPackage(weibo);
        dialog.findViewById(R.id.share_wb).performClick();
        assertEquals("标题 " + PAGE + "?fxbs=1", sharedText(dialog));
    }

    @Test
    public void listAndShortVideoSharesReturnTheirOwnCodes() throws Exception {
        Sharedialog_Activity list = share(new Intent().putExtra("url", PAGE).putExtra("listTitle", "列表")
                .putExtra("listUrl", "http://news.example/list.html").putExtra("listImages", "http://news.example/l.png"));
        list.findViewById(R.id.share_wx).performClick();
        TestSupport.waitFor(list::isFinishing);
        // A list share sends the list URL and returns 1005. A short-video share builds its link
        // from Domain_shortVideo with videoId and returns 2001.
        assertTrue(sharedText(list).endsWith("http://news.example/list.html"));
        assertEquals(1005, shadowOf(list).getResultCode());

        app.getSharedPreferences("user", 0).edit().putString("Domain_shortVideo", "http://video.example/").apply();
        Sharedialog_Activity video = share(new Intent().putExtra("url", PAGE).putExtra("is_video", 2).putExtra("shortVideoID", "v9"));
        video.findViewById(R.id.share_wx_circle).performClick();
        TestSupport.waitFor(video::isFinishing);
        assertEquals(2001, shadowOf(video).getResultCode());
        assertEquals("http://video.example/share.html?videoId=v9&uid=10001&aid=anshan&pt=0&fxbs=1",
                shadowOf(video).getResultIntent().getStringExtra("shareURL"));
    }

    @Test
    public void favouriteIsStoredFoundAgainAndRemoved() {
        Sharedialog_Activity dialog = share(new Intent().putExtra("url", PAGE).putExtra("title", "收藏页"));
        TextView label = dialog.findViewById(R.id.save_text);
        // Favourites are kept across dialogs for the same URL, and a dialog opened without a URL
        // cannot save one.
        assertEquals("收藏", label.getText().toString());
        dialog.findViewById(R.id.save).performClick();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已收藏", label.getText().toString());

        Sharedialog_Activity again = share(new Intent().putExtra("url", PAGE));
        label = again.findViewById(R.id.save_text);
        assertEquals("已收藏", label.getText().toString());
        again.findViewById(R.id.save).performClick();
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
        assertEquals("收藏", label.getText().toString());
        assertEquals("收藏", ((TextView) share(new Intent().putExtra("url", PAGE)).findViewById(R.id.save_text)).getText().toString());

        share(new Intent()).findViewById(R.id.save).performClick();
        assertEquals("收藏失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unsavingANewFavouriteKeepsTheOlderOnes() {
        // Saving and then unsaving PAGE must leave the earlier favourite b.html in place.
        share(new Intent().putExtra("url", "http://news.example/b.html")).findViewById(R.id.save).performClick();
        Sharedialog_Activity dialog = share(new Intent().putExtra("url", PAGE));
        dialog.findViewById(R.id.save).performClick();
        dialog.findViewById(R.id.save).performClick();
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
        assertEquals("已收藏", ((TextView) share(new Intent().putExtra("url", "http://news.example/b.html")).findViewById(R.id.save_text)).getText().toString());
        assertEquals("收藏", ((TextView) share(new Intent().putExtra("url", PAGE)).findViewById(R.id.save_text)).getText().toString());
    }

    @Test
    public void textSizeSnapsToItsStepAndIsKept() {
        Sharedialog_Activity dialog = share(new Intent().putExtra("url", PAGE));
        SeekBar seek = dialog.findViewById(R.id.seek);
        assertEquals(50, seek.getProgress());
        // On stop-tracking, progress snaps to 0, 50 or 100: 10 goes to 0, 80 to 100, and both 30
        // and 74 go to 50. So the boundary between 50 and 100 lies above 74 and at or below 80.
        for (int[] step : new int[][]{{10, 0}, {80, 100}, {30, 50}, {74, 50}}) {
            seek.setProgress(step[0]);
            shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
            assertEquals(step[1], seek.getProgress());
        }
        seek.setProgress(90);
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        // 90 snaps to 100, and a new dialog starts from that stored step.
        assertEquals(100, ((SeekBar) share(new Intent().putExtra("url", PAGE)).findViewById(R.id.seek)).getProgress());
    }

    @Test
    public void pageTextFollowsTheStepTheDialogStores() {
        // A stored step of 0 gives a text zoom below 100. The dialog stores step 100 and hands
        // back its result on cancel; WebActivity, on receiving it, raises the zoom above 100.
        app.getSharedPreferences("user", 0).edit().putInt("ziti_size", 0).apply();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, new Intent(app, WebActivity.class).putExtra("url", PAGE)).setup().get();
        WebSettings settings = ((WebView) web.findViewById(R.id.webview)).getSettings();
        assertTrue(settings.getTextZoom() < 100);
        web.findViewById(R.id.web_share).performClick();
        Intent opened = shadowOf(web).getNextStartedActivityForResult().intent;
        Sharedialog_Activity dialog = Robolectric.buildActivity(Sharedialog_Activity.class, opened).setup().get();
        SeekBar seek = dialog.findViewById(R.id.seek);
        seek.setProgress(90);
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        dialog.findViewById(R.id.cancel).performClick();
        assertTrue(dialog.isFinishing());
        shadowOf(web).receiveResult(opened, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        assertTrue(settings.getTextZoom() > 100);
    }

    @Test
    public void shortcutOpensTheMainScreenWithTheLink() {
        Sharedialog_Activity dialog = share(new Intent().putExtra("url", PAGE).putExtra("title", "桌面页"));
        // The shortcut intent starts SplashActivity with isFromDesk "YES", creatType "1" and the
        // page URL as keyword, and the dialog finishes afterwards.
        dialog.findViewById(R.id.layout_todesk).performClick();
        List<ShortcutInfo> pinned = app.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        assertEquals("桌面页", pinned.get(0).getShortLabel().toString());
        Intent open = pinned.get(0).getIntent();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("YES", open.getStringExtra("isFromDesk"));
        assertEquals("1", open.getStringExtra("creatType"));
        assertEquals(PAGE, open.getStringExtra("keyword"));
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void shortVideoIsDownloaded() throws Exception {
        // For a short video (is_video 2), the download button starts DownloadMainActivity with the
        // id as the file URL. The file is saved under its own name in the app's download folder.
        Sharedialog_Activity dialog = share(new Intent().putExtra("url", PAGE).putExtra("is_video", 2)
                .putExtra("id", AppServer.BASE + "/files/logo.png"));
        dialog.findViewById(R.id.share_download).performClick();
        Intent download = shadowOf(dialog).getNextStartedActivity();
        assertEquals(DownloadMainActivity.class.getName(), download.getComponent().getClassName());
        DownloadMainActivity screen = Robolectric.buildActivity(DownloadMainActivity.class, download).setup().get();
        TextView state = screen.findViewById(R.id.download_state);
        TestSupport.waitFor(() -> state.getText().toString().startsWith("下载完成"));
        File saved = new File(screen.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "logo.png");
        assertArrayEquals(Files.readAllBytes(new File("stubs/stubserver/data/logo.png").toPath()), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void logoIsSavedOnceStorageIsAllowed() {
        // The file is deleted first so that only this share can create it; the dialog writes the
        // logo once storage permission has been granted.
        File logo = new File("/sdcard/GuiMi/image/anshan.png");
        logo.delete();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        share(new Intent().putExtra("url", PAGE));
        assertTrue(logo.length() > 0);
        logo.delete();
    }
}

/*
 * Robolectric tests for MainActivity, the tabbed main screen, and for the SplashActivity that
 * starts it and the screens it opens. Most tests call start, which runs SplashActivity with a
 * launch intent, waits for it to finish and builds MainActivity from the intent it started. Other
 * tests call open directly with a module list that modules builds from the stub server's
 * modules.json. open waits for the title "新闻资讯", which appears only once the asynchronous app info
 * request has finished. setUp clears MainActivity's static lists and the shared
 * LocalBroadcastManager so no state carries over between tests. Helpers find tabs through the
 * bottom tab container and pages through the fragment manager.
 */
package com.valmelia.activity;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.hardware.Sensor;
import android.os.Vibrator;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.valmelia.TestSupport;
import com.valmelia.anshan.R;
import com.valmelia.bean.MainInfo;
import com.valmelia.bean.Mebean;
import com.valmelia.boommenu.BoomMenuButton;
import com.valmelia.fragment.FindFragment;
import com.valmelia.fragment.New_ClassifyFragment;
import com.valmelia.fragment.New_Mine_Fragment;
import com.valmelia.fragment.web_fragment1;
import com.valmelia.newslist.view.NewListMainFragment;
import com.valmelia.parse.MyParse;
import com.valmelia.push.ExitService;
import com.valmelia.request.Myurl;
import com.valmelia.util.AppUtils;
import com.valmelia.util.SharedUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Application app;
    private MainActivity activity;
    /**
     * Kept so a test can pause and resume the same MainActivity and see what it does on resume.
     */
    private org.robolectric.android.controller.ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
        app = RuntimeEnvironment.getApplication();
        // These static lists live as long as the test process, so they are cleared to give each
        // test a main screen with no leftover modules.
        MainActivity.mearraylist1 = null;
        MainActivity.mearraylist2 = null;
        MainActivity.mearraylist4 = null;
        // Main screens of earlier tests stay registered with the shared broadcast manager.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
    }

    /** The app's start: the launcher screen fetches the modules and opens the main screen, which then loads the app info. */
    private MainActivity start(Intent launch) throws Exception {
        return open(throughLauncherScreen(launch));
    }

    /** What the launcher screen, started by this intent, hands on to the main screen. */
    private static Intent throughLauncherScreen(Intent launch) throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // SplashActivity finishes itself after fetching the modules; the intent it started carries
        // them on to MainActivity.
        TestSupport.waitFor(splash::isFinishing);
        return shadowOf(splash).getNextStartedActivity();
    }

    private MainActivity open(Intent main) throws Exception {
        // setup runs create, start and resume in order. The controller is kept for later pause and
        // resume calls.
        controller = Robolectric.buildActivity(MainActivity.class, main).setup();
        activity = controller.get();
        // The title is written from the stub server's app info, so seeing it means the app info
        // load has completed.
        TestSupport.waitFor(() -> text(R.id.tx_title).equals("新闻资讯"));
        return activity;
    }

    private static ArrayList<MainInfo> modules(boolean withHidden) throws Exception {
        // The stub data contains the placeholder "{server}", which is replaced with AppServer.BASE
        // so every module URL points at the running stub server.
        ArrayList<MainInfo> list = MyParse.Parser(new String(Files.readAllBytes(new File("stubs/stubserver/data/modules.json").toPath()), "UTF-8")
                .replace("{server}", AppServer.BASE));
        // The sixth module (index 5) is either kept with V1 set to "0" or removed. Keeping it
        // gives six modules, which the scrolling test relies on; removing it gives the usual five.
        if (withHidden) {
            list.get(5).setV1("0");
        } else {
            list.remove(5);
        }
        return list;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private ViewPager pager() {
        return activity.findViewById(R.id.id_viewpage);
    }

    /** The bottom tab at the index (its clickable part). */
    private View tab(int index) {
        ViewGroup tabs = activity.findViewById(R.id.layout_allviews_control);
        return tabs.getChildAt(index).findViewById(R.id.layout_item_main_channel);
    }

    /** The view of the tab page of that type. */
    private View page(Class<?> type) {
        // Returns the view of the first attached fragment of the given type, or null when no such
        // fragment is attached.
        for (android.support.v4.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        return null;
    }

    private Intent nextStarted() {
        // Reads from the application shadow, so it sees activities started by any screen, not only
        // by the current one. Each call consumes one intent, and null means none are left.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void mainScreenShowsTheModulesAndStoresTheAppInfo() throws Exception {
        // The stored title is the fallback shown when the app info request reports a failure.
        app.getSharedPreferences("user", 0).edit().putString("title_name", "旧名称").apply();
        // Setting vnResult to "1" makes the stub's app info report a failure. The screen then
        // toasts the error and keeps the stored title; setting it to "0" afterwards lets a second
        // screen load normally.
        AppServer.appInfo.put("vnResult", "1");
        activity = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("array", modules(false))).setup().get();
        TestSupport.waitFor(() -> "提示：获取APP信息数据异常".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("旧名称", text(R.id.tx_title));

        AppServer.appInfo.put("vnResult", "0");
        open(new Intent().putExtra("array", modules(false)));
        // A successful app info load stores three values: the CMS address, the first title icon
        // link and the app version.
        assertEquals(AppServer.BASE, SharedUtils.getCMSIP(app));
        assertEquals(AppServer.BASE + "/page/weather.html", SharedUtils.getTitle_icon1_url(app));
        assertEquals("2.0", SharedUtils.getAppVersion(app));

        ViewGroup tabs = activity.findViewById(R.id.layout_allviews_control);
        assertEquals(5, tabs.getChildCount());
        assertEquals("新闻", ((TextView) tabs.getChildAt(1).findViewById(R.id.one_text_normal)).getText().toString());
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) pager().getAdapter();
        // The page fragment expected at each tab position for the five stub modules.
        Class<?>[] pages = {web_fragment1.class, NewListMainFragment.class, New_ClassifyFragment.class, FindFragment.class, New_Mine_Fragment.class};
        for (int i = 0; i < pages.length; i++) {
            assertEquals(pages[i], adapter.getItem(i).getClass());
        }
        assertEquals(View.GONE, activity.findViewById(R.id.Rel_fault).getVisibility());
        // The map centre is held in the private field lp, so reflection is needed to check its
        // latitude.
        LatLonPoint centre = ReflectionHelpers.getField(activity, "lp");
        assertEquals(39.993743, centre.getLatitude(), 0.0001);
    }

    @Test
    public void remarkPagesShowOnANormalStart() throws Exception {
        start(new Intent());
        // The first child of the web_fragment1 page is the strip of channel names; here it shows
        // the first two, in order.
        ViewGroup names = (ViewGroup) ((ViewGroup) page(web_fragment1.class)).getChildAt(0);
        assertEquals("要闻", ((TextView) names.getChildAt(0)).getText().toString());
        assertEquals("本地", ((TextView) names.getChildAt(1)).getText().toString());
    }

    @Test
    public void withoutModulesTheFaultImageRetries() throws Exception {
        // With an empty module list the fault image shows and the bottom bar is hidden. Tapping
        // the fault image fetches the modules again and builds all five tabs and pages.
        activity = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("array", new ArrayList<MainInfo>())).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.Rel_fault).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_layout).getVisibility());

        activity.findViewById(R.id.Rel_fault).performClick();
        TestSupport.waitFor(() -> pager().getAdapter() != null);
        assertEquals(View.GONE, activity.findViewById(R.id.Rel_fault).getVisibility());
        assertEquals(5, ((ViewGroup) activity.findViewById(R.id.layout_allviews_control)).getChildCount());
        assertEquals(5, pager().getAdapter().getCount());
        assertEquals(web_fragment1.class, ((FragmentPagerAdapter) pager().getAdapter()).getItem(0).getClass());
    }

    @Test
    public void cachedModulesStandInWhenTheListIsMissing() throws Exception {
        // Builds a cached module document that keeps only the first three entries of the stub
        // data's "data" array.
        JSONObject cached = new JSONObject(new String(Files.readAllBytes(new File("stubs/stubserver/data/modules.json").toPath()), "UTF-8")
                .replace("{server}", AppServer.BASE));
        JSONArray three = new JSONArray();
        for (int i = 0; i < 3; i++) {
            three.put(cached.getJSONArray("data").get(i));
        }
        activity = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("array", new ArrayList<MainInfo>())).setup().get();
        // The cache is written only after this screen is built, so this screen still starts with
        // no modules and the fault image; only the retry below sees the cache.
        app.getSharedPreferences("user", 0).edit().putString("content", cached.put("data", three).toString()).apply();
        String modulesUrl = Myurl.url_noface;
        // Port 1 refuses the connection, so the module fetch fails and the screen falls back to
        // the three cached modules. The finally block restores the static URL for later tests.
        Myurl.url_noface = "http://localhost:1/app/noface?";
        try {
            activity.findViewById(R.id.Rel_fault).performClick();
            TestSupport.waitFor(() -> pager().getAdapter() != null);
        } finally {
            Myurl.url_noface = modulesUrl;
        }
        assertEquals("获取失败", ShadowToast.getTextOfLatestToast());
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.layout_allviews_control)).getChildCount());
        assertEquals(3, pager().getAdapter().getCount());

        // With a cache present, a new screen given an empty list uses the cache straight away and
        // never shows the fault image.
        activity = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("array", new ArrayList<MainInfo>())).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.Rel_fault).getVisibility());
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.layout_allviews_control)).getChildCount());
        assertEquals(3, pager().getAdapter().getCount());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void discoverTabWithoutItsPageListsItsOwnLinks() throws Exception {
        ArrayList<MainInfo> list = modules(false);
        // With V2 cleared on the fourth module and a remark of the form "name>url", its tab page
        // lists links parsed from the remark. Here "活动>" plus the URL yields one link named "活动".
        list.get(3).setV2("");
        list.get(3).setRemark("活动>" + AppServer.BASE + "/page/huodong.html");
        open(new Intent().putExtra("array", list));
        ArrayList<Mebean> links = (ArrayList<Mebean>) ((FragmentPagerAdapter) pager().getAdapter()).getItem(3).getArguments().getSerializable("list");
        assertEquals("活动", links.get(0).getName());
        assertEquals(1, links.size());
    }

    @Test
    public void moreThanFiveModulesScroll() throws Exception {
        // Six modules do not fit the fixed bar, so the tabs are wrapped in a HorizontalScrollView
        // whose inner layout holds all six.
        open(new Intent().putExtra("array", modules(true)));
        ViewGroup tabs = activity.findViewById(R.id.layout_allviews_control);
        assertTrue(tabs.getChildAt(0) instanceof HorizontalScrollView);
        assertEquals(6, ((ViewGroup) ((ViewGroup) tabs.getChildAt(0)).getChildAt(0)).getChildCount());
        assertEquals(6, pager().getAdapter().getCount());
    }

    @Test
    public void tabsSwitchByTapSwipeAndBroadcast() throws Exception {
        start(new Intent());
        tab(3).performClick();
        assertEquals(3, pager().getCurrentItem());
        assertEquals("发现", text(R.id.title_name));

        // Moving the pager to the news page shows the search icon. Tapping the news tab while that
        // page is current broadcasts the action that scrolls the news back to its first position.
        pager().setCurrentItem(1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_image_layout).getVisibility());
        tab(1).performClick();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("com.valmelia.anshanNEWS_TOFIRSTPOSITION", sent.get(sent.size() - 1).getAction());

        // The main screen listens on the local broadcast manager. These two actions switch to the
        // mine page (index 4), where the settings button shows, and then back to the first page.
        // The switch is posted rather than done at once, hence the waits.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("com.valmelia.anshanMAIN_SWITCHTO_MINE"));
        TestSupport.waitFor(() -> pager().getCurrentItem() == 4);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.center_set).getVisibility());
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("com.valmelia.anshanMAIN_SWITCHTO_FIRSTPAGE"));
        TestSupport.waitFor(() -> pager().getCurrentItem() == 0);
    }

    @Test
    public void newsTabListsTheChannelAndSearchFindsNews() throws Exception {
        start(new Intent());
        tab(1).performClick();
        ListView news = (ListView) page(NewListMainFragment.class);
        // The stub channel returns four news items; the first one is checked by its title, and
        // tapping the second opens its page in WebActivity.
        TestSupport.waitFor(() -> news.getCount() == 4);
        assertEquals("焦点：城市新区开工建设", news.getItemAtPosition(0));
        shadowOf(news).performItemClick(1);
        Intent page = nextStarted();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(AppServer.BASE + "/page/news/1.html", page.getStringExtra("url"));

        // The search screen reads the news domain from preferences, so it is stored before search
        // is opened.
        app.getSharedPreferences("user", 0).edit().putString("Domain_valmelia_news", AppServer.BASE + "/news/").apply();
        activity.findViewById(R.id.search_image_layout).performClick();
        SearchNewsActivity search = Robolectric.buildActivity(SearchNewsActivity.class, nextStarted()).setup().get();
        ((EditText) search.findViewById(R.id.search_edit)).setText("本地");
        search.findViewById(R.id.search_go).performClick();
        // The result list is filled asynchronously; searching "本地" in the stub news finds two
        // items.
        TestSupport.waitFor(() -> search.getSupportFragmentManager().findFragmentById(R.id.search_result) != null
                && ((ListView) search.getSupportFragmentManager().findFragmentById(R.id.search_result).getView()).getCount() == 2);
    }

    @Test
    public void mineTabShowsTheUserAndHidesTheFloatingButton() throws Exception {
        start(new Intent());
        BoomMenuButton bmb = activity.findViewById(R.id.bmb);
        // The floating button is forced visible so the test can see it hidden on the mine tab and
        // shown again on the first tab.
        bmb.setVisibility(View.VISIBLE);
        tab(4).performClick();
        View mine = page(New_Mine_Fragment.class);
        assertEquals(View.GONE, bmb.getVisibility());
        assertEquals("立即登录", ((TextView) mine.findViewById(R.id.mine_name)).getText().toString());
        assertEquals(View.GONE, mine.findViewById(R.id.mine_change_info).getVisibility());
        mine.findViewById(R.id.mine_bind_phone).performClick();
        assertEquals(Bind_phone_Activity.class.getName(), nextStarted().getComponent().getClassName());
        tab(0).performClick();
        assertEquals(View.VISIBLE, bmb.getVisibility());

        // The user is stored while the screen runs; pause and resume then make it start a refresh
        // service carrying the user id in "score", and the mine page shows the name. Services
        // started earlier without that extra are skipped.
        SharedUtils.setUserId(app, "10001");
        SharedUtils.setUserName(app, "测试用户");
        controller.pause().resume();
        Intent refresh = shadowOf(app).getNextStartedService();
        while (refresh != null && !refresh.hasExtra("score")) {
            refresh = shadowOf(app).getNextStartedService();
        }
        assertEquals("10001", refresh.getStringExtra("score"));
        assertEquals("测试用户", ((TextView) mine.findViewById(R.id.mine_name)).getText().toString());
        mine.findViewById(R.id.mine_change_info).performClick();
        assertEquals(Change_Info_Activity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void titleBarOpensItsScreensAndLinks() throws Exception {
        start(new Intent());
        activity.findViewById(R.id.img_weather).performClick();
        assertEquals(AppServer.BASE + "/page/weather.html", nextStarted().getStringExtra("url"));
        // With the second title link empty both in preferences and in the activity's own field,
        // the news icon toasts instead of opening a page.
        app.getSharedPreferences("user", 0).edit().putString("title_icon2_url", "").apply();
        ReflectionHelpers.setField(activity, "title_icon_url2", "");
        activity.findViewById(R.id.img_news).performClick();
        assertEquals("暂无信息", ShadowToast.getTextOfLatestToast());

        tab(4).performClick();
        activity.findViewById(R.id.center_set).performClick();
        // The settings screen is started for a result, so it is built from that intent in order to
        // follow its version entry.
        SetActivity set = Robolectric.buildActivity(SetActivity.class, shadowOf(activity).getNextStartedActivityForResult().intent).setup().get();
        set.findViewById(R.id.set_version).performClick();
        assertEquals(VersionActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());

        // With a user id stored, the more menu offers the referrer entry. Once the code R123 has
        // been saved under other_tuijianma, reopening the menu shows the entry hidden.
        SharedUtils.setUserId(app, "10001");
        activity.findViewById(R.id.center_more).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.pop_referrer).getVisibility());
        menu.findViewById(R.id.pop_referrer).performClick();
        android.app.AlertDialog referrer = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(referrer).getView()).setText("R123");
        referrer.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> app.getSharedPreferences("user", 0).getString("other_tuijianma", "").equals("R123"));
        activity.findViewById(R.id.center_more).performClick();
        menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(View.GONE, menu.findViewById(R.id.pop_referrer).getVisibility());
        menu.findViewById(R.id.pop_attention).performClick();
        assertEquals(AttentionMoreActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void shortVideoShootingNeedsALogin() throws Exception {
        start(new Intent());
        tab(2).performClick();
        assertEquals("拍摄", text(R.id.title_name));
        // Without a user id, tapping the shoot title opens a login prompt. After one is stored,
        // the tap opens a dialog titled "拍摄", which only appears after an asynchronous step.
        activity.findViewById(R.id.title_name).performClick();
        assertEquals("您还未登录，请先登录", shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString());

        SharedUtils.setUserId(app, "10001");
        activity.findViewById(R.id.title_name).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog);
        assertEquals("拍摄", shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString());
    }

    @Test
    public void newVersionPromptsAfterTwoSeconds() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        start(new Intent());
        // The update prompt appears by itself after start-up, so the test waits for any showing
        // dialog and then checks its title.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("全新V2.0版本上线啦！", shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString());
    }

    @Test
    public void nearShopsFillTheFloatingMenuAndPopOpen() throws Exception {
        // A vsOutData15 of "1" in the app info switches the near-shop menu on, and the near-shop
        // domain tells the screen where to fetch the shops.
        AppServer.appInfo.put("vsOutData15", "1");
        app.getSharedPreferences("user", 0).edit().putString("Domain_nearShop", AppServer.BASE + "/nearshop/").apply();
        start(new Intent());
        BoomMenuButton bmb = activity.findViewById(R.id.bmb);
        TestSupport.waitFor(() -> bmb.getVisibility() == View.VISIBLE);
        // The menu is the first child of the button's first child. It holds an ad entry followed
        // by the shops, four entries in all, each a LinearLayout whose second child is its label.
        ViewGroup menu = (ViewGroup) ((ViewGroup) bmb.getChildAt(0)).getChildAt(0);
        TestSupport.waitFor(() -> menu.getVisibility() == View.VISIBLE);
        assertEquals(4, menu.getChildCount());
        assertEquals("广告", ((TextView) ((LinearLayout) menu.getChildAt(0)).getChildAt(1)).getText().toString());
        assertEquals("江边餐厅", ((TextView) ((LinearLayout) menu.getChildAt(1)).getChildAt(1)).getText().toString());
        assertEquals("城东超市", ((TextView) ((LinearLayout) menu.getChildAt(3)).getChildAt(1)).getText().toString());
        menu.getChildAt(1).performClick();
        assertEquals(AppServer.BASE + "/page/shop/1.html", nextStarted().getStringExtra("url"));
        // Opening an entry closes the menu and records that an ad exists.
        TestSupport.waitFor(() -> menu.getVisibility() == View.GONE);
        assertTrue(SharedUtils.getIsHasGuangGao(app));
    }

    @Test
    public void nearShopsOffLeaveTheButtonHidden() throws Exception {
        app.getSharedPreferences("user", 0).edit().putString("Domain_nearShop", AppServer.BASE + "/nearshop/").apply();
        start(new Intent());
        // Nothing becomes visible to wait for here, so the test waits a fixed 1.5 seconds. Without
        // vsOutData15 the button must still be hidden after that.
        long end = System.currentTimeMillis() + 1500;
        TestSupport.waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(View.GONE, activity.findViewById(R.id.bmb).getVisibility());
    }

    @Test
    public void linksFromOutsideOpenTheirPages() throws Exception {
        // Creates a pinned desktop shortcut through AppUtils. Its intent targets SplashActivity
        // and carries the page link through to the main screen.
        AppUtils.GreateIconDesk(app, "1", "http://news.example/desk.html", "桌面页");
        Intent shortcut = app.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0).getIntent();
        assertEquals(SplashActivity.class.getName(), shortcut.getComponent().getClassName());
        start(shortcut);
        Intent desk = nextStarted();
        assertEquals(WebActivity.class.getName(), desk.getComponent().getClassName());
        assertEquals("http://news.example/desk.html", desk.getStringExtra("url"));
        // The same shortcut reaching an already open main screen through onNewIntent opens its
        // page again.
        activity.onNewIntent(throughLauncherScreen(shortcut));
        assertEquals("http://news.example/desk.html", nextStarted().getStringExtra("url"));

        activity.onNewIntent(new Intent().putExtra("url", "http://news.example/push.html"));
        assertEquals("http://news.example/push.html", nextStarted().getStringExtra("url"));
        // isFromDesk "YES" with creatType "0" goes through SingleActionActivity, which in turn
        // opens the keyword as a page.
        start(new Intent().putExtra("isFromDesk", "YES").putExtra("creatType", "0").putExtra("keyword", "http://news.example/s.html"));
        Intent single = nextStarted();
        assertEquals(SingleActionActivity.class.getName(), single.getComponent().getClassName());
        Robolectric.buildActivity(SingleActionActivity.class, single).setup();
        assertEquals("http://news.example/s.html", nextStarted().getStringExtra("url"));

        String ad = "<iframe src=\"http://ad.example/\"></iframe>";
        start(new Intent().putExtra("advUrl", ad));
        Intent shown = nextStarted();
        assertEquals(ShowAdActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals(ad, shown.getStringExtra("advUrl"));
        // Drains the remaining started intents to check that the ad screen was started only once.
        for (Intent other; (other = nextStarted()) != null; ) {
            assertFalse(ShowAdActivity.class.getName().equals(other.getComponent() == null ? "" : other.getComponent().getClassName()));
        }
        ShowAdActivity adScreen = Robolectric.buildActivity(ShowAdActivity.class, shown).setup().get();
        adScreen.findViewById(R.id.ad_close).performClick();
        assertTrue(adScreen.isFinishing());
    }

    @Test
    public void leavingTakesTwoBacksAndClearsTheCache() throws Exception {
        start(new Intent());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only toasts and leaves the screen open; the second one finishes it.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());

        // A file in the cache directory that ExitService, started from onDestroy, must delete.
        // Services started before it are skipped until ExitService's intent is found.
        File cached = new File(app.getCacheDir(), "page.tmp");
        Files.write(cached.toPath(), new byte[100]);
        activity.onDestroy();
        Intent exit = shadowOf(app).getNextStartedService();
        while (!exit.getComponent().getClassName().equals(ExitService.class.getName())) {
            exit = shadowOf(app).getNextStartedService();
        }
        Robolectric.buildService(ExitService.class, exit).create().startCommand(0, 1);
        assertFalse(cached.exists());
    }

    @Test
    public void shakingVibratesOnlyForALoggedInUser() throws Exception {
        start(new Intent());
        Vibrator vibrator = (Vibrator) app.getSystemService(Application.VIBRATOR_SERVICE);
        Sensor accelerometer = org.robolectric.shadows.ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // An x reading of 35 counts as a shake. Without a user id it does not vibrate; after one
        // is stored, a new main screen vibrates for 300 ms.
        android.hardware.SensorEvent shake = org.robolectric.shadows.SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{35, 0, 0}).build();
        activity.onSensorChanged(shake);
        assertFalse(shadowOf(vibrator).isVibrating());

        SharedUtils.setUserId(app, "10001");
        start(new Intent());
        activity.onSensorChanged(shake);
        TestSupport.waitFor(() -> shadowOf(vibrator).isVibrating());
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
    }
}

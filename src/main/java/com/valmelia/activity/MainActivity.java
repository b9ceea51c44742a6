/*
 * Runs the tabbed home screen: a ViewPager whose pages are picked from MainInfo modules that come
 * from the intent, the server or a cache, over a bottom strip where each tab's normal and selected
 * icon and label cross-fade while paging. onCreate classifies the launch for statistics, forwards
 * shortcut, splash-ad and push links to JumpInterfaceUtil, then builds tabs and pages.
 * GetAppToken(1) leads to GetAppInfo, which stores branding and may post message 1001;
 * request_NearShop and the POI search then fill array_getshop, GetAppToken(2) fetches an optional
 * ad, and setdata shows the floating shop menu. Callbacks and worker threads reach the UI through
 * MyHandler message codes.
 */
package com.valmelia.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.allyes.analytics.data.message.CountEvent;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valmelia.add.common.widget.ShortVideoDialog;
import com.valmelia.anshan.R;
import com.valmelia.application.MyApp;
import com.valmelia.application.ValmeliaTrafficUtils;
import com.valmelia.application.TrafficUtils;
import com.valmelia.bean.GuanggaoInfo;
import com.valmelia.bean.MainInfo;
import com.valmelia.bean.Mebean;
import com.valmelia.bean.NearShopInfo;
import com.valmelia.bean.UpdateInfo;
import com.valmelia.boommenu.BoomButtons.BuilderManager;
import com.valmelia.boommenu.BoomButtons.ButtonPlaceEnum;
import com.valmelia.boommenu.BoomMenuButton;
import com.valmelia.boommenu.ButtonEnum;
import com.valmelia.boommenu.Piece.PiecePlaceEnum;
import com.valmelia.fragment.ClassifyFragment;
import com.valmelia.fragment.FindFragment;
import com.valmelia.fragment.New_ClassifyFragment;
import com.valmelia.fragment.New_Mine_Fragment;
import com.valmelia.fragment.ShouyeFragment;
import com.valmelia.fragment.web_fragment1;
import com.valmelia.news.utils.AppUpdataData;
import com.valmelia.news.utils.MyNetUtils;
import com.valmelia.newslist.view.NewListMainFragment;
import com.valmelia.parse.MyParse;
import com.valmelia.push.ExitService;
import com.valmelia.push.NotificationService;
import com.valmelia.request.CountEventIds;
import com.valmelia.request.Myurl;
import com.valmelia.schools.tencent.qcloud.tim.demo.signature.GenerateTestUserSig;
import com.valmelia.util.AppUtils;
import com.valmelia.util.Base64Util;
import com.valmelia.util.CacheManager;
import com.valmelia.util.ColorStrToIntUtil;
import com.valmelia.util.GetAppInfoUtil;
import com.valmelia.util.JumpInterfaceUtil;
import com.valmelia.util.Monitor;
import com.valmelia.util.MyLog;
import com.valmelia.util.MyUpdateTypeUtils;
import com.valmelia.util.SharedUtils;
import com.valmelia.util.WebUtils;
import com.valmelia.view.MyPopWindow;
import com.valmelia.view.dialog.MyAlertDialog;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.stat.MtaSDkException;
import com.tencent.stat.StatService;
import com.tencent.stat.lbs.StatGpsMonitor;
import com.umeng.message.PushAgent;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ranbo.android.ainsightdemo.InsightMainTestActivity;

/**
 * 主要界面，包括五个界面的切换
 */
@SuppressLint({"JavascriptInterface", "ResourceAsColor", "NewApi"})
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MainActivity extends FragmentActivity implements OnClickListener,
        OnPoiSearchListener, SensorEventListener,
        New_Mine_Fragment.CallBackValue {
    // Re-read from SharedUtils on each tap of the title while it reads 拍摄; an empty value blocks
    // publishing with a login prompt. mLastClickPubTS below gates the same tap: it is compared
    // with currentTimeMillis and the dialog toggles only if more than 1000 ms have passed, so two
    // taps 300 ms apart act once.
    private String mUserID = "";
    // 点赞发文发视频(短视频)点击缓冲
    private long mLastClickPubTS = 0;
    //短视频弹窗
    private ShortVideoDialog mShortVideoDialog;
    private LinearLayout mSearchImageLayout;
    // Alias for this activity, used inside anonymous callbacks and lambdas for toasts, BitmapUtils
    // and inflation, where a plain this would mean the inner class.
    private Context mContext = MainActivity.this;
    private ImageView img_logo;
    private TextView tx_name;
    private ViewPager viewPager;
    private ImageView img_icon1;
    private ImageView img_icon2;
    // Both lists hold two views per tab in a fixed order: index 2*i is tab i's normal view and
    // 2*i+1 its selected view. colorChange, resetImg and initfragment index them that way, so tab
    // 2 uses entries 4 and 5. initView recreates both lists on each call.
    private List<ImageView> iconList;
    private List<TextView> textList;
    // Index of the tab drawn as selected; written by tab taps, onPageSelected and the switch
    // broadcasts, and read as the old tab whenever colorChange fades one tab into another.
    private int curIndex = 0;
    private BitmapUtils bitmapUtils;
    private RelativeLayout main_bg;
    private LocalBroadcastManager broadcastManager;
    // Only read at the end of a successful GetAppInfo: false shows the update dialog through
    // message 6 after 2 s, true shows it at once and resets the flag.
    private boolean where_update = false;
    private SensorManager sensorManager = null;
    private Vibrator vibrator = null;
    // Set when a shake is detected and cleared on the UI thread after the second vibration, about
    // 500 ms later, so readings inside that window start no second shake.
    private boolean isShake = false;//是否正在摇一摇
    private ImageView centerSet;
    private ImageView centerMore;
    private RelativeLayout mainTitle_bg;//头部背景
    private LinearLayout bottom_layout;


    // Placeholder until onCreate reads the display width; used only for scrolling tab strips,
    // where each tab gets 2/11 of it.
    private int screenWidth = 200;//屏幕宽度
    // Theme colour for the floating menu, the selected tab labels and the header backgrounds;
    // reloaded from SharedUtils in initView and on every onResume.
    private int color = Color.RED;//主题颜色
    // Tab icon URLs in the same order as iconList, normal then selected for each module, so it
    // must hold 2 * module count entries before resetImg runs.
    private ArrayList<String> imgUrlList;
    // 长宁新闻地址数组及是否是长宁新闻
    private String[] newsData;
    private String newsIPAdress;
    // True only when the news V2 split and the '/Interface' prefix extraction both succeeded; it
    // chooses NewListMainFragment over a web page.
    private boolean isNewsZJ = false;


    private String version_name;
    // Stays null until GetAppInfo succeeds; handler case 1 and setdata read it, and setdata treats
    // VsOutData15 "2" as showing the menu without popping it open.
    private UpdateInfo updateInfo;//从服务器返回的app版本信息
    private RelativeLayout public_pro_relative;
    private ImageView Rel_fault;
    private ArrayList<MainInfo> arrayList;
    // Logo image URL: the cached 'logo' preference in initView, then VsOutData2 from GetAppInfo;
    // message 1 shows it and measures its aspect ratio.
    private String logoStr = "";
    private TextView chose_name;
    // Targets of the two header icons, read from SharedUtils at start and replaced by VsOutData25
    // and VsOutData26 after GetAppInfo; an empty value hides that icon on page 0, and a tap on it
    // shows '暂无信息'.
    private String title_icon_url1 = "";
    private String title_icon_url2 = "";
    private boolean isTTTT = true;

    // Raw module JSON from the 'content' preference, read by initView when no module list was
    // passed in; request_content writes it after each successful fetch.
    String huanchun_content = null;

    // Public static flags that onCreate sets to true; being static, they outlive this instance.
    public static boolean is_coming = false;
    public static boolean is_refresh_head_img = false;

    // Time of the last back press that showed the exit toast; onKeyDown exits when the next press
    // comes within 2000 ms of it.
    private long time;

    // Scratch arrays for parse_fragment: a module remark split on ';' and one 'name>url' entry
    // split on '>'.
    private String[] remarkItems1, nameAndUrl1;
    private String[] remarkItems2, nameAndUrl2;
    private String[] remarkItems3, nameAndUrl3;
    private String[] remarkItems4, nameAndUrl4;
    public static boolean my = false;
    // Static link lists parsed from the remarks of modules 0 to 3; when one is non-null,
    // initfragment builds a web_fragment1 for that page instead of a WebFragment or news page.
    // Being static, they survive across instances, and parse_fragment only replaces a list when
    // the module has a remark.
    public static ArrayList<Mebean> mearraylist1;
    public static ArrayList<Mebean> mearraylist2;
    public static ArrayList<Mebean> mearraylist3;
    public static ArrayList<Mebean> mearraylist4;

    private SharedPreferences sharedPreferences;
    private SharedPreferences preferences;
    // Static floating shop menu, found in init_boommenu; handler messages 9 and 10 and
    // SendMessageValue reach it without an activity reference.
    public static BoomMenuButton bmb;
    // Coordinates as cached strings, read in onCreate; they build the POI search centre, the
    // near-shop query and GetAppInfo's vsInData5 and vsInData6.
    public static String latStr;
    public static String lonStr;


    private LayoutInflater inflaterDl;

    WebUtils webUtils = new WebUtils();
    View pop_view;

    // Hidden tap counter on the title: timeOver is true while no 5 s window is open, and pushNum
    // counts taps in the current window.
    private boolean timeOver = true;
    private int pushNum = 0;

    // City text from the 'add' intent extra, sent as vsInData2 in GetAppInfo; may be null.
    String location_resource;

    // Writes nothing to outState and skips the superclass call, as the lint suppression allows, so
    // no view or fragment state goes into the bundle.
    @Override
    @SuppressLint("MissingSuperCall")
    protected void onSaveInstanceState(Bundle outState) {
    }

    // Order matters here: statistics and launch routing come first, then window flags before
    // setContentView, then cached user data, views and pages, and only then the network chain and
    // broadcast registration that touch those views.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 参数：上下文Context，资源表id，版本号
        //mta初始化
        SharedPreferences mySharedPreferences = getSharedPreferences("user", Activity.MODE_PRIVATE);
        // When a user name is cached, meid, name, phone, password and head image are cleared in
        // the 'user' preferences before anything else in onCreate reads them.
        String name = mySharedPreferences.getString("name", "");
        if (!TextUtils.isEmpty(name)) {
            SharedPreferences.Editor editor = mySharedPreferences.edit();
            editor.putString("meid", "");
            editor.putString("name", "");
            editor.putString("phone", "");
            editor.putString("password", "");
            editor.putString("imghead", "");
            editor.apply();
        }
        try {
            // Starts the statistics service; a failure is only logged and the launch continues
            // without it.
            StatService.startStatService(this, Myurl.TxStatId, "3.4.7");
            MyLog.i("MTA初始化成功");
        } catch (MtaSDkException e) {
            MyLog.i("MTA初始化失败" + e);
        }
        //mta自定义属性
        try {
            // Tags this install's statistics with the area id; any exception is swallowed.
            JSONObject properties = new JSONObject();
            properties.put("areaId", Myurl.Area_id);
            StatService.reportCustomProperty(MainActivity.this, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }


        //mta GPS 读取
        RxPermissions rxPermissions = new RxPermissions(MainActivity.this);
        // Location is read for statistics only when the requested location permissions are
        // granted; a refusal skips the read and nothing else here depends on it.
        rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        //请求数据，获取定位
                        try {
                            StatGpsMonitor.getInstance().getLastLocation();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }

                });

        // Launch source for the open event: extras with isFromDesk "YES" count as source "2",
        // other extras as "4", and no extras as "1". A desktop shortcut is then routed by
        // creatType.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            MyLog.i("isFromDesk:" + bundle.getString("isFromDesk"));
            if (bundle.getString("isFromDesk") != null && bundle.getString("isFromDesk").equals("YES")) {
                //mta桌面快捷图标点击事件监听
                CountEvent publicCountEvent = Monitor.GetPublicCountEvent(CountEventIds.APPOPEM.GetEventTitle(), "2", null, null);
                CountEvent privateCountEvent = Monitor.GetPrivateCountEvent(CountEventIds.APPOPEM.GetEventTitle(), "2", null, null, null, null);
                Monitor.CountEvent(this, CountEventIds.APPOPEM.GetEventId() + "", publicCountEvent, privateCountEvent);

                String creatType = bundle.getString("creatType");
                MyLog.i("快捷方式过来的,创建类型：" + creatType);
                // creatType is trimmed first. "1" opens the 'keyword' link, any other non-empty
                // value except "0" is only logged, and an empty or "0" value hands the whole
                // bundle to SingleActionActivity. Example: " 1 " trims to "1" and opens the
                // keyword.
                if (!TextUtils.isEmpty(creatType) && !TextUtils.isEmpty(creatType.trim()) && !creatType.trim().equals("0")) {
                    if (creatType.trim().equals("1")) {
                        String url = bundle.getString("keyword");
                        if (!TextUtils.isEmpty(url)) {
                            JumpInterfaceUtil.setData(MainActivity.this, url, null, null);
                        }
                    } else {
                        MyLog.i("无法分辨快捷类型，不跳转指定页面");
                    }
                } else {
                    Intent intent = new Intent(MainActivity.this, SingleActionActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            } else {
                //mta统计点击桌面快捷图标
                CountEvent publicCountEvent = Monitor.GetPublicCountEvent(CountEventIds.APPOPEM.GetEventTitle(), "4", null, null);
                CountEvent privateCountEvent = Monitor.GetPrivateCountEvent(CountEventIds.APPOPEM.GetEventTitle(), "4", null, null, null, null);
                Monitor.CountEvent(this, CountEventIds.APPOPEM.GetEventId() + "", publicCountEvent, privateCountEvent);
            }
        } else {
            //mta正常点击图标
            CountEvent publicCountEvent = Monitor.GetPublicCountEvent(CountEventIds.APPOPEM.GetEventTitle(), "1", null, null);
            CountEvent privateCountEvent = Monitor.GetPrivateCountEvent(CountEventIds.APPOPEM.GetEventTitle(), "1", null, null, null, null);
            Monitor.CountEvent(this, CountEventIds.APPOPEM.GetEventId() + "", publicCountEvent, privateCountEvent);
        }
        //获取开机广告地址
        String advUrl = "";
        // Splash-ad link from the launcher; null becomes empty so the checks below need no null
        // test.
        try {
            advUrl = getIntent().getStringExtra("advUrl");
        } catch (Exception e) {
        }
        if (advUrl == null) {
            advUrl = "";
        }
        MyLog.i("开机广告地址为：" + advUrl);
        // A value starting with an iframe tag is markup and is shown by ShowAdActivity; any other
        // non-empty value is a link for JumpInterfaceUtil.
        if (!TextUtils.isEmpty(advUrl) && advUrl.startsWith("<iframe")) {
            Intent intent1 = new Intent();
            intent1.setClass(this, ShowAdActivity.class);
            intent1.putExtra("advUrl", advUrl);
            startActivity(intent1);
        } else if (!TextUtils.isEmpty(advUrl)) {
            JumpInterfaceUtil.setData(MainActivity.this, advUrl, null, null);
        }

        MyLog.i("初始化onCreate");
        // Created once and reused: the 拍摄 title tap shows or dismisses this same instance, using
        // isAdded to tell which.
        mShortVideoDialog = new ShortVideoDialog();

        sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);


        // 区域IP缓存显示
        MyLog.i("Domain_redBag:" + SharedUtils.getDomain_redBag(MainActivity.this));
        // Logs the area domains cached earlier; nothing here changes them.
        MyLog.i("Domain_nearShop:" + SharedUtils.getDomain_nearShop(MainActivity.this));
        MyLog.i("Domain_weather:" + SharedUtils.getDomain_weather(MainActivity.this));
        MyLog.i("Domain_redBag_tast:" + SharedUtils.getDomain_redBag_tast(MainActivity.this));
        MyLog.i("Domain_nearShop_tast:" + SharedUtils.getDomain_nearShop_tast(MainActivity.this));
        String[] whiteList = SharedUtils.getDomain_WhiteList(MainActivity.this);
        if (whiteList != null) {
            for (String domain : whiteList) {
                MyLog.i("Domain_WhiteList:" + domain);
            }
        }
        MyLog.i("Domain_shortVideo:" + SharedUtils.getDomain_shortVideo(MainActivity.this));
        MyLog.i("Domain_faceOnline:" + SharedUtils.getDomain_faceOnline(MainActivity.this));
        MyLog.i("Domain_shortVideoDownUrl:" + SharedUtils.getDomain_shortVideoDownUrl(MainActivity.this));
        String[] yidianList = SharedUtils.getDomain_Yidian(MainActivity.this);
        if (yidianList != null) {
            for (String domain : yidianList) {
                MyLog.i("Domain_Yidian:" + domain);
            }
        }
        MyLog.i("Domain_mine:" + SharedUtils.getDomain_mine(MainActivity.this));
        MyLog.i("Domain_find:" + SharedUtils.getDomain_find(MainActivity.this));


        // On 4.4 both bars become translucent. The 5.0 block below clears those flags again and
        // instead draws content under a transparent status bar, so on 5.0 and later only the later
        // settings apply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 4.4以上版本开启
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);// 透明状态栏
            // ************* 此处为了状态栏沉浸 为解决状态栏与内容重叠问题 ************** //
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION); // 透明导航栏
            // 虚拟导航栏图标位置
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0 以上
            Window window = getWindow();
            //After LOLLIPOP not translucent status bar
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            //Then call setStatusBarColor.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        // The content view must be set before any findViewById below and before initView runs.
        setContentView(com.baidu.aip.fp.R.layout.activity_main);

        // Launch count, device id, cached coordinates and version go to the traffic statistics
        // only when that feature is on; the user id is set only when one is stored.
        if (Myurl.isOpenTraffic()) {
            TrafficUtils.screen2("启动次数");
            //贝点--用户唯一标识设定（亚信联创）
            TrafficUtils.screen2(String.format(
                    "UUID/%s", SharedUtils.getMEID(this)));
            TrafficUtils.screen2(String.format(
                    "经纬度/%s,%s",
                    SharedUtils.getLatitude(this),
                    SharedUtils.getLongitude(this)));
            //版本
            TrafficUtils.screen2(String.format(
                    "版本号/%s",
                    AppUtils.getAppVersion(this)
            ));
            //贝点用户设定ID (联创）
            String userID = SharedUtils.getUserId(this);
            if (!TextUtils.isEmpty(userID)) {
                TrafficUtils.setTrafficUserID(userID);
            }
        }
        // The real screen width replaces the 200 px placeholder before initView sizes scrolling
        // tabs.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        try {
            // A push start-up failure is only logged.
            PushAgent.getInstance(this).onAppStart();
        } catch (Exception e) {
            MyLog.i("友盟初始化异常");
        }

        // The sensor manager and vibrator drive shake detection; onResume registers the listener
        // and onPause unregisters it.
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        bitmapUtils = new BitmapUtils(mContext);
        // NotificationService start is attempted on every create; a failure is printed and
        // ignored.
        try {
            //启动必经的页面
            startService(new Intent(MainActivity.this, NotificationService.class));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        is_coming = true;    ////获取是否刚刚进入主页面
        preferences = getSharedPreferences("user", MODE_PRIVATE);
        // 'tag' is "no" while the home screen runs; the double-back exit in onKeyDown writes
        // "yes".
        Editor editor = preferences.edit();
        editor.putString("tag", "no");
        editor.apply();
        // id gates shake detection and is sent to GetAppInfo; phone enables the customer-service
        // login below. The result of getUserName is discarded.
        id = SharedUtils.getUserId(this);
        SharedUtils.getUserName(this);
        password = SharedUtils.getUserPS(this);
        phone = SharedUtils.getUserPhone(this);
        img = SharedUtils.getUserHeadImg(this);
        // Day of month as a string, e.g. "7". If it differs from the stored 'time' value and a
        // user id is stored, message 7 is posted after one second.
        Calendar c = Calendar.getInstance();
        day = c.get(Calendar.DAY_OF_MONTH) + "";
        String day_shared = preferences.getString("time", "");
        if (!day.equals(day_shared) && !TextUtils.isEmpty(id)) {
            handler.sendEmptyMessageDelayed(7, 1000);
        }
        //首页附近商户显示
        lonStr = SharedUtils.getLongitude(this);
        // Both coordinates must be non-empty to build lp; otherwise lp stays null and
        // doSearchQuery skips the POI search. LatLonPoint takes latitude first.
        latStr = SharedUtils.getLatitude(this);
        if (!TextUtils.isEmpty(lonStr) && !TextUtils.isEmpty(latStr)) {
            float lng = Float.parseFloat(lonStr);
            float lat = Float.parseFloat(latStr);
            lp = new LatLonPoint(lat, lng);
        }
        Intent it = getIntent();
        // 获取城市
        location_resource = it.getStringExtra("add");
        // Module list from the launcher. It may be null, in which case initView falls back to the
        // cached response.
        arrayList = (ArrayList<MainInfo>) it.getSerializableExtra("array");
        public_pro_relative = (RelativeLayout) findViewById(R.id.public_pro_relative);
        public_pro_relative.setVisibility(View.GONE);
        Rel_fault = (ImageView) findViewById(R.id.Rel_fault);
        // Retry button. With a connection it shows the progress layer and posts message 8, which
        // calls request_content after one second; without one it only shows a toast.
        Rel_fault.setOnClickListener(v -> {
            if (MyNetUtils.isConnected(MainActivity.this)) {
                public_pro_relative.setVisibility(View.VISIBLE);
                handler.sendEmptyMessageDelayed(8, 1000);
            } else {
                Toast.makeText(mContext, R.string.no_net, Toast.LENGTH_SHORT).show();
            }
        });
        // initView runs even without modules. It then loads the cached response and, if that
        // yields modules, assigns the arrayList field and rebuilds itself, so the check below sees
        // the cached list.
        initView(arrayList);
        // With modules, parse_fragment must run before initfragment so the static link lists exist
        // when pages are created. Without modules the retry image shows and the tab bar hides.
        if (arrayList != null && arrayList.size() > 0) {
            bottom_layout.setVisibility(View.VISIBLE);
            parse_fragment();
            initfragment(arrayList.size());
        } else {
            Rel_fault.setVisibility(View.VISIBLE);
            bottom_layout.setVisibility(View.GONE);
        }
        // After this flag, the floating menu is prepared hidden and GetAppToken(1) starts the
        // chain that ends in setdata; the menu must exist before that chain's callbacks touch bmb.
        is_refresh_head_img = true;
        /**
         * 初始化右下角拨号按钮
         */
        init_boommenu();
        //获取APP信息
        GetAppToken(1);

        //进行注册
        broadcastManager = LocalBroadcastManager.getInstance(this);
        // Five local actions each select a fixed tab, 0 to 4, through mReceiver; onDestroy
        // unregisters it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.valmelia.anshanMAIN_SWITCHTO_FIRSTPAGE");
        intentFilter.addAction("com.valmelia.anshanMAIN_SWITCHTO_NEWS");
        intentFilter.addAction("com.valmelia.anshanMAIN_SWITCHTO_CLASSFIY");
        intentFilter.addAction("com.valmelia.anshanMAIN_SWITCHTO_FIND");
        intentFilter.addAction("com.valmelia.anshanMAIN_SWITCHTO_MINE");
        broadcastManager.registerReceiver(mReceiver, intentFilter);
        //登录腾讯在线客服
        if ((Myurl.Area_id.equals("18cnapp") || Myurl.Area_id.equals("11111")) && !TextUtils.isEmpty(phone)) {
            // The customer-service login runs only for two area ids and only when a phone number
            // is stored; the phone doubles as the user id.
            initshools(phone);
        }

    }

    // Centre of the nearby POI search; null when no coordinates were cached.
    private LatLonPoint lp;

    // The menu starts as a HAM_1 layout with one builder per piece and stays hidden; setdata later
    // resizes it to the shop count. array_getshop is reset to an empty list here, so each instance
    // starts collecting shops afresh.
    public void init_boommenu() {
        bmb = (BoomMenuButton) findViewById(R.id.bmb);
        bmb.setNormalColor(color);
        assert bmb != null;
        bmb.setButtonEnum(ButtonEnum.Ham);
        bmb.setPiecePlaceEnum(PiecePlaceEnum.HAM_1);
        bmb.setButtonPlaceEnum(ButtonPlaceEnum.HAM_1);
        array_getshop = new ArrayList<>();
        // The builder count must equal the piece count of the current layout; setdata repeats this
        // after changing layouts.
        for (int i = 0; i < bmb.getPiecePlaceEnum().pieceNumber(); i++)
            bmb.addBuilder(BuilderManager.getHamButtonBuilder());
        bmb.setVisibility(View.GONE);

    }

    // Entries for the floating menu, filled in order: server shops (replacing the list), then POI
    // results appended, then an ad inserted at index 0; setdata reads it.
    ArrayList<NearShopInfo> array_getshop;

    /**
     * 请求获取周边推荐的商家
     */
    public void request_NearShop() {
        // Does nothing when no near-shop domain is cached, and then the chain stops there: no POI
        // search, no ad request, and setdata never shows the menu. Otherwise both success and
        // failure continue into doSearchQuery.
        String nearShopIP = SharedUtils.getDomain_nearShop(MainActivity.this);
        if (!TextUtils.isEmpty(nearShopIP)) {
            HttpUtils http = new HttpUtils();
            // Coordinates and the single domain name are appended to the query string as they are.
            String url = nearShopIP + Myurl.URL_NEARSHOP + "&lng=" + lonStr + "&lat=" + latStr + "&areaip=" +
                    SharedUtils.getSingleDomainName(MainActivity.this);

            MyLog.i("获取附近商户信息地址：" + url);
            http.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    System.out.println(current + "/" + total);
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    MyLog.i("推荐的附近商家获取失败了");
                    doSearchQuery();
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // A successful reply replaces array_getshop with the parsed shops; POI results
                    // are then appended to this new list.
                    array_getshop = MyParse.parse_nearshop(responseInfo.result);
                    MyLog.i("获取推荐的商家数量：" + array_getshop.size());
                    doSearchQuery();
                }
            });
        }
    }

    // Kept as a field so onPoiSearched can compare a result's query with the latest one and ignore
    // replies to an older search.
    private PoiSearch.Query query;// Poi查询条件类

    protected void doSearchQuery() {
        // Empty keyword with four category names joined by '|', an empty city for a nationwide
        // search, 20 items, page 0.
        query = new PoiSearch.Query("", "汽车服务|餐饮服务|购物服务|住宿服务", "");// 第一个参数表示搜索字符串，第二个参数表示POI搜索类型，第三个参数表示POI搜索区域（空字符串代表全国）
        query.setPageSize(20);// 设置每页最多返回多少条poiitem
        query.setPageNum(0);// 设置查第一页
        // Without a centre nothing is searched, so onPoiSearched never fires and GetAppToken(2) is
        // not reached; the ad request and setdata are skipped.
        if (lp != null) {
            PoiSearch poiSearch = new PoiSearch(this, query);// POI搜索
            poiSearch.setOnPoiSearchListener(this);
            // The bound is a 5000 m circle around lp; results arrive through onPoiSearched.
            poiSearch.setBound(new PoiSearch.SearchBound(lp, 5000));// 设置周边搜索的中心点以及区域
            poiSearch.searchPOIAsyn();// 异步搜索
        }
    }

    // Required by the listener interface; single-item searches are not used.
    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rcode) {

    }

    // Converts each titled POI into a NearShopInfo and appends it to array_getshop after whatever
    // came from the server. Whether the search succeeded, failed or matched nothing, it ends with
    // GetAppToken(2), so the ad request always follows a completed search.
    @Override
    public void onPoiSearched(PoiResult result, int rcode) {
        MyLog.i("搜索附近商户返回结果码:"+rcode);
        if (rcode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getQuery() != null) {
                // Replies whose query differs from the current field add nothing, though
                // GetAppToken(2) still runs after them.
                if (result.getQuery().equals(query)) {
                    ArrayList<PoiItem> poiItems = result.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                    // Guards the case where the list was never created; normally init_boommenu or
                    // request_NearShop has already set it.
                    if (array_getshop == null) {
                        array_getshop = new ArrayList<>();
                    }
                    for (int i = 0; i < poiItems.size(); i++) {
                        // POIs without a title are skipped entirely.
                        if (!TextUtils.isEmpty(poiItems.get(i).getTitle())) {
                            NearShopInfo nearShopInfo = new NearShopInfo();
                            // All photo URLs go into the list and the first one becomes the main
                            // picture; with no photos the list is null and the picture empty.
                            if (poiItems.get(i).getPhotos().size() != 0) {
                                ArrayList<String> images = new ArrayList<>();
                                for (int j = 0; j < poiItems.get(i).getPhotos().size(); j++) {
                                    images.add(poiItems.get(i).getPhotos().get(j).getUrl());
                                }
                                nearShopInfo.setList_picture(images);
                                nearShopInfo.setPicture(poiItems.get(i).getPhotos().get(0).getUrl());
                            } else {
                                nearShopInfo.setList_picture(null);
                                nearShopInfo.setPicture("");
                            }
                            // Appending "" turns a null value into the text "null" rather than
                            // leaving it null.
                            nearShopInfo.setDistance(poiItems.get(i).getDistance() + "");
                            nearShopInfo.setTitle(poiItems.get(i).getTitle() + "");
                            nearShopInfo.setUrl("");
                            nearShopInfo.setAdd(poiItems.get(i).getBusinessArea() + "");
                            nearShopInfo.setTel(poiItems.get(i).getTel() + "");
                            nearShopInfo.setDirection(poiItems.get(i).getDirection() + "");
                            nearShopInfo.setLatLonPoint(poiItems.get(i).getLatLonPoint() + "");
                            nearShopInfo.setSnippet(poiItems.get(i).getSnippet() + "");
                            // The point's text form is split on ',': index 0 is stored as latitude
                            // and index 1 as longitude, e.g. "31.2,121.4" gives lat 31.2 and lng
                            // 121.4.
                            String[] latlngStr = (poiItems.get(i).getLatLonPoint() + "").split(",");
                            nearShopInfo.setShopLng(latlngStr[1]);
                            nearShopInfo.setShopLat(latlngStr[0]);
                            nearShopInfo.setType("");
                            // JSON copy of the shop with fixed key names, stored through
                            // setShopInfoStr; if building it throws, the string stays empty but
                            // the shop is still added.
                            String JS_UserInfo = "";
                            try {
                                JSONObject mjsonObject = new JSONObject();
                                JSONArray jsonArray = new JSONArray();
                                for (int j = 0; j < poiItems.get(i).getPhotos().size(); j++) {
                                    jsonArray.put(poiItems.get(i).getPhotos().get(j).getUrl());
                                }
                                mjsonObject.put("List_picture", jsonArray);
                                mjsonObject.put("Distance", poiItems.get(i).getDistance() + "");
                                // The picture falls back to an empty string when the photo list is
                                // null or empty.
                                if (poiItems.get(i).getPhotos() == null || poiItems.get(i).getPhotos().size() < 1) {
                                    mjsonObject.put("Picture", "");
                                } else {
                                    mjsonObject.put("Picture", poiItems.get(i).getPhotos().get(0).getUrl());
                                }

                                mjsonObject.put("Title", poiItems.get(i).getTitle() + "");
                                mjsonObject.put("Url", "");
                                mjsonObject.put("Add", poiItems.get(i).getBusinessArea() + "");
                                mjsonObject.put("Tel", poiItems.get(i).getTel() + "");
                                mjsonObject.put("Direction", poiItems.get(i).getDirection() + "");
                                mjsonObject.put("LatLonPoint", poiItems.get(i).getLatLonPoint() + "");
                                mjsonObject.put("Snippet", poiItems.get(i).getSnippet() + "");
                                JS_UserInfo = mjsonObject.toString();
                            } catch (Exception e) {
                                MyLog.i("地图商家信息 解析异常");
                            }

                            nearShopInfo.setShopInfoStr(JS_UserInfo);
                            array_getshop.add(nearShopInfo);
                        }
                    }
                }
            } else {
                Toast.makeText(this, "对不起，没有搜索到相关数据！", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "对不起，没有搜索到相关数据!!", Toast.LENGTH_SHORT).show();
        }
        // Runs after every search reply, so the ad request and setdata follow; see GetAppToken for
        // type 2.
        GetAppToken(2);

    }

    // Sizes the floating menu to the shop count: 1, 2 and 3 entries use matching HAM layouts and 4
    // or more use HAM_5, so 7 shops show 5 pieces. An empty list returns early and leaves the menu
    // hidden; a null list skips sizing but still shows it.
    public void setdata() {
        if (array_getshop != null) {
            if (array_getshop.size() == 0) {
                return;
            } else if (array_getshop.size() == 1) {
                bmb.setPiecePlaceEnum(PiecePlaceEnum.HAM_1);
                bmb.setButtonPlaceEnum(ButtonPlaceEnum.HAM_1);
            } else if (array_getshop.size() == 2) {
                bmb.setPiecePlaceEnum(PiecePlaceEnum.HAM_2);
                bmb.setButtonPlaceEnum(ButtonPlaceEnum.HAM_2);
            } else if (array_getshop.size() == 3) {
                bmb.setPiecePlaceEnum(PiecePlaceEnum.HAM_3);
                bmb.setButtonPlaceEnum(ButtonPlaceEnum.HAM_3);
            } else if (array_getshop.size() >= 4) {
                bmb.setPiecePlaceEnum(PiecePlaceEnum.HAM_5);
                bmb.setButtonPlaceEnum(ButtonPlaceEnum.HAM_5);
            }
        }
        bmb.setVisibility(View.VISIBLE);
        // Builders are cleared and re-added to match the new layout's piece count; the data list
        // is handed over first.
        bmb.clearBuilders();
        bmb.SetArray_list(array_getshop);
        for (int i = 0; i < bmb.getPiecePlaceEnum().pieceNumber(); i++) {
            bmb.addBuilder(BuilderManager.getHamButtonBuilder());
        }
        // Unless VsOutData15 is "2", the menu pops open after 500 ms and closes at 4500 ms,
        // staying open about four seconds; with "2" it is only made visible.
        if (updateInfo != null && updateInfo.getVsOutData15().equals("2")) {
            MyLog.i("updateInfo不等于空并且getVsOutData15().equals(\"2\")");
        } else {
            handler.sendEmptyMessageDelayed(9, 500);
            handler.sendEmptyMessageDelayed(10, 4500);
        }

    }


    /**
     * 显示是否更新的弹出框
     */
    private void showUpdateDialog() {
        // Needs storage permission; without it nothing is shown. The 'loadType=' marker in the
        // stored download URL picks the style: web opens a page; visible, must and list use their
        // own dialogs; any other URL falls back to the visible style. Every branch except web
        // needs a stored version for the '全新V…版本上线啦！' title and takes its text from the first
        // AppUpdataData entry.
        RxPermissions rxPermissions = new RxPermissions(MainActivity.this);
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        MyLog.i("读卡权限已经授权");
                        //请求数据，读取tf卡
                        String loadUrl = SharedUtils.getAppDownloadUrl(this);
                        // Checks run in order, so a URL containing both loadType=web and another
                        // marker takes the web path.
                        if (!TextUtils.isEmpty(loadUrl) && loadUrl.contains("loadType=web")) {
                            MyUpdateTypeUtils.updateOfView(this, loadUrl);
                        } else if (!TextUtils.isEmpty(loadUrl) && loadUrl.contains("loadType=visible")) {
                            String version = SharedUtils.getAppVersion(this);
                            if (!TextUtils.isEmpty(version)) {
                                String title = "全新V" + version + "版本上线啦！";
                                String text = AppUpdataData.GetUpDataData().get(0).getContext();
                                MyUpdateTypeUtils.updateOfVisible(this, loadUrl, title, text);
                            }
                        } else if (!TextUtils.isEmpty(loadUrl) && loadUrl.contains("loadType=must")) {
                            String version = SharedUtils.getAppVersion(this);
                            if (!TextUtils.isEmpty(version)) {
                                String title = "全新V" + version + "版本上线啦！";
                                String text = AppUpdataData.GetUpDataData().get(0).getContext();
                                MyUpdateTypeUtils.updateOfMust(this, loadUrl, title, text);
                            }
                        } else if (!TextUtils.isEmpty(loadUrl) && loadUrl.contains("loadType=list")) {
                            String version = SharedUtils.getAppVersion(this);
                            if (!TextUtils.isEmpty(version)) {
                                String title = "全新V" + version + "版本上线啦！";
                                String text = AppUpdataData.GetUpDataData().get(0).getContext();
                                MyUpdateTypeUtils.updateOfList(this, loadUrl, title, text);
                            }
                        } else {
                            String version = SharedUtils.getAppVersion(this);
                            if (!TextUtils.isEmpty(version)) {
                                String title = "全新V" + version + "版本上线啦！";
                                String text = AppUpdataData.GetUpDataData().get(0).getContext();
                                MyUpdateTypeUtils.updateOfVisible(this, loadUrl, title, text);
                            }
                        }
                    }
                });
    }

    // Created with the instance; all delayed messages in this class go through it.
    MyHandler handler = new MyHandler(this);

    // Static with a weak reference, so pending delayed messages do not hold the activity; once it
    // is collected they are dropped. Codes: 1 applies branding, 6 update dialog, 8 reload modules,
    // 9 and 10 open and close the menu, 1001 near-shop request, 1002 title tap window, 2001 logo
    // width.
    private static class MyHandler extends Handler {
        private WeakReference<MainActivity> mActivity;

        private MyHandler(MainActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MainActivity activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    case 1:
                        // Sent only after GetAppInfo has stored updateInfo, whose VsOutData3 is
                        // the title, and has already put the new logo URL in logoStr.
                        activity.setTitleViewWidth(activity.updateInfo.getVsOutData3());
                        activity.getkgbNewThread(activity.logoStr);
                        activity.bitmapUtils.display(activity.img_logo, activity.logoStr);
                        activity.tx_name.setText(activity.updateInfo.getVsOutData3().trim());
                        break;
                    case 6:
                        activity.showUpdateDialog();
                        break;
                    case 8:
                        activity.request_content();
                        break;
                    // bmb is the static field, so these two cases do not go through the activity,
                    // though they only run while it is alive.
                    case 9:
                        bmb.setShow(true);
                        break;
                    case 10:
                        bmb.setShow(false);
                        break;
                    // Posted by GetAppInfo when VsOutData15 is "1" or "2".
                    case 1001:
                        activity.request_NearShop();
                        break;


                    // Closes the title tap window after 5 s by setting timeOver back to true; the
                    // next tap then starts counting from 1.
                    case 1002:
                        // 5秒后重新开始计算标题点击次数
                        activity.handler.postDelayed(() -> activity.timeOver = true, 5000);
                        break;

                    case 2001:
                        // 此处获取比例（宽/高）
                        MyLog.i("宽高比：" + msg.obj);
                        // 1.图片比例不变
                        // 2.导航栏logo不变
                        try {
                            // 再根据比例计算出宽
                            float kgb = (float) msg.obj;
                            // The width follows the image aspect ratio at the current height, e.g.
                            // a height of 60 px and a ratio of 2.5 give a width of 150 px; any
                            // failure is only logged.
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) activity.img_logo.getLayoutParams();
                            layoutParams.width = (int) (layoutParams.height * kgb);
                            activity.img_logo.setLayoutParams(layoutParams);
                        } catch (Exception e) {
                            MyLog.i("kgb:抛异常");
                        }
                        break;
                    default:
                        break;
                }

            }
        }
    }

    // Handles intents delivered to the running instance: the same shortcut routing as onCreate but
    // without launch statistics, then any non-empty 'url' extra is opened through
    // JumpInterfaceUtil.
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            MyLog.i("isFromDesk:" + bundle.getString("isFromDesk"));
            if (bundle.getString("isFromDesk") != null && bundle.getString("isFromDesk").equals("YES")) {
                String creatType = bundle.getString("creatType");
                MyLog.i("快捷方式过来的,创建类型：" + creatType);
                if (!TextUtils.isEmpty(creatType) && !TextUtils.isEmpty(creatType.trim()) && !creatType.trim().equals("0")) {
                    if (creatType.trim().equals("1")) {
                        String url = bundle.getString("keyword");
                        if (!TextUtils.isEmpty(url)) {
                            JumpInterfaceUtil.setData(MainActivity.this, url, null, null);
                        }
                    } else {
                        MyLog.i("无法分辨快捷类型，不跳转指定页面");
                    }
                } else {
                    Intent intent1 = new Intent(MainActivity.this, SingleActionActivity.class);
                    intent1.putExtras(bundle);
                    startActivity(intent1);
                }
            }

        }
        String url = intent.getStringExtra("url");
        MyLog.i("推送来的url:" + url);
        if (!TextUtils.isEmpty(url)) {
            JumpInterfaceUtil.setData(MainActivity.this, url, null, null);
        }

        MyLog.i("onNewIntent");
    }

    // Reloads the module list from the server. Success caches the raw reply under 'content' before
    // parsing, so the failure path can rebuild from the last good reply. Both paths drop modules
    // whose V1 is "1" and then run parse_fragment, initView and initfragment; the failure path
    // does so only when modules remain, the success path even for an empty list, where
    // initfragment shows the retry image.
    public void request_content() {

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Myurl.url_noface + "interface=getAppModuleInfoList&belongsapptype=" + Myurl.Area_id + "&systype=0",
                new RequestCallBack<String>() {

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        System.out.println(current + "/" + total);
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Toast.makeText(mContext, "获取失败", Toast.LENGTH_SHORT).show();
                        //请求失败获取缓存数据
                        SharedPreferences sh = getSharedPreferences("user", MODE_PRIVATE);
                        // With an empty cache nothing is rebuilt and the progress layer stays
                        // visible.
                        String content = sh.getString("content", "");
                        if (!content.equals("")) {
                            System.out.println("arg1:" + content);
                            public_pro_relative.setVisibility(View.GONE);
                            try {
                                arrayList = MyParse.Parser(content);
                                // Removing at i and then stepping i back keeps the element that
                                // slides into slot i from being skipped: for V1 values [1, 1, 0]
                                // both leading modules go and the third stays.
                                for (int i = 0; i < arrayList.size(); i++) {
                                    if (arrayList.get(i).getV1().equals("1")) {
                                        arrayList.remove(i);
                                        i--;
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (arrayList.size() != 0) {
                                imgUrlList.clear();
                                for (int i = 0; i < arrayList.size(); i++) {
                                    // Mdico holds 'normal;selected' URLs: one URL is used for both
                                    // states, two fill both, and three or more add nothing for
                                    // that module. initView rebuilds this list again from the same
                                    // data.
                                    String[] img = arrayList.get(i).getMdico().split(";");
                                    if (img != null && img.length > 0 && img.length == 1) {
                                        imgUrlList.add(img[0]);
                                        imgUrlList.add(img[0]);
                                    } else if (img != null && img.length > 0 && img.length == 2) {
                                        imgUrlList.add(img[0]);
                                        imgUrlList.add(img[1]);
                                    }
                                }
                                //解析fragment
                                parse_fragment();
                                initView(arrayList);
                                initfragment(arrayList.size());
                            }
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            SharedPreferences sh = getSharedPreferences("user", MODE_PRIVATE);
                            System.out.println("加载：" + responseInfo.result);
                            Editor editor = sh.edit();
                            // Cached before parsing, so even a reply that later fails to parse
                            // replaces the stored copy.
                            editor.putString("content", responseInfo.result);
                            editor.apply();
                            public_pro_relative.setVisibility(View.GONE);
                            arrayList = MyParse.Parser(responseInfo.result);
                            for (int i = 0; i < arrayList.size(); i++) {
                                if (arrayList.get(i).getV1().equals("1")) {
                                    arrayList.remove(i);
                                    i--;
                                }
                            }
                            if (arrayList.size() != 0) {
                                imgUrlList.clear();
                                for (int i = 0; i < arrayList.size(); i++) {
                                    String[] img = arrayList.get(i).getMdico()
                                            .split(";");
                                    if (img != null && img.length > 0 && img.length == 1) {
                                        imgUrlList.add(img[0]);
                                        imgUrlList.add(img[0]);
                                    } else if (img != null && img.length > 0 && img.length == 2) {
                                        imgUrlList.add(img[0]);
                                        imgUrlList.add(img[1]);
                                    }
                                }
                            }
                            //解析fragment
                            parse_fragment();
                            // Order matters: parse_fragment fills the static link lists, initView
                            // rebuilds the tab views and icon lists, and initfragment then indexes
                            // those lists.
                            initView(arrayList);
                            initfragment(arrayList.size());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    // Binds the header views and their listeners, builds one tab view per module, and fills the
    // title, logo and icon URL list. Up to five modules share the bar by weight; more go into a
    // horizontal scroll. With no modules it parses the cached reply and calls itself once with
    // that list.
    @SuppressLint("InflateParams")
    private void initView(ArrayList<MainInfo> arrayList2) {
        title_icon_url1 = SharedUtils.getTitle_icon1_url(this);
        title_icon_url2 = SharedUtils.getTitle_icon2_url(this);
        main_bg = (RelativeLayout) findViewById(R.id.layout_main_bg);
        mainTitle_bg = (RelativeLayout) findViewById(R.id.layout_maintitle_bg);

        // The colour must be read before the tab loop, which paints each selected label with it.
        String mainColor = SharedUtils.GetMainColor(this);
        color = ColorStrToIntUtil.mainColorStr2Int(mainColor);
        // Fresh lists on every call, so rebuilding after request_content does not append to stale
        // tab views.
        imgUrlList = new ArrayList<>();
        LayoutInflater mInflater = LayoutInflater.from(this);
        inflaterDl = LayoutInflater.from(this);
        centerSet = (ImageView) findViewById(R.id.center_set);
        centerSet.setVisibility(View.GONE);
        // The settings button, shown only on the 我 page, opens SetActivity with request code 2001.
        centerSet.setOnClickListener(v -> {
            Intent it = new Intent(MainActivity.this, SetActivity.class);
            startActivityForResult(it, 2001);
        });
        centerMore = (ImageView) findViewById(R.id.center_more);
        centerMore.setVisibility(View.GONE);
        // The popup variant is true only for a logged-in user with no stored 'other_tuijianma'
        // value; logged-out users and users with a value get false.
        centerMore.setOnClickListener(view -> {
            MyPopWindow popupWindow;
            String userid = SharedUtils.getUserId(MainActivity.this);
            String tuijianren = preferences.getString("other_tuijianma", "");
            if (TextUtils.isEmpty(userid)) {
                popupWindow = new MyPopWindow(MainActivity.this, false);
            } else {
                if (TextUtils.isEmpty(tuijianren)) {
                    popupWindow = new MyPopWindow(MainActivity.this, true);
                } else {
                    popupWindow = new MyPopWindow(MainActivity.this, false);
                }
            }
            popupWindow.showPopupWindow(findViewById(R.id.center_more));
        });


        pop_view = mInflater.inflate(R.layout.dialog, null);

        PopupWindow pop = new PopupWindow(pop_view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        ColorDrawable dw = new ColorDrawable(0x90000000); // 半透明
        pop.setBackgroundDrawable(dw);
        pop.setAnimationStyle(R.style.PopupAnimation);
        pop.setOutsideTouchable(true);
        iconList = new ArrayList<>();
        textList = new ArrayList<>();
        viewPager = (ViewPager) findViewById(R.id.id_viewpage);
        img_logo = (ImageView) findViewById(R.id.img_logo);
        chose_name = (TextView) findViewById(R.id.title_name);
        // Hidden input on long press, only in area 11111 and only while the title reads 首页, 服务, 栏目
        // or 发现. Returning false leaves the long press unconsumed, so the ordinary click handler
        // can also run when the finger lifts.
        chose_name.setOnLongClickListener(v -> {
            if ((chose_name.getText().toString().trim().equals("首页") || chose_name.getText().toString().trim().equals("服务")
                    || chose_name.getText().toString().trim().equals("栏目") || chose_name.getText().toString().trim().equals("发现"))
                    && Myurl.Area_id.equals("11111")) {
                final EditText editText = new EditText(MainActivity.this);//输入框
                editText.setText("callapp:");
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle("请输入监听字段");
                builder.setView(editText);
                builder.setPositiveButton("确认", (dialog, which) -> {
                    String inputStr = editText.getText().toString().trim();
                    // Input containing 'callapp:kx' replaces the static base server address in
                    // Myurl for the rest of the process, 'callapp:maidian' opens the analytics
                    // test screen, and anything else is treated as a link. The field starts
                    // prefilled with 'callapp:'.
                    if (inputStr.contains("callapp:kx")) {
                        Myurl.fuwuqi_ip = "http://192.168.2.70:8080";
                    }else if (inputStr.contains("callapp:maidian")) {
                        Intent intent = new Intent(MainActivity.this, InsightMainTestActivity.class);
                        startActivity(intent);
                    } else {
                        JumpInterfaceUtil.setData(MainActivity.this, inputStr, null, null);
                    }

                });
                builder.setNegativeButton("取消", (dialog, which) -> {

                });
                builder.show();
            }
            return false;
        });
        // Behaviour depends on the title text, which onPageSelected sets from the module name, or
        // to 拍摄 on short-video pages.
        chose_name.setOnClickListener(v -> {
            if (chose_name.getText().toString().trim().equals("发现")) {
                // The first tap opens a 5 s window through message 1002; the ninth tap inside it
                // opens the live screen. Example: nine taps within 4 s launch it, a tenth does
                // not, and after the window closes counting restarts at 1.
                if(timeOver) {
                    timeOver = false;
                    pushNum = 1;
                    handler.sendEmptyMessage(1002);
                    MyLog.i("点击一次");
                }else{
                    pushNum++;
                    MyLog.i("点击次数：" + pushNum);
                    if (pushNum == 9) {
                        Intent it = new Intent(MainActivity.this, com.alpha.live.MainActivity.class);
                        startActivity(it);
                    }
                }
            }else  if (chose_name.getText().toString().trim().equals("首页") || chose_name.getText().toString().trim().equals("服务") ||
                    chose_name.getText().toString().trim().equals("短视频")) {
                if (Myurl.Area_id.equals("11111")) {

                }
            } else  if (chose_name.getText().toString().trim().equals("拍摄")) {
                // 发文
                mUserID = SharedUtils.getUserId(MainActivity.this);
                // Publishing needs a logged-in user; otherwise only a login prompt appears.
                if (TextUtils.isEmpty(mUserID)) {
                    new MyAlertDialog(MainActivity.this)
                            .setTitleText("您还未登录，请先登录")
                            .show();
                } else {
                    // Taps less than 1000 ms apart are ignored; otherwise the short-video dialog
                    // is shown, or dismissed if it is already added.
                    if (System.currentTimeMillis() - mLastClickPubTS > 1000) {
                        mLastClickPubTS = System.currentTimeMillis();

                        // 选择文章来源
                        if (mShortVideoDialog.isAdded()) {
                            mShortVideoDialog.dismiss();
                        } else if (!mShortVideoDialog.isAdded()) {
                            mShortVideoDialog.show(getFragmentManager(), "");
                        }
                    }
                }
            }
        });
        tx_name = (TextView) findViewById(R.id.tx_title);
        mSearchImageLayout = (LinearLayout) findViewById(R.id.search_image_layout);
        mSearchImageLayout.setOnClickListener(this);
        img_icon1 = (ImageView) findViewById(R.id.img_weather);
        img_icon2 = (ImageView) findViewById(R.id.img_news);
        // Area 16fjyx swaps the second header icon for a scan icon; a tap on it still opens
        // title_icon_url2.
        if (Myurl.Area_id.equals("16fjyx")) {
            img_icon2.setImageResource(R.drawable.icon_localpay_scan);
        }

        // Counts the tap in the traffic statistics when enabled and always in the event
        // statistics, then opens title_icon_url1, or shows a toast when it is empty.
        img_icon1.setOnClickListener(v -> {
            // 点击次数
            if (Myurl.isOpenTraffic()) {
                TrafficUtils.event("新闻", "长宁天气");
            }
            CountEvent publicCountEvent = Monitor.GetPublicCountEvent(CountEventIds.WEATHER.GetEventTitle(), null, null, null);
            CountEvent privateCountEvent = Monitor.GetPrivateCountEvent(CountEventIds.WEATHER.GetEventTitle(), null, null, null, null, null);
            Monitor.CountEvent(MainActivity.this, CountEventIds.WEATHER.GetEventId() + "", publicCountEvent, privateCountEvent);
            if (!TextUtils.isEmpty(title_icon_url1)) {
                JumpInterfaceUtil.setData(MainActivity.this, title_icon_url1, null, null);
            } else {
                Toast.makeText(MainActivity.this, "暂无信息", Toast.LENGTH_SHORT).show();
            }
        });
        img_icon2.setOnClickListener(v -> {
            // 点击次数
            if (Myurl.isOpenTraffic()) {
                TrafficUtils.event("新闻", "长宁时报");
            }
            // Event statistics skip internal 'callapp:' targets; the link is opened either way.
            if (!title_icon_url2.contains("callapp:")) {
                CountEvent publicCountEvent = Monitor.GetPublicCountEvent(CountEventIds.TIMES.GetEventTitle(), null, null, null);
                CountEvent privateCountEvent = Monitor.GetPrivateCountEvent(CountEventIds.TIMES.GetEventTitle(), null, null, null, null, null);
                Monitor.CountEvent(MainActivity.this, CountEventIds.TIMES.GetEventId() + "", publicCountEvent, privateCountEvent);
            }
            if (!TextUtils.isEmpty(title_icon_url2)) {
                JumpInterfaceUtil.setData(MainActivity.this, title_icon_url2, null, null);
            } else {
                Toast.makeText(MainActivity.this, "暂无信息", Toast.LENGTH_SHORT).show();
            }
        });
        bottom_layout = (LinearLayout) findViewById(R.id.bottom_layout);
        LinearLayout layout_allItemviews = (LinearLayout) findViewById(R.id.layout_allviews_control);
        // Cleared first, since initView can run more than once: in onCreate, in the cache fallback
        // and after request_content.
        layout_allItemviews.removeAllViews();
        if (null != arrayList2 && arrayList2.size() > 0) {
            // Five or fewer modules: every tab gets weight 1 and zero width, so the tabs split the
            // bar evenly, e.g. four tabs take a quarter each.
            if (arrayList2.size() <= 5) {
                LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                layout_allItemviews.setLayoutParams(layoutParams);
                for (int i = 0; i < arrayList2.size(); i++) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.item_main_channel, null);
                    LinearLayout.LayoutParams parentParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
                    view.setLayoutParams(parentParams);
                    LinearLayout layout_item_main_channel = (LinearLayout) view.findViewById(R.id.layout_item_main_channel);
                    // Copied to a final local so each listener keeps its own tab index.
                    final int position = i;
                    layout_item_main_channel.setOnClickListener(v -> {
                        // Tapping another tab fades it in and the old one out with ratio 0, then
                        // jumps without animation. Tapping the current tab, when it is a news
                        // module, sends a global broadcast (not through the local manager) asking
                        // the news list to return to its first position.
                        if (curIndex != position) {
                            colorChange(position, curIndex, 0.0f);
                            curIndex = position;
                            viewPager.setCurrentItem(position, false);
                        } else {
                            if (arrayList2.get(curIndex).getlOADTYPE().equals("xinwen")) {
                                Intent intent = new Intent();
                                intent.setAction("com.valmelia.anshanNEWS_TOFIRSTPOSITION");
                                sendBroadcast(intent);
                            }
                        }
                    });
                    LinearLayout.LayoutParams itemlayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
                    itemlayoutParams.gravity = Gravity.CENTER;
                    layout_item_main_channel.setLayoutParams(itemlayoutParams);

                    ImageView oneIconNormal = (ImageView) view.findViewById(R.id.one_icon_normal);
                    ImageView oneIconSelect = (ImageView) view.findViewById(R.id.one_icon_select);
                    TextView oneTextNormal = (TextView) view.findViewById(R.id.one_text_normal);
                    TextView oneTextSelect = (TextView) view.findViewById(R.id.one_text_select);

                    // The selected label uses the theme colour; the normal label keeps its layout
                    // colour.
                    oneTextSelect.setTextColor(color);

                    // The normal view is added before the selected view; this order defines the
                    // 2*i and 2*i+1 indexing used everywhere else.
                    iconList.add(oneIconNormal);
                    iconList.add(oneIconSelect);
                    textList.add(oneTextNormal);
                    textList.add(oneTextSelect);
                    layout_allItemviews.addView(view);
                }
            } else {
                // More than five modules: the tabs sit in a horizontally scrolling row instead of
                // sharing the width.
                LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                layout_allItemviews.setLayoutParams(layoutParams);

                HorizontalScrollView scrollView = new HorizontalScrollView(mContext);
                scrollView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
                scrollView.setHorizontalScrollBarEnabled(false);//去除滚动条
                LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                scrollView.setLayoutParams(params1);


                LinearLayout linearLayout_1 = new LinearLayout(mContext);
                LayoutParams params2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                params2.gravity = Gravity.CENTER;
                linearLayout_1.setLayoutParams(params2);
                linearLayout_1.setOrientation(LinearLayout.HORIZONTAL);
                for (int i = 0; i < arrayList2.size(); i++) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.item_main_channel, null);
                    // Each tab is 2/11 of the screen, e.g. a 1080 px screen gives 196 px, so about
                    // five and a half tabs are visible. Taps here only switch tabs; there is no
                    // re-tap action.
                    LinearLayout.LayoutParams parentParams = new LinearLayout.LayoutParams(screenWidth * 2 / 11, LayoutParams.MATCH_PARENT);
                    view.setLayoutParams(parentParams);
                    LinearLayout layout_item_main_channel = (LinearLayout) view.findViewById(R.id.layout_item_main_channel);
                    final int position = i;
                    layout_item_main_channel.setOnClickListener(v -> {
                        if (curIndex != position) {
                            colorChange(position, curIndex, 0.0f);
                            curIndex = position;
                            viewPager.setCurrentItem(position, false);
                        }
                    });
                    LinearLayout.LayoutParams itemlayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    itemlayoutParams.gravity = Gravity.CENTER;
                    layout_item_main_channel.setLayoutParams(itemlayoutParams);

                    ImageView oneIconSelect = (ImageView) view.findViewById(R.id.one_icon_select);
                    ImageView oneIconNormal = (ImageView) view.findViewById(R.id.one_icon_normal);
                    TextView oneTextSelect = (TextView) view.findViewById(R.id.one_text_select);
                    TextView oneTextNormal = (TextView) view.findViewById(R.id.one_text_normal);
                    oneTextSelect.setTextColor(color);
                    iconList.add(oneIconNormal);
                    iconList.add(oneIconSelect);
                    textList.add(oneTextNormal);
                    textList.add(oneTextSelect);
                    linearLayout_1.addView(view);
                }
                scrollView.addView(linearLayout_1);
                layout_allItemviews.addView(scrollView);
            }


        } else {
            MyLog.i("channelDatat为空或者数量小于1");
        }

        // Cached branding from earlier runs is shown until GetAppInfo replaces it.
        SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);
        String title_name = preferences.getString("title_name", "");

        setTitleViewWidth(title_name);

        // The aspect ratio is measured on a worker thread and applied by message 2001; an empty
        // URL skips it.
        logoStr = preferences.getString("logo", "");
        getkgbNewThread(logoStr);

        bitmapUtils.display(img_logo, logoStr);
        // Falls back to the app name when no title is cached. Spaces are trimmed for display,
        // though setTitleViewWidth above uses the untrimmed value to decide centring.
        tx_name.setText(preferences.getString("title_name", getResources().getString(com.qq.mta.R.string.app_name)).trim());
        // Two URLs per module from Mdico: 'a;b' gives a then b, and a single URL is used twice. An
        // empty Mdico still splits into one empty string, so both entries are empty.
        if (arrayList2 != null && arrayList2.size() > 0) {
            imgUrlList.clear();
            for (int i = 0; i < arrayList2.size(); i++) {
                String[] img = arrayList2.get(i).getMdico().split(";");
                // Three or more parts use the first two here, unlike the loops in request_content.
                if (img.length <= 1) {
                    imgUrlList.add(img[0]);
                    imgUrlList.add(img[0]);
                } else {
                    imgUrlList.add(img[0]);
                    imgUrlList.add(img[1]);
                }
            }
        } else {
            // No modules: parse the cached reply, drop modules with V1 "1", and rebuild with the
            // rest. The recursive call gets a non-empty list, so it takes the first branch and
            // does not recurse again.
            huanchun_content = preferences.getString("content", "");
            try {
                if (!huanchun_content.equals("")) {
                    arrayList = MyParse.Parser(huanchun_content);
                    for (int i = 0; i < arrayList.size(); i++) {
                        if (arrayList.get(i).getV1().equals("1")) {
                            arrayList.remove(i);
                            i--;
                        }
                    }
                    if (arrayList.size() != 0) {
                        imgUrlList.clear();
                        for (int i = 0; i < arrayList.size(); i++) {
                            String[] img = arrayList.get(i).getMdico().split(";");
                            imgUrlList.add(img[0]);
                            // The same two-URL rule, written with a conditional: a single part is
                            // used for both states.
                            imgUrlList.add(img.length > 1 ? img[1] : img[0]);
                        }
                        // 底部栏目按缓存的模块重建
                        initView(arrayList);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    // Only titles containing a space change the layout: a leading space adds CENTER_IN_PARENT to
    // the logo-and-title block, so ' 标题' is centred, while 'a b' keeps the default left placement.
    public void setTitleViewWidth(String title_name) {
        if (img_logo != null) {
            if (title_name.contains(" ")) {
                MyLog.i("包含空格");
                if (title_name.startsWith(" ")) {
                    LinearLayout layout_logo_title = (LinearLayout) findViewById(R.id.layout_logo_title);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_logo_title.getLayoutParams();
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    MyLog.i("标题居中显示");
                } else {  // 标题靠左显示
                    MyLog.i("标题靠左显示");
                }
            }
        }
    }

    // Builds the page adapter for lanmuSize pages; a size of 0 or no module list shows the retry
    // image instead. getItem creates pages lazily, resolving each module's load type, writing it
    // back to the module and choosing the fragment class. Afterwards tab 0 is drawn as selected,
    // and onPageSelected(0) is called by hand because setting an adapter does not report the first
    // page.
    private void initfragment(final int lanmuSize) {
        Rel_fault.setVisibility(View.GONE);
        if (lanmuSize <= 0) {
            Rel_fault.setVisibility(View.VISIBLE);
        } else {
            if (arrayList != null && arrayList.size() > 0) {
                FragmentPagerAdapter mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
                    @Override
                    public int getCount() {
                        return lanmuSize;
                    }

                    @Override
                    public Fragment getItem(int position) {
                        // Records the first module name as the browsed module when page 0 is
                        // built; onPageSelected updates it later.
                        if (position == 0) {
                            try {
                                MyApp.Modle = arrayList.get(position).getcMDTPYE();
                            } catch (Exception e) {
                                MyLog.i("记录首个模块名称异常");
                            }
                            MyLog.i("当前浏览模块：" + MyApp.Modle);
                        }
                        // Missing load types are filled in and stored on the module, so
                        // onPageSelected and tab taps later see the same value. With no module
                        // name the type follows position: 0 shouye, 1 xinwen, 2 duanshipin if the
                        // URL contains 'showShortVideo=yes' and lanmu otherwise, 3 faxian, 4 wo,
                        // and wangye beyond.
                        if (TextUtils.isEmpty(arrayList.get(position).getlOADTYPE())) {
                            if (TextUtils.isEmpty(arrayList.get(position).getcMDTPYE())) {
                                if (position == 0) {
                                    arrayList.get(position).setlOADTYPE("shouye");
                                } else if (position == 1) {
                                    arrayList.get(position).setlOADTYPE("xinwen");
                                } else if (position == 2) {
                                    if(arrayList.get(position).getuRLADR().contains("showShortVideo=yes")){
                                        arrayList.get(position).setlOADTYPE("duanshipin");
                                    }else {
                                        arrayList.get(position).setlOADTYPE("lanmu");
                                    }
                                } else if (position == 3) {
                                    arrayList.get(position).setlOADTYPE("faxian");
                                } else if (position == 4) {
                                    arrayList.get(position).setlOADTYPE("wo");
                                } else {
                                    arrayList.get(position).setlOADTYPE("wangye");
                                }

                            } else {
                                // Known names map directly (首页, 新闻, 栏目, 短视频, 发现, 我); any other
                                // name falls back to the same position table.
                                if (arrayList.get(position).getcMDTPYE().equals("首页")) {
                                    arrayList.get(position).setlOADTYPE("shouye");
                                } else if (arrayList.get(position).getcMDTPYE().equals("新闻")) {
                                    arrayList.get(position).setlOADTYPE("xinwen");
                                } else if (arrayList.get(position).getcMDTPYE().equals("栏目")) {
                                    arrayList.get(position).setlOADTYPE("lanmu");
                                } else if (arrayList.get(position).getcMDTPYE().equals("短视频")) {
                                    arrayList.get(position).setlOADTYPE("duanshipin");
                                } else if (arrayList.get(position).getcMDTPYE().equals("发现")) {
                                    arrayList.get(position).setlOADTYPE("faxian");
                                } else if (arrayList.get(position).getcMDTPYE().equals("我")) {
                                    arrayList.get(position).setlOADTYPE("wo");
                                } else {
                                    if (position == 0) {
                                        arrayList.get(position).setlOADTYPE("shouye");
                                    } else if (position == 1) {
                                        arrayList.get(position).setlOADTYPE("xinwen");
                                    } else if (position == 2) {
                                        if(arrayList.get(position).getuRLADR().contains("showShortVideo=yes")){
                                            arrayList.get(position).setlOADTYPE("duanshipin");
                                        }else {
                                            arrayList.get(position).setlOADTYPE("lanmu");
                                        }
                                    } else if (position == 3) {
                                        arrayList.get(position).setlOADTYPE("faxian");
                                    } else if (position == 4) {
                                        arrayList.get(position).setlOADTYPE("wo");
                                    } else {
                                        arrayList.get(position).setlOADTYPE("wangye");
                                    }

                                }
                            }
                        }
                        Fragment fragment;

                        if (arrayList.get(position).getlOADTYPE().equals("shouye")) {
                            // Home page: a V2 value selects the native home fragment with V2 and
                            // V3; otherwise the page uses the static link list for module 0 if it
                            // exists, or a plain web page of the module URL.
                            if (!TextUtils.isEmpty(arrayList.get(position).getV2())) {
                                fragment = ShouyeFragment.newInstance(arrayList.get(position).getcMDTPYE(), arrayList.get(position).getV2(), arrayList.get(position).getV3());

                            } else {
                                if (mearraylist1 != null) {
                                    fragment = web_fragment1.newInstance(mearraylist1, position);
                                } else {
                                    if (Myurl.isOpenTraffic()) {
                                        TrafficUtils.screen2(arrayList.get(position).getcMDTPYE());
                                    }
                                    MyLog.i("首页地址：" + arrayList.get(position).getuRLADR());
                                    fragment = WebFragment.newInstance(arrayList.get(position).getcMDTPYE(), arrayList.get(position).getuRLADR(), position);
                                }
                            }
                        } else if (arrayList.get(position).getlOADTYPE().equals("xinwen")) {
                            // 是否是长宁新闻
                            if (!TextUtils.isEmpty(arrayList.get(position).getV2()) && arrayList.get(position).getV2().contains(";")) {
                                // News page with 'carousel;channel' in V2: newsIPAdress is the
                                // channel URL up to '/Interface', e.g. 'A;B/Interface/list' gives
                                // 'B'. If '/Interface' is missing, substring throws and isNewsZJ
                                // is reset.
                                try {
                                    String mV2Str = arrayList.get(position).getV2();
                                    newsData = mV2Str.split(";");
                                    isNewsZJ = true;
                                    newsIPAdress = newsData[1].substring(0, newsData[1].indexOf("/Interface"));
                                    MyLog.i("获取新闻轮播地址：" + newsData[0]);
                                    MyLog.i("获取新闻频道地址：" + newsData[1]);
                                } catch (Exception e) {
                                    isNewsZJ = false;
                                }
                            }
                            // A one-part array, such as the result of 'A;' where split drops the
                            // trailing empty part, returns a news fragment with no carousel and
                            // entry 0 as its channel.
                            if (newsData != null && newsData.length == 1) {
                                try {
                                    newsIPAdress = newsData[0].substring(0, newsData[0].indexOf("/Interface"));
                                    return NewListMainFragment.newInstance(arrayList.get(position).getcMDTPYE(), null, newsData[0], newsIPAdress, arrayList.get(position).getV3(), arrayList.get(position).getV4());
                                } catch (Exception e) {
                                    isNewsZJ = false;
                                }
                            }
                            // Two or more parts give the full news fragment with carousel,
                            // channel, host and V3 to V5; otherwise the module falls back to its
                            // link list or web page.
                            if (isNewsZJ && newsData != null && newsData.length >= 2) {
                                fragment = NewListMainFragment.newInstance(arrayList.get(position).getcMDTPYE(), newsData[0], newsData[1], newsIPAdress, arrayList.get(position).getV3(), arrayList.get(position).getV4(), arrayList.get(position).getV5());
                            } else {
                                if (mearraylist2 != null) {
                                    fragment = web_fragment1.newInstance(mearraylist2, position);
                                } else {
                                    if (Myurl.isOpenTraffic()) {
                                        TrafficUtils.screen2(arrayList.get(position).getcMDTPYE());
                                    }
                                    fragment = WebFragment.newInstance(arrayList.get(position).getcMDTPYE(), arrayList.get(position).getuRLADR(), position);
                                }
                            }
                        } else if (arrayList.get(position).getlOADTYPE().equals("lanmu")) {
                            // Column page: a V2 starting with 'http' is a native category source;
                            // any other V2, or none, shows the module URL in a web page.
                            if (!TextUtils.isEmpty(arrayList.get(position).getV2())) {
                                if(arrayList.get(position).getV2().startsWith("http")) {
                                    fragment = ClassifyFragment.newInstance(arrayList.get(position).getcMDTPYE(), arrayList.get(position).getV2());
                                }else {
                                    if (Myurl.isOpenTraffic()) {
                                        TrafficUtils.screen2(arrayList.get(position).getcMDTPYE());
                                    }
                                    fragment = WebFragment.newInstance(arrayList.get(position).getcMDTPYE(), arrayList.get(position).getuRLADR(), position);
                                }
                            } else {
                                if (Myurl.isOpenTraffic()) {
                                    TrafficUtils.screen2(arrayList.get(position).getcMDTPYE());
                                }
                                fragment = WebFragment.newInstance(arrayList.get(position).getcMDTPYE(), arrayList.get(position).getuRLADR(), position);
                            }
                        } else if (arrayList.get(position).getlOADTYPE().equals("duanshipin")) {
                            if (Myurl.isOpenTraffic()) {
                                TrafficUtils.screen2(arrayList.get(position).getcMDTPYE());
                            }
                            // The short-video page is always the native fragment; its module URL
                            // is not used.
                            fragment = New_ClassifyFragment.newInstance("");
                        } else if (arrayList.get(position).getlOADTYPE().equals("faxian")) {
                            // Discover page: V2 selects the native fragment, then the static list
                            // for module 3, then a web page.
                            if (!TextUtils.isEmpty(arrayList.get(position).getV2())) {
                                fragment = FindFragment.newInstance(arrayList.get(position).getcMDTPYE(), arrayList.get(position).getV2());
                            } else if (mearraylist4 != null) {
                                fragment = web_fragment1.newInstance(mearraylist4, position);
                            } else {
                                if (Myurl.isOpenTraffic()) {
                                    TrafficUtils.screen2(arrayList.get(position).getcMDTPYE());
                                }
                                fragment = WebFragment.newInstance(arrayList.get(position).getcMDTPYE(), arrayList.get(position).getuRLADR(), position);
                            }
                        } else if (arrayList.get(position).getlOADTYPE().equals("wo")) {
                            // 原生
                            fragment = New_Mine_Fragment.newInstance("");
                        } else {
                            // Any other type is a web page; an empty module URL falls back to a
                            // fixed shop page.
                            if (TextUtils.isEmpty(arrayList.get(position).getuRLADR())) {
                                String url = "http://www.shop.example/mobile/";
                                fragment = WebFragment.newInstance(arrayList.get(position).getcMDTPYE(), url, position);
                            } else {
                                if (Myurl.isOpenTraffic()) {
                                    TrafficUtils.screen2(arrayList.get(position).getcMDTPYE());
                                }
                                fragment = WebFragment.newInstance(arrayList.get(position).getcMDTPYE(), arrayList.get(position).getuRLADR(), position);
                            }
                        }
                        return fragment;
                    }
                };
                bottom_layout.setVisibility(View.VISIBLE);
                viewPager.setAdapter(mAdapter);
                // A limit of lanmuSize - 1 keeps every page alive once built, so getItem runs once
                // per page; with one page the ViewPager raises the value to its minimum of 1.
                viewPager.setOffscreenPageLimit(lanmuSize - 1);
                viewPager.addOnPageChangeListener(pageListener);
                // Hides tab 0's normal view and every other tab's selected view, so tab 0 starts
                // selected; an icon list shorter than lanmuSize only prints the exception.
                for (int i = 0; i < lanmuSize; i++) {
                    if (lanmuSize <= 0) {
                        return;
                    }
                    try {
                        if (i == 0) {
                            iconList.get(i).setAlpha(0.0f);
                            textList.get(i).setAlpha(0.0f);
                        } else {
                            iconList.get(i * 2 + 1).setAlpha(0.0f);
                            textList.get(i * 2 + 1).setAlpha(0.0f);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Loads icons and labels, then resets the index and applies page 0's header state.
                resetImg();
                curIndex = 0;
                pageListener.onPageSelected(0);
            } else {
                Rel_fault.setVisibility(View.VISIBLE);
            }
        }
    }

    // Cross-fades two tabs: srcIndex's normal views get alpha ratio and its selected views 1 -
    // ratio, and destIndex gets the reverse. Scrolling from tab 1 to tab 2 at offset 0.3 leaves
    // tab 1 70% selected and tab 2 30%; tab taps pass (new, old, 0), so the new tab is fully
    // selected and the old one fully normal.
    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void colorChange(int srcIndex, int destIndex, float ratio) {
        // The indexes follow the two-views-per-tab layout of iconList and textList; an index
        // beyond the tab count throws.
        iconList.get(srcIndex * 2).setAlpha(ratio);
        iconList.get(srcIndex * 2 + 1).setAlpha(1 - ratio);
        iconList.get(destIndex * 2).setAlpha(1 - ratio);
        iconList.get(destIndex * 2 + 1).setAlpha(ratio);
        textList.get(srcIndex * 2).setAlpha(ratio);
        textList.get(srcIndex * 2 + 1).setAlpha(1 - ratio);
        textList.get(destIndex * 2).setAlpha(1 - ratio);
        textList.get(destIndex * 2 + 1).setAlpha(ratio);

    }

    // Applies per-page state when a page becomes current: statistics, curIndex, the title text,
    // the browsed module name and header visibility by load type.
    ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // 模块浏览
            ValmeliaTrafficUtils.SetTrafficInfo(MainActivity.this, arrayList.get(position).getcMDTPYE(), "", "");
            // Module name for the column event; it stays null if the lookup throws.
            String type_title = null;
            try {
                type_title = arrayList.get(position).getcMDTPYE();
            } catch (Exception e) {
            }
            CountEvent publicCountEvent = Monitor.GetPublicCountEvent(type_title, null, null, null);
            CountEvent privateCountEvent = Monitor.GetPrivateCountEvent(type_title, null, null, null, null, null);
            Monitor.CountEvent(MainActivity.this, CountEventIds.COLUMN.GetEventId() + "", publicCountEvent, privateCountEvent);
            try {
                // Everything from here runs in a try whose catch is empty, so an exception stops
                // the remaining visibility updates without any log.
                curIndex = position;
                chose_name.setText(arrayList.get(position).getcMDTPYE());

                // Page 0 re-reads the icon URLs, picking up values that GetAppInfo stored after
                // initView ran.
                if (position == 0) {
                    title_icon_url1 = SharedUtils.getTitle_icon1_url(MainActivity.this);
                    title_icon_url2 = SharedUtils.getTitle_icon2_url(MainActivity.this);
                }
                MyApp.Modle = arrayList.get(position).getcMDTPYE();
                MyLog.i("当前浏览模块：" + MyApp.Modle);
                // First pass by name: the 我 page shows the settings and more buttons instead of
                // the title; the load-type branches below then refine this.
                if (!TextUtils.isEmpty(arrayList.get(position).getcMDTPYE()) && arrayList.get(position).getcMDTPYE().equals("我")) {
                    chose_name.setVisibility(View.GONE);
                    centerSet.setVisibility(View.VISIBLE);
                    centerMore.setVisibility(View.VISIBLE);
                } else {
                    chose_name.setVisibility(View.VISIBLE);
                    centerSet.setVisibility(View.GONE);
                    centerMore.setVisibility(View.GONE);
                }
                viewPager.setCurrentItem(position);
                // Home: search hidden, logo and app title shown. On page 0 with at least one
                // header icon URL, the icons that have URLs show and the title hides; otherwise
                // the icons hide and the title shows. Column, short-video and discover pages below
                // follow the same rule.
                if (arrayList.get(position).getlOADTYPE().equals("shouye")) {
                    mSearchImageLayout.setVisibility(View.GONE);//首页 不能搜索新闻
                    centerSet.setVisibility(View.GONE);
                    centerMore.setVisibility(View.GONE);
                    img_logo.setVisibility(View.VISIBLE);
                    tx_name.setVisibility(View.VISIBLE);
                    if ((!TextUtils.isEmpty(title_icon_url1) || !TextUtils.isEmpty(title_icon_url2)) && position == 0) {
                        if (!TextUtils.isEmpty(title_icon_url1)) {
                            img_icon1.setVisibility(View.VISIBLE);
                        } else {
                            img_icon1.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(title_icon_url2)) {
                            img_icon2.setVisibility(View.VISIBLE);
                        } else {
                            img_icon2.setVisibility(View.GONE);
                        }
                        chose_name.setVisibility(View.GONE);
                    } else {
                        img_icon1.setVisibility(View.GONE);
                        img_icon2.setVisibility(View.GONE);
                        chose_name.setVisibility(View.VISIBLE);
                    }

                } else if (arrayList.get(position).getlOADTYPE().equals("xinwen")) {
                    centerSet.setVisibility(View.GONE);
                    img_logo.setVisibility(View.VISIBLE);
                    tx_name.setVisibility(View.VISIBLE);
                    centerMore.setVisibility(View.GONE);
                    // News keeps search visible and hides the title text in both cases, showing
                    // only the icons that have URLs, and only on page 0.
                    mSearchImageLayout.setVisibility(View.VISIBLE);//新闻 可以搜索新闻
                    if ((!TextUtils.isEmpty(title_icon_url1) || !TextUtils.isEmpty(title_icon_url2)) && position == 0) {
                        if (!TextUtils.isEmpty(title_icon_url1)) {
                            img_icon1.setVisibility(View.VISIBLE);
                        } else {
                            img_icon1.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(title_icon_url2)) {
                            img_icon2.setVisibility(View.VISIBLE);
                        } else {
                            img_icon2.setVisibility(View.GONE);
                        }
                        chose_name.setVisibility(View.GONE);
                    } else {
                        img_icon1.setVisibility(View.GONE);
                        img_icon2.setVisibility(View.GONE);
                        chose_name.setVisibility(View.GONE);
                    }
                } else if (arrayList.get(position).getlOADTYPE().equals("lanmu")) {

                    mSearchImageLayout.setVisibility(View.GONE);//栏目 不能搜索新闻
                    centerSet.setVisibility(View.GONE);
                    centerMore.setVisibility(View.GONE);
                    img_logo.setVisibility(View.VISIBLE);
                    tx_name.setVisibility(View.VISIBLE);
                    if ((!TextUtils.isEmpty(title_icon_url1) || !TextUtils.isEmpty(title_icon_url2)) && position == 0) {
                        if (!TextUtils.isEmpty(title_icon_url1)) {
                            img_icon1.setVisibility(View.VISIBLE);
                        } else {
                            img_icon1.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(title_icon_url2)) {
                            img_icon2.setVisibility(View.VISIBLE);
                        } else {
                            img_icon2.setVisibility(View.GONE);
                        }
                        chose_name.setVisibility(View.GONE);
                    } else {
                        img_icon1.setVisibility(View.GONE);
                        img_icon2.setVisibility(View.GONE);
                        chose_name.setVisibility(View.VISIBLE);
                    }
                } else if (arrayList.get(position).getlOADTYPE().equals("duanshipin")) {
                    // With shooting enabled the title becomes 拍摄, which makes a title tap open the
                    // short-video dialog.
                    if (Myurl.isShoot) {
                        chose_name.setText("拍摄");
                    }
                    mSearchImageLayout.setVisibility(View.GONE);//短视频 不能搜索新闻
                    centerSet.setVisibility(View.GONE);
                    centerMore.setVisibility(View.GONE);
                    img_logo.setVisibility(View.VISIBLE);
                    tx_name.setVisibility(View.VISIBLE);
                    if ((!TextUtils.isEmpty(title_icon_url1) || !TextUtils.isEmpty(title_icon_url2)) && position == 0) {
                        if (!TextUtils.isEmpty(title_icon_url1)) {
                            img_icon1.setVisibility(View.VISIBLE);
                        } else {
                            img_icon1.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(title_icon_url2)) {
                            img_icon2.setVisibility(View.VISIBLE);
                        } else {
                            img_icon2.setVisibility(View.GONE);
                        }
                        chose_name.setVisibility(View.GONE);
                    } else {
                        img_icon1.setVisibility(View.GONE);
                        img_icon2.setVisibility(View.GONE);
                        chose_name.setVisibility(View.VISIBLE);
                    }
                } else if (arrayList.get(position).getlOADTYPE().equals("faxian")) {

                    mSearchImageLayout.setVisibility(View.GONE);//发现 不能搜索新闻
                    centerSet.setVisibility(View.GONE);
                    centerMore.setVisibility(View.GONE);
                    img_logo.setVisibility(View.VISIBLE);
                    tx_name.setVisibility(View.VISIBLE);
                    if ((!TextUtils.isEmpty(title_icon_url1) || !TextUtils.isEmpty(title_icon_url2)) && position == 0) {
                        if (!TextUtils.isEmpty(title_icon_url1)) {
                            img_icon1.setVisibility(View.VISIBLE);
                        } else {
                            img_icon1.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(title_icon_url2)) {
                            img_icon2.setVisibility(View.VISIBLE);
                        } else {
                            img_icon2.setVisibility(View.GONE);
                        }
                        chose_name.setVisibility(View.GONE);
                    } else {
                        img_icon1.setVisibility(View.GONE);
                        img_icon2.setVisibility(View.GONE);
                        chose_name.setVisibility(View.VISIBLE);
                    }
                } else if (arrayList.get(position).getlOADTYPE().equals("wo")) {
                    // The 我 page hides the logo, title and icons and shows the settings and more
                    // buttons.
                    mSearchImageLayout.setVisibility(View.GONE);//我 不能搜索新闻
                    chose_name.setVisibility(View.GONE);
                    centerSet.setVisibility(View.VISIBLE);
                    centerMore.setVisibility(View.VISIBLE);
                    img_logo.setVisibility(View.GONE);
                    tx_name.setVisibility(View.GONE);
                    img_icon1.setVisibility(View.GONE);
                    img_icon2.setVisibility(View.GONE);
                } else {
                    // Web pages: title shown, icons and search hidden.
                    mSearchImageLayout.setVisibility(View.GONE);//网页 不能搜索新闻
                    chose_name.setVisibility(View.VISIBLE);
                    centerSet.setVisibility(View.GONE);
                    centerMore.setVisibility(View.GONE);
                    img_logo.setVisibility(View.VISIBLE);
                    tx_name.setVisibility(View.VISIBLE);
                    img_icon1.setVisibility(View.GONE);
                    img_icon2.setVisibility(View.GONE);
                }

            } catch (Exception e) {
            }

        }

        // positionOffset is above 0 only between two pages, so position + 1 always names an
        // existing tab; at rest it is 0 and nothing is faded.
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (positionOffset > 0) {
                colorChange(position, position + 1, positionOffset);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * 切换界面的点击事件
     */
    @Override
    @SuppressLint("ShowToast")
    public void onClick(View v) {
        // Only the search layout uses this activity as its click listener.
        switch (v.getId()) {
            case R.id.search_image_layout:
                startActivity(new Intent(MainActivity.this, SearchNewsActivity.class));
                break;

        }
    }

    // Re-reads the theme colour on every resume so a change made elsewhere shows on return, and
    // re-registers the accelerometer that onPause unregisters.
    @Override
    protected void onResume() {
        super.onResume();
        // Skipped until initView has found both backgrounds.
        if ((main_bg != null) && (mainTitle_bg != null)) {
            String mainColor = SharedUtils.GetMainColor(this);
            color = ColorStrToIntUtil.mainColorStr2Int(mainColor);
            main_bg.setBackgroundColor(color);
            mainTitle_bg.setBackgroundColor(color);
        }

        if (sensorManager != null) {
            sensorManager.registerListener(this,
                    sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
        // 'tsUrl' is a one-shot link: it is cleared before it is opened, so it opens on this
        // resume only.
        SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);
        String tsUrl = preferences.getString("tsUrl", "");
        Editor editor = preferences.edit();
        editor.putString("tsUrl", "");
        editor.apply();
        if (!TextUtils.isEmpty(tsUrl)) {
            JumpInterfaceUtil.setData(MainActivity.this, tsUrl, null, null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyLog.i("onPause");
        // Pairs with the registration in onResume; the video player is also released whenever this
        // screen pauses.
        sensorManager.unregisterListener(this);
        MyLog.i("onPause2");
        //离开界面，如果视频正在播放，关闭播放
        VideoViewManager.instance().releaseVideoPlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyLog.i("MainActivity:onDestroy");
        //清除缓存文件
        startService(new Intent(mContext, ExitService.class));
        // The cache size is only logged; the cleanup itself is left to ExitService.
        long size = 0;
        try {
            size = CacheManager.getTotalCacheSize(mContext);
            MyLog.i("size:" + size);
        } catch (Exception e) {
        }
        // Unregisters the receiver registered in onCreate; the close event is counted afterwards.
        broadcastManager.unregisterReceiver(mReceiver);
        CountEvent publicCountEvent = Monitor.GetPublicCountEvent(CountEventIds.APPCLOSE.GetEventTitle(), null, null, null);
        CountEvent privateCountEvent = Monitor.GetPrivateCountEvent(CountEventIds.APPCLOSE.GetEventTitle(), null, null, null, null, null);
        Monitor.CountEvent(this, CountEventIds.APPCLOSE.GetEventId() + "", publicCountEvent, privateCountEvent);
        finish();

    }


    // Loads each module's normal and selected icon from imgUrlList into iconList at 2*i and 2*i+1
    // and sets both labels to the module name; both lists must already hold two entries per
    // module.
    @SuppressLint("ResourceAsColor")
    private void resetImg() {
        if (arrayList != null && arrayList.size() > 0) {
            for (int i = 0; i < arrayList.size(); i++) {
                bitmapUtils.display(iconList.get(i * 2), imgUrlList.get(i * 2));
                bitmapUtils.display(iconList.get(i * 2 + 1), imgUrlList.get(i * 2 + 1));
                textList.get(i * 2).setText(arrayList.get(i).getcMDTPYE());
                textList.get(i * 2 + 1).setText(arrayList.get(i).getcMDTPYE());
            }
        } else {
            MyLog.i("arrayList为空或者数量小于1");
        }

    }

    // User fields cached in onCreate; id also gates shake handling and is sent to GetAppInfo.
    String id;
    String password;
    String phone;
    String img;
    String day;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the video player first, which may consume it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (VideoViewManager.instance().onBackPressed()) {
                return true;
            }
            // Second press within 2000 ms of the last: the task moves to the back, 'tag' becomes
            // "yes", and the activity finishes. Presses at 0 ms and 1500 ms exit; with presses at
            // 0 ms and 2500 ms, the second press shows the toast again and restarts the window.
            if (System.currentTimeMillis() - time <= 2000) {
                try {
                    moveTaskToBack(true);//忽略启动Activity的标识FLAG_ACTIVITY_NEW_TASK
                    SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);
                    Editor editor = preferences.edit();
                    editor.putString("tag", "yes");
                    editor.apply();
                } catch (Exception e) {
                }
                finish();
                return true;
            }
            time = System.currentTimeMillis();
            Toast.makeText(this, "再按一次返回键退出", Toast.LENGTH_SHORT).show();
            return false;
        }
        return false;
    }

    // Back requests that reach onBackPressed move the task to the back only when this activity is
    // the task root, then finish normally.
    @Override
    public void onBackPressed() {
        moveTaskToBack(false);
        super.onBackPressed();
    }

    // 解析banner等提示信息
    public void parse_fragment() {
        // For modules 0 to 3, a non-empty remark of the form 'name>url;name>url' becomes a fresh
        // Mebean list in the matching static field, e.g. 'A>u1;B>u2' gives two entries. Every
        // entry needs a '>', because index 1 is read unconditionally; modules from index 4 on are
        // ignored.
        for (int i = 0; i < arrayList.size(); i++) {
            if (i == 0) {
                if (!TextUtils.isEmpty(arrayList.get(i).getRemark())) {
                    mearraylist1 = new ArrayList<>();
                    // No ';' means a single 'name>url' pair.
                    if (arrayList.get(i).getRemark().contains(";")) {
                        remarkItems1 = arrayList.get(i).getRemark().split(";");
                        for (String istr : remarkItems1) {
                            nameAndUrl1 = istr.split(">");
                            Mebean mebean = new Mebean();
                            mebean.setName(nameAndUrl1[0]);
                            mebean.setUrl(nameAndUrl1[1]);
                            mearraylist1.add(mebean);
                        }
                    } else {
                        nameAndUrl1 = arrayList.get(i).getRemark().split(">");
                        Mebean mebean = new Mebean();
                        mebean.setName(nameAndUrl1[0]);
                        mebean.setUrl(nameAndUrl1[1]);

                        mearraylist1.add(mebean);
                    }
                }
            } else if (i == 1) {
                if (!TextUtils.isEmpty(arrayList.get(i).getRemark())) {
                    mearraylist2 = new ArrayList<Mebean>();
                    if (arrayList.get(i).getRemark().contains(";")) {
                        remarkItems2 = arrayList.get(i).getRemark().split(";");
                        for (String istr : remarkItems2) {
                            nameAndUrl2 = istr.split(">");
                            Mebean mebean = new Mebean();
                            mebean.setName(nameAndUrl2[0]);
                            mebean.setUrl(nameAndUrl2[1]);
                            mearraylist2.add(mebean);
                        }
                    } else {
                        nameAndUrl2 = arrayList.get(i).getRemark().split(">");
                        Mebean mebean = new Mebean();
                        mebean.setName(nameAndUrl2[0]);
                        mebean.setUrl(nameAndUrl2[1]);
                        mearraylist2.add(mebean);
                    }
                }
            } else if (i == 2) {
                if (!TextUtils.isEmpty(arrayList.get(i).getRemark())) {
                    mearraylist3 = new ArrayList<>();
                    if (arrayList.get(i).getRemark().contains(";")) {
                        remarkItems3 = arrayList.get(i).getRemark().split(";");
                        for (String istr : remarkItems3) {
                            nameAndUrl3 = istr.split(">");
                            Mebean mebean = new Mebean();
                            mebean.setName(nameAndUrl3[0]);
                            mebean.setUrl(nameAndUrl3[1]);
                            mearraylist3.add(mebean);
                        }
                    } else {
                        nameAndUrl3 = arrayList.get(i).getRemark().split(">");
                        Mebean mebean = new Mebean();
                        mebean.setName(nameAndUrl3[0]);
                        mebean.setUrl(nameAndUrl3[1]);
                        mearraylist3.add(mebean);
                    }
                }
            } else if (i == 3) {
                if (!TextUtils.isEmpty(arrayList.get(i).getRemark())) {
                    mearraylist4 = new ArrayList<>();
                    if (arrayList.get(i).getRemark().contains(";")) {
                        remarkItems4 = arrayList.get(i).getRemark().split(";");
                        for (String istr : remarkItems4) {
                            nameAndUrl4 = istr.split(">");
                            Mebean mebean = new Mebean();
                            mebean.setName(nameAndUrl4[0]);
                            mebean.setUrl(nameAndUrl4[1]);
                            mearraylist4.add(mebean);
                        }
                    } else {
                        nameAndUrl4 = arrayList.get(i).getRemark().split(">");
                        Mebean mebean = new Mebean();
                        mebean.setName(nameAndUrl4[0]);
                        mebean.setUrl(nameAndUrl4[1]);
                        mearraylist4.add(mebean);
                    }
                }
            }
        }
    }

    // Forces font scale 1.0 on every resource lookup, so text ignores the system font-size
    // setting; the configuration is updated only when the scale differs.
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res != null) {
            Configuration config = res.getConfiguration();
            if (config != null) {
                if (config.fontScale != 1.0f) {//非默认值
                    config.fontScale = 1.0f;
                    res.updateConfiguration(config, res.getDisplayMetrics());
                }
            }
        }
        return res;
    }

    // Requests a single ad for the floating menu. vsInData0 is the area id for 18cnapp and "10000"
    // otherwise; version and area are added, and the log drops everything from '&token=' on. Every
    // outcome records whether an ad exists and ends in setdata.
    public void GetGuanggaoInfo(String newToken) {

        String vsInData0Str;
        if (Myurl.Area_id.equals("18cnapp")) {
            //贵安
            vsInData0Str = Myurl.Area_id;
        } else {
            vsInData0Str = "10000";
        }
        String url = Myurl.url + "&vsDtype=11000&vsInData0=" + vsInData0Str + "&vsInData5=3&vsInData18=" + GetAppInfoUtil.getAppVersionName(this)
                + "&vsInData19=" + Myurl.Area_id + "&token=" + newToken;

        MyLog.i("获取广告数据接口：" + url.substring(0, url.indexOf("&token=")));
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET,
                url, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        MyLog.i("获取广告接口失败");
                        SharedUtils.setIsHasGuangGao(MainActivity.this,false);
                        setdata();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String s = responseInfo.result;
                        MyLog.i("广告数据：" + s);
                        NearShopInfo nearShopInfo = new NearShopInfo();
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            JSONObject jsonObject2 = null;

                            // A missing 'data' object counts as no ad.
                            if (jsonObject.isNull("data")) {
                                jsonObject2 = null;
                            } else {
                                jsonObject2 = jsonObject.getJSONObject("data");
                            }

                            if (jsonObject2 == null) {
                                SharedUtils.setIsHasGuangGao(MainActivity.this,false);
                                setdata();
                            } else {
                                String vnResult;
                                String vsOutData13;
                                String vsOutData14;

                                if (jsonObject2.isNull("vnResult")) {
                                    vnResult = "";
                                } else {
                                    vnResult = jsonObject2.getString("vnResult");
                                }


                                if (jsonObject2.isNull("vsOutData13")) {
                                    vsOutData13 = "";
                                } else {
                                    vsOutData13 = jsonObject2.getString("vsOutData13");
                                }
                                if (jsonObject2.isNull("vsOutData14")) {
                                    vsOutData14 = "";
                                } else {
                                    vsOutData14 = jsonObject2.getString("vsOutData14");
                                }
                                // Only vnResult "0" with both vsOutData13 (picture) and
                                // vsOutData14 (link) non-empty adds an ad; it goes to index 0, so
                                // it is the first menu entry.
                                if (vnResult.equals("0")) {
                                    if(!TextUtils.isEmpty(vsOutData13) && !TextUtils.isEmpty(vsOutData14)) {
                                        nearShopInfo.setPicture(vsOutData13);
                                        nearShopInfo.setUrl(vsOutData14);
                                        nearShopInfo.setTitle("");
                                        array_getshop.add(0, nearShopInfo);
                                        SharedUtils.setIsHasGuangGao(MainActivity.this,true);
                                        setdata();
                                    }else {
                                        MyLog.i("获取广告接口图片和跳转地址数据为空");
                                        SharedUtils.setIsHasGuangGao(MainActivity.this,false);
                                        setdata();
                                    }
                                } else {
                                    MyLog.i("获取广告接口获取广告数据失败，返回原因为代号为："+vnResult);
                                    SharedUtils.setIsHasGuangGao(MainActivity.this,false);
                                    setdata();
                                }
                            }


                        } catch (JSONException e) {
                            MyLog.i("获取广告解析失败");
                            SharedUtils.setIsHasGuangGao(MainActivity.this,false);
                            setdata();
                        }
                    }
                });

    }

    // Alternative ad parser that expects {success: true, obj: [...]}. Only the first item is used,
    // its url as the picture and its link as the target, inserted at index 0. Every other outcome
    // records no ad, and all outcomes end in setdata.
    public void GetAdvertisingInfo(String key, int size) {


        String url = "";

        MyLog.i("获取广告数据接口：" + url);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET,
                url, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        MyLog.i("获取广告接口失败");
                        SharedUtils.setIsHasGuangGao(MainActivity.this,false);
                        setdata();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String s = responseInfo.result;
                        MyLog.i("广告数据：" + s);
                        NearShopInfo nearShopInfo = new NearShopInfo();
                        ArrayList<GuanggaoInfo> guanggaoInfos = new ArrayList<>();
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            boolean success = false;
                            // A missing or false 'success' counts as no ad.
                            if (!jsonObject.isNull("success") && jsonObject.getBoolean("success")) {
                                success = true;
                            } else {
                                success = false;
                            }
                            if (!success) {
                                SharedUtils.setIsHasGuangGao(MainActivity.this,false);
                                setdata();
                            } else {
                                JSONArray jsonArray = jsonObject.getJSONArray("obj");
                                if (jsonArray != null && jsonArray.length() >= 1) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        GuanggaoInfo guanggaoInfo = new GuanggaoInfo();

                                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);

                                        String adtype;
                                        String id;
                                        String link;
                                        String name;
                                        String url;

                                        if (jsonObject2.isNull("adtype")) {
                                            adtype = "";
                                        } else {
                                            adtype = jsonObject2.getString("adtype");
                                        }
                                        if (jsonObject2.isNull("id")) {
                                            id = "";
                                        } else {
                                            id = jsonObject2.getString("id");
                                        }
                                        if (jsonObject2.isNull("link")) {
                                            link = "";
                                        } else {
                                            link = jsonObject2.getString("link");
                                        }
                                        if (jsonObject2.isNull("name")) {
                                            name = "";
                                        } else {
                                            name = jsonObject2.getString("name");
                                        }
                                        if (jsonObject2.isNull("url")) {
                                            url = "";
                                        } else {
                                            url = jsonObject2.getString("url");
                                        }
                                        guanggaoInfo.setAdtype(adtype);
                                        guanggaoInfo.setId(id);
                                        guanggaoInfo.setLink(link);
                                        guanggaoInfo.setName(name);
                                        guanggaoInfo.setUrl(url);

                                        guanggaoInfos.add(guanggaoInfo);
                                    }
                                    // Both the link and the url of the first item must be
                                    // non-empty.
                                    if(guanggaoInfos != null && guanggaoInfos.size() >= 1) {
                                        if(!TextUtils.isEmpty(guanggaoInfos.get(0).getLink()) && !TextUtils.isEmpty(guanggaoInfos.get(0).getUrl())) {
                                            nearShopInfo.setPicture(guanggaoInfos.get(0).getUrl());
                                            nearShopInfo.setUrl(guanggaoInfos.get(0).getLink());
                                            nearShopInfo.setTitle("");
                                            array_getshop.add(0, nearShopInfo);
                                            SharedUtils.setIsHasGuangGao(MainActivity.this,true);
                                            setdata();
                                        }else {
                                            MyLog.i("获取广告接口图片和跳转地址数据为空");
                                            SharedUtils.setIsHasGuangGao(MainActivity.this,false);
                                            setdata();
                                        }
                                    }else {
                                        SharedUtils.setIsHasGuangGao(MainActivity.this,false);
                                        setdata();
                                    }
                                }else {
                                    SharedUtils.setIsHasGuangGao(MainActivity.this,false);
                                    setdata();
                                }
                            }



                        } catch (JSONException e) {
                            MyLog.i("获取广告解析失败");
                            SharedUtils.setIsHasGuangGao(MainActivity.this,false);
                            setdata();
                        }
                    }
                });

    }


    // Required by the sensor interface; accuracy changes are ignored.
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Shake detection only for a user with a stored id: any axis above 30 m/s², about three
        // times gravity, starts one shake if none is running.
        int sensorType = event.sensor.getType();
        float[] values = event.values;
        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            // 判断是否登录
            if (!TextUtils.isEmpty(id)) {
                // 任一方向加速度超过30视为摇一摇
                if ((Math.abs(values[0]) > 30 || Math.abs(values[1]) > 30 || Math
                        .abs(values[2]) > 30) && !isShake) {
                    // Set before the worker starts, so readings during the vibration pattern are
                    // ignored.
                    isShake = true;
                    // The worker thread only sleeps; both vibrations and the flag reset run on the
                    // UI thread. The pattern is a 300 ms buzz, then a second 300 ms buzz about 500
                    // ms later.
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                runOnUiThread(() -> vibrator.vibrate(300));
                                Thread.sleep(500);

                                runOnUiThread(() -> {
                                    vibrator.vibrate(300);
                                    isShake = false;
                                    if (webUtils.isNetworkConnected(mContext)) {//检测网络

                                    }
                                });
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                }
            }
        }
    }


    /**
     * 控制右下角悬浮按钮是否显示
     */
    @Override
    public void SendMessageValue(final String strValue) {
        // Called by New_Mine_Fragment: "11" hides the floating menu, and "10" or any other value
        // shows it.
        switch (strValue) {
            case "10":
                if (bmb != null) {
                    bmb.setVisibility(View.VISIBLE);
                }
                break;
            case "11":
                if (bmb != null) {
                    bmb.setVisibility(View.GONE);
                }
                break;
            default:
                if (bmb != null) {
                    bmb.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    //　同步到指定的子模块
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        // Each action selects a fixed tab index from 0 to 4. The switch happens only if that tab
        // is not already current, using the same fade and unanimated jump as a tab tap; the index
        // must be below the tab count.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.valmelia.anshanMAIN_SWITCHTO_FIRSTPAGE")) {
                if (curIndex != 0) {
                    colorChange(0, curIndex, 0.0f);
                    curIndex = 0;
                    viewPager.setCurrentItem(curIndex, false);
                }
            } else if (intent.getAction().equals("com.valmelia.anshanMAIN_SWITCHTO_NEWS")) {
                if (curIndex != 1) {
                    colorChange(1, curIndex, 0.0f);
                    curIndex = 1;
                    viewPager.setCurrentItem(curIndex, false);
                }
            } else if (intent.getAction().equals("com.valmelia.anshanMAIN_SWITCHTO_CLASSFIY")) {
                if (curIndex != 2) {
                    colorChange(2, curIndex, 0.0f);
                    curIndex = 2;
                    viewPager.setCurrentItem(curIndex, false);
                }
            } else if (intent.getAction().equals("com.valmelia.anshanMAIN_SWITCHTO_FIND")) {
                if (curIndex != 3) {
                    colorChange(3, curIndex, 0.0f);
                    curIndex = 3;
                    viewPager.setCurrentItem(curIndex, false);
                }
            } else if (intent.getAction().equals("com.valmelia.anshanMAIN_SWITCHTO_MINE")) {
                if (curIndex != 4) {
                    colorChange(4, curIndex, 0.0f);
                    curIndex = 4;
                    viewPager.setCurrentItem(curIndex, false);
                }
            }
        }
    };
    int codeA = 101;
    int codeB = 101;

    // Fetches a token and passes it, decoded with the area id, to the next step: type 1 calls
    // GetAppInfo with the cached user and location values, and type 2 calls GetGuanggaoInfo. A
    // failed request, missing data or an empty token ends the chain silently, so for type 2
    // setdata never runs and the menu stays hidden.
    public void GetAppToken(final int typeNum) {
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET,
                Myurl.URL_GETTOKEN, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        MyLog.i("获取token失败");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String s = responseInfo.result;
                        MyLog.i("获取token成功");
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            JSONObject jsonObject2 = null;

                            if (jsonObject.isNull("data")) {
                                jsonObject2 = null;
                            } else {
                                jsonObject2 = jsonObject.getJSONObject("data");
                            }

                            if (jsonObject2 != null) {
                                String token;


                                if (jsonObject2.isNull("token")) {
                                    token = "";
                                } else {
                                    token = jsonObject2.getString("token");
                                }
                                if (!TextUtils.isEmpty(token)) {
                                    // The raw token is decoded with the area id before use; other
                                    // type numbers do nothing.
                                    String newToken = Base64Util.Base64toGetToken(token, Myurl.Area_id);

                                    if (typeNum == 1) {
                                        String onlyID = SharedUtils.getMEID(MainActivity.this);
                                        GetAppInfo(newToken, Myurl.Area_id, location_resource, id, onlyID, lonStr, latStr);
                                    } else if (typeNum == 2) {
                                        GetGuanggaoInfo(newToken);
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            MyLog.i("获取token失败");
                        }
                    }
                });
    }

    // Posts app and user info and stores the returned app configuration. location_x and location_y
    // arrive as lonStr and latStr, so vsInData5 carries longitude and vsInData6 latitude. Failure
    // shows cached title data; success with vnResult "0" stores settings, shows branding through
    // message 1 and compares versions. Finally, VsOutData15 decides whether the near-shop chain
    // starts.
    public void GetAppInfo(String newToken, String areaID, String userlocation, String userID, String phoneOnlyNum, String location_x, String location_y) {
        // Installed version name; empty if the package lookup fails.
        String versionName = "";
        try {
            PackageManager pm = getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "";
        }
        String token = newToken;    //token
        String vsInData0 = areaID;      //vsInData0 地区DI
        String vsInData1 = "0";    //vsInData1
        String vsInData2 = userlocation;    //vsInData2 用户地址
        String vsInData3 = userID;    //vsInData3 用户ID
        String vsInData4 = phoneOnlyNum;    //vsInData4 唯一ID
        String vsInData5 = location_x;    //vsInData5 经度
        String vsInData6 = location_y;    //vsInData6 纬度
        String vsInData7 = versionName;    //vsInData7 app版本

        String vsInData18 = GetAppInfoUtil.getAppVersionName(mContext);       //版本
        String vsInData19 = Myurl.Area_id;       //Sys App Type

        // The token is masked in the log; only whether it exists is shown.
        MyLog.i("token:" + (TextUtils.isEmpty(token) ? "" : "******"));
        MyLog.i("vsInData0:" + vsInData0);
        MyLog.i("vsInData1:" + vsInData1);
        MyLog.i("vsInData2:" + vsInData2);
        MyLog.i("vsInData3:" + vsInData3);
        MyLog.i("vsInData4:" + vsInData4);
        MyLog.i("vsInData5:" + vsInData5);
        MyLog.i("vsInData6:" + vsInData6);
        MyLog.i("vsInData7:" + vsInData7);
        MyLog.i("vsInData18:" + vsInData18);
        MyLog.i("vsInData19:" + vsInData19);

        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("vsInData0", vsInData0);
        params.addBodyParameter("vsInData1", vsInData1);
        params.addBodyParameter("vsInData2", vsInData2);
        params.addBodyParameter("vsInData3", vsInData3);
        params.addBodyParameter("vsInData4", vsInData4);
        params.addBodyParameter("vsInData5", vsInData5);
        params.addBodyParameter("vsInData6", vsInData6);
        params.addBodyParameter("vsInData7", vsInData7);


        params.addBodyParameter("vsInData18", vsInData18);
        params.addBodyParameter("vsInData19", vsInData19);

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST,
                Myurl.url+"&vsDtype=10000", params, new RequestCallBack<String>() {

                    // Failure keeps the cached title and centring rule; the near-shop chain is not
                    // started.
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Toast.makeText(mContext, "获取失败", Toast.LENGTH_SHORT).show();
                        //显示缓存数据
                        SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);
                        String title_name = preferences.getString("title_name", "");
                        setTitleViewWidth(title_name);
                        tx_name.setText(preferences.getString("title_name", getResources().getString(com.qq.mta.R.string.app_name)).trim());

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String content = responseInfo.result;
                        updateInfo = new UpdateInfo();

                        try {
                            MyLog.i("版本数据：" + content);
                            updateInfo = MyParse.Parser_version(content);
                            // A null result or any vnResult other than "0" only shows a toast, but
                            // the finally block still checks VsOutData15 on a non-null result.
                            if (updateInfo == null || !updateInfo.getVnResult().equals("0")) {
                                handler.sendEmptyMessage(4);
                                Toast.makeText(mContext, "提示：获取APP信息数据异常", Toast.LENGTH_SHORT).show();
                            } else {
                                // Stores each VsOutData field under a fixed key in the 'user'
                                // preferences with apply, before message 1 reads the new title and
                                // logo.
                                logoStr = updateInfo.getVsOutData2();
                                SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);
                                Editor editor = preferences.edit();
                                editor.putString("appType", updateInfo.getVsOutData0());
                                editor.putString("areaId", updateInfo.getVsOutData1());
                                editor.putString("logo", updateInfo.getVsOutData2());
                                editor.putString("title_name", updateInfo.getVsOutData3());
                                editor.putString("versionName", updateInfo.getVsOutData4());
                                editor.putString("appDownloadUrl", updateInfo.getVsOutData6());
                                editor.putString("scoreShopUrl", updateInfo.getVsOutData7());
                                editor.putString("isvideoAll", updateInfo.getVsOutData8());
                                editor.putString("headimg_bg", updateInfo.getVsOutData9());
                                editor.putString("me_more", updateInfo.getVsOutData10());
                                editor.putString("ip", updateInfo.getVsOutData11());

                                editor.putString("isShowWindow", updateInfo.getVsOutData15());
                                editor.putString("areaWeatherId",updateInfo.getVsOutData16());
                                editor.putString("redbagIP", updateInfo.getVsOutData17());
                                editor.putString("nearbyshopIP", updateInfo.getVsOutData18());
                                editor.putString("isMustPhone", updateInfo.getVsOutData19());
                                editor.putString("videoIP", updateInfo.getVsOutData20());
                                editor.putString("videoIP_DJ", updateInfo.getVsOutData21());
                                editor.putString("wechatpayIP", updateInfo.getVsOutData22());
                                editor.putString("electrombileIP", updateInfo.getVsOutData23());
                                editor.putString("singleDomainName", updateInfo.getVsOutData24());
                                // 两个图标地址
                                editor.putString("title_icon1_url", updateInfo.getVsOutData25());
                                editor.putString("title_icon2_url", updateInfo.getVsOutData26());
                                // 语音设置开关
                                editor.putString("voiceBroadcast", updateInfo.getVsOutData27());

                                editor.apply();
                                // The header icon targets update in memory at once; onPageSelected
                                // reloads them from preferences on page 0.
                                title_icon_url1 = updateInfo.getVsOutData25();
                                title_icon_url2 = updateInfo.getVsOutData26();

                                try {
                                    handler.sendEmptyMessage(1);
                                } catch (Exception e) {
                                }
                                PackageManager manager = mContext.getPackageManager();
                                PackageInfo info;
                                try {
                                    info = manager.getPackageInfo(mContext.getPackageName(), 0);
                                    version_name = info.versionName;
                                } catch (PackageManager.NameNotFoundException e) {
                                    MyLog.i("获取应用包名版本信息异常");
                                }
                                // Any difference from VsOutData4, older or newer, counts as an
                                // update: the dialog follows after 2 s through message 6 unless
                                // where_update asks for it at once.
                                if (!version_name.equals(updateInfo.getVsOutData4())) {
                                    handler.sendEmptyMessage(4);
                                    if (!where_update) {
                                        handler.sendEmptyMessageDelayed(6, 2000);
                                    } else {
                                        showUpdateDialog();
                                        where_update = false;
                                    }
                                } else {
                                    if (where_update) {
                                        handler.sendEmptyMessage(0);
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            MyLog.i("获取版本信息后处理数据异常");
                        } finally {
                            // Runs even after a parse error. VsOutData15 "1" or "2" starts
                            // request_NearShop through message 1001, and "2" later keeps setdata
                            // from popping the menu open; any other value skips the floating menu
                            // for this launch.
                            if (updateInfo == null) {
                                MyLog.i("版本数据为空*********************************************");
                            } else if (updateInfo != null && updateInfo.getVsOutData15().equals("1")) {
                                MyLog.i("Data15为“1”,展示附近商家");
                                handler.sendEmptyMessage(1001);
                            } else if (updateInfo != null && updateInfo.getVsOutData15().equals("2")) { // 不显示附近商家 按钮和弹窗一起显示不出来
                                handler.sendEmptyMessage(1001);
                                MyLog.i("Data15为“2”,显示按钮 但不弹出框");
                            } else {
                                MyLog.i("Data15为“0”,不展示附近商家");
                            }
                        }
                    }
                });
    }

    // Logs the stored phone number into the chat kit with a signature generated from it; errors
    // are only logged, on the UI thread, with code 6208 getting its own message.
    public void initshools(String phone) {
        String userSig = GenerateTestUserSig.genTestUserSig(phone);
        TUIKit.login(phone, userSig, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onError(String module, final int code, final String desc) {
                MainActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        if (code == 6208) {
                            MyLog.i("您的账号在其它端登录，请重新进入宁学堂");
                        } else {
                            MyLog.i("登录失败，请重新请重新进入宁学堂");
                        }
                    }
                });

            }
        });
    }


    // Measures the logo's aspect ratio off the main thread, since Android does not allow network
    // access on it; any failure posts ratio 1.0, so the logo becomes as wide as it is tall.
    public void getkgbNewThread(String url) {
        if (!TextUtils.isEmpty(url)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        getImgWH(url);
                    } catch (Exception e) {
                        // 获取失败时按1.0比例显示
                        Message msg = new Message();
                        msg.what = 2001;
                        msg.obj = 1.0f;
                        handler.sendMessage(msg);
                        MyLog.i("获取比例异常，强制改为：1.0");
                    }
                }
            }).start();
        }

    }

    /**
     * 获取网络图片的宽高比
     */
    private void getImgWH(String url) throws Exception {
        // Downloads and decodes the whole image just to read its size; the ratio is width / height
        // as a float, e.g. 300 x 100 gives 3.0. A stream that does not decode yields null, and the
        // caller falls back to 1.0.
        URL fileURL = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) fileURL
                .openConnection();
        conn.setDoInput(true);
        conn.connect();
        InputStream is = conn.getInputStream();
        Bitmap image = BitmapFactory.decodeStream(is);

        int srcWidth = image.getWidth();
        int srcHeight = image.getHeight();

        float imgkgb = (float) srcWidth / srcHeight;

        //释放资源
        image.recycle();
        is.close();
        conn.disconnect();
        // The result reaches the UI through message 2001, where the logo width is set to its
        // height times the ratio.
        Message msg = new Message();
        msg.what = 2001;
        msg.obj = imgkgb;
        handler.sendMessage(msg);
        MyLog.i("获取比例："+imgkgb);
    }
}

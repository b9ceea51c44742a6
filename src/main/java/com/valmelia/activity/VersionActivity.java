/*
 * Shows the installed app version, opens a slide-up panel of update notes, and runs an update
 * check against the server. The check starts in onClick: it shows a progress overlay, saves the
 * user id in my_id and calls GetAppToken(1). GetAppToken fetches a token and hands it to
 * GetSystemParams, which posts device, user and location fields and parses the reply. If the
 * reply's version differs from version_name, it stores the version and download URL in preferences
 * and calls showUpdateDialog; if they match, it reports that the app is up to date. MyHandler
 * hides the overlay for both outcomes, and page and count events go to Monitor from onCreate,
 * onResume, onPause and the check callbacks.
 */
package com.valmelia.activity;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.allyes.analytics.data.message.CountEvent;
import com.allyes.analytics.data.message.PageEvent;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valmelia.anshan.R;
import com.valmelia.application.TrafficUtils;
import com.valmelia.bean.UpdateInfo;
import com.valmelia.news.utils.AppUpdataData;
import com.valmelia.news.utils.AppUpdataInfo;
import com.valmelia.news.utils.MyNetUtils;
import com.valmelia.parse.MyParse;
import com.valmelia.request.CountEventIds;
import com.valmelia.request.Myurl;
import com.valmelia.request.PageEventIds;
import com.valmelia.util.Base64Util;
import com.valmelia.util.ColorStrToIntUtil;
import com.valmelia.util.GetAppInfoUtil;
import com.valmelia.util.GetUUID;
import com.valmelia.util.Monitor;
import com.valmelia.util.MyLog;
import com.valmelia.util.MyUpdateTypeUtils;
import com.valmelia.util.SharedUtils;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * @Title: VersionActivity
 * @Description: 版本信息页
 */
public class VersionActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Filled from PackageManager in onCreate and later compared with String.equals against the
     * server's version string, so "1.2" and "1.2.0" count as different versions; it stays "" if
     * the lookup fails.
     */
    private String version_name = "";
    /**
     * Must be set before GetAppToken(1) starts, because the token callback reads it later and
     * sends it as vsInData3; onClick assigns it just before the request.
     */
    private String my_id;
    /**
     * Replaced by each parsed system-params response; only read inside that response callback.
     */
    private UpdateInfo updateInfo;
    /**
     * Progress overlay: made visible when a check starts and hidden only through handler messages
     * 0 or 4.
     */
    private RelativeLayout public_pro_relative;
    /**
     * Update-notes panel; its visibility decides whether the back key closes the panel or finishes
     * the activity.
     */
    private LinearLayout layout_updata;
    private ListView updataList;
    private ImageView updatainfo_close;
    private TranslateAnimation mShowAction;
    /**
     * The no-argument Handler constructor binds to the Looper of the creating thread, which is the
     * main thread for an activity field, so handleMessage can touch views.
     */
    MyHandler handler = new MyHandler(VersionActivity.this);
    /**
     * Sent as vsInData2 in GetSystemParams; it starts empty and nothing in this class assigns it
     * again.
     */
    String location_resource = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns on hardware acceleration for this window before the content view is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // Keyboard hidden on entry, window resized when it shows.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_version);

        // The traffic event is recorded only when Myurl.isOpenTraffic() returns true.
        if(Myurl.isOpenTraffic()){
            TrafficUtils.event("我/设置","版本信息");
        }


        // 设置主题色
        View main_bg = findViewById(R.id.layout_main_bg);
        View mainTitle_bg = findViewById(R.id.layout_maintitle_bg);
        // The stored theme colour string is converted to an int and applied to both the page
        // background and the title bar.
        String mainColor = SharedUtils.GetMainColor(VersionActivity.this);
        int color = ColorStrToIntUtil.mainColorStr2Int(mainColor);
        main_bg.setBackgroundColor(color);
        mainTitle_bg.setBackgroundColor(color);

        // The title view is looked up through a different package's R class than the other views,
        // so the layout must contain a view with that id.
        TextView title = (TextView) findViewById(com.daasuu.ei.R.id.title);
        title.setText("版本信息");
        ImageView back = (ImageView) findViewById(R.id.back);
        public_pro_relative = (RelativeLayout) findViewById(R.id.public_pro_relative);
        // Kept hidden until the user starts a version check.
        public_pro_relative.setVisibility(View.GONE);
        // 获取版本号
        PackageManager manager = this.getPackageManager();
        // If the package lookup throws NameNotFoundException, the exception is ignored and
        // version_name stays "", so the label is blank and any server version compares as
        // different.
        try {
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            version_name = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        TextView versionName = (TextView) findViewById(R.id.versionName);
        versionName.setText(version_name);

        LinearLayout checkversion = (LinearLayout) findViewById(R.id.checkversion_layout);
        LinearLayout versionmessage = (LinearLayout) findViewById(R.id.versionmessage_layout);
        back.setOnClickListener(this);
        checkversion.setOnClickListener(this);
        versionmessage.setOnClickListener(this);

        layout_updata = (LinearLayout) findViewById(R.id.layout_updata);
        updatainfo_close = (ImageView) findViewById(R.id.updata_cancel);
        // The close icon only hides the panel; the adapter and list keep their state until the
        // panel is opened again.
        updatainfo_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_updata.setVisibility(View.GONE);
            }
        });
        updataList = (ListView) findViewById(R.id.list_updainfo);
        // Touches that reach the panel itself hide it and are consumed (true), so they never pass
        // to the views behind it.
        layout_updata.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                layout_updata.setVisibility(View.GONE);
                return true;
            }
        });

        // Records one VERSIONINFO count event per creation, built in both a public and a private
        // form; the numeric event id is turned into a string with +"".
        CountEvent countEvent = Monitor.GetPublicCountEvent(CountEventIds.VERSIONINFO.GetEventTitle(), null, null, null);
        CountEvent countEvent2 = Monitor.GetPrivateCountEvent(CountEventIds.VERSIONINFO.GetEventTitle(), null, null, null, null, null);
        Monitor.CountEvent(VersionActivity.this,CountEventIds.VERSIONINFO.GetEventId()+"",countEvent,countEvent2);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.checkversion_layout:
                // Connectivity is checked first; when offline the overlay is never shown and only
                // a toast appears.
                if(MyNetUtils.isConnected(VersionActivity.this)){
                    public_pro_relative.setVisibility(View.VISIBLE);
                    my_id = SharedUtils.getUserId(VersionActivity.this);
                    // Request type 1 is the only type whose token callback goes on to
                    // GetSystemParams.
                    GetAppToken(1);
                }else{
                    Toast.makeText(this,R.string.no_net,Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.versionmessage_layout:
                showUpdataInfo();
                break;
        }
    }

    public void showUpdataInfo() {
        // Starts one full panel height below its final place (fromY 1 relative to itself) and ends
        // at 0, so the panel slides up; the other arguments keep X at 0.
        mShowAction = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF,1,
                TranslateAnimation.RELATIVE_TO_SELF,0);
        // The slide-up lasts 200 ms.
        mShowAction.setDuration(200);
        layout_updata.setVisibility(View.VISIBLE);
        // A new adapter is set each time the panel opens, and that adapter fetches the
        // update-notes list again.
        updataList.setAdapter(new MyAdapter());
        layout_updata.startAnimation(mShowAction);
    }

    // 手机物理返回
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed in both branches: an open panel is only closed, and a closed panel
        // finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(layout_updata.getVisibility() == View.VISIBLE){
                layout_updata.setVisibility(View.GONE);
            }else{
                finish();
            }

        }
        // Back is handled here: it first closes the update-info panel if it is open, and otherwise
        // finishes the activity. Other keys go on to the system.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /**
     * Reads the stream line by line and appends "\n" after each line, so "a\r\nb" becomes
     * "a\nb\n". On an IOException it prints the error and returns what it has read so far; the
     * stream is closed in finally either way.
     */
    public static String ConvertStreamToString(InputStream is) {

        BufferedReader reader = new BufferedReader(
                new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            System.out.println("Error=" + e.toString());
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                System.out.println("Error=" + e.toString());
            }
        }
        return sb.toString();
    }


    /**
     * Caches a row's two text views in the row's tag, so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView title;
        TextView details;
    }

    class MyAdapter extends BaseAdapter {
        /**
         * The notes list is fetched once, when the adapter is built, and is not refreshed after
         * that.
         */
        ArrayList<AppUpdataInfo> appUpdataInfos = AppUpdataData.GetUpDataData();

        /**
         * Every row is disabled, so the list rows cannot be clicked or selected.
         */
        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        @Override
        public int getCount() {
            return appUpdataInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return appUpdataInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A new row is inflated only when there is no recycled view; otherwise the holder is
            // taken from the view's tag.
            if (convertView == null) {
                // Inflated with a null parent, so the row's own root layout parameters are not
                // applied.
                convertView = LayoutInflater.from(VersionActivity.this).inflate(R.layout.item_updatainfo, null);
                viewHolder = new ViewHolder();
                viewHolder.title = (TextView) convertView.findViewById(R.id.title_item);
                viewHolder.details = (TextView) convertView.findViewById(R.id.details_item);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The title and body of the item at this position are written into the row every time,
            // so recycled rows never show stale text.
            viewHolder.title.setText(appUpdataInfos.get(position).getTitle());
            viewHolder.details.setText(appUpdataInfos.get(position).getContext());
            return convertView;
        }
    }

    /**
     * Static, and holding the activity only through a WeakReference, so queued messages do not
     * keep a finished activity alive; once the activity is collected, messages are dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<VersionActivity> mActivity;

        private MyHandler(VersionActivity activity) {
            mActivity = new WeakReference<VersionActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final VersionActivity activity = mActivity.get();
            if (activity != null) {
                // Message 0 means the app is already up to date: hide the overlay and toast.
                // Message 4 only hides the overlay and is used on every failure path and before
                // the update dialog. Other values are ignored.
                switch (msg.what) {
                    case 0:
                        activity.public_pro_relative.setVisibility(View.GONE);
                        Toast.makeText(activity, "当前为最新版本！", Toast.LENGTH_SHORT).show();
                        break;
                    case 4:
                        activity.public_pro_relative.setVisibility(View.GONE);
                        break;
                }
            }
        }
    }

    // 弹出是否更新提示框
    private void showUpdateDialog() {
        if (this != null) {
            // Asks for external storage write permission; the Boolean in the callback is true once
            // it is granted.
            RxPermissions rxPermissions = new RxPermissions(this);
            rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                    if (aBoolean) {
                        MyLog.i("安装APK 读卡权限已经授权");
                        // Reads the download URL that GetSystemParams has just saved; apply()
                        // updates the in-memory preferences at once, so the new value is already
                        // visible here.
                        String lapLoadUrl = SharedUtils.getAppDownloadUrl(VersionActivity.this);
                        // The branch is picked by the first substring found, in the order web,
                        // visible, must, list. For example, ".../app?loadType=must" goes to
                        // updateOfMust. A URL with none of them, including an empty one, falls
                        // into the last branch and uses updateOfVisible.
                        if (!TextUtils.isEmpty(lapLoadUrl) && lapLoadUrl.contains("loadType=web")) {
                            MyUpdateTypeUtils.updateOfView(VersionActivity.this, lapLoadUrl);
                        } else if (!TextUtils.isEmpty(lapLoadUrl) && lapLoadUrl.contains("loadType=visible")) {
                            // A prompt is shown only when a version name is stored. The title puts
                            // the version between fixed text, so "3.1" gives "全新V3.1版本上线啦！".
                            String versionName = SharedUtils.getAppVersion(VersionActivity.this);
                            if (!TextUtils.isEmpty(versionName)) {
                                String title = "全新V" + versionName + "版本上线啦！";
                                // Takes the body text of the first entry in the update-notes list,
                                // so that list needs at least one entry here.
                                String updateInfo = AppUpdataData.GetUpDataData().get(0).getContext();
                                MyUpdateTypeUtils.updateOfVisible(VersionActivity.this, lapLoadUrl, title, updateInfo);
                            }
                        } else if (!TextUtils.isEmpty(lapLoadUrl) && lapLoadUrl.contains("loadType=must")) {
                            String versionName = SharedUtils.getAppVersion(VersionActivity.this);
                            if (!TextUtils.isEmpty(versionName)) {
                                String title = "全新V" + versionName + "版本上线啦！";
                                String updateInfo = AppUpdataData.GetUpDataData().get(0).getContext();
                                MyUpdateTypeUtils.updateOfMust(VersionActivity.this, lapLoadUrl, title, updateInfo);
                            }
                        } else if (!TextUtils.isEmpty(lapLoadUrl) && lapLoadUrl.contains("loadType=list")) {
                            String versionName = SharedUtils.getAppVersion(VersionActivity.this);
                            if (!TextUtils.isEmpty(versionName)) {
                                String title = "全新V" + versionName + "版本上线啦！";
                                String updateInfo = AppUpdataData.GetUpDataData().get(0).getContext();
                                MyUpdateTypeUtils.updateOfList(VersionActivity.this, lapLoadUrl, title, updateInfo);
                            }
                        } else {
                            String versionName = SharedUtils.getAppVersion(VersionActivity.this);
                            if (!TextUtils.isEmpty(versionName)) {
                                String title = "全新V" + versionName + "版本上线啦！";
                                String updateInfo = AppUpdataData.GetUpDataData().get(0).getContext();
                                MyUpdateTypeUtils.updateOfVisible(VersionActivity.this, lapLoadUrl, title, updateInfo);
                            }
                        }
                    } else {
                        // If permission is denied, no update dialog appears; only a long toast
                        // asks for storage permission.
                        Toast.makeText(VersionActivity.this, "请先授权读取内存卡权限，方便APK安装", Toast.LENGTH_LONG).show();
                    }
                }


            });
        }
    }

    // 上传应用版本检测次数
    private void SetMaidian(boolean click) {
        // Sends the CHECKUPDATE count event with value "1" when click is true and "2" when it is
        // false. GetSystemParams sends value "0" itself when the versions match.
        if (click) {
            CountEvent countEvent = Monitor.GetPublicCountEvent(CountEventIds.CHECKUPDATE.GetEventTitle(), "1", null, null);
            CountEvent countEvent2 = Monitor.GetPrivateCountEvent(CountEventIds.CHECKUPDATE.GetEventTitle(), "1", null, null, null, null);
            Monitor.CountEvent(VersionActivity.this,CountEventIds.CHECKUPDATE.GetEventId()+"",countEvent,countEvent2);
        } else {
            CountEvent countEvent = Monitor.GetPublicCountEvent(CountEventIds.CHECKUPDATE.GetEventTitle(), "2", null, null);
            CountEvent countEvent2 = Monitor.GetPrivateCountEvent(CountEventIds.CHECKUPDATE.GetEventTitle(), "2", null, null, null, null);
            Monitor.CountEvent(VersionActivity.this,CountEventIds.CHECKUPDATE.GetEventId()+"",countEvent,countEvent2);
        }
    }

    /**
     * 获取系统参数信息
     */
    public void GetSystemParams(String newToken, String area_id, String requstType, String location, String userId, String uuid, String longitude, String latitude) {
        // Body fields are sent in this order; vsInData1 is always "0", vsInData18 holds the
        // installed version name and vsInData19 holds Myurl.Area_id.
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", newToken);
        params.addBodyParameter("vsInData0", area_id);
        params.addBodyParameter("vsInData1", "0");
        params.addBodyParameter("vsInData2", location);
        params.addBodyParameter("vsInData3", userId);
        params.addBodyParameter("vsInData4", uuid);
        params.addBodyParameter("vsInData5", longitude);
        params.addBodyParameter("vsInData6", latitude);
        params.addBodyParameter("vsInData18", GetAppInfoUtil.getAppVersionName(this));
        params.addBodyParameter("vsInData19", Myurl.Area_id);
        HttpUtils httpTools = new HttpUtils();
        // Posts to Myurl.url with "&vsDtype=10000" added to it.
        httpTools.send(HttpRequest.HttpMethod.POST, Myurl.url + "&vsDtype=10000", params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                // A network failure hides the overlay with message 4 and shows a "获取失败" toast.
                handler.sendEmptyMessage(4);
                Toast.makeText(VersionActivity.this, "获取失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> message) {
                String jsonStr = message.result;
                MyLog.i("获取系统参数:" + jsonStr);
                if (VersionActivity.this != null) {
                    updateInfo = new UpdateInfo();
                    try {
                        // Parsing replaces updateInfo, and a vnResult of "0" marks a successful
                        // reply.
                        updateInfo = MyParse.Parser_version(jsonStr);
                        if (updateInfo.getVnResult().equals("0")) {
                            // Saves the server's version name and download URL in the private
                            // "user" preferences, so showUpdateDialog can read them.
                            SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("versionName", updateInfo.getVsOutData4());
                            editor.putString("appDownloadUrl", updateInfo.getVsOutData6());
                            editor.apply();
                            // Only equality is tested, not order. With "2.0.1" installed, a server
                            // value of "2.0.3" or "1.9" both count as an update.
                            if (!version_name.equals(updateInfo.getVsOutData4())) {
                                handler.sendEmptyMessage(4);
                                try {
                                    // Any exception thrown while starting the permission request
                                    // and dialog is caught and ignored.
                                    showUpdateDialog();
                                } catch (Exception e) {
                                }
                            } else {
                                // The versions match: message 0 shows the up-to-date toast, and a
                                // CHECKUPDATE count event with value "0" is sent.
                                handler.sendEmptyMessage(0);
                                CountEvent countEvent = Monitor.GetPublicCountEvent(CountEventIds.CHECKUPDATE.GetEventTitle(), "0", null, null);
                                CountEvent countEvent2 = Monitor.GetPrivateCountEvent(CountEventIds.CHECKUPDATE.GetEventTitle(), "0", null, null, null, null);
                                Monitor.CountEvent(VersionActivity.this,CountEventIds.CHECKUPDATE.GetEventId()+"",countEvent,countEvent2);
                            }
                        } else {
                            // A non-zero vnResult hides the overlay and shows a "数据库操作失败" toast.
                            handler.sendEmptyMessage(4);
                            Toast.makeText(VersionActivity.this, "数据库操作失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // A parse error logs and hides the overlay.
                        MyLog.i("获取系统参数解析异常");
                        handler.sendEmptyMessage(4);
                    }
                }
            }
        });
    }


    /**
     * 获取TOKEN
     */
    public void GetAppToken(final int requstType) {
        // Fetches a token with a GET request; only data.token decides whether the flow goes on.
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, Myurl.URL_GETTOKEN, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                MyLog.i("获取token失败");
                handler.sendEmptyMessage(4);
                Toast.makeText(VersionActivity.this, "获取失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                String jsondata = result.result;
                MyLog.i("获取token成功");
                try {
                    // The reply must be a JSON object with an optional "data" object that holds a
                    // "token" string.
                    JSONObject jsonObject = new JSONObject(jsondata);
                    String token = "";
                    JSONObject datajson = null;
                    if (!jsonObject.isNull("returnCode")) {
                        jsonObject.getString("returnCode");
                    }
                    if (!jsonObject.isNull("returnMsg")) {
                        jsonObject.getString("returnMsg");
                    }
                    if (!jsonObject.isNull("data")) {
                        datajson = jsonObject.getJSONObject("data");
                    }
                    if (datajson != null) {
                        if (!datajson.isNull("token")) {
                            token = datajson.getString("token");
                        }
                        if (!datajson.isNull("userId")) {
                            datajson.getString("userId");
                        }
                        // A missing or empty token stops the flow here without sending a request.
                        if (!TextUtils.isEmpty(token)) {
                            // The raw token is transformed together with Myurl.Area_id, and the
                            // result is what GetSystemParams sends as "token".
                            String newToken = Base64Util.Base64toGetToken(token, Myurl.Area_id);
                            if (requstType == 1) {
                                // The device UUID and the stored longitude and latitude are read
                                // at this point, just before the second request is built.
                                String my_uuid = GetUUID.getMyUUID(VersionActivity.this);
                                String longitude = SharedUtils.getLongitude(VersionActivity.this);
                                String latitude = SharedUtils.getLatitude(VersionActivity.this);
                                // my_id, the stored user id, lands in vsInData3, and the device
                                // UUID in vsInData4.
                                GetSystemParams(newToken, Myurl.Area_id, "0", location_resource, my_id, my_uuid, longitude, latitude);
                            } else if (requstType == 2) {

                            }
                        }
                    }
                } catch (JSONException e) {
                    // A token reply that is not valid JSON is only logged.
                    MyLog.i("获取token失败");
                }


            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sends a VERSIONS page event marked "start" each time the page comes to the front.
        PageEvent pageEvent = Monitor.GetPublicPageEvent(PageEventIds.VERSIONS.GetEventTitle(), null, null, null);
        PageEvent pageEvent2 = Monitor.GetPrivatePageEvent(PageEventIds.VERSIONS.GetEventTitle(), null, null, null, null, null);
        Monitor.PageEvent(VersionActivity.this, "start", PageEventIds.VERSIONS.GetEventId(), pageEvent, pageEvent2);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sends the matching "end" event with the same id, so each visible period is bounded by a
        // start and end pair.
        PageEvent pageEvent = Monitor.GetPublicPageEvent(PageEventIds.VERSIONS.GetEventTitle(), null, null, null);
        PageEvent pageEvent2 = Monitor.GetPrivatePageEvent(PageEventIds.VERSIONS.GetEventTitle(), null, null, null, null, null);
        Monitor.PageEvent(VersionActivity.this, "end", PageEventIds.VERSIONS.GetEventId(), pageEvent, pageEvent2);
    }
}

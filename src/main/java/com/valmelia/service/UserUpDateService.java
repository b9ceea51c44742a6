/*
 * Runs queued intents on a worker thread and, from their extras, starts one or both of two network
 * chains. A "score" extra stores the user id in value, fetches a token with GET and, in that
 * callback, posts a score query whose returned vsOutData12 goes to SharedUtils.setUserScore. An
 * "Interface" extra posts a timestamp and sign, then copies each non-empty PARAMETER_VALUE into
 * the "user" preferences under a key chosen by its PARAMETER_TYPE. Requests use xUtils HttpUtils
 * callbacks; failures and unparsable replies are only logged. From API 26 the service enters the
 * foreground with notification id 1.
 */
package com.valmelia.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valmelia.request.Myurl;
import com.valmelia.util.Base64Util;
import com.valmelia.util.GetAppInfoUtil;
import com.valmelia.util.MyLog;
import com.valmelia.util.SharedUtils;

import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserUpDateService extends IntentService {

    /**
     * Also serves as the notification channel id created in onCreate and used to build the
     * foreground notification.
     */
    private final String TAG = "UserUpDateService";
    /**
     * Holds the last "score" extra, the id of the user whose score is refreshed; GetAppToken takes
     * its own copy for its asynchronous callback, so a later intent does not change an earlier
     * request.
     */
    private String value = "";
    /** The foreground notification; from API 26 it is built on the service's channel. */
    private Notification notification = new Notification();

    /**
     * The name passed to IntentService names its worker thread, on which onHandleIntent handles
     * one queued intent at a time.
     */
    public UserUpDateService() {
        super("UserUpDateService");
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // From API 26 a service started in the background must enter the foreground promptly, so
        // it does so on creation, with a notification on a channel of its own.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(TAG, "后台更新", NotificationManager.IMPORTANCE_MIN));
            notification = new Notification.Builder(this, TAG).build();
            // Id 1 is shared with onStart, so every later startForeground call reuses this same
            // notification slot.
            startForeground(1, notification);
        }
    }


    /**
     * IntentService queues the intent for onHandleIntent from onStart, so super must run first;
     * below API 26 startForeground here gets the default-constructed notification from the field.
     */
    @Override
    public void onStart(@Nullable Intent intent, int startId) {
        super.onStart(intent, startId);
        startForeground(1, notification);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // Every extra key is visited, so an intent holding both "score" and "Interface" starts
            // both chains, in the Bundle's key order; for "Interface" only the key matters and its
            // value is never read.
            Set<String> keySet = bundle.keySet();
            Iterator<String> keyIterable = keySet.iterator();
            while (keyIterable.hasNext()) {
                String key = keyIterable.next();
                // Bundle.getString gives null for an extra that is not a String, so such values
                // log as null.
                MyLog.i("UserUpDateService服务收到key:" + key + ",value:" + bundle.getString(key));
                if (key.equals("score")) {
                    MyLog.i("开始更新积分数据");
                    // A non-String "score" extra makes value null, which UpDateScore later treats
                    // like an empty id.
                    value = bundle.getString(key);
                    // GetAppToken returns at once; the score request is sent later from its
                    // response callback.
                    GetAppToken(1);//  更新线上积分
                } else if (key.equals("Interface")) {
                    MyLog.i("开始获取动态相关接口的数据");
                    GetAllInterfaces();
                }

            }

        }

    }


    /**
     * 获取服务器用户的token
     */
    public void GetAppToken(final int typeNum) {

        // Sends a parameterless GET for a token; a present, non-empty token is transformed by
        // Base64Util.Base64toGetToken with the area id and, for typeNum 1, forwarded with the
        // captured user id to UpDateScore. Nothing is retried on failure.
        String url = Myurl.URL_GETTOKEN;
        final String requestUserId = value;


        HttpUtils httpUtils = new HttpUtils();

        httpUtils.configDefaultHttpCacheExpiry(2000);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                MyLog.i("UserUpDateService服务获取token失败");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                MyLog.i("UserUpDateService服务获取token成功");
                try {
                    JSONObject jsonObject = new JSONObject(result);


                    if (!jsonObject.isNull("returnCode")) {
                        String returnCode = jsonObject.getString("returnCode");
                    }

                    if (!jsonObject.isNull("returnMsg")) {
                        String returnMsg = jsonObject.getString("returnMsg");
                    }
                    JSONObject data = null;
                    // isNull is true both for a missing "data" key and for a JSON null, so either
                    // case leaves data null and ends the callback without a token.
                    if (jsonObject.isNull("data")) {
                        data = null;
                    } else {
                        data = jsonObject.getJSONObject("data");
                    }

                    if (data != null) {

                        String token = "";
                        // A missing or null token becomes "", which the emptiness check below
                        // stops, so no score request is sent.
                        if (data.isNull("token")) {
                            token = "";
                        } else {
                            token = data.getString("token");
                        }
                        if (!data.isNull("userId")) {
                            String userId = data.getString("userId");
                        }


                        if (!TextUtils.isEmpty(token)) {
                            String newToken = Base64Util.Base64toGetToken(token, Myurl.Area_id);

                            // onHandleIntent always passes 1, so this is the branch its calls
                            // reach.
                            if (typeNum == 1) {
                                MyLog.i("UserUpDateService服务获取token");
                                UpDateScore(newToken, requestUserId);
                            } else if (typeNum == 2) {
                            }

                        }
                    }


                } catch (JSONException e) {
                    // A malformed body, or a "data" that is not an object, ends here with only a
                    // log line and no score request.
                    MyLog.i("UserUpDateService服务获取token解析失败");
                }
            }
        });


    }


    /**
     * 线上积分更新
     */
    public void UpDateScore(String token, String userId) {
        // The user id is sent as vsInData1. An empty value skips the request entirely.

        if (TextUtils.isEmpty(userId)) {
            MyLog.i("UserUpDateService服务获取的用户ID为空");
        }else{

            // Posts the query as form fields: the derived token, the fixed vsDtype 102, the user
            // id, the app version name as vsInData18 and the area id as vsInData19.
            String url = Myurl.url;

            RequestParams params = new RequestParams();
            params.addBodyParameter("token", token);
            params.addBodyParameter("vsDtype", "102");
            params.addBodyParameter("vsInData1", userId);
            params.addBodyParameter("vsInData18", GetAppInfoUtil.getAppVersionName(this));
            params.addBodyParameter("vsInData19", Myurl.Area_id);

            HttpUtils httpUtils = new HttpUtils();

            httpUtils.configDefaultHttpCacheExpiry(2000);
            httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String s = responseInfo.result;
                    MyLog.i("积分更新服务获取数据成功：" + s);

                    try {
                        JSONObject object = new JSONObject(s);

                        JSONObject data = null;
                        if (object.isNull("data")) {
                            data = null;
                        } else {
                            data = object.getJSONObject("data");
                        }

                        // Only a non-empty vsOutData12 is passed on: data {"vsOutData12":"350"}
                        // calls setUserScore with "350", while "" or a missing key calls nothing,
                        // so whatever was stored before stays.
                        if (data != null) {
                            String vsOutData12 = "";

                            if (data.isNull("vsOutData12")) {
                                vsOutData12 = "";
                            } else {
                                vsOutData12 = data.getString("vsOutData12");
                            }
                            if (!TextUtils.isEmpty(vsOutData12)) {
                                // UserUpDateService.this supplies the service as the Context,
                                // since a plain this here would be the anonymous callback.
                                SharedUtils.setUserScore(UserUpDateService.this, vsOutData12);

                            }
                        }


                    } catch (JSONException e) {
                        MyLog.i("积分更新服务获取数据解析失败：");
                    }

                }


                @Override
                public void onFailure(HttpException e, String s) {
                    // Network failures are logged with the message only; no retry is scheduled.
                    MyLog.i("积分更新服务获取数据失败：" + s);


                }
            });

        }
    }


    /**
     * 获取所有域名
     */
    public void GetAllInterfaces() {
        SharedPreferences preferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        // The editor is created before the request and captured by the callback, so all writes
        // below gather in it and reach the preferences only when apply runs.
        final SharedPreferences.Editor edit = preferences.edit();
        String url = Myurl.URL_ALL_DOMAINS;


        long time = System.currentTimeMillis();
        // The same millisecond timestamp is sent as "time" and fed with the area id to
        // Base64toGetSign, so both fields come from one clock reading.
        String sign = Base64Util.Base64toGetSign(time, Myurl.Area_id);

        RequestParams params = new RequestParams();
        params.addBodyParameter("time", time + "");
        params.addBodyParameter("sign", sign);

        HttpUtils httpUtils = new HttpUtils();

        httpUtils.configDefaultHttpCacheExpiry(2000);
        // Gives this request up to 20000 ms before it times out.
        httpUtils.configTimeout(20000);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s = responseInfo.result;
                MyLog.i("动态获取接口域名获取数据成功：" + s);

                try {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONArray jsonArray = null;
                    if (jsonObject.isNull("data")) {
                        jsonArray = null;
                    } else {
                        jsonArray = jsonObject.getJSONArray("data");
                    }


                    // An absent, null or empty "data" array writes nothing and skips apply.
                    if (jsonArray != null && jsonArray.length() >= 1) {

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);


                            // Entries without PARAMETER_TYPE get -1, which no case matches, so
                            // they are skipped; getInt also accepts a numeric string such as "3".
                            int type = -1;

                            if (object.isNull("PARAMETER_TYPE")) {
                                type = -1;
                            } else {
                                type = object.getInt("PARAMETER_TYPE");
                            }
                            String remark = null;
                            if (!object.isNull("REMARK")) {
                                remark = object.getString("REMARK");
                            }

                            String vl = "";
                            if (object.isNull("PARAMETER_VALUE")) {
                                vl = "";
                            } else {
                                vl = object.getString("PARAMETER_VALUE");
                            }

                            // Each listed type code maps to one preference key; codes 5, 7, 15, 16
                            // and any other value fall to default and are ignored. Empty values
                            // never overwrite a stored key, and when a type repeats the later
                            // entry wins: entries {1,"a"} then {1,"b"} leave Domain_nearShop as
                            // "b".
                            switch (type) {
                                case 0:
                                    if (!TextUtils.isEmpty(vl)) {
                                        edit.putString("Domain_redBag", vl);
                                    }
                                    break;
                                case 1:
                                    if (!TextUtils.isEmpty(vl)) {
                                        edit.putString("Domain_nearShop", vl);
                                    }
                                    break;
                                case 2:
                                    if (!TextUtils.isEmpty(vl)) {
                                        edit.putString("Domain_weather", vl);
                                    }
                                    break;

                                case 3:
                                    if (!TextUtils.isEmpty(vl)) {
                                        edit.putString("Domain_redBag_tast", vl);
                                    }
                                    break;

                                case 4:
                                    if (!TextUtils.isEmpty(vl)) {
                                        edit.putString("Domain_nearShop_tast", vl);
                                    }
                                    break;

                                case 6:
                                    if (!TextUtils.isEmpty(vl)) {
                                        edit.putString("Domain_WhiteList", vl);
                                    }
                                    break;
                                case 8:
                                    if (!TextUtils.isEmpty(vl)) {
                                        edit.putString("Domain_shortVideo", vl);
                                    }
                                    break;

                                case 9:
                                    if (!TextUtils.isEmpty(vl)) {
                                        edit.putString("Domain_faceOnline", vl);
                                    }
                                    break;
                                case 10:
                                    if (!TextUtils.isEmpty(vl)) {
                                        edit.putString("Domain_shortVideoDownUrl", vl);
                                    }
                                    break;
                                case 11:
                                    if (!TextUtils.isEmpty(vl)) {
                                        edit.putString("Domain_Yidian", vl);
                                    }
                                    break;
                                case 12:
                                    if (!TextUtils.isEmpty(vl)) {
                                        edit.putString("Domain_mine", vl);
                                    }
                                    break;
                                case 13:
                                    if (!TextUtils.isEmpty(vl)) {
                                        edit.putString("Domain_find", vl);
                                    }
                                    break;
                                case 14:
                                    if (!TextUtils.isEmpty(vl)) {
                                        edit.putString("Domain_valmelia_news", vl);
                                    }
                                    break;
                                case 17:
                                    if (!TextUtils.isEmpty(vl)) {
                                        edit.putString("Domain_BlueList", vl);
                                    }
                                    break;
                                case 18:
                                    if (!TextUtils.isEmpty(vl)) {
                                        edit.putString("Domain_GreenList", vl);
                                    }
                                    break;
                                case 19:
                                    if (!TextUtils.isEmpty(vl)) {
                                        edit.putString("Domain_YellowList", vl);
                                    }
                                    break;
                                case 20:
                                    if (!TextUtils.isEmpty(vl)) {
                                        edit.putString("Domain_GreyList", vl);
                                    }
                                    break;
                                default:
                                    break;
                            }

                        }

                        // apply stores every gathered key at once and writes to disk in the
                        // background; it is reached only if every entry parsed, so a JSONException
                        // in any entry drops all edits from this response.
                        edit.apply();
                    }


                } catch (JSONException e) {
                    // Parse errors only log; keys the loop had already put into the editor are
                    // never applied.
                    MyLog.i("动态获取接口域名数据解析失败：");

                }


            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Network failures are logged with the message only, leaving previously stored
                // domain keys unchanged.
                MyLog.i("动态获取接口域名获取数据失败：" + s);

            }
        });

    }


}

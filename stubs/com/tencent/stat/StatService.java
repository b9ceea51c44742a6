package com.tencent.stat;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.Properties;

/**
 * Stand-in for Tencent MTA's StatService (an analytics service, not rebuilt): each event is
 * written to the log under the tag "StatService" with its id and properties.
 */
public class StatService {

    private static final String TAG = "StatService";

    public static void startStatService(Context context, String appKey, String sdkVersion) throws MtaSDkException {
        Log.i(TAG, "start " + appKey + " " + sdkVersion);
    }

    public static void reportCustomProperty(Context context, JSONObject properties) {
        Log.i(TAG, "property " + properties);
    }

    public static void trackCustomKVEvent(Context context, String eventId, Properties properties) {
        Log.i(TAG, "event " + eventId + " " + properties);
    }

    public static void trackCustomBeginKVEvent(Context context, String eventId, Properties properties) {
        Log.i(TAG, "begin " + eventId + " " + properties);
    }

    public static void trackCustomEndKVEvent(Context context, String eventId, Properties properties) {
        Log.i(TAG, "end " + eventId + " " + properties);
    }
}

/*
 * Turns event attributes into CountEvent and PageEvent objects and reports them to StatService as
 * key-value events. The Get*Event builders copy only the non-empty arguments into a new event
 * object. CountEvent and PageEvent then read name, path, type and url back from the public object.
 * They add the area id kept in SharedUtils, and for one specific event id also the stored user id,
 * before calling StatService. Page events are split into a begin call and an end call chosen by
 * opsType, so a caller sends both with the same eventId.
 */
package com.valmelia.util;

import android.content.Context;
import android.text.TextUtils;

import com.allyes.analytics.data.message.CountEvent;
import com.allyes.analytics.data.message.PageEvent;
import com.tencent.stat.StatService;

import java.util.Map;
import java.util.Properties;

/**
 * 腾讯打点统计组件
 */

public class Monitor {

    //自定义事件
    public static void CountEvent(Context context, String eventId, CountEvent public_params, CountEvent private_params) {
        // Properties is a Hashtable and rejects null values, so each setProperty below is guarded
        // by TextUtils.isEmpty, which is true for both null and "". An empty field leaves its key
        // out rather than sending a blank value.
        Properties prop = new Properties();
        String areaId = SharedUtils.getAreaId(context);
        String title = public_params.getName();
        String path = public_params.getPath();
        String type = public_params.getType();
        String url = public_params.getUrl();
        if (!TextUtils.isEmpty(areaId)) {
            prop.setProperty("areaId", areaId);
        }
        if (!TextUtils.isEmpty(title)) {
            prop.setProperty("title", title);
        }
        if (!TextUtils.isEmpty(path)) {
            prop.setProperty("path", path);
        }
        if (!TextUtils.isEmpty(type)) {
            prop.setProperty("type", type);
        }
        if (!TextUtils.isEmpty(url)) {
            prop.setProperty("url", url);
        }

        // 指定事件附带用户ID
        if (eventId.equalsIgnoreCase("4025")) {
            // The eventId match is case-insensitive. For any other id, or when no user id is
            // stored, no uid key is added.
            String uid = SharedUtils.getUserId(context);
            if (!TextUtils.isEmpty(uid)) {
                prop.setProperty("uid", uid);
            }
        }

        // Sends only the keys collected above. For example, areaId "12" and title "Home" with
        // empty path, type and url send a set of just those two keys.
        StatService.trackCustomKVEvent(context, eventId, prop);
    }

    //页面事件统计
    public static void PageEvent(Context context, String opsType, String eventId, PageEvent public_params, PageEvent private_params) {

        // Builds the same key set as CountEvent, using the same empty-value guards.
        Properties prop = new Properties();
        String areaId = SharedUtils.getAreaId(context);
        String title = public_params.getName();
        String path = public_params.getPath();
        String type = public_params.getType();
        String url = public_params.getUrl();
        if (!TextUtils.isEmpty(areaId)) {
            prop.setProperty("areaId", areaId);
        }
        if (!TextUtils.isEmpty(title)) {
            prop.setProperty("title", title);
        }
        if (!TextUtils.isEmpty(path)) {
            prop.setProperty("path", path);
        }
        if (!TextUtils.isEmpty(type)) {
            prop.setProperty("type", type);
        }
        if (!TextUtils.isEmpty(url)) {
            prop.setProperty("url", url);
        }

        // 网页事件附带用户ID
        if (eventId.equalsIgnoreCase("webpage")) {
            // The uid is attached only for the "webpage" id, matched case-insensitively, and only
            // when a user id is stored.
            String uid = SharedUtils.getUserId(context);
            if (!TextUtils.isEmpty(uid)) {
                prop.setProperty("uid", uid);
            }
        }

        // 使用页面级事件，根据start，end确定总时长
        if (opsType.equals("start")) {
            // opsType is compared case-sensitively, so any value other than exactly "start", such
            // as "Start" or "end", takes the end branch.
            StatService.trackCustomBeginKVEvent(context, eventId, prop);
        } else {
            StatService.trackCustomEndKVEvent(context, eventId, prop);
        }
    }

    /**
     * 公共部分
     */
    //自定义事件
    public static CountEvent GetPublicCountEvent(String title, String type, String path, String url) {
        // Each empty argument leaves its setter uncalled, so that field keeps whatever a fresh
        // CountEvent holds.
        CountEvent countEvent = new CountEvent();

        if (!TextUtils.isEmpty(title)) {
            countEvent.setName(title);
        }
        if (!TextUtils.isEmpty(type)) {
            countEvent.setType(type);
        }
        if (!TextUtils.isEmpty(path)) {
            countEvent.setPath(path);
        }
        if (!TextUtils.isEmpty(url)) {
            countEvent.setUrl(url);
        }

        return countEvent;
    }

    /**
     * 私有化部分
     */
    //自定义事件
    public static CountEvent GetPrivateCountEvent(String title, String type, String path, String url, String remarks, Map<String, String> infos) {
        // Adds remarks and infos on top of the four shared fields, using the same skip-if-empty
        // rule.
        CountEvent countEvent = new CountEvent();

        if (!TextUtils.isEmpty(title)) {
            countEvent.setName(title);
        }
        if (!TextUtils.isEmpty(type)) {
            countEvent.setType(type);
        }
        if (!TextUtils.isEmpty(path)) {
            countEvent.setPath(path);
        }
        if (!TextUtils.isEmpty(url)) {
            countEvent.setUrl(url);
        }
        if (!TextUtils.isEmpty(remarks)) {
            countEvent.setRemarks(remarks);
        }
        // A map is attached only when it is non-null and has at least one entry. An empty map is
        // treated like null.
        if (infos != null && infos.size() > 0) {
            countEvent.setInfos(infos);
        }

        return countEvent;
    }

    /**
     * 公共部分
     */
    //页面事件
    public static PageEvent GetPublicPageEvent(String title, String type, String path, String url) {
        // The page-event counterpart of GetPublicCountEvent, following the same rule for empty
        // arguments.
        PageEvent pageEvent = new PageEvent();

        if (!TextUtils.isEmpty(title)) {
            pageEvent.setName(title);
        }
        if (!TextUtils.isEmpty(type)) {
            pageEvent.setType(type);
        }
        if (!TextUtils.isEmpty(path)) {
            pageEvent.setPath(path);
        }
        if (!TextUtils.isEmpty(url)) {
            pageEvent.setUrl(url);
        }

        return pageEvent;
    }

    /**
     * 私有化部分
     */
    //页面事件
    public static PageEvent GetPrivatePageEvent(String title, String type, String path, String url, String remarks, Map<String, String> infos) {
        // The page-event counterpart of GetPrivateCountEvent; an empty infos map is not attached.
        PageEvent pageEvent = new PageEvent();

        if (!TextUtils.isEmpty(title)) {
            pageEvent.setName(title);
        }
        if (!TextUtils.isEmpty(type)) {
            pageEvent.setType(type);
        }
        if (!TextUtils.isEmpty(path)) {
            pageEvent.setPath(path);
        }
        if (!TextUtils.isEmpty(url)) {
            pageEvent.setUrl(url);
        }
        if (!TextUtils.isEmpty(remarks)) {
            pageEvent.setRemarks(remarks);
        }
        if (infos != null && infos.size() > 0) {
            pageEvent.setInfos(infos);
        }

        return pageEvent;
    }


}

/*
 * Builds a Properties map for each page view ("screen") or event ("traffic") and sends it through
 * StatService.trackCustomKVEvent.
 */
package com.valmelia.application;

import com.tencent.stat.StatService;

import java.util.Properties;

/**
 * 流量统计，经打点统计组件上报；设置了用户ID后每条都带上它
 */
public class TrafficUtils {

	/**
	 * Shared by every report; setting it back to "" stops the uid key being added.
	 */
	private static String trafficUserID = "";

	public static void setTrafficUserID(String userID) {
		trafficUserID = userID;
	}

	//页面
	public static void screen2(String name) {
		Properties prop = new Properties();
		prop.setProperty("name", name);
		report("screen", prop);
	}

	//事件
	public static void event(String category, String name) {
		Properties prop = new Properties();
		prop.setProperty("category", category);
		prop.setProperty("name", name);
		report("traffic", prop);
	}

	private static void report(String eventId, Properties prop) {
		if (!trafficUserID.isEmpty()) {
			prop.setProperty("uid", trafficUserID);
		}
		StatService.trackCustomKVEvent(null, eventId, prop);
	}
}

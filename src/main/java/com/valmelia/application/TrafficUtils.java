package com.valmelia.application;

import com.tencent.stat.StatService;

import java.util.Properties;

/**
 * 流量统计，经打点统计组件上报
 */
public class TrafficUtils {

	public static void event(String category, String name) {
		Properties prop = new Properties();
		prop.setProperty("category", category);
		prop.setProperty("name", name);
		StatService.trackCustomKVEvent(null, "traffic", prop);
	}
}

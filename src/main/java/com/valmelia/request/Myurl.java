/*
 * Holds the area id, feature switches and every server address as static fields. All addresses
 * except the three relative paths are built from fuwuqi_ip when the class loads.
 */
package com.valmelia.request;

/**
 * 接口地址。服务器地址由系统属性 valmelia.server 设置（默认本机），其余地址都由它拼成。
 */
public class Myurl {

	/**
	 * Area_id is joined into url, URL_BASE64 and URL_NEARSHOP at class load, so reassigning it
	 * later leaves those strings unchanged.
	 */
	public static String Area_id = "anshan";

	//腾讯MTA统计的appKey
	public static String TxStatId = "A4ANSHAN0001";
	//短视频页是否显示拍摄
	public static boolean isShoot = true;

	/**
	 * The system property is read once, so setting it after the class has loaded changes none of
	 * the addresses built from it.
	 */
	public static String fuwuqi_ip = System.getProperty("valmelia.server", "http://localhost:8086");

	//服务器地址，相对路径的图片由它补全
	public static String ip = fuwuqi_ip;
	//不带参数的接口，后接interface=
	public static String url_noface = fuwuqi_ip + "/app/noface?";
	//获取token
	public static String URL_GETTOKEN = fuwuqi_ip + "/app/getToken";
	//业务接口
	public static String url = fuwuqi_ip + "/app/service?areaId=" + Area_id;
	//Base64参数的业务接口
	public static String URL_BASE64 = fuwuqi_ip + "/app/service64?areaId=" + Area_id;
	//发送验证码
	public static String SEND_YZM = fuwuqi_ip + "/app/sendCode";
	//视频图片路径，接在视频服务器地址后
	public static String url_shiping_img = "images/";
	//短视频分享页，接在短视频域名后
	public static String shortVideoShareUrl = "share.html";
	//推荐的附近商家，接在附近商家域名后
	public static String URL_NEARSHOP = "shops?areaId=" + Area_id;
	//动态获取所有域名
	public static String URL_ALL_DOMAINS = fuwuqi_ip + "/app/allDomains";

	//是否开启流量统计
	public static boolean isOpenTraffic() {
		return true;
	}
}

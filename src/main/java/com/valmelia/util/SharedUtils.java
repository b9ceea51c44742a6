/*
 * Keeps user details, feature flags, server addresses and URL lists in one private preferences
 * file named "user", through static getter and setter pairs that share one lazily opened
 * SharedPreferences handle. Every method first makes sure that handle is open and then reads or
 * writes one key. The id, phone, head image, "upw" and device id values pass through
 * XorUtil.encryptAsFix both on write and on read, and the user name is URL-encoded. Many getters
 * read keys that no method here writes and return a fallback when they are missing. The list
 * checks split ';'-separated entries from the file and test a URL against them.
 */
package com.valmelia.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.liyi.sutils.utils.encrypt.XorUtil;
import com.valmelia.request.Myurl;

import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * All members are static, so callers need no instance and every call shares the one handle below.
 */
public class SharedUtils {
	/**
	 * Null until the first call, which opens "user" in private mode through the Context passed at
	 * that moment. Later calls reuse it and no longer use their own Context for the lookup.
	 * Methods with no null check on the Context need a non-null one while this is still unset.
	 */
	private static SharedPreferences mySharedPreferences;
	/**
	 * Stores the id under "id". A null or empty id stores "", and any other id has its bytes run
	 * through encryptAsFix before being stored as a String. A null Context makes the whole call do
	 * nothing.
	 */
	public static void setUserId(Context context,String id){
		if (context != null) {
			if(mySharedPreferences==null)
				mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
			if (TextUtils.isEmpty(id)) {
				SharedPreferences.Editor editor=mySharedPreferences.edit();
				editor.putString("id","");
				// apply updates the in-memory values at once and writes to disk in the background,
				// so a getter called right after this already sees the new value.
				editor.apply();
			}else {
				SharedPreferences.Editor editor=mySharedPreferences.edit();
				editor.putString("id",new String(XorUtil.encryptAsFix(id.getBytes())));
				editor.apply();
				// The log shows the transformed text, not the plain id.
				MyLog.i("保存id:"+ new String(XorUtil.encryptAsFix(id.getBytes())));
			}
		}
	}
	/**
	 * Reads "id" and, when it is not empty, applies the same encryptAsFix that setUserId used.
	 * Getting the plain id back therefore depends on that transform undoing itself when it is
	 * applied twice. A missing or cleared key gives "". Unlike the setter, this has no null guard,
	 * so a null Context throws while the handle is still unset.
	 */
	public static String  getUserId(Context context) {
        if(mySharedPreferences==null)
        	mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
        String id=mySharedPreferences.getString("id", "");
        String result;
        if (TextUtils.isEmpty(id)) {
            result="";
        }else {
        	MyLog.i("获取id:"+ new String(XorUtil.encryptAsFix(id.getBytes())));
        	result=new String(XorUtil.encryptAsFix(id.getBytes()));
        }
        return result;
    }

	/**
	 * Stores the name through the one-argument URLEncoder.encode, which getUserName reverses with
	 * URLDecoder. For example "a b" is stored as "a+b". A null or empty name stores "".
	 */
	public static void setUserName(Context context,String una){
		if (context != null) {
			if(mySharedPreferences==null)
				mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
			if (TextUtils.isEmpty(una)) {
				SharedPreferences.Editor editor=mySharedPreferences.edit();
				editor.putString("una","");
				editor.apply();
			}else {
				SharedPreferences.Editor editor=mySharedPreferences.edit();
				editor.putString("una", URLEncoder.encode(una));
				editor.apply();
				MyLog.i("保存用户名："+URLEncoder.encode(una));
			}
		}
	}

	/**
	 * When the key was never written, the fallback is a non-empty placeholder string, which
	 * decodes to itself. A name cleared through setUserName gives "" instead, because an empty
	 * string was stored. Decoding reverses the setter, so "a+b" comes back as "a b".
	 */
	public static String  getUserName(Context context) {
        if(mySharedPreferences==null)
        	mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
        String una=mySharedPreferences.getString("una", "立即登录");
        String result;
        if (TextUtils.isEmpty(una)) {
            result="";
        }else {
        	MyLog.i("获取用户名："+URLDecoder.decode(una));
            result=URLDecoder.decode(una);
        }
        return result;
    }

	/**
	 * Uses the same scheme as setUserId, under "uph". An empty value clears the key, and any other
	 * value is stored through encryptAsFix.
	 */
	public static void setUserPhone(Context context,String uph){
		if (context != null) {
			if(mySharedPreferences==null)
				mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
			if (TextUtils.isEmpty(uph)) {
				SharedPreferences.Editor editor=mySharedPreferences.edit();
				editor.putString("uph","");
				editor.apply();
			}else {
				SharedPreferences.Editor editor=mySharedPreferences.edit();
				editor.putString("uph",new String(XorUtil.encryptAsFix(uph.getBytes())));
				editor.apply();
			}
			// This log sits outside the if/else, so it runs after both the clearing branch and the
			// storing branch.
			MyLog.i("保存手机号："+ new String(XorUtil.encryptAsFix(uph.getBytes())));
		}
	}

	/**
	 * Reverses setUserPhone with the same transform and gives "" when the key is missing.
	 * getDomain_redBag and getDomain_nearShop call this method, so its result decides which key
	 * those two read.
	 */
	public static String  getUserPhone(Context context) {
		if(mySharedPreferences==null)
			mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
		String uph=mySharedPreferences.getString("uph", "");
		String result;
		if (TextUtils.isEmpty(uph)) {
			result="";
		}else {
			MyLog.i("获取手机号："+ new String(XorUtil.encryptAsFix(uph.getBytes())));
			result=new String(XorUtil.encryptAsFix(uph.getBytes()));
		}
		return result;
	}

	/**
	 * Uses the same scheme as setUserId, under "img": an empty value clears the key, and any other
	 * value is stored transformed.
	 */
	public static void setUserHeadImg(Context context,String img){
		if (context != null) {
			if(mySharedPreferences==null)
				mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
			if (TextUtils.isEmpty(img)) {
				SharedPreferences.Editor editor=mySharedPreferences.edit();
				editor.putString("img","");
				editor.apply();
			}else {
				SharedPreferences.Editor editor=mySharedPreferences.edit();
				editor.putString("img",new String(XorUtil.encryptAsFix(img.getBytes())));
				editor.apply();
			}
			MyLog.i("保存头像："+ new String(XorUtil.encryptAsFix(img.getBytes())));
		}
	}

	/**
	 * Applies encryptAsFix again to recover the value that setUserHeadImg stored, and gives ""
	 * when the key is empty or missing.
	 */
	public static String  getUserHeadImg(Context context) {
		if(mySharedPreferences==null)
			mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
		String img=mySharedPreferences.getString("img", "");
		String result;
		if (TextUtils.isEmpty(img)) {
			result="";
		}else {
			MyLog.i("获取头像："+ new String(XorUtil.encryptAsFix(img.getBytes())));
			result=new String(XorUtil.encryptAsFix(img.getBytes()));
		}
		return result;
	}


	/**
	 * Stores the value under "upw" with the same transform as the id. Unlike the other setters,
	 * its log line includes no value.
	 */
	public static void setUserPS(Context context,String upw){
		if (context != null) {
			if(mySharedPreferences==null)
				mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
			if (TextUtils.isEmpty(upw)) {
				SharedPreferences.Editor editor=mySharedPreferences.edit();
				editor.putString("upw","");
				editor.apply();
			}else {
				SharedPreferences.Editor editor=mySharedPreferences.edit();
				editor.putString("upw",new String(XorUtil.encryptAsFix(upw.getBytes())));
				editor.apply();
			}
			MyLog.i("保存密码");
		}
	}

	/**
	 * Recovers the "upw" value with the same transform and gives "" when nothing is stored.
	 */
	public static String  getUserPS(Context context) {
		if(mySharedPreferences==null)
			mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
		String upw=mySharedPreferences.getString("upw", "");
		String result;
		if (TextUtils.isEmpty(upw)) {
			result="";
		}else {
			MyLog.i("获取密码");
			result=new String(XorUtil.encryptAsFix(upw.getBytes()));
		}
		return result;
	}

	/**
	 * Stores score exactly as given, with no emptiness check, no transform and no Context guard. A
	 * null score removes the key, so getUserScore then returns "".
	 */
	public static void setUserScore(Context context,String score){
		if(mySharedPreferences==null)
			mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=mySharedPreferences.edit();
		editor.putString("score",score);
		editor.apply();
		MyLog.i("积分缓存已更新");
	}


	/**
	 * Stores the color text unchanged. GetMainColor uses its computed default only while this key
	 * has never been written.
	 */
	public static void SetMainColor(Context context,String mainColor){
		if(mySharedPreferences==null)
			mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=mySharedPreferences.edit();
		editor.putString("mainColor",mainColor);
		editor.apply();
	}

	/**
	 * The default depends on Myurl.Area_id: one specific area id gets one six-digit hex string and
	 * every other id gets a different one. A stored value always takes precedence over both.
	 */
	public static String GetMainColor(Context context) {
		if(mySharedPreferences==null)
			mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
		String defaultColor;
		if (Myurl.Area_id.equals("18cnapp")) {
			defaultColor="1b6ae0";
		}else {
			defaultColor="ff0000";
		}
		return mySharedPreferences.getString("mainColor",defaultColor);
	}

	/**
	 * Stores the type text as given. GetShowShortVideoType falls back to "0" when it is missing.
	 */
	public static void SetShowShortVideoType(Context context,String type){
		if(mySharedPreferences==null)
			mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=mySharedPreferences.edit();
		editor.putString("shortVideoType",type);
		editor.apply();
	}

	/**
	 * Returns "0" until SetShowShortVideoType has stored a value.
	 */
	public static String GetShowShortVideoType(Context context) {
		if(mySharedPreferences==null)
			mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
		return mySharedPreferences.getString("shortVideoType","0");
	}

	/**
	 * Stores the text under "seeNumType". GetShowSeeNumType falls back to "0" when it is missing.
	 */
	public static void SetShowSeeNumType(Context context,String type){
		if(mySharedPreferences==null)
			mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=mySharedPreferences.edit();
		editor.putString("seeNumType",type);
		editor.apply();
	}

	public static String GetShowSeeNumType(Context context) {
		if(mySharedPreferences==null)
			mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
		return mySharedPreferences.getString("seeNumType","0");
	}

	/**
	 * Stores the count text under "pv". A null Context makes the call do nothing.
	 */
	public static void SetSeeNums(Context context,String nums){
		if (context != null) {
			if(mySharedPreferences==null)
				mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
			SharedPreferences.Editor editor=mySharedPreferences.edit();
			editor.putString("pv",nums);
			editor.apply();
		}
	}

	/**
	 * Unlike most getters here, this one accepts a null Context and returns "" without touching
	 * the shared handle.
	 */
	public static String GetSeeNums(Context context) {
		String result;
		if (context == null) {
			result = "";
		}else {
			if(mySharedPreferences==null)
				mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
			result =  mySharedPreferences.getString("pv","");
		}
		return result;
	}

	/**
	 * Reads the value that setUserScore stored, and gives "" when it is missing or was removed.
	 */
	public static String getUserScore(Context context){
        if(mySharedPreferences==null)
        	mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
        return mySharedPreferences.getString("score", "");
    }

	/**
	 * Stores the longitude text as given. A null Context is ignored.
	 */
	public static void setLongitude(Context context,String lonStr){
		if (context != null) {
			if(mySharedPreferences==null)
				mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
			SharedPreferences.Editor editor=mySharedPreferences.edit();
			editor.putString("lon",lonStr);
			editor.apply();
		}
	}

	/**
	 * Falls back to a fixed non-empty coordinate string instead of "", so callers get a value even
	 * before any location has been saved.
	 */
	public static String getLongitude(Context context) {
		if(mySharedPreferences==null)
			mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
		return mySharedPreferences.getString("lon","116.472995");
	}

	/**
	 * Stores the latitude text as given. A null Context is ignored.
	 */
	public static void setLatitude(Context context,String latStr){
		if (context != null) {
			if(mySharedPreferences==null)
				mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
			SharedPreferences.Editor editor=mySharedPreferences.edit();
			editor.putString("lat",latStr);
			editor.apply();
		}
	}

	/**
	 * Like getLongitude, this falls back to a fixed coordinate string when nothing has been
	 * stored.
	 */
	public static String getLatitude(Context context) {
		if(mySharedPreferences==null)
			mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
		return mySharedPreferences.getString("lat","39.993743");
	}

	/**
	 * No method in this class writes "add", "city" or "cityCode"; their getters return "" until a
	 * value appears in the file.
	 */
	public static String getAddress(Context context) {
		if(mySharedPreferences==null)
			mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
		return mySharedPreferences.getString("add","");
	}

	public static String getCity(Context context) {
		if(mySharedPreferences==null)
			mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
		return mySharedPreferences.getString("city","");
	}

	public static String getCityCode(Context context) {
		if(mySharedPreferences==null)
			mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
		return mySharedPreferences.getString("cityCode","");
	}

	/**
	 * Reads the logo, title_name, versionName and appDownloadUrl keys, none of which any method
	 * here writes. Each gives "" when the key is missing.
	 */
	public static String getAppLogo(Context context){
		if(mySharedPreferences==null)
			mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
		return mySharedPreferences.getString("logo", "");
	}

	public static String getAppName(Context context){
		if(mySharedPreferences==null)
			mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
		return mySharedPreferences.getString("title_name", "");
	}

	public static String getAppVersion(Context context){
		if(mySharedPreferences==null)
			mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
		return mySharedPreferences.getString("versionName", "");
	}

	public static String getAppDownloadUrl(Context context){
		if(mySharedPreferences==null)
			mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
		return mySharedPreferences.getString("appDownloadUrl", "");
	}
	//积分商城URL
	public static String getScoreShopUrl(Context context){
		if(mySharedPreferences==null)
			mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
		return mySharedPreferences.getString("scoreShopUrl", "");
	}

	/**
	 * Flag kept as text, with "0" when it is missing. Callers compare strings, not booleans.
	 */
	public static String getIsvideoAll(Context context){
		if(mySharedPreferences==null)
			mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
		return mySharedPreferences.getString("isvideoAll", "0");
	}

	public static String getHeadimgBg(Context context){
		if(mySharedPreferences==null)
			mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
		return mySharedPreferences.getString("headimg_bg", "");
	}

	public static String getMe_more(Context context){
		if(mySharedPreferences==null)
			mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
		return mySharedPreferences.getString("me_more", "");
	}

	/**
	 * Reads the server address keys from here through getSingleDomainName; none of them is written
	 * in this class, and each defaults to "".
	 */
	public static String getCMSIP(Context context){
		if(mySharedPreferences==null)
			mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
		return mySharedPreferences.getString("ip", "");
	}

	/**
	 * Another text flag that defaults to "0".
	 */
	public static String getIsShowWindow(Context context){
		if(mySharedPreferences==null)
			mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
		return mySharedPreferences.getString("isShowWindow", "0");
	}

	public static String getAPPWeatherArea(Context context){
		if(mySharedPreferences==null)
			mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
		return mySharedPreferences.getString("areaWeatherId", "");
	}

	public static String getRedbagIP(Context context){
		if(mySharedPreferences==null)
			mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
		return mySharedPreferences.getString("redbagIP", "");
	}

	public static String getNearbyshopIP(Context context){
		if(mySharedPreferences==null)
			mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
		return mySharedPreferences.getString("nearbyshopIP", "");
	}


	/**
	 * This text flag under "isMustPhone" is separate from the boolean "mustBindPhone" read by
	 * getIsMustBindPhone, so the two never reflect each other.
	 */
	public static String getIsMustPhone(Context context){
		if(mySharedPreferences==null)
			mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
		return mySharedPreferences.getString("isMustPhone", "0");
	}

	public static String getVideoIP(Context context){
		if(mySharedPreferences==null)
			mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
		return mySharedPreferences.getString("videoIP", "");
	}

	public static String getVideoIP_DJ(Context context){
		if(mySharedPreferences==null)
			mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
		return mySharedPreferences.getString("videoIP_DJ", "");
	}

	public static String getWechatpayIP(Context context){
		if(mySharedPreferences==null)
			mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
		return mySharedPreferences.getString("wechatpayIP", "");
	}

	public static String getElectrombileIP(Context context){
		if(mySharedPreferences==null)
			mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
		return mySharedPreferences.getString("electrombileIP", "");
	}

	public static String getSingleDomainName(Context context){
		if(mySharedPreferences==null)
			mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
		return mySharedPreferences.getString("singleDomainName", "");
	}

	/**
	 * Stored with putBoolean, so the key must always be read with getBoolean. A String written
	 * under the same key would make getBoolean throw ClassCastException.
	 */
	public static void setIsHasGuangGao(Context context,boolean value){
		if(mySharedPreferences==null)
			mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=mySharedPreferences.edit();
		editor.putBoolean("isHasGuangGao",value);
		editor.apply();
	}

	/**
	 * Returns false until setIsHasGuangGao has stored a value.
	 */
	public static boolean getIsHasGuangGao(Context context){
		if(mySharedPreferences==null)
			mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
		return mySharedPreferences.getBoolean("isHasGuangGao",false);
	}

	/**
	 * The icon URL keys are read only here and give "" when they are missing.
	 */
	public static String getTitle_icon1_url(Context context){
		if(mySharedPreferences==null)
			mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
		return mySharedPreferences.getString("title_icon1_url", "");
	}

	public static String getTitle_icon2_url(Context context){
		if(mySharedPreferences==null)
			mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
		return mySharedPreferences.getString("title_icon2_url", "");
	}

	/**
	 * Gets the plain phone through getUserPhone. When it equals either of two fixed values, the
	 * lookup moves to the "Domain_redBag_tast" key; otherwise it reads "Domain_redBag". An empty
	 * phone always takes the normal key.
	 */
	public static String getDomain_redBag(Context context){
		if(mySharedPreferences==null)
			mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
		if (getUserPhone(context).equals("15000000001")  || getUserPhone(context).equals("15000000002")) {
			return getDomain_redBag_tast(context);
		}else {
			return mySharedPreferences.getString("Domain_redBag", "");
		}
	}
	/**
	 * Used for the two fixed phone values and also callable on its own. It defaults to "".
	 */
	public static String getDomain_redBag_tast(Context context){
		if(mySharedPreferences==null)
			mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
		return mySharedPreferences.getString("Domain_redBag_tast", "");
	}

	/**
	 * Uses the same phone-based choice as getDomain_redBag, here between "Domain_nearShop_tast"
	 * and "Domain_nearShop".
	 */
	public static String getDomain_nearShop(Context context){
		if(mySharedPreferences==null)
			mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
		if (getUserPhone(context).equals("15000000001") || getUserPhone(context).equals("15000000002")) {
			return getDomain_nearShop_tast(context);
		}else {
			return mySharedPreferences.getString("Domain_nearShop", "");
		}
	}
	public static String getDomain_nearShop_tast(Context context){
		if(mySharedPreferences==null)
			mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
		return mySharedPreferences.getString("Domain_nearShop_tast", "");
	}
	/**
	 * The weather, face, short-video and download domain keys below are read-only here and default
	 * to "".
	 */
	public static String getDomain_weather(Context context){
		if(mySharedPreferences==null)
			mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
		return mySharedPreferences.getString("Domain_weather", "");
	}
	public static String getDomain_faceOnline(Context context){
		if(mySharedPreferences==null)
			mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
		return mySharedPreferences.getString("Domain_faceOnline", "");
	}

	public static String getDomain_shortVideo(Context context){
		if(mySharedPreferences==null)
			mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
		return mySharedPreferences.getString("Domain_shortVideo", "");
	}

	public static String getDomain_shortVideoDownUrl(Context context){
		if(mySharedPreferences==null)
			mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
		return mySharedPreferences.getString("Domain_shortVideoDownUrl", "");
	}

	/**
	 * Returns null, not an empty array, when the key is missing or empty, so callers must check
	 * for null. Otherwise it returns the ';'-separated entries. String.split drops trailing empty
	 * strings, so "a.com;b.com;" gives two entries, while "a.com;;b.com" keeps an empty entry in
	 * the middle.
	 */
	public static String[] getDomain_Yidian(Context context){
		if(mySharedPreferences==null)
			mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
		String str = mySharedPreferences.getString("Domain_Yidian", "");
		if (TextUtils.isEmpty(str)) {
			return null;
		}else {
			return str.split(";");
		}
	}

	/**
	 * Splits the same way as getDomain_Yidian. getIsIn_WhiteList reads this same key directly
	 * instead of calling this method.
	 */
	public static String[] getDomain_WhiteList(Context context){
		if(mySharedPreferences==null)
			mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
		String str = mySharedPreferences.getString("Domain_WhiteList", "");
		if (TextUtils.isEmpty(str)) {
			return null;
		}else {
			return str.split(";");
		}
	}


	/**
	 * 判断当前链接是否在白名单内
	 */
	public static boolean getIsIn_WhiteList(Context context,String urlStr){
		// Starts as false and stays false unless an entry matches the URL's host.
		boolean result = false;
		if(mySharedPreferences==null)
			mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
		String str = mySharedPreferences.getString("Domain_WhiteList", "");
		if (TextUtils.isEmpty(str)) {
			return result;
		}else {
			try {
				String [] strs = str.split(";");
				// 按链接的主机名比较：主机等于名单里的域名，或是它的子域名
				String host = Uri.parse(urlStr).getHost();
				// Relative or opaque URLs such as "/path" or "about:blank" have no host, so they
				// never match.
				if (strs.length>0 && host != null) {
					for (int i = 0; i < strs.length; i++) {
						// Empty entries are skipped. Any other entry matches the host exactly,
						// ignoring case, or as a suffix that starts with a dot. For example, the
						// host "m.news.example" matches the entry "news.example", but
						// "badnews.example" does not, because the dot is required. An entry that
						// includes a scheme or path can never equal a bare host.
						if (!strs[i].isEmpty() && (host.equalsIgnoreCase(strs[i]) || host.toLowerCase().endsWith("." + strs[i].toLowerCase()))) {
							result = true;
							break;
						}
					}
				}
			} catch (Exception e) {
				// Any exception during parsing or matching, such as from a null urlStr, makes the
				// method return false instead of throwing.
				return result;
			}
			return result;
		}
	}

	/**
	 * 判断当前链接是否在蓝名单内
	 */
	public static boolean getIsIn_BlueList(Context context,String urlStr){
		boolean result = false;
		// Two fixed substrings give true before the stored list is read. urlStr must not be null,
		// because contains is called here, outside any try.
		if (urlStr.contains("changning_Civilization")||urlStr.contains("ad.vendor.example")) {
			//包含指定字段，不添加onapp=yes
			MyLog.i("页面包含指定字段changning_Civilization，不添加onapp=yes");
			result = true;
		}else {
			if(mySharedPreferences==null)
				mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
			String str = mySharedPreferences.getString("Domain_BlueList", "");
			if (TextUtils.isEmpty(str)) {
				return result;
			}else {
				try {
					String [] strs = str.split(";");
					if (strs.length>0) {
						for (int i = 0; i < strs.length; i++) {
							// Plain, case-sensitive substring test anywhere in the URL, query
							// included. An empty entry, such as the middle one in "a;;b", matches
							// every URL because every string contains "".
							if (urlStr.contains(strs[i])) {
								result = true;
								break;
							}
						}
					}
				} catch (Exception e) {
					return result;
				}
				return result;
			}
		}
		return result;
	}

	/**
	 * 判断当前链接是否在绿名单内
	 */
	public static boolean getIsIn_GreenList(Context context,String urlStr){
		// Unlike the blue and grey checks, this has no fixed substrings and calls contains only
		// inside the try. A null urlStr therefore yields false on every path.
		boolean result = false;
		if(mySharedPreferences==null)
			mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
		String str = mySharedPreferences.getString("Domain_GreenList", "");
		if (TextUtils.isEmpty(str)) {
			return result;
		}else {
			try {
				String [] strs = str.split(";");
				if (strs.length>0) {
					for (int i = 0; i < strs.length; i++) {
						// Same substring rule as the blue list: the match is case-sensitive, can
						// fall anywhere in the URL, and an empty entry matches everything.
						if (urlStr.contains(strs[i])) {
							result = true;
							break;
						}
					}
				}
			} catch (Exception e) {
				return result;
			}
			return result;
		}
	}

	/**
	 * 判断当前链接是否在黄名单内
	 */
	public static boolean getIsIn_YellowList(Context context,String urlStr){
		// Same structure as getIsIn_GreenList, but reading "Domain_YellowList".
		boolean result = false;
		if(mySharedPreferences==null)
			mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
		String str = mySharedPreferences.getString("Domain_YellowList", "");
		if (TextUtils.isEmpty(str)) {
			return result;
		}else {
			try {
				String [] strs = str.split(";");
				if (strs.length>0) {
					for (int i = 0; i < strs.length; i++) {
						if (urlStr.contains(strs[i])) {
							result = true;
							break;
						}
					}
				}
			} catch (Exception e) {
				return result;
			}
			return result;
		}
	}
	/**
	 * 判断当前链接是否在灰名单内
	 */
	public static boolean getIsIn_GreyList(Context context,String urlStr){
		boolean result = false;
		// One fixed substring gives true before the stored list is read. As in the blue check,
		// urlStr must not be null here.
		if (urlStr.contains("guajiang")) {
			//包含指定字段，不允许刷新
			MyLog.i("页面包含指定字段guajiang，不允许刷新");
			result = true;
		}else {
			if(mySharedPreferences==null)
				mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
			String str = mySharedPreferences.getString("Domain_GreyList", "");
			if (TextUtils.isEmpty(str)) {
				return result;
			}else {
				try {
					String [] strs = str.split(";");
					if (strs.length>0) {
						for (int i = 0; i < strs.length; i++) {
							// Uses substring matching as in the other colored lists, so an entry
							// like "abc" also matches "xabcx".
							if (urlStr.contains(strs[i])) {
								result = true;
								break;
							}
						}
					}
				} catch (Exception e) {
					return result;
				}
				return result;
			}
		}
		return result;
	}

	/**
	 * The fallback is a complete fixed URL instead of "", so callers get a usable address before
	 * the key is ever written.
	 */
	public static String getDomain_mine(Context context){
		if(mySharedPreferences==null)
			mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
		return mySharedPreferences.getString("Domain_mine", "http://vendor.example/index.php?m=content&c=sitePeizhiInfo&a=showDetail&domain=me.vendor.example");
	}

	/**
	 * Like getDomain_mine, this has a full URL as its fallback.
	 */
	public static String getDomain_find(Context context){
		if(mySharedPreferences==null)
			mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
		return mySharedPreferences.getString("Domain_find", "http://vendor.example/index.php?m=content&c=sitePeizhiInfo&a=showDetail&domain=find.vendor.example");
	}

	public static String getDomain_valmelia_news(Context context){
		if(mySharedPreferences==null)
			mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
		return mySharedPreferences.getString("Domain_valmelia_news", "");
	}

	public static void setIsMustBindPhone(Context context,boolean value){
		if(mySharedPreferences==null)
			mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=mySharedPreferences.edit();
		editor.putBoolean("mustBindPhone",value);
		editor.apply();
	}
	public static boolean getIsMustBindPhone(Context context){
		if(mySharedPreferences==null)
			mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
		return mySharedPreferences.getBoolean("mustBindPhone",false);
	}

	/**
	 * Returns true unless "voiceBroadcast" holds exactly "1". A missing key, "", "0" or any other
	 * text all give true.
	 */
	public static boolean  GetIsShowVoiceBroadcastIcon(Context context){
		boolean result = false;
		if(mySharedPreferences==null)
			mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
		if(!mySharedPreferences.getString("voiceBroadcast", "").equals("1")){
			result = true;
		}
		return result;
	}

	/**
	 * Falls back to a fixed https address when the key has never been written.
	 */
	public static String GetLocalPayDomian(Context context){
		if(mySharedPreferences==null)
			mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
		String localPayDomian  = mySharedPreferences.getString("localPayDomian", "https://pay.merchant.example");
		return localPayDomian;
	}


	/**获取设备唯一标识，首次生成后加密保存*/

	public static String getMEID(Context context) {
		if(mySharedPreferences==null)
			mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
		// The "umi" key only ever holds the transformed form. When it is empty, a new id is built
		// and stored; otherwise the stored text is transformed back.
		String meid = mySharedPreferences.getString("umi", "");
		if (TextUtils.isEmpty(meid)) {
			// If GetUUID returns null, empty or whitespace-only text, the id becomes Myurl.Area_id
			// plus "-" plus the current milliseconds. For example, area "x" at 1000 ms gives
			// "x-1000".
			meid = GetUUID.getMyUUID(context);
			if (TextUtils.isEmpty(meid)||TextUtils.isEmpty(meid.trim())) {
				try {
					meid = Myurl.Area_id+"-"+System.currentTimeMillis();
				} catch (Exception e) {
					meid = Myurl.Area_id+"-0000-0000-0000";
				}
				if (TextUtils.isEmpty(meid)) {
					meid = Myurl.Area_id+"-0000-0000-0000";
				}
            }
			SharedPreferences.Editor editor=mySharedPreferences.edit();
			editor.putString("umi",new String(XorUtil.encryptAsFix(meid.getBytes())));
            MyLog.i("保存："+ new String(XorUtil.encryptAsFix(meid.getBytes())));
			editor.apply();
        } else {
            MyLog.i("获取："+ new String(XorUtil.encryptAsFix(meid.getBytes())));
            meid = new String(XorUtil.encryptAsFix(meid.getBytes()));
        }
		return meid;

	}

	/**
	 * Appends to a bracketed, comma-separated list kept as text. An empty store gives "[" +
	 * infoStr + "]". Otherwise every ']' is replaced with ',' and infoStr plus ']' is added, so
	 * "[A]" plus "B" becomes "[A,B]". Because replace changes every ']', entries must not contain
	 * ']'. Returns the new full text.
	 */
	public static String addVideoInfo(Context context,String infoStr) {
		String newVideoInfos;
		if(mySharedPreferences==null)
			mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
		String videoInfos = mySharedPreferences.getString("videoInfos", "");
		if (TextUtils.isEmpty(videoInfos)) {
			newVideoInfos = "["+infoStr+"]";
		}else {
			newVideoInfos = videoInfos.replace("]", ",")+infoStr+"]";
		}
		SharedPreferences.Editor editor=mySharedPreferences.edit();
		editor.putString("videoInfos",newVideoInfos);
		editor.apply();
		return newVideoInfos;
	}

	/**
	 * Returns every queued entry and clears the key in the same call, so each batch is handed out
	 * once. Returns null, not "", when nothing is queued.
	 */
	public static String upLoadVideoInfo(Context context) {
		if(mySharedPreferences==null)
			mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
		String videoInfos = mySharedPreferences.getString("videoInfos", "");
		if (TextUtils.isEmpty(videoInfos)) {
			return null;
		}else {
			SharedPreferences.Editor editor=mySharedPreferences.edit();
			editor.putString("videoInfos","");
			editor.apply();
			return videoInfos;
		}

	}

	/**
	 * Returns false until setVideoUser has run.
	 */
	public static boolean  isHaveVideoUser(Context context){
		if(mySharedPreferences==null)
			mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
		return mySharedPreferences.getBoolean("isHaveVideoUser", false);
	}
	/**
	 * Only ever writes true. No method in this class sets the flag back to false.
	 */
	public static void  setVideoUser(Context context){
		if(mySharedPreferences==null)
			mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=mySharedPreferences.edit();
		editor.putBoolean("isHaveVideoUser",true);
		editor.apply();
	}

	/**
	 * Stores the choice under "isAgreeAgreement". GetIsAgreeAgreement reads it with a false
	 * default.
	 */
	public static void  SetIsAgreeAgreement(Context context,boolean isAgree){
		if(mySharedPreferences==null)
			mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=mySharedPreferences.edit();
		editor.putBoolean("isAgreeAgreement",isAgree);
		editor.apply();
	}

	public static boolean GetIsAgreeAgreement(Context context) {
		if(mySharedPreferences==null)
			mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
		return mySharedPreferences.getBoolean("isAgreeAgreement", false);
	}
	/**
	 * Stores the text as given. getUserAgreement gives "" when nothing has been stored.
	 */
	public static void setUserAgreement(Context context,String userAgreement) {
		if(mySharedPreferences==null)
			mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=mySharedPreferences.edit();
		editor.putString("userAgreement",userAgreement);
		editor.apply();
	}
	public static String getUserAgreement(Context context) {
		if(mySharedPreferences==null)
			mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
		return mySharedPreferences.getString("userAgreement", "");
	}
	public static void setAreaId(Context context,String areaId) {
		if(mySharedPreferences==null)
			mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=mySharedPreferences.edit();
		editor.putString("areaId",areaId);
		editor.apply();
	}
	/**
	 * Falls back to the value Myurl.Area_id holds at the time of the call, so a stored areaId
	 * overrides it.
	 */
	public static String getAreaId(Context context) {
		if(mySharedPreferences==null)
			mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
		return mySharedPreferences.getString("areaId", Myurl.Area_id);
	}


	/**
	 * Stores the token as given under "LPToken", with no transform, unlike the id and phone.
	 */
	public static void setUserLPToken(Context context,String userLPToken) {
		if(mySharedPreferences==null)
			mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=mySharedPreferences.edit();
		editor.putString("LPToken",userLPToken);
		editor.apply();
	}
	public static String getUserLPToken(Context context) {
		if(mySharedPreferences==null)
			mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
		return mySharedPreferences.getString("LPToken", "");
	}

	/**
	 * iconNum 1, 2 and 3 each have their own key. Any other number, including 0 or a negative one,
	 * writes the shared "firstIcon" key, so 4 and 9 overwrite each other.
	 */
	public static void SetFirstPageIcons(Context context, String urlStr, int iconNum){
		if(mySharedPreferences==null)
			mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=mySharedPreferences.edit();
		if (iconNum == 1) {
			editor.putString("firstIcon1",urlStr);
		}else if (iconNum == 2) {
			editor.putString("firstIcon2",urlStr);
		}else if (iconNum == 3) {
			editor.putString("firstIcon3",urlStr);
		}else {
			editor.putString("firstIcon",urlStr);
		}

		editor.apply();
	}

	/**
	 * Chooses the key exactly as SetFirstPageIcons does, so a value must be read with the same
	 * iconNum rule it was written with. Each key gives "" when it is missing.
	 */
	public static String GetFirstPageIcons(Context context, String urlStr, int iconNum) {
		String icon;
		if(mySharedPreferences==null)
			mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
		if (iconNum == 1) {
			icon = mySharedPreferences.getString("firstIcon1", "");
		}else if (iconNum == 2) {
			icon = mySharedPreferences.getString("firstIcon2", "");
		}else if (iconNum == 3) {
			icon = mySharedPreferences.getString("firstIcon3", "");
		}else {
			icon = mySharedPreferences.getString("firstIcon", "");
		}
		return icon;
	}

	/**
	 * Stores the policy text as given. getPrivacyPolicy gives "" when nothing has been stored.
	 */
	public static void setPrivacyPolicy(Context context,String privacyPolicy) {
		if(mySharedPreferences==null)
			mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=mySharedPreferences.edit();
		editor.putString("privacyPolicy",privacyPolicy);
		editor.apply();
	}
	public static String getPrivacyPolicy(Context context) {
		if(mySharedPreferences==null)
			mySharedPreferences=context.getSharedPreferences("user",Context.MODE_PRIVATE);
		return mySharedPreferences.getString("privacyPolicy", "");
	}

}

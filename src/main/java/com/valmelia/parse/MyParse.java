/*
 * Turns server JSON responses into bean objects. Each parser reads fields by name and skips or
 * blanks those that are missing or null, through the value helper or isNull checks.
 * Parser_version, Parser_result_img and Parser pass JSON syntax errors to the caller, while
 * parse_nearshop catches them itself and returns whatever it has read so far.
 */
package com.valmelia.parse;

import com.valmelia.bean.MainInfo;
import com.valmelia.bean.NearShopInfo;
import com.valmelia.bean.UpdateInfo;
import com.valmelia.util.MyLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 接口数据解析
 */
public class MyParse {

	/**
	 * 解析接口结果：{returnCode, data:{vnResult, vsResultmsg, vsOutData0~27}}，没有data时返回null
	 */
	public static UpdateInfo Parser_version(String json) throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		// Returns null before anything else, so a returnCode is ignored whenever data is absent.
		if (jsonObject.isNull("data")) {
			return null;
		}
		JSONObject data = jsonObject.getJSONObject("data");
		UpdateInfo updateInfo = new UpdateInfo();
		// returnCode comes from the outer object and the other fields come from data.
		if (!jsonObject.isNull("returnCode")) {
			updateInfo.setReturnCode(jsonObject.getString("returnCode"));
		}
		if (!data.isNull("vnResult")) {
			updateInfo.setVnResult(data.getString("vnResult"));
		}
		if (!data.isNull("vsResultmsg")) {
			updateInfo.setVsResultmsg(data.getString("vsResultmsg"));
		}
		// Tries vsOutData0 through vsOutData27 in turn and leaves absent or null slots unset.
		for (int i = 0; i < 28; i++) {
			if (!data.isNull("vsOutData" + i)) {
				updateInfo.setVsOutData(i, data.getString("vsOutData" + i));
			}
		}
		return updateInfo;
	}

	/**
	 * 解析头像上传结果：{returnCode, returnMsg, data}，成功时data为头像地址，放在vsResultmsg，失败时vsResultmsg为returnMsg
	 */
	public static UpdateInfo Parser_result_img(String json) throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		UpdateInfo updateInfo = new UpdateInfo();
		if (!jsonObject.isNull("returnCode")) {
			updateInfo.setReturnCode(jsonObject.getString("returnCode"));
		}
		// With returnCode "0" but a null data field, control falls through to returnMsg, so
		// vsResultmsg holds the message instead of an address.
		if (updateInfo.getReturnCode().equals("0") && !jsonObject.isNull("data")) {
			updateInfo.setVsResultmsg(jsonObject.getString("data"));
		} else if (!jsonObject.isNull("returnMsg")) {
			updateInfo.setVsResultmsg(jsonObject.getString("returnMsg"));
		}
		return updateInfo;
	}

	/**
	 * 解析首页模块：{data:[{CMDTPYE, LOADTYPE, URLADR, MDICO, REMARK, V1~V5}]}
	 */
	public static ArrayList<MainInfo> Parser(String json) throws JSONException {
		ArrayList<MainInfo> list = new ArrayList<>();
		JSONObject jsonObject = new JSONObject(json);
		// An absent data field gives an empty list, not null as in Parser_version.
		if (jsonObject.isNull("data")) {
			return list;
		}
		JSONArray data = jsonObject.getJSONArray("data");
		for (int i = 0; i < data.length(); i++) {
			JSONObject item = data.getJSONObject(i);
			MainInfo mainInfo = new MainInfo();
			// Any missing or null field becomes an empty string, so no MainInfo setter receives
			// null.
			mainInfo.setcMDTPYE(value(item, "CMDTPYE"));
			mainInfo.setlOADTYPE(value(item, "LOADTYPE"));
			mainInfo.setuRLADR(value(item, "URLADR"));
			mainInfo.setMdico(value(item, "MDICO"));
			mainInfo.setRemark(value(item, "REMARK"));
			mainInfo.setV1(value(item, "V1"));
			mainInfo.setV2(value(item, "V2"));
			mainInfo.setV3(value(item, "V3"));
			mainInfo.setV4(value(item, "V4"));
			mainInfo.setV5(value(item, "V5"));
			list.add(mainInfo);
		}
		return list;
	}

	/**
	 * 解析推荐的附近商家：{data:[{title, picture, url, distance, add, tel, lng, lat, type}]}，解析失败时返回已解析的部分
	 */
	public static ArrayList<NearShopInfo> parse_nearshop(String json) {
		ArrayList<NearShopInfo> list = new ArrayList<>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.isNull("data")) {
				return list;
			}
			JSONArray data = jsonObject.getJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				JSONObject item = data.getJSONObject(i);
				NearShopInfo shop = new NearShopInfo();
				shop.setTitle(value(item, "title"));
				shop.setPicture(value(item, "picture"));
				shop.setUrl(value(item, "url"));
				shop.setDistance(value(item, "distance"));
				shop.setAdd(value(item, "add"));
				shop.setTel(value(item, "tel"));
				shop.setShopLng(value(item, "lng"));
				shop.setShopLat(value(item, "lat"));
				shop.setType(value(item, "type"));
				// Keeps the whole raw item JSON alongside the parsed fields.
				shop.setShopInfoStr(item.toString());
				list.add(shop);
			}
		} catch (JSONException e) {
			MyLog.i("附近商家解析失败");
		}
		return list;
	}

	/**
	 * Missing or null keys give an empty string, and other values come back as text, so a numeric
	 * distance of 3 is returned as "3".
	 */
	private static String value(JSONObject item, String key) throws JSONException {
		return item.isNull(key) ? "" : item.getString(key);
	}
}

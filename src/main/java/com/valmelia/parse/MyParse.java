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
		if (jsonObject.isNull("data")) {
			return null;
		}
		JSONObject data = jsonObject.getJSONObject("data");
		UpdateInfo updateInfo = new UpdateInfo();
		if (!jsonObject.isNull("returnCode")) {
			updateInfo.setReturnCode(jsonObject.getString("returnCode"));
		}
		if (!data.isNull("vnResult")) {
			updateInfo.setVnResult(data.getString("vnResult"));
		}
		if (!data.isNull("vsResultmsg")) {
			updateInfo.setVsResultmsg(data.getString("vsResultmsg"));
		}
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
		if (jsonObject.isNull("data")) {
			return list;
		}
		JSONArray data = jsonObject.getJSONArray("data");
		for (int i = 0; i < data.length(); i++) {
			JSONObject item = data.getJSONObject(i);
			MainInfo mainInfo = new MainInfo();
			mainInfo.setcMDTPYE(item.isNull("CMDTPYE") ? "" : item.getString("CMDTPYE"));
			mainInfo.setlOADTYPE(item.isNull("LOADTYPE") ? "" : item.getString("LOADTYPE"));
			mainInfo.setuRLADR(item.isNull("URLADR") ? "" : item.getString("URLADR"));
			mainInfo.setMdico(item.isNull("MDICO") ? "" : item.getString("MDICO"));
			mainInfo.setRemark(item.isNull("REMARK") ? "" : item.getString("REMARK"));
			mainInfo.setV1(item.isNull("V1") ? "" : item.getString("V1"));
			mainInfo.setV2(item.isNull("V2") ? "" : item.getString("V2"));
			mainInfo.setV3(item.isNull("V3") ? "" : item.getString("V3"));
			mainInfo.setV4(item.isNull("V4") ? "" : item.getString("V4"));
			mainInfo.setV5(item.isNull("V5") ? "" : item.getString("V5"));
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
				shop.setTitle(item.isNull("title") ? "" : item.getString("title"));
				shop.setPicture(item.isNull("picture") ? "" : item.getString("picture"));
				shop.setUrl(item.isNull("url") ? "" : item.getString("url"));
				shop.setDistance(item.isNull("distance") ? "" : item.getString("distance"));
				shop.setAdd(item.isNull("add") ? "" : item.getString("add"));
				shop.setTel(item.isNull("tel") ? "" : item.getString("tel"));
				shop.setShopLng(item.isNull("lng") ? "" : item.getString("lng"));
				shop.setShopLat(item.isNull("lat") ? "" : item.getString("lat"));
				shop.setType(item.isNull("type") ? "" : item.getString("type"));
				shop.setShopInfoStr(item.toString());
				list.add(shop);
			}
		} catch (JSONException e) {
			MyLog.i("附近商家解析失败");
		}
		return list;
	}
}

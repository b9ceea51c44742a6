package com.valmelia.parse;

import com.valmelia.bean.UpdateInfo;

import org.json.JSONException;
import org.json.JSONObject;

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
}

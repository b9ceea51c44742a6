/*
 * Sends follow-company requests as form POSTs to a CMS host that the caller passes in. Following
 * and unfollowing share one helper that posts mobileId, customerId and companyId, and the list
 * call also posts paging fields. Each request uses a new HttpUtils, and the response goes straight
 * to the caller's callback.
 */
package com.valmelia.service;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valmelia.add.common.serverlt.RequestCallBack;

/**
 * 企业关注接口
 */
public class listCompanyService {
    private static listCompanyService instance;

    /**
     * Lazily creates the single instance; synchronized makes two first calls at the same time
     * still share one object.
     */
    public static synchronized listCompanyService getInstance() {
        if (instance == null) {
            instance = new listCompanyService();
        }
        return instance;
    }

    /**关注企业*/
    public void saveComCust(String cmsIp, String mobileId, String customerId, String companyId, RequestCallBack<String> callBack) {
        // Follow and unfollow differ only in endpoint path, /cms/saveComCust versus
        // /cms/deleteComCust.
        send(cmsIp + "/cms/saveComCust", mobileId, customerId, "companyId", companyId, callBack);
    }

    /**取消关注*/
    public void deleteComCust(String cmsIp, String mobileId, String customerId, String companyId, RequestCallBack<String> callBack) {
        send(cmsIp + "/cms/deleteComCust", mobileId, customerId, "companyId", companyId, callBack);
    }

    /**已关注的企业和一页未关注的企业*/
    public void GetlistMore(String cmsIp, String mobileId, String customerId, String page, String size, RequestCallBack<String> callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("mobileId", mobileId);
        params.addBodyParameter("customerId", customerId);
        // page and size are sent as strings exactly as given, with no check on their range.
        params.addBodyParameter("page", page);
        params.addBodyParameter("size", size);
        new HttpUtils().send(HttpRequest.HttpMethod.POST, cmsIp + "/cms/listMore", params, callBack);
    }

    /**
     * Posts mobileId and customerId plus one extra field, named by key, to the given full URL.
     */
    private void send(String url, String mobileId, String customerId, String key, String value, RequestCallBack<String> callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("mobileId", mobileId);
        params.addBodyParameter("customerId", customerId);
        params.addBodyParameter(key, value);
        new HttpUtils().send(HttpRequest.HttpMethod.POST, url, params, callBack);
    }
}

/*
 * xUtils request callback whose start, success and failure hooks only log; subclasses override the
 * ones they need, and the success log prints the full result.
 */
package com.valmelia.add.common.serverlt;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.valmelia.util.MyLog;

/**
 * 请求回调：默认只记录日志，子类按需覆盖
 */
public class RequestCallBack<T> extends com.lidroid.xutils.http.callback.RequestCallBack<T> {

    @Override
    public void onStart() {
        MyLog.i("请求开始");
    }

    @Override
    public void onSuccess(ResponseInfo<T> responseInfo) {
        MyLog.i("请求成功：" + responseInfo.result);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        MyLog.i("请求失败：" + msg);
    }
}

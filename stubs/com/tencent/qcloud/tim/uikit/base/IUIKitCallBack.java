package com.tencent.qcloud.tim.uikit.base;

/** Stand-in for Tencent TIM UIKit's callback (an IM service, not rebuilt). */
public interface IUIKitCallBack {

    void onSuccess(Object data);

    void onError(String module, int errCode, String errMsg);
}

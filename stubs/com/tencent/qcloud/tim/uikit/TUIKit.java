package com.tencent.qcloud.tim.uikit;

import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;

/** Stand-in for Tencent TIM UIKit (an IM service, not rebuilt): login answers that no IM service is here. */
public class TUIKit {

    public static void login(String userId, String userSig, IUIKitCallBack callBack) {
        callBack.onError("TUIKit", -1, "no IM service here");
    }
}

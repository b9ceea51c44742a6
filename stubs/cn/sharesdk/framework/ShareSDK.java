package cn.sharesdk.framework;

import android.content.Context;

/**
 * Stand-in for ShareSDK (a sharing service, not rebuilt): every platform hands what is shared to
 * the system share sheet, from the context given to initSDK.
 */
public class ShareSDK {

    private static Context context;

    public static void initSDK(Context context) {
        ShareSDK.context = context;
    }

    public static Platform getPlatform(String name) {
        return new Platform(context, name);
    }
}

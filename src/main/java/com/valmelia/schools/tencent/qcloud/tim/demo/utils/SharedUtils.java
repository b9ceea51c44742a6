/*
 * Reads the current user's name, phone number and head image from the Contact.SHARE_USER
 * preferences through one static SharedPreferences shared by all three getters; the name is
 * URL-decoded, the other two are passed through XorUtil.encryptAsFix, and a missing or empty entry
 * yields "".
 */
package com.valmelia.schools.tencent.qcloud.tim.demo.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.liyi.sutils.utils.encrypt.XorUtil;

import java.net.URLDecoder;

public class SharedUtils {

    /**
     * Set on the first getter call from that call's context and reused afterwards, so contexts
     * passed to later calls are ignored.
     */
    private static SharedPreferences mySharedPreferences;

    /**
     * 返回当前获取到用户名称
     */
    public static String getUserName(Context context) {
        if (mySharedPreferences == null) {
            mySharedPreferences = context.getSharedPreferences(Contact.SHARE_USER, Context.MODE_PRIVATE);
        }
        String una = mySharedPreferences.getString("una", "");
        return TextUtils.isEmpty(una) ? "" : URLDecoder.decode(una);
    }


    /**
     * 返回当前获取到用户手机号码
     */
    public static String getUserPhone(Context context) {
        if (mySharedPreferences == null) {
            mySharedPreferences = context.getSharedPreferences(Contact.SHARE_USER, Context.MODE_PRIVATE);
        }
        String po = mySharedPreferences.getString("uph", "");
        // The stored bytes go through XorUtil.encryptAsFix and a String is built from the result
        // with the platform default charset.
        return TextUtils.isEmpty(po) ? "" : new String(XorUtil.encryptAsFix(po.getBytes()));
    }

    /**
     * 返回当前获取到用户头像
     */
    public static String getUserHeadImg(Context context) {
        if (mySharedPreferences == null) {
            mySharedPreferences = context.getSharedPreferences(Contact.SHARE_USER, Context.MODE_PRIVATE);
        }
        String img = mySharedPreferences.getString("img", "");
        return TextUtils.isEmpty(img)?"":new String(XorUtil.encryptAsFix(img.getBytes()));

    }

}

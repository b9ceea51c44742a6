/*
 * Holds the name of the user info file shared with the main app.
 */
package com.valmelia.schools.tencent.qcloud.tim.demo.utils;

public class Contact {

    //与主程序共用的用户信息文件
    public static String SHARE_USER = "user";
}

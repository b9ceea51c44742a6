/*
 * Third-party login page; exposes one public static flag, initially false.
 */
package com.valmelia.activity;

/**
 * 第三方登录页；第三方账号绑定手机号成功后可以登录
 */
public class LoginActivity extends BaseActivity {

	public static boolean isCanTologin = false;
}

/*
 * Binds a new phone number to an account, either for a third-party login (isSan "0", identity
 * taken from the intent) or for the user already signed in (identity taken from SharedUtils).
 * Tapping the verify button runs getverify, then GetAppToken(1), then request_yzm. That SMS
 * request stores the requested number in phone_num and the server's "data" value in data, then
 * starts the countdown. Tapping the submit layout runs the onClick checks, then GetAppToken(2),
 * then ToBindPhone, which sends both stored values. Submit refuses to proceed until phone_num
 * holds a number equal to the current input. On result "0" the returned profile is saved and the
 * screen closes.
 */
package com.valmelia.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.allyes.analytics.data.message.PageEvent;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valmelia.anshan.R;
import com.valmelia.bean.UpdateInfo;
import com.valmelia.parse.MyParse;
import com.valmelia.request.Myurl;
import com.valmelia.request.PageEventIds;
import com.valmelia.util.Base64Util;
import com.valmelia.util.ColorStrToIntUtil;
import com.valmelia.util.CustomDialog2;
import com.valmelia.util.CustomProgressDialog;
import com.valmelia.util.GetAppInfoUtil;
import com.valmelia.util.MD5util;
import com.valmelia.util.Monitor;
import com.valmelia.util.MyDrawableUtils;
import com.valmelia.util.MyLog;
import com.valmelia.util.MyPhoneUtil;
import com.valmelia.util.PwdCheckUtil;
import com.valmelia.util.SharedUtils;
import com.valmelia.util.TimeButton;
import com.valmelia.view.dialog.MyAlertDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single onClick serves the back arrow, the password-rule icon, the verify button and the submit
 * layout, dispatching on the view id.
 */
public class Bind_phone_Activity extends BaseActivity implements
		View.OnClickListener {
	Context mContext;
	TextView title_tx;
	private EditText approve_phone, approve_put_verify,
			old_phone;
	private TimeButton approve_verify;
	private EditText approve_password;// 用户密码
	ImageView back;
	UpdateInfo update;
	RelativeLayout ok;
	RelativeLayout rejest;
	CustomDialog2.Builder builder;
	private CustomProgressDialog customProgressDialog;
	private int num;

	SharedPreferences preferences;
	Context mcontext = this;
	private EditText qr_pwd;
	String name = "";
	String phone = "";
	String img = "";
	String id = "";

	// 第三方登录绑定传的参数
	private String sID = "";
	private String sName = "";
	private String sPhoneNum = "";
	private String sHandImage = "";
	/**
	 * "0" selects the third-party identity fields below. Any other value, including a missing
	 * extra that onCreate turns into "1", uses the stored user's id, name and image.
	 */
	private String isSan = "1";// 是否是第三方绑定手机号 0-是其它两个是非
	/**
	 * Set only when an SMS request returns successfully. Submit requires it to be non-empty and
	 * equal to the current phone input, so changing the number after requesting a code blocks
	 * binding until a new code is requested.
	 */
	String phone_num = "";
	private int[] nums = new int[4];
	/**
	 * The "data" field of the last SMS response, later sent as "seqno" with the bind request. It
	 * stays "" if no SMS response has arrived or the field is null.
	 */
	private String data="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// FLAG_SECURE keeps the window, including its password fields, out of screenshots and
		// non-secure displays.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
				WindowManager.LayoutParams.FLAG_SECURE);
		setContentView(R.layout.activity_bindphone);
		preferences = getSharedPreferences("user", MODE_PRIVATE);
		Intent it = getIntent();
		isSan = it.getStringExtra("isSan");
		// A missing or empty extra falls back to "1", so the later isSan.equals calls never run on
		// null.
		if (TextUtils.isEmpty(isSan)) {
			isSan = "1";
		}
		// Both branches read sPhoneNum, which only prefills the new-number field. In the
		// third-party branch id, name, phone and img stay "".
		if (isSan.equals("0")) {
			sID = it.getStringExtra("sID");
			sName = it.getStringExtra("sName");
			sPhoneNum = it.getStringExtra("sPhoneNum");
			sHandImage = it.getStringExtra("sHandImage");
		} else {
			sPhoneNum = it.getStringExtra("sPhoneNum");
			id = SharedUtils.getUserId(this);
			name = SharedUtils.getUserName(this);
			phone = SharedUtils.getUserPhone(this);
			img = SharedUtils.getUserHeadImg(this);
		}

		customProgressDialog = new CustomProgressDialog(this);
		init();

	}

	private void init() {
		mContext = this;
		rejest = (RelativeLayout) findViewById(R.id.rejest);
		rejest.setOnClickListener(this);
		View main_bg = findViewById(R.id.layout_main_bg);
		View mainTitle_bg = findViewById(R.id.layout_maintitle_bg);
		String mainColor = SharedUtils.GetMainColor(this);
		int color = ColorStrToIntUtil.mainColorStr2Int(mainColor);
		// Prefixes "80" to the main color string to get the second color for the submit button's
		// selector drawable.
		int color_harf = ColorStrToIntUtil.mainColorStr2Int("80" + mainColor);
		main_bg.setBackgroundColor(color);
		mainTitle_bg.setBackgroundColor(color);
		rejest.setBackground(MyDrawableUtils
				.getSelectorDrawable(color, color_harf, 20));
		// One builder serves every message on this screen. Its positive button only dismisses
		// here, but ToBindPhone replaces it, and the last message and button set stay on the
		// builder until changed again.
		builder = new CustomDialog2.Builder(this, color);
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		title_tx = (TextView) findViewById(R.id.title);
		title_tx.setText("绑定手机号");
		approve_password = (EditText) findViewById(R.id.edit_password);// 用户密码

		back = (ImageView) findViewById(R.id.back);

		approve_phone = (EditText) findViewById(R.id.edit_phone_num);
		if (isSan.equals("0")) {
			approve_phone.setText(sPhoneNum);
		} else {
			approve_phone.setText(sPhoneNum);
		}

		approve_put_verify = (EditText) findViewById(R.id.edit_yanzhengma);
		old_phone = (EditText) findViewById(R.id.old_phone);
		// Shows the stored phone. In the third-party flow phone is "", so this field is empty and
		// getverify's "same as old number" check compares against "".
		old_phone.setText(phone);

		approve_verify = (TimeButton) findViewById(R.id.approve_verify);
		approve_verify.setBackground(MyDrawableUtils.tintDrawable(this,
				R.drawable.icon_yzm, color));
		approve_verify.setTextColor(color);
		findViewById(R.id.icon_notice).setOnClickListener(this);

		qr_pwd = (EditText) findViewById(R.id.qr_pwd);
		approve_verify.setOnClickListener(this);
		back.setOnClickListener(this);

		// The countdown length passed is 100 * 1000 = 100000. The "before" text shows on the idle
		// button, and the "after" text follows the remaining count.
		approve_verify.setTextAfter("秒后重新获取").setTextBefore("获取验证码")
				.setLenght(100 * 1000);

	}

	// 过滤特殊字符
	public static String StringFilter(String str) throws PatternSyntaxException {
		// Inside the Java string "\\:" becomes the regex escape "\:", a plain colon. The class
		// therefore removes / : * ? < > | " newline, tab and @, and the result is then trimmed.
		// For example "a@b:c " becomes "abc". A null str throws NullPointerException from matcher.
		String regEx = "[/\\:*?<>|\"\n\t@]"; // 要过滤掉的字符
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("").trim(); // 返回过滤后的字符串
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.back:
			finish();
			break;
		case R.id.icon_notice:
			
			try {
				MyAlertDialog sd = new MyAlertDialog(this);
				sd.setContentText("请输入不少于六位并且包含英文和数字组合的密码");
				sd.setCancelable(true);
				sd.setCanceledOnTouchOutside(true);
				sd.show();
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case R.id.approve_verify:
			getverify();
			break;
		case R.id.rejest:
			// Checks run in order and the first failure shows its message and stops. All input is
			// compared after trim, so "  " counts as empty.
			if (approve_phone.getText().toString().trim().equals("")) {
				builder.setMessage("手机号不能为空");
				builder.create().show();
			} else if (approve_put_verify.getText().toString().trim()
					.equals("")) {
				builder.setMessage("验证码不能为空");
				builder.create().show();
			} else if (approve_put_verify.getText().toString().trim().length() != 4) {
				builder.setMessage("验证码格式不对");
				builder.create().show();
			} else if (approve_password.getText().toString().trim().equals("")) {
				builder.setMessage("密码不能为空");
				builder.create().show();
			} else if (approve_password.getText().toString().trim().length() < 6) {
				builder.setMessage("密码不能低于六位字符");
				builder.create().show();
			} else if (!PwdCheckUtil.isLetterDigit(approve_password.getText()
					.toString().trim())) {
				builder.setMessage("密码应包含字母与数字");
				builder.create().show();

			} else if (qr_pwd.getText().toString().trim().equals("")) {
				builder.setMessage("确认密码不能为空");
				builder.create().show();
			} else if (!qr_pwd.getText().toString().trim()
					.equals(approve_password.getText().toString().trim())) {
				builder.setMessage("两次填写的密码不一样");
				builder.create().show();
			} else if (TextUtils.isEmpty(phone_num)) {
				builder.setMessage("请先获取验证码");
				builder.create().show();
			} else if (!phone_num.equals(approve_phone.getText().toString()
					.trim())) {
				builder.setMessage("请使用发送验证码的手机号进行注册");
				builder.create().show();
			} else {
				// The progress dialog opened here is dismissed by GetAppToken's failure callback
				// or by either ToBindPhone callback.
				customProgressDialog.show();
				GetAppToken(2);
			}

			break;
		default:
			break;
		}

	}

	public void getverify() {
		// Only an 11-character input reaches the checks for "same as stored number" and
		// MyPhoneUtil. Other lengths get an "empty" or "invalid" message and focus moves to the
		// phone field.
		if (approve_phone.getText().toString().trim().length() == 11) {
			if (approve_phone.getText().toString().trim().equals(phone)) {
				builder.setMessage("手机号不能和原号码相同");
				builder.create().show();
			} else {
				if (MyPhoneUtil.isPhoneNumberValid(approve_phone.getText().toString()
						.trim())) {
					// Disabling the button blocks repeat taps while the token and SMS requests are
					// in flight. It is re-enabled by GetAppToken's failure callback or
					// request_yzm's failure callback.
					approve_verify.setEnabled(false);
					GetAppToken(1);
				} else {
					builder.setMessage("请输入正确的手机号");
					builder.create().show();
				}
			}
		} else {
			if (approve_phone.getText().toString().trim().length() == 0) {
				builder.setMessage("手机号不能为空");
				approve_phone.requestFocus();
				builder.create().show();
			} else {
				builder.setMessage("请输入正确的手机号");
				builder.create().show();
				approve_phone.requestFocus();
				
			}

		}

	}

	// 将inputstream转换成string
	public static String ConvertStreamToString(InputStream is) {
		// InputStreamReader without a charset decodes with the platform default.
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			// Each line gets "\n" appended, so "a\r\nb" yields "a\nb\n", always ending in a
			// newline. An IOException is printed and the text read so far is returned. The stream
			// is closed in finally either way.
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			System.out.println("Error=" + e.toString());
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				System.out.println("Error=" + e.toString());
			}
		}
		return sb.toString();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		approve_verify.clear();
	}

	/**
	 * typeNum 1 continues to request_yzm and typeNum 2 to ToBindPhone. The raw server token is
	 * passed through Base64Util.Base64toGetToken with Myurl.Area_id before either request uses it.
	 */
	public void GetAppToken(final int typeNum) {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, Myurl.URL_GETTOKEN,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						MyLog.i("获取token失败");
						// Undoes whichever UI lock the caller set: the disabled verify button for
						// type 1, the progress dialog for any other type.
						if (typeNum == 1) {
							approve_verify.setEnabled(true);
						} else {
							customProgressDialog.dismiss();
						}
						Toast.makeText(mContext, "操作失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String s = responseInfo.result;
						MyLog.i("获取token成功");

						try {
							JSONObject jsonObject = new JSONObject(s);
							String returnCode = "";
							if (!jsonObject.isNull("returnCode")) {
								returnCode = jsonObject.getString("returnCode");
							}
							String returnMsg = "";
							if (!jsonObject.isNull("returnMsg")) {
								returnMsg = jsonObject.getString("returnMsg");
							}
							JSONObject dataObject = null;
							if (!jsonObject.isNull("data")) {
								dataObject = jsonObject.getJSONObject("data");
							}
							// If "data" is null or its token is empty, neither follow-up request
							// is sent and this callback changes no UI.
							if (dataObject != null) {
								String token = "";
								if (!dataObject.isNull("token")) {
									token = dataObject.getString("token");
								}
								String userId = "";
								if (!dataObject.isNull("userId")) {
									userId = dataObject.getString("userId");
								}
								if (!TextUtils.isEmpty(token)) {
									String newToken = Base64Util
											.Base64toGetToken(token,
													Myurl.Area_id);
									if (typeNum == 1) {
										request_yzm(newToken);
									} else if (typeNum == 2) {
										// The third-party flow sends the intent's id, name and
										// image, and the other flow sends the stored ones. Both
										// send the trimmed new number, the MD5 of the trimmed
										// password, data as seqno, and the trimmed code.
										if (isSan.equals("0")) {
											ToBindPhone(
													newToken,
													sID,
													sName,
													approve_phone.getText()
															.toString().trim(),
													MD5util.md5(approve_password
															.getText()
															.toString().trim()),
													sHandImage,data,approve_put_verify.getText().toString().trim());
										} else {
											ToBindPhone(
													newToken,
													id,
													name,
													approve_phone.getText()
															.toString().trim(),
													MD5util.md5(approve_password
															.getText()
															.toString().trim()),
													img,data,approve_put_verify.getText().toString().trim());
										}
									}
									
								}
							}

						} catch (JSONException e) {
							MyLog.i("mainAcitivity中获取token失败");
						}

					}
				});
	}

	/**
	 * Posts the converted token, Myurl.Area_id and the trimmed phone input to request an SMS code.
	 */
	public void request_yzm(String newToken) {

		RequestParams params = new RequestParams();
		params.addBodyParameter("token", newToken);
		params.addBodyParameter("belongsapptype", Myurl.Area_id);
		params.addBodyParameter("phone", approve_phone.getText().toString()
				.trim());

		HttpUtils http = new HttpUtils();

		http.send(HttpRequest.HttpMethod.POST, Myurl.SEND_YZM, params,
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						System.out.println("msg:" + msg);
						Toast.makeText(mContext, "获取验证码失败:" + msg,
								Toast.LENGTH_SHORT).show();
						approve_verify.setEnabled(true);

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The number is recorded as soon as the HTTP call succeeds, before the
						// body is parsed, so a response carrying an error returnMsg still counts
						// as a requested code.
						phone_num = approve_phone.getText().toString().trim();
						try {
							JSONObject jObject = new JSONObject(responseInfo.result);
							data = jObject.isNull("data") ? "" : jObject
									.getString("data");
							String returnCode = jObject
									.isNull("returnCode") ? "" : jObject
									.getString("returnCode");
							String returnMsg = jObject
									.isNull("returnMsg") ? "" : jObject
									.getString("returnMsg");
							// A non-empty returnMsg is shown as is. Otherwise a default "sent"
							// text is shown, and returnCode does not affect which one appears.
							if (!TextUtils.isEmpty(returnMsg)) {
								Toast.makeText(mContext, returnMsg,
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(mContext, "短信发送成功，请耐心等候",
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							MyLog.i("发送验证码解析异常");
						}

						// Placed after the try, so the countdown starts even when the body is not
						// valid JSON.
						approve_verify.start();
					}

				});

	}

	/**
	 * Each value is sent through Base64Util.getBase64 under a numbered vsInData name. Slot 16
	 * comes from SharedUtils.getUserPS, 18 is the app version name and 19 is Myurl.Area_id, and
	 * seqno and code are encoded the same way.
	 */
	public void ToBindPhone(String newToken, String userID, String userName,
			String phoneNum, String PassW, String heandImage,String seqno,String code) {
		// These log calls write the id, name, number and image in both plain and encoded form.
		MyLog.i("userID:" + userID);
		MyLog.i("userName:" + userName);
		MyLog.i("phoneNum:" + phoneNum);
		MyLog.i("heandImage:" + heandImage);

		MyLog.i("userID::" + Base64Util.getBase64(userID));
		MyLog.i("userName::" + Base64Util.getBase64(userName));
		MyLog.i("phoneNum::" + Base64Util.getBase64(phoneNum));
		MyLog.i("heandImage::" + Base64Util.getBase64(heandImage));
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", newToken);
		params.addBodyParameter("vsInData0", Base64Util.getBase64(userID));
		params.addBodyParameter("vsInData1", Base64Util.getBase64(userName));
		params.addBodyParameter("vsInData2", Base64Util.getBase64(phoneNum));
		params.addBodyParameter("vsInData3", Base64Util.getBase64(PassW));
		params.addBodyParameter("vsInData15", Base64Util.getBase64(heandImage));
		params.addBodyParameter("vsInData16", Base64Util.getBase64(SharedUtils
				.getUserPS(mContext)));
		params.addBodyParameter("vsInData18", Base64Util
				.getBase64(GetAppInfoUtil.getAppVersionName(mContext)));
		params.addBodyParameter("vsInData19", Base64Util
				.getBase64(Myurl.Area_id));
		params.addBodyParameter("seqno", Base64Util
				.getBase64(seqno));
		params.addBodyParameter("code", Base64Util
				.getBase64(code));

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, Myurl.URL_BASE64 + "&vsDtype=3", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						try {
							customProgressDialog.dismiss();
							// The builder's message and button are replaced, so a later validation
							// message reuses this dismiss-only button.
							builder.setMessage("操作失败");
							builder.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
							builder.create().show();

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							customProgressDialog.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
						String s = responseInfo.result;
						MyLog.i("绑定手机返回数据：" + s);
						try {
							// Only a non-null vnResult equal to "0" counts as success. Then
							// vsOutData0, 1, 2 and 15 are Base64-decoded and saved as the user's
							// id, name, phone and head image before the dialog appears.
							update = MyParse.Parser_version(s);
							// The server's vsResultmsg is set before branching, so the dialog
							// shows it on both success and refusal.
							builder.setMessage(update.getVsResultmsg());
							if (update.getVnResult() != null
									&& update.getVnResult().equals("0")) {
								SharedUtils.setUserId(Bind_phone_Activity.this, Base64Util.getFromBase64(update.getVsOutData0()));
								SharedUtils.setUserName(Bind_phone_Activity.this, Base64Util.getFromBase64(update.getVsOutData1()));
								SharedUtils.setUserPhone(Bind_phone_Activity.this, Base64Util.getFromBase64(update.getVsOutData2()));
								SharedUtils.setUserHeadImg(Bind_phone_Activity.this, Base64Util.getFromBase64(update.getVsOutData15()));
								builder.setPositiveButton(
										"确定",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
												// In the third-party flow LoginActivity.isCanTologin
												// is set before closing. Both branches finish the
												// activity once the user confirms.
												if (isSan.equals("0")) {
													LoginActivity.isCanTologin = true;
													finish();
												} else {
													finish();
												}
											}
										});
								
								// Any exception from showing the dialog is printed and swallowed,
								// leaving the screen open with no message.
								try {
									builder.create().show();
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								builder.setPositiveButton(
										"确定",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										});

								try {
									builder.create().show();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

						} catch (JSONException e) {
							MyLog.i("绑定手机接口解析异常");
						}

					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Builds public and private page events from the BINDPHONE title and sends them as
		// "start". onPause sends the matching "end", so each visible period is bracketed by a
		// pair.
		PageEvent publicEvent = Monitor.GetPublicPageEvent(PageEventIds.BINDPHONE.GetEventTitle(),
				null, null, null);
		PageEvent privateEvent = Monitor.GetPrivatePageEvent(PageEventIds.BINDPHONE.GetEventTitle(),
				null, null, null, null, null);
		Monitor.PageEvent(this, "start", PageEventIds.BINDPHONE.GetEventId(), publicEvent, privateEvent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageEvent publicEvent = Monitor.GetPublicPageEvent(PageEventIds.BINDPHONE.GetEventTitle(),
				null, null, null);
		PageEvent privateEvent = Monitor.GetPrivatePageEvent(PageEventIds.BINDPHONE.GetEventTitle(),
				null, null, null, null, null);
		Monitor.PageEvent(this, "end", PageEventIds.BINDPHONE.GetEventId(), publicEvent, privateEvent);
	}
}

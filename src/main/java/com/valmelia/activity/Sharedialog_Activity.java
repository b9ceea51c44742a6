/*
 * Shows a share sheet for the page, video or list item that WebActivity exposes through its static
 * fields, and sends it to one of five ShareSDK platforms, saves it as a bookmark, passes it to
 * AppUtils.GreateIconDesk or starts a download command. onCreate reads the intent extras and init
 * wires the views by content mode. Each click first rebuilds targurl from the static WebActivity
 * state; a share button then appends tracking parameters through setUrlAdd and calls go_share,
 * which fills ShareParams and reports success through setResult before finishing. Bookmark state
 * lives in is_save and savedIndex, set by query at start-up and kept in step by the save branch
 * and my_save.
 */
package com.valmelia.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.allyes.analytics.data.message.CountEvent;
import com.valmelia.anshan.R;
import com.valmelia.mysql.DBManager;
import com.valmelia.mysql.Person;
import com.valmelia.request.CountEventIds;
import com.valmelia.request.Myurl;
import com.valmelia.util.AppUtils;
import com.valmelia.util.BitmapUtil;
import com.valmelia.util.CheckStartWithHttpUtil;
import com.valmelia.util.CustomProgressDialog;
import com.valmelia.util.GetUUID;
import com.valmelia.util.JumpInterfaceUtil;
import com.valmelia.util.Monitor;
import com.valmelia.util.MyLog;
import com.valmelia.util.MyStringUtils;
import com.valmelia.util.SharedUtils;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Sharedialog_Activity extends BaseActivity implements View.OnClickListener {
	private DBManager mgr;
	private SharedPreferences preferences;
	ImageView share_qq;
	ImageView share_wx;
	ImageView share_wx_circle;
	ImageView share_sina;
	ImageView save;
	ImageView share_qzone;
	Button cancel;
	String file_img;
	SeekBar seek;
	TextView zite_text;
	TextView save_text;
	RelativeLayout set_ziti;
	ImageView ziti_size;
	private LinearLayout layout_share_download;
	private ImageView share_download;
	private LinearLayout layout_todesk;//桌面图标
	Context mcontext = Sharedialog_Activity.this;
	/**
	 * Content mode from the intent: 1 builds a video player link from the encoded title and id, 2
	 * a short-video link with the download row shown, any other value the current page URL with
	 * the bookmark and font-size controls shown.
	 */
	int is_video = 0;
	String encodedTitle ="";
	String encodedId ="";
	/**
	 * Rebuilt on every click in onClick and then extended by setUrlAdd, so it carries the tracking
	 * parameters only after a share button was pressed; go_share and the success callback read it.
	 */
	String targurl = "";
	protected String id = "";
	CustomProgressDialog customProgressDialog;
	public static boolean is_share = false;
	/**
	 * Set only for a Wechat share; onResume uses it to dismiss the progress dialog once and then
	 * clears it.
	 */
	public boolean wx_share = false;
	public boolean wx_cancel = false;
	public boolean wx_succese = false;
	public boolean wx_error = false;

	
	private String userID = "";
	/**
	 * Overwritten with the clicked platform's code just before go_share and returned in the
	 * shareType result extra.
	 */
	private String mShareType = "5";	//其他分享
	private String mRedbagIP = "";
	private String taskHelp = "";
	/**
	 * When non-empty it switches every share path to the list item: listTitle, listImages and
	 * listUrl replace the page title, image and URL, and success returns result code 1005.
	 */
	private String listTitle = "";
	private String listImages = "";
	private String listUrl = "";
	private String author = "";
	private String authorImg = "";
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_dialog_activity);
		// Must be loaded before init, which reads the saved ziti_size from these preferences.
		preferences = getSharedPreferences("user", Context.MODE_PRIVATE);
		mRedbagIP = SharedUtils.getDomain_redBag(Sharedialog_Activity.this);

		mgr = new DBManager(Sharedialog_Activity.this);
		// ShareSDK is initialised here, before any go_share call can ask it for a platform.
		ShareSDK.initSDK(Sharedialog_Activity.this);
		// Touches outside the window do not finish the activity; only cancel or a share callback
		// does.
		setFinishOnTouchOutside(false);
		Intent it = getIntent();
		// Local fallback image for shares with no image URL; the permission callback below writes
		// the logo to this same path.
		file_img = "/sdcard/" +"GuiMi" + "/" + "image/"
				+ getResources().getText(R.string.pack) + ".png";
		author = it.getStringExtra("author");
		MyLog.i("接收到传递来的author："+author);
		authorImg = it.getStringExtra("authorImg");
		MyLog.i("接收到传递来的authorImg："+authorImg);
		if(TextUtils.isEmpty(author)){
			author = "";
		}
		// Missing extras become empty strings; go_share tests authorImg with isEmpty before
		// startsWith.
		if(TextUtils.isEmpty(authorImg)){
			authorImg = "";
		}

		is_video = it.getIntExtra("is_video", 0);
		// userID stays "" when the extra is absent, and onClick then strips no user id.
		if(it.getStringExtra("userID")!=null){
			userID = it.getStringExtra("userID");
		}
		
		taskHelp = it.getStringExtra("taskHelp");
		listTitle = it.getStringExtra("listTitle");
		listImages = it.getStringExtra("listImages");
		listUrl = it.getStringExtra("listUrl");
		if(TextUtils.isEmpty(listUrl)){
			listUrl = "";
		}
		// 如果当前是视频类型，既传递过来的is_video为1，对特定url传值的编码
		if (is_video == 1) {
			// UTF-8 is always supported, so the catch is not expected to run; the encoded values
			// are spliced into the video link that onClick builds.
			try {
				//对当前标题进行编码
				encodedTitle = URLEncoder.encode(WebActivity.share_title,
						"utf-8");
				encodedId = URLEncoder.encode(
						WebActivity.share_id, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		// Runs after is_video is read, because init picks which views to show from it.
		init();
		customProgressDialog = new CustomProgressDialog(mcontext);

		//rxjava动态申请权限
		RxPermissions rxPermissions = new RxPermissions(this);
		// Only when the user grants storage permission is the bundled logo decoded and written to
		// the file_img location that go_share falls back to.
		rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
				.subscribe(aBoolean -> {
					if (aBoolean) {
						MyLog.i("读卡权限已经授权");
						Bitmap bmap = BitmapFactory.decodeResource(getResources(),R.drawable.mylogo);
						BitmapUtil.saveBitmap2file_png(bmap,
								"/sdcard/" + "GuiMi" + "/" + "image/",
								getResources().getText(R.string.pack) + ".png");
					}
				});
	}

	private void init() {
		share_qq = (ImageView) findViewById(R.id.share_qq);
		save = (ImageView) findViewById(R.id.save);
		share_download = (ImageView) findViewById(R.id.share_download);
		zite_text = (TextView) findViewById(R.id.zite_text);
		save_text = (TextView) findViewById(R.id.save_text);
		set_ziti = (RelativeLayout) findViewById(R.id.set_ziti);
		ziti_size = (ImageView) findViewById(R.id.ziti_size);
		share_qzone = (ImageView) findViewById(R.id.share_qzone);
		share_wx = (ImageView) findViewById(R.id.share_wx);
		share_wx_circle = (ImageView) findViewById(R.id.share_wx_circle);
		share_sina = (ImageView) findViewById(R.id.share_wb);
		cancel = (Button) findViewById(R.id.cancel);
		seek = (SeekBar) findViewById(R.id.seek);

		// Hidden by default and made visible only in the ordinary-page branch below.
		save.setVisibility(View.GONE);
		layout_share_download = (LinearLayout)findViewById(R.id.layout_share_download);
		layout_todesk = (LinearLayout)findViewById(R.id.layout_todesk);
		// 如果是视频就不显示设置字体大小
		if (is_video == 1) {// 点播
			save_text.setVisibility(View.GONE);
			set_ziti.setVisibility(View.GONE);
			zite_text.setVisibility(View.GONE);
			ziti_size.setVisibility(View.GONE);
			layout_share_download.setVisibility(View.INVISIBLE);
			layout_todesk.setVisibility(View.INVISIBLE);
		} else if(is_video == 2){//如果是短视频
			save_text.setVisibility(View.GONE);
			set_ziti.setVisibility(View.GONE);
			zite_text.setVisibility(View.GONE);
			ziti_size.setVisibility(View.GONE);
			layout_share_download.setVisibility(View.VISIBLE);
			layout_todesk.setVisibility(View.INVISIBLE);
		}else {
			zite_text.setVisibility(View.VISIBLE);
			save.setVisibility(View.VISIBLE);
			save_text.setVisibility(View.VISIBLE);
			ziti_size.setVisibility(View.VISIBLE);
			layout_share_download.setVisibility(View.INVISIBLE);
			layout_todesk.setVisibility(View.VISIBLE);
		}

		// Defaults to 50 when nothing was saved; the value also seeds the snapping in
		// onStopTrackingTouch.
		my_progress = preferences.getInt("ziti_size", 50);
		id = SharedUtils.getUserId(Sharedialog_Activity.this);

		//各种点击事件初始化
		seek.setProgress(my_progress);
		seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Snaps the released position to one of three steps: progress 30 lies in 25..74
				// and becomes 50, 80 becomes 100, 10 becomes 0; the snapped value, not the raw
				// one, is committed under ziti_size.
				int size = 50;
				if (my_progress < 25) {
					seek.setProgress(0);
					size = 0;
				} else if (my_progress >= 25 && my_progress < 75) {
					seek.setProgress(50);
					size = 50;
				} else {
					seek.setProgress(100);
					size = 100;
				}
				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt("ziti_size", size);
				editor.commit();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
										  boolean fromUser) {
				// The stop handler reads this field rather than seekBar, so every move must update
				// it.
				my_progress = progress;
			}
		});

		share_qq.setOnClickListener(this);
		share_download.setOnClickListener(this);
		layout_todesk.setOnClickListener(this);
		share_qzone.setOnClickListener(this);
		share_wx.setOnClickListener(this);
		share_wx_circle.setOnClickListener(this);
		share_sina.setOnClickListener(this);
		save.setOnClickListener(this);
		cancel.setOnClickListener(this);
		ziti_size.setOnClickListener(this);
		set_ziti.setOnClickListener(this);
		// Runs last so save_text already exists when the bookmark label is set.
		query();
	}

	/**
	 * Writes bm as PNG into the fixed image folder only when the file is absent, keeping any
	 * existing file; the path is returned whether or not the write succeeded, with IO errors only
	 * printed.
	 */
	public String saveBitmap(Bitmap bm) {
		File destDir = new File("/sdcard/"+ "GuiMi" + "/" + "image/");
		if (!destDir.exists()) {
			destDir.mkdirs();
		}
		File f = new File(destDir, getResources().getText(R.string.pack)
				.toString() + ".png");
		if (!f.exists()) {
			try {
				FileOutputStream out = new FileOutputStream(f);
				bm.compress(Bitmap.CompressFormat.PNG, 90, out);
				out.flush();
				out.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return "/sdcard/"+ "GuiMi" + "/" + "image/"
				+ getResources().getText(R.string.pack).toString() + ".png";
	}

	// 分享接口
	public void go_share(String name) {

		//统计的类型标示，默认为5（其它）
		String type = "5";
		// Maps the platform name to the statistics code: Wechat 1, WechatMoments 0, QQ 2,
		// SinaWeibo 3, QZone 4, anything else 5; onClick passes the same codes to setUrlAdd and
		// mShareType.
		if (name.equals(SinaWeibo.NAME)){
			type = "3";
		}else if (name.equals(QQ.NAME)){
			type = "2";
		}else if (name.equals(QZone.NAME)){
			type = "4";
		}else if (name.equals(Wechat.NAME)){
			type = "1";
		}else if (name.equals(WechatMoments.NAME)){
			type = "0";
		}

		//对分享的地址进行统计分享
		String shareUrl = "";
		if(!TextUtils.isEmpty(listTitle)){
			shareUrl = listUrl;
		}else{
			shareUrl = targurl;
		}

		//增加统计
		CountEvent blogPublicEvent = Monitor.GetPublicCountEvent(MyStringUtils.getStringStartPart(WebActivity.share_title,30), type, null,
				shareUrl);
		CountEvent blogPrivateEvent = Monitor.GetPrivateCountEvent(MyStringUtils.getStringStartPart(WebActivity.share_title,30), type, null,
				shareUrl, null, null);
		Monitor.CountEvent(Sharedialog_Activity.this, "" + CountEventIds.NEWSSHARE.GetEventId(), blogPublicEvent,
				blogPrivateEvent);
		Platform.ShareParams sp = new Platform.ShareParams();

		// SinaWeibo gets one text holding title and URL joined by a space; the title is listTitle,
		// else taskHelp, else WebActivity.share_title.
		if (name.equals(SinaWeibo.NAME)) {
			if(!TextUtils.isEmpty(listTitle)){
				sp.setText(listTitle + " " + listUrl);
				MyLog.i("微博分享标题："+listTitle + " " + listUrl);
			}else if(!TextUtils.isEmpty(taskHelp)){
				sp.setText(taskHelp + " " + targurl);
				MyLog.i("微博分享标题："+taskHelp + " " + targurl);
			}else{
				sp.setText(WebActivity.share_title + " " + targurl);
				MyLog.i("微博分享标题："+WebActivity.share_title + " " + targurl);
			}
			// 微博
			if(!TextUtils.isEmpty(listTitle)){
				sp.setShareType(4);
				sp.setImageUrl(listImages);
				MyLog.i("微博分享图标："+listImages);
			}else if (TextUtils.isEmpty(WebActivity.share_img)) {
				if (!TextUtils.isEmpty(authorImg) && authorImg.startsWith("http")){
					sp.setImageUrl(authorImg);
					MyLog.i("微博分享图标："+authorImg);
				}else {
					sp.setImagePath(file_img);
					MyLog.i("微博分享图标："+file_img);
				}
			} else {
				sp.setShareType(4);
				if (is_video == 1) {
					sp.setImageUrl(CheckStartWithHttpUtil.isStartHttp(SharedUtils.getVideoIP(Sharedialog_Activity.this)+ Myurl.url_shiping_img, WebActivity.share_img));
					MyLog.i("微博分享图标："+CheckStartWithHttpUtil.isStartHttp(SharedUtils.getVideoIP(Sharedialog_Activity.this)+ Myurl.url_shiping_img, WebActivity.share_img));
				} else {
					String share_url = CheckStartWithHttpUtil.isStartHttp(WebActivity.share_ip
							+ "/", WebActivity.share_img);
					if (!TextUtils.isEmpty(authorImg) && authorImg.startsWith("http")){
						sp.setImageUrl(authorImg);
						MyLog.i("微博分享图标："+authorImg);
					}else {
						sp.setImageUrl(share_url);
						MyLog.i("微博分享图标："+share_url);
					}

				}
			}

			//qzone和QQ都用同一方法进行分享
		} else if (name.equals(QQ.NAME) || name.equals(QZone.NAME)) {
			if(!TextUtils.isEmpty(listTitle)){
				sp.setText(listTitle + " ");
				MyLog.i("QQ分享内容："+listTitle + " ");
			}else{
				sp.setText(WebActivity.share_content + " ");
				MyLog.i("QQ分享内容："+WebActivity.share_content + " ");
			}
			if(!TextUtils.isEmpty(listTitle)){
				sp.setTitle(listTitle + " ");
				MyLog.i("QQ分享标题："+listTitle + " ");
			}else if(!TextUtils.isEmpty(taskHelp)){
				sp.setTitle(taskHelp + " ");
				MyLog.i("QQ分享标题："+taskHelp + " ");
			}else{
				sp.setTitle(WebActivity.share_title + " ");
				MyLog.i("QQ分享标题："+WebActivity.share_title + " ");
			}
			if(!TextUtils.isEmpty(listTitle)){
				sp.setTitleUrl(listUrl);
				MyLog.i("QQ分享URL："+listUrl);
			}else{
				sp.setTitleUrl(targurl);
				MyLog.i("QQ分享URL："+targurl);
			}
			if(!TextUtils.isEmpty(listTitle)){
				sp.setShareType(4);
				sp.setImageUrl(listImages);
				MyLog.i("QQ分享图标："+listImages);
			}else if (TextUtils.isEmpty(WebActivity.share_img)) {
				if (!TextUtils.isEmpty(authorImg) && authorImg.startsWith("http")){
					sp.setImageUrl(authorImg);
					MyLog.i("QQ分享图标："+authorImg);
				}else {
					sp.setImagePath(file_img);
					MyLog.i("QQ分享图标："+file_img);
				}
			} else if (is_video == 1) {
				sp.setImageUrl(CheckStartWithHttpUtil.isStartHttp(SharedUtils.getVideoIP(Sharedialog_Activity.this)+ Myurl.url_shiping_img, WebActivity.share_img));
				MyLog.i("QQ分享图标："+CheckStartWithHttpUtil.isStartHttp(SharedUtils.getVideoIP(Sharedialog_Activity.this)+ Myurl.url_shiping_img, WebActivity.share_img));
			} else {
				sp.setShareType(4);
				String share_url = CheckStartWithHttpUtil.isStartHttp(WebActivity.share_ip
						+ "/", WebActivity.share_img);
				if (!TextUtils.isEmpty(authorImg) && authorImg.startsWith("http")){
					sp.setImageUrl(authorImg);
					MyLog.i("QQ分享图标："+authorImg);
				}else {
					sp.setImageUrl(share_url);
					MyLog.i("QQ分享图标："+share_url);
				}
			}
		} else {
			sp.setShareType(4);
			if(!TextUtils.isEmpty(listTitle)){
				sp.setTitle(listTitle + " ");
				MyLog.i("微信分享标题："+listTitle + " ");
			}else if(!TextUtils.isEmpty(taskHelp)){
				sp.setTitle(taskHelp + " ");
				MyLog.i("微信分享标题："+taskHelp + " ");
			}else{
				sp.setTitle(WebActivity.share_title + " ");
				MyLog.i("微信分享标题："+WebActivity.share_title + " ");
			}
			if(!TextUtils.isEmpty(listTitle)){
				sp.setText(listTitle + " ");
				MyLog.i("微信分享内容："+listTitle + " ");
			}else{
				sp.setText(WebActivity.share_content + " ");
				MyLog.i("微信分享内容："+WebActivity.share_content + " ");
			}
			if(!TextUtils.isEmpty(listTitle)){
				sp.setUrl(listUrl);
				MyLog.i("微信分享URL："+listUrl);
			}else{
				sp.setUrl(targurl);
				MyLog.i("微信分享URL："+targurl);
			}
			if(!TextUtils.isEmpty(listTitle)){
				sp.setImageUrl(listImages);
				MyLog.i("微信分享图标："+listImages);
			}else if (TextUtils.isEmpty(WebActivity.share_img)) {
				if (!TextUtils.isEmpty(authorImg) && authorImg.startsWith("http")){
					sp.setImageUrl(authorImg);
					MyLog.i("微信分享图标："+authorImg);
				}else {
					sp.setImagePath(file_img);
					MyLog.i("微信分享图标："+file_img);
				}
			} else if (is_video == 1) {
				sp.setImageUrl(CheckStartWithHttpUtil.isStartHttp(SharedUtils.getVideoIP(Sharedialog_Activity.this)
						+ Myurl.url_shiping_img, WebActivity.share_img));
				MyLog.i("微信分享图标："+CheckStartWithHttpUtil.isStartHttp(SharedUtils.getVideoIP(Sharedialog_Activity.this)
						+ Myurl.url_shiping_img, WebActivity.share_img));
			} else {
				sp.setShareType(4);
				String share_url = CheckStartWithHttpUtil.isStartHttp(WebActivity.share_ip
						+ "/", WebActivity.share_img);
				if (!TextUtils.isEmpty(authorImg) && authorImg.startsWith("http")){
					sp.setImageUrl(authorImg);
					MyLog.i("微信分享图标："+authorImg);
				}else {
					sp.setImageUrl(share_url);
					MyLog.i("微信分享图标："+share_url);
				}
			}
		}

		// Each callback dismisses the dialog and finishes; only onComplete sets a result, so after
		// error or cancel the caller gets the default cancelled result.
		Platform platform = ShareSDK.getPlatform(name);
		platform.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				MyLog.i("分享失败");
				MyLog.i("arg0:" + arg0);
				MyLog.i("arg1:" + arg1);
				MyLog.i("arg2:" + arg2);
				customProgressDialog.dismiss();
				wx_error = true;
				finish();
			}

			@Override
			public void onComplete(Platform arg0, int arg1,
								   HashMap<String, Object> arg2) {
				customProgressDialog.dismiss();
				wx_succese = true;
				MyLog.i("分享成功");
				Intent intent = new Intent();
				intent.putExtra("shareType", mShareType);
				// Always targurl with the parameters setUrlAdd appended, even for list items,
				// whose shared link was listUrl.
				intent.putExtra("shareURL", targurl);
				intent.putExtra("shareTitle", WebActivity.share_title);
				if (!TextUtils.isEmpty(listTitle)) {
					// Result code by content: 1005 for list items, 2001 for short videos (is_video
					// 2), 1002 for everything else.
					setResult(1005, intent);
					finish();
				}else if (is_video == 2) {
					MyLog.i("分享成功：短视频回调2001");
					setResult(2001, intent);
					finish();
				}else {
					MyLog.i("分享成功：返回回调1002");
					setResult(1002, intent);
					finish();
				}
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {
				MyLog.i("onCancel");
				customProgressDialog.dismiss();
				wx_error = true;
				finish();
			}
		}); // 设置分享事件回调
		// Called after the listener is attached so every outcome reaches the callbacks above.
		platform.share(sp);// 执行图文分享
	}
	
	@Override  
    protected void onResume() {  
		// When a Wechat share was started, coming back to the foreground dismisses a still-showing
		// progress dialog and clears the flag, so later resumes leave the dialog alone.
		if(wx_share == true){
			if(customProgressDialog.isShowing()){
				customProgressDialog.dismiss();
			}
			init_false();
		}
		super.onResume();
	}
	
	private void init_false() {
		wx_share = false;
	}

	/**
	 * Latest slider position, loaded from preferences in init and updated on each change.
	 */
	int my_progress = 0;

	@Override
	public void onClick(View v) {
		// An empty share title is replaced by the app_name string before any link or share text is
		// built.
		if (TextUtils.isEmpty(WebActivity.share_title)) {
			WebActivity.share_title = getResources().getText(
					com.qq.mta.R.string.app_name)
					+ "";
		}

		// -----------------------------连接跳转区域---------------------------
		if (is_video == 1) {//视频类型
			// Video link on the CMS host, carrying the title and id encoded once in onCreate.
			targurl = SharedUtils.getCMSIP(Sharedialog_Activity.this)
					+ "/syncott/Modile/WirelessLY/PalyVideo.jsp?title="
					+ encodedTitle + "&videoUrl="
					+ encodedId;
		}else if (is_video == 2){//短视频类型
			String videoId = WebActivity.shortVideoID;
			targurl = SharedUtils.getDomain_shortVideo(Sharedialog_Activity.this) + Myurl.shortVideoShareUrl + "?videoId=" + videoId;
			MyLog.i("短视频分享地址："+targurl);
		} else {//普通
			// targurl is rebuilt from scratch on each click, so parameters that setUrlAdd appended
			// on an earlier click do not pile up.
			targurl = "" + WebActivity.url;
			MyLog.i("网页提取的地址："+targurl);

			//处理地址
			if (targurl.contains("?onapp=yes")) {//普通问号
				targurl = targurl.replace("?onapp=yes", "");
			} else if (targurl.contains("&onapp=yes")) {
				targurl = targurl.replace("&onapp=yes", "");
			}

			String uuid = GetUUID.getMyUUID(mcontext);
			// Only the "&uuid=" form of the device uuid is stripped, and only when a uuid exists.
			if (!TextUtils.isEmpty(uuid) && targurl.contains("&uuid=" + uuid)) {
				targurl = targurl.replace("&uuid=" + uuid, "");
			}

			if (TextUtils.isEmpty(userID)) {
			} else if (targurl.contains("&uuid=" +userID)) {
				targurl = targurl.replace("&uuid=" +userID, "");
			} else if (targurl.contains("?uuid=" +userID)) {
				// A leading user id and its following & collapse to "?": "p?uuid=7&a=1" becomes
				// "p?a=1"; when it was the only parameter, "p?uuid=7" becomes "p".
				targurl = targurl.replace("?uuid=" +userID + "&", "?").replace("?uuid=" +userID, "");
			}
		}
		// -----------------------------连接跳转区域---------------------------

		// ----------------按钮响应区域-------------------
		switch (v.getId()) {
			case R.id.cancel:
				finish();
				break;
			case R.id.layout_todesk:
				// List items pass listUrl, other content the rebuilt targurl without tracking
				// parameters.
				String url = targurl;
				if(!TextUtils.isEmpty(listTitle)){
					url = listUrl;
				}
				MyLog.i("");
				AppUtils.GreateIconDesk(Sharedialog_Activity.this, "1", url,""+WebActivity.share_title, "", "", "", "", "", "");
				finish();
				break;

			case R.id.save://收藏
				try {
					List<Person> persons = mgr.query();
					// With an empty table my_save always adds; otherwise is_save chooses between
					// adding and deleting the row at savedIndex, whose myid comes from a fresh
					// query. Any exception is only logged.
					if (persons.size() != 0) {
						if (!is_save) {
							my_save();
						} else {
							boolean dele_flag = mgr
									.delete(persons
											.get(savedIndex).myid);
							if (dele_flag == true) {
								Toast.makeText(mcontext, "取消收藏", Toast.LENGTH_SHORT)
										.show();
								save_text.setText("收藏");
								is_save = false;
							} else {
								Toast.makeText(mcontext,
										"取消收藏失败", Toast.LENGTH_SHORT).show();
								save_text.setText("已收藏");
								is_save = true;
							}
						}
					} else {
						my_save();
					}
				} catch (Exception e) {
					MyLog.i("收藏出错");
				}
				break;
			case R.id.share_download://下载
				// Runs only when share_id is non-empty; the id is appended to a callapp download
				// command for JumpInterfaceUtil.
				if(!TextUtils.isEmpty(WebActivity.share_id)){
					MyLog.i("准备下载到本地的视频地址："+WebActivity.share_id);
					String url1 = "callapp:toDownload;" + WebActivity.share_id;
					JumpInterfaceUtil.setData(Sharedialog_Activity.this,url1,null,null);
				}
				break;
			case R.id.share_qq:
				// Each share button appends tracking parameters before go_share, so the statistics
				// and share see the final URL, then shows the dialog that the callbacks, onStop or
				// onResume dismiss.
				setUrlAdd("2");
				mShareType = "2";
				customProgressDialog.show();
				go_share(QQ.NAME);
				break;
			case R.id.share_qzone:
				setUrlAdd("4");
				mShareType = "4";
				customProgressDialog.show();
				go_share(QZone.NAME);
				break;
			case R.id.share_wb:
				setUrlAdd("3");
				// setUrlAdd has already run when the package is missing, which does no harm since
				// the next click rebuilds targurl.
				boolean result = checkInstall("com.sina.weibo");
				if (!result) {
					Toast.makeText(Sharedialog_Activity.this,
							"您还未安装新浪微博客户端", Toast.LENGTH_SHORT).show();
				} else {
					mShareType = "3";
					customProgressDialog.show();
					go_share(SinaWeibo.NAME);
				}
				break;
			case R.id.share_wx:
				setUrlAdd("1");
				mShareType = "1";
				customProgressDialog.show();
				// Set only for Wechat, not WechatMoments, so only Wechat shares get the onResume
				// dismissal.
				wx_share = true;
				go_share(Wechat.NAME);
				break;
			case R.id.share_wx_circle:
				setUrlAdd("0");
				mShareType = "0";
				customProgressDialog.show();
				go_share(WechatMoments.NAME);
				break;
			case R.id.ziti_size:
				// Toggles the font-size panel between shown and gone.
				if (set_ziti.getVisibility() == View.GONE) {
					set_ziti.setVisibility(View.VISIBLE);
				} else {
					set_ziti.setVisibility(View.GONE);
				}
				break;
		}
	}

	/**
	 * 设置分享链接
	 * @param ptType
	 */
	public void setUrlAdd(String ptType) {
		if (!SharedUtils.getIsIn_GreenList(Sharedialog_Activity.this, targurl)) {
			if (!TextUtils.isEmpty(SharedUtils
					.getUserId(Sharedialog_Activity.this))) {
				String uid = SharedUtils.getUserId(Sharedialog_Activity.this);
				if (targurl.contains("?")) {
					targurl += "&uid=" + uid;
				} else {
					targurl += "?uid=" + uid;
				}
			}
			if (targurl.contains("?")) {
				targurl += "&aid=" + Myurl.Area_id;
			} else {
				targurl += "?aid=" + Myurl.Area_id;
			}
			if (targurl.contains("?")) {
				targurl += "&pt=" + ptType;
			} else {
				targurl += "?pt=" + ptType;
			}
		}
		
		if(targurl.contains("?")){
			targurl += "&fxbs=1";
		}else{
			targurl += "?fxbs=1";
		}
		MyLog.i("分享后的地址"+targurl);
	}

	// 收藏按钮
	public void my_save() {
		// Builds one Person from the static WebActivity fields, with an empty image URL when
		// share_img is empty, stores it and updates the label and is_save; an empty page URL only
		// shows a failure toast.
		ArrayList<Person> persons = new ArrayList<Person>();
		String save_url = WebActivity.url;
		if (save_url.equals("")) {
			Toast.makeText(mcontext, "收藏失败", Toast.LENGTH_SHORT).show();
		} else {
			String img_url = "";
			if (WebActivity.share_img == null || WebActivity.share_img.equals("") || WebActivity.share_img.length() == 0) {
			}else {
				img_url = CheckStartWithHttpUtil.isStartHttp(WebActivity.share_ip+ "/", WebActivity.share_img);
			}
			Person person1 = new Person(WebActivity.share_title,
					WebActivity.share_content, save_url,
					WebActivity.share_id, img_url);
			persons.add(person1);
			Toast.makeText(mcontext, "收藏成功", Toast.LENGTH_SHORT).show();
			save_text.setText("已收藏");
			is_save = true;
			mgr.add(persons);
			// 新收藏排在查询结果的最后，取消收藏时删除的就是它
			savedIndex = mgr.query().size() - 1;
		}
	}

	boolean is_save = false;
	int savedIndex = 0;

	// 查询当前地址是否已经被收藏
	public void query() {
		// Returns on the first bookmark whose url equals WebActivity.url, recording its position
		// in savedIndex; each non-matching row before that resets the label to unsaved. For
		// is_video 1 no row is checked, so is_save stays false.
		List<Person> persons = mgr.query();
		for (int i = 0; i < persons.size(); i++) {
			if (is_video == 1) {
			} else {
				if (!TextUtils.isEmpty(WebActivity.url)
						&& WebActivity.url.equals(""+ persons.get(i).url)) {
					save_text.setText("已收藏");
					savedIndex = i;
					is_save = true;
					return;
				} else {
					is_save = false;
					save_text.setText("收藏");
				}
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Dismisses the progress dialog whenever the activity leaves view, so it never outlives
		// the screen.
		customProgressDialog.dismiss();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The database is closed only here, after all bookmark queries and edits are done.
		mgr.closeDB();
	}

	/**
	 * Scans every installed package for an exact name match; a null list yields false.
	 */
	public boolean checkInstall(String packageStr) {
		PackageManager pm = getPackageManager();
		List<PackageInfo> pinfo = pm.getInstalledPackages(0);
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				if (pn.equals(packageStr)) {
					return true;
				}
			}
		}
		return false;
	}
}

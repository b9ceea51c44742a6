/*
 * Lets the signed-in user change their nickname and avatar, then submits the result to the server
 * and saves what the server sends back. init loads the stored id, name, phone, password and avatar
 * address through SharedUtils and fills the screen. Picking an avatar runs through a runtime
 * permission request, the PictureSelector crop flow and onActivityResult, which stores the cropped
 * file path in now_img_url. On submit, a new avatar is first uploaded by getHeandImgeUrl to get a
 * server address in img; then GetAppToken fetches a token and calls ChangeUserInfo, which posts
 * all fields and, on success, overwrites the stored user values.
 */
package com.valmelia.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.allyes.analytics.data.message.CountEvent;
import com.allyes.analytics.data.message.PageEvent;
import com.doublefi123.diary.widget.CircularImage;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.valmelia.anshan.R;
import com.valmelia.bean.UpdateInfo;
import com.valmelia.parse.MyParse;
import com.valmelia.request.CountEventIds;
import com.valmelia.request.Myurl;
import com.valmelia.request.PageEventIds;
import com.valmelia.util.Base64Util;
import com.valmelia.util.ColorStrToIntUtil;
import com.valmelia.util.CustomDialog2;
import com.valmelia.util.CustomProgressDialog;
import com.valmelia.util.GetAppInfoUtil;
import com.valmelia.util.Monitor;
import com.valmelia.util.MyDrawableUtils;
import com.valmelia.util.MyLog;
import com.valmelia.util.SharedUtils;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改用户信息
 */
public class Change_Info_Activity extends BaseActivity implements
        View.OnClickListener {
    public static String geturl = null;
    Context mcontext = this;
    CircularImage cover_user_photo;// 用户头像
    ImageView back;// 返回
    TextView title;// 标题
    BitmapUtils bitmapUtils;
    EditText edit_name;// 用户昵称
    /**
     * password, native_name, phone and id are filled once in init from SharedUtils; id, phone and
     * password are sent back unchanged on each submit, and native_name is the baseline the edited
     * nickname is compared with to decide whether anything changed.
     */
    String password = null;
    String native_name = null;
    String phone = null;
    String id = null;

    public static final int NONE = 0;
    public static final int PHOTOHRAPH = 1;// 拍照
    public static final int PHOTOZOOM = 2; // 缩放
    public static final int PHOTORESOULT = 3;// 结果
    public static final String IMAGE_UNSPECIFIED = "image/*";
    private String picName = "";

    private final int INTENT_TAKE = 108;
    private final int INTENT_SELECT = 109;
    RelativeLayout ok;
    /**
     * One builder is shared by every dialog on this screen, so each outcome sets its own message
     * (and usually its own positive button) on it just before create().
     */
    CustomDialog2.Builder builder;
    private Bitmap bm;
    private File picFile;
    private String native_img_url;
    private String fanhui_img_url;
    /**
     * Local path of the cropped image chosen in onActivityResult; null until the user picks one. A
     * non-null value is what routes submit through the upload step and makes ChangeUserInfo count
     * an avatar change.
     */
    protected String now_img_url = null;
    /**
     * Holds the last parsed server reply, first from the avatar upload and then from the info
     * submit; each parse replaces it.
     */
    protected UpdateInfo update;
    SharedPreferences preferences;
    int type = 0;
    /**
     * Shown when a submit starts and dismissed in the failure and success callbacks of the network
     * requests.
     */
    private CustomProgressDialog customProgressDialog;
    /**
     * Avatar address sent as vsInData15: either the stored address (no new image) or the address
     * the upload returned; GetAppToken adds Myurl.ip when it does not start with "http".
     */
    private String img = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE makes Android treat the window as secure, blocking screenshots and display
        // on non-secure screens while this activity is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_change_userinfo);
        init();
        customProgressDialog = new CustomProgressDialog(this);
    }

    /**
     * 初始化界面
     */
    public void init() {
        View main_bg=findViewById(R.id.layout_main_bg);
        View mainTitle_bg=findViewById(R.id.layout_maintitle_bg);

        // The stored main colour string is turned into the background and title colour; the second
        // colour is built by prefixing "80" to the same string and becomes the other state of the
        // ok button's selector drawable.
        String mainColor= SharedUtils.GetMainColor(this);
        int color=ColorStrToIntUtil.mainColorStr2Int(mainColor);
        int color_half=ColorStrToIntUtil.mainColorStr2Int("80"+mainColor);
        main_bg.setBackgroundColor(color);
        mainTitle_bg.setBackgroundColor(color);
        // The default positive button only dismisses; later calls to setPositiveButton on the same
        // builder replace it.
        builder = new CustomDialog2.Builder(this,color);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        bitmapUtils = new BitmapUtils(mcontext);
        // 获取原有数据
        id = SharedUtils.getUserId(this);
        // The current values are read here so that submit can send unchanged fields back and
        // detect whether the nickname differs.
        native_name = SharedUtils.getUserName(this);
        password = SharedUtils.getUserPS(this);
        phone = SharedUtils.getUserPhone(this);
        native_img_url = SharedUtils.getUserHeadImg(this);
        MyLog.i("获取头像地址："+native_img_url);
        preferences = getSharedPreferences("user", MODE_PRIVATE);
        type = preferences.getInt("type", NONE);
        cover_user_photo = (CircularImage) findViewById(R.id.cover_user_photo);
        // A stored address without "http" is treated as relative and prefixed with Myurl.ip, so
        // native_img_url is already absolute when submit reuses it; for example a stored
        // "/upload/a.jpg" becomes Myurl.ip + "/upload/a.jpg". getUserHeadImg must return non-null
        // here, since contains is called on it.
        if (!native_img_url.contains("http")) {
            native_img_url = Myurl.ip + native_img_url;
            bitmapUtils.display(cover_user_photo,
                    native_img_url);
        }else{
            bitmapUtils.display(cover_user_photo,
                    native_img_url);
        }
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        edit_name = (EditText) findViewById(R.id.edit_name);
        edit_name.setText(native_name);

		// The selector uses the full main colour and the "80"-prefixed colour with a radius of 20,
		// so the button follows the theme colour read above.
		ok=(RelativeLayout) findViewById(R.id.ok);
        ok.setBackground(MyDrawableUtils.getSelectorDrawable(color, color_half, 20));
		ok.setOnClickListener(this);
        title.setText("修改信息");
        back.setOnClickListener(this);
        cover_user_photo.setOnClickListener(this);
        // 过滤昵称中的特殊字符
        edit_name.addTextChangedListener(new TextWatcher() {
            // Every edit is passed through StringFilter; if the filter changed anything the text
            // is replaced and the cursor is moved to the end.
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // 输入文字
                String str = edit_name.getText().toString();
                String str_filter = StringFilter(str);
                // The equality check stops the loop: setText fires this listener again, but the
                // second pass sees already-filtered text and does nothing. Because the filter also
                // trims, a space typed at the end disappears at once; for example "ab " becomes
                // "ab".
                if (!str.equals(str_filter)) {
                    edit_name.setText(str_filter);
                    edit_name.setSelection(str_filter.length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 过滤特殊字符
     *
     * @param str
     * @return
     * @throws PatternSyntaxException
     */
    public static String StringFilter(String str) throws PatternSyntaxException {
        // 清除掉所有特殊字符
        String regEx = "[/\\\\:*?<>|\"\n\t@]";
        // Removes every / \ : * ? < > | " newline, tab and @ character, then trims the ends. For
        // example " a@b:c " becomes "abc". The pattern is a fixed literal, so it compiles on every
        // call without a syntax error.
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    @SuppressLint("SdCardPath")
    @Override
    public void onClick(View v) {
        // back closes the screen, ok submits, and the avatar starts the image picker after a
        // permission check.
        switch (v.getId()) {
        case R.id.back:
            finish();
            break;
        // 提交按钮
        case R.id.ok:
            // 昵称不能为空
            if (edit_name.getText().toString().trim().equals("")
                    || edit_name.getText().length() == 0) {
                // 昵称为空时不做处理
            } else if (!native_name.equals(edit_name.getText().toString()
                    .trim())
                    || now_img_url != null) {
                // 只针对原有的昵称和从图库或者相机选择的头像不一致,才进行传值
                if (now_img_url == null) {
                    // Only the nickname changed: the already-absolute stored avatar address is
                    // resent, so the upload step is skipped and the token request leads straight
                    // to ChangeUserInfo.
                    img = native_img_url;
                    MyLog.i("img头像地址：" + img);
                    customProgressDialog.show();
                    GetAppToken(1);
                    // 头像就传原来的头像
                } else {// 传上传头像的返回值
                    // A new image was picked: it is uploaded first, and the upload callback calls
                    // GetAppToken(1) only when the server reports success.
                    customProgressDialog.show();
                    getHeandImgeUrl(now_img_url);
                }
            }
            else if(native_name.equals(edit_name.getText().toString().trim())&&now_img_url==null){
                // Reached when the trimmed nickname equals the stored one and no image was picked.
                // The message is set on the shared builder and shown only while the activity is
                // not finishing, which avoids showing a dialog over a closing window.
                builder.setMessage("你还没有任何信息进行更改！");
                    if (!isFinishing()) {
                        builder.create().show();
                    }
            }
            break;
        // 更换头像
        case R.id.cover_user_photo:

            // RxPermissions emits true only when both storage write and camera are granted; on any
            // refusal nothing happens, so the picker opens only with both permissions.
            RxPermissions rxPermissions = new RxPermissions(this);
            rxPermissions
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA)// 请求写入SD卡和拍照的权限
                    .subscribe(aBoolean -> {
                        if (aBoolean) {
                            MyLog.i("读卡拍照权限已经授权");
                            startpic();
                        }
                    });
            break;
        }
    }
    /**
     * 开始选择图片
     *
     */
    public void startpic() {
        // Picker settings: one image at most (even though the mode is MULTIPLE), square 1:1 crop
        // with a circular dimmed layer, compression with images under 100 kb left uncompressed, a
        // camera entry in the grid, and 160×160 thumbnails in a 4-column list.
        int animationStyle=R.style.picture_default_style;
        int overrideWidth=160;
        int overrideHeight=160;
        boolean hideBottomControls=false;
        int maxSelect=1;
        int imageSpanCount=4;
        int selectionMode=PictureConfig.MULTIPLE;
        boolean enablePreview=true;
        boolean enPlayAudio=true;
        boolean zoomAnim=true;
        boolean synOrAsy=true;
        boolean needCompress=true;
        boolean isGif=true;
        boolean freeStyleCropEnabled=true;
        boolean circleDimmedLayer=true;
        boolean showCropFrame=false;
        boolean showCropGrid=false;
        boolean openClickSound=false;
        int compressSize=100;
        boolean dragFrame=true;

        boolean enableCamera=true;

        // The result comes back to onActivityResult with request code
        // PictureConfig.CHOOSE_REQUEST; only the cropped path from it is used.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(animationStyle)//主题样式设置 具体参考 values/styles
                .maxSelectNum(maxSelect)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(imageSpanCount)// 每行显示个数
                .selectionMode(selectionMode)// 多选 or 单选
                .previewImage(enablePreview)// 是否可预览图片
                .previewVideo(enablePreview)// 是否可预览视频
                .enablePreviewAudio(enPlayAudio) // 是否可播放音频
                .isCamera(enableCamera)// 是否显示拍照按钮
                .isZoomAnim(zoomAnim)// 图片列表点击 缩放效果
                .enableCrop(true) // 是否裁剪
                .compress(needCompress)// 是否压缩
                .synOrAsy(synOrAsy)//同步true或异步false 压缩
                .glideOverride(overrideWidth, overrideHeight)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(1,1)// 裁剪比例 1:1
                .hideBottomControls(hideBottomControls)// 是否隐藏uCrop工具栏
                .isGif(isGif)// 是否显示gif图片
                .freeStyleCropEnabled(freeStyleCropEnabled)// 裁剪框是否可拖拽
                .circleDimmedLayer(circleDimmedLayer)// 是否圆形裁剪
                .showCropFrame(showCropFrame)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(showCropGrid)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(openClickSound)// 是否开启点击声音
                .isDragFrame(dragFrame)// 是否可拖动裁剪框(固定)
				.minimumCompressSize(compressSize)// 小于100kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed picks leave now_img_url and the shown avatar untouched, so a
        // previous choice survives.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);

                    //获取裁剪后的图片
                    for (LocalMedia media : selectList) {
                        // The loop keeps the last item, which with maxSelectNum 1 is the only one.
                        // The cropped file is shown right away as a local preview; the server sees
                        // it only after submit.
                        now_img_url = media.getCutPath();
                        cover_user_photo.setImageURI(Uri.parse(media.getCutPath()));
                        // A new pick clears any previously held upload address.
                        fanhui_img_url = null;
                    }
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A "start" page event here and the matching "end" event in onPause use the same page id
        // and title, so each visible period is recorded as one pair.
        PageEvent publicEvent = Monitor.GetPublicPageEvent(PageEventIds.CHANGEINFO.GetEventTitle(),null,null,null);
        PageEvent privateEvent =Monitor.GetPrivatePageEvent(PageEventIds.CHANGEINFO.GetEventTitle(),null,null,null,null,null);
        Monitor.PageEvent(this,"start",PageEventIds.CHANGEINFO.GetEventId(),publicEvent,privateEvent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sent on every pause, including when the picker or a dialog's owner activity covers this
        // screen, to close the period opened in onResume.
        PageEvent publicEvent = Monitor.GetPublicPageEvent(PageEventIds.CHANGEINFO.GetEventTitle(),null,null,null);
        PageEvent privateEvent =Monitor.GetPrivatePageEvent(PageEventIds.CHANGEINFO.GetEventTitle(),null,null,null,null,null);
        Monitor.PageEvent(this,"end",PageEventIds.CHANGEINFO.GetEventId(),publicEvent,privateEvent);
    }

    /**
     * 拍照获取图片
     */
    private void takePhoto() {
        try {
            File savedir = new File("/sdcard/GuiMi/image/");
            if (!savedir.exists()) {
                savedir.mkdirs();
            }
            picName = UuidName();
            picFile = new File("/sdcard/GuiMi/image/" + picName);

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picFile));
            startActivityForResult(intent, INTENT_TAKE);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(mcontext, "拍照异常", Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressLint("ObsoleteSdkInt")
    private void selectFromAlbum() {
        try {
            Intent intent;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                intent = new Intent(Intent.ACTION_GET_CONTENT, null);
            } else {
                intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            }
            intent.setType("image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 200);
            intent.putExtra("outputY", 200);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, INTENT_SELECT);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(mcontext, "拍照异常", Toast.LENGTH_SHORT).show();
        }
    }

    private String UuidName() {
        String time = String.valueOf(System.currentTimeMillis());
        return UUID.nameUUIDFromBytes(time.getBytes()).toString() + ".jpg";
    }

    /**
     * 返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen directly; the method returns false for every key code,
        // including back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    /**
     * 获取token
     */
    public void GetAppToken(int typeNum) {
        // 获取token
        HttpUtils httpUtils = new HttpUtils();
        // Fetches a fresh token before each submit. typeNum 1 means continue with ChangeUserInfo;
        // failure closes the progress dialog and shows a short toast.
        httpUtils.send(HttpRequest.HttpMethod.GET, Myurl.URL_GETTOKEN,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        MyLog.i("获取token失败");
                        customProgressDialog.dismiss();
                        Toast.makeText(Change_Info_Activity.this, "操作失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        MyLog.i("获取token成功");
                        try {
                            JSONObject object = new JSONObject(result);
                            String returnCode = "";
                            // Missing or null JSON fields fall back to empty strings, and a
                            // missing data object skips the rest, so a partial reply ends quietly
                            // instead of throwing.
                            if (!object.isNull("returnCode")) {
                                returnCode = object.getString("returnCode");
                            }
                            String returnMsg = "";
                            if (!object.isNull("returnMsg")) {
                                returnMsg = object.getString("returnMsg");
                            }
                            // data
                            JSONObject data = null;
                            if (!object.isNull("data")) {
                                data = object.getJSONObject("data");
                            }
                            if (data != null) {
                                String token = "";
                                if (!data.isNull("token")) {
                                    token = data.getString("token");
                                }
                                String userId = "";
                                if (!data.isNull("userId")) {
                                    userId = data.getString("userId");
                                }
                                if (!TextUtils.isEmpty(token)) {
                                    // The raw token is passed with Myurl.Area_id through
                                    // Base64Util.Base64toGetToken, and the result is what
                                    // ChangeUserInfo sends. An empty token stops here with no
                                    // further request.
                                    String newtoken = Base64Util
                                            .Base64toGetToken(token,
                                                    Myurl.Area_id);
                                    // For typeNum 1 the avatar address must be non-empty; a
                                    // relative one is made absolute with Myurl.ip, so both the
                                    // stored address and an upload result end up in the same form.
                                    if (typeNum == 1) {
                                        if (!TextUtils.isEmpty(img)) {
                                            if (!img.startsWith("http")) {
                                                img = Myurl.ip + img;
                                            }
                                            MyLog.i("准备修改的头像：" + img);
                                            // 进行信息传送
                                            ChangeUserInfo(newtoken, id, edit_name
                                                            .getText().toString().trim(), phone,
                                                    password, img);
                                        } else {
                                            MyLog.i("修改信息上传的头像为空");
                                        }
                                    } else if (typeNum == 2) {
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
     * 上传头像,获得头像地址
     *
     * @param filename
     *            本地头像地址
     */
    public void getHeandImgeUrl(String filename) {
        MyLog.i("本地头像地址：" + filename);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // The cropped file at the local path is sent as the multipart body field "file" to the
        // upload interface; the path comes from now_img_url.
        params.addBodyParameter("file", new File(filename));
        httpUtils.send(HttpRequest.HttpMethod.POST, Myurl.url_noface + "interface=upload",
                params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Upload failure: the progress dialog is closed and an error dialog is
                        // shown if the activity is still alive; no token request follows.
                        customProgressDialog.dismiss();
                        // 提交失败
                        builder.setMessage("头像上传失败");
                        if (!isFinishing()) {
                            builder.setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            dialog.dismiss();

                                        }

                                    }).create().show();
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        customProgressDialog.dismiss();
                        String result = responseInfo.result;
                        MyLog.i("第一次上传都想返回数据：" + result);
                        // MainActivity.my is set to true for any response that reaches onSuccess,
                        // before the reply is parsed or its code is checked.
                        MainActivity.my = true;
                        try {
                            // The upload reply's vsResultmsg is copied into img before the code
                            // check: on code "0" it is the new avatar address passed on to
                            // ChangeUserInfo, otherwise it is shown as the error text.
                            update = MyParse.Parser_result_img(result);
                            img = update.getVsResultmsg();
                            String returnCode = update.getReturnCode();
                            String msg = update.getVsResultmsg();
                            // The progress dialog was already dismissed above, so the token
                            // request and submit started here run without it.
                            if (returnCode.equals("0")) {
                                /**
                                 * 接下来的事情： 1、获得头像的地址 2、上传数据
                                 */
                                GetAppToken(1);
                            } else {
                                // Any non-"0" code shows the server's message; img still holds
                                // that message text but is not used unless a later submit succeeds
                                // in uploading again.
                                builder.setMessage(msg);

                                if (!isFinishing()) {
                                    builder.setPositiveButton(
                                            "确定",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    dialog.dismiss();
                                                }
                                            }).create().show();
                                }
                            }
                        } catch (JSONException e) {
                            // An unparsable upload reply is shown as a generic upload failure; the
                            // user stays on the screen and can submit again.
                            builder.setMessage("提示：头像上传失败");
                            if (!isFinishing()) {
                                builder.setPositiveButton("确定",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                dialog.dismiss();
                                            }
                                        }).create().show();
                            }
                        }

                    }
                });
    }

    /**
     * 向后台提交用户信息
     *
     */
    public void ChangeUserInfo(String token, String vsInData0,
                               String vsInData1, String vsInData2, String vsInData3,
                               String vsInData4) {

        //只针对原有的昵称和从图库或者相机选择的头像不一致,才进行传值
        if (!native_name.equals(edit_name.getText().toString().trim()) && now_img_url != null) {
            //修改了名称也修改了头像
            CountEvent publicEvent = Monitor.GetPublicCountEvent(CountEventIds.USERCHANGEINFO.GetEventTitle(),"3",null,null);
            // One count event is recorded per submit: code "3" when both the nickname and the
            // avatar changed, "1" for avatar only, "2" for nickname only. The else branch can fire
            // at most one of its two events, since both being true is the first case. For example,
            // a new image with an unchanged name records "1".
            CountEvent privateEvent = Monitor.GetPrivateCountEvent(CountEventIds.USERCHANGEINFO.GetEventTitle(),"3",null,null,null,null);
            Monitor.CountEvent(this, CountEventIds.USERCHANGEINFO.GetEventId()+"",publicEvent,privateEvent);

        } else {
            //修改了头像
            if(now_img_url != null){
                CountEvent publicEvent = Monitor.GetPublicCountEvent(CountEventIds.USERCHANGEINFO.GetEventTitle(),"1",null,null);
                CountEvent privateEvent = Monitor.GetPrivateCountEvent(CountEventIds.USERCHANGEINFO.GetEventTitle(),"1",null,null,null,null);
                Monitor.CountEvent(this, CountEventIds.USERCHANGEINFO.GetEventId()+"",publicEvent,privateEvent);
            }
            //修改了名称
            if(!native_name.equals(edit_name.getText().toString().trim())){
                CountEvent publicEvent = Monitor.GetPublicCountEvent(CountEventIds.USERCHANGEINFO.GetEventTitle(),"2",null,null);
                CountEvent privateEvent = Monitor.GetPrivateCountEvent(CountEventIds.USERCHANGEINFO.GetEventTitle(),"2",null,null,null,null);
                Monitor.CountEvent(this, CountEventIds.USERCHANGEINFO.GetEventId()+"",publicEvent,privateEvent);
            }
        }
        MyLog.i("vsInData0:" + vsInData0);
        MyLog.i("vsInData1:" + vsInData1);
        MyLog.i("vsInData2:" + vsInData2);
        MyLog.i("vsInData15:" + vsInData4);
        MyLog.i("vsInData18:" + GetAppInfoUtil.getAppVersionName(this));
        MyLog.i("vsInData19:" + Myurl.Area_id);
        // 向服务器提交数据
        RequestParams params = new RequestParams();
        // Field mapping: vsInData0 id, vsInData1 trimmed nickname, vsInData2 phone, vsInData3
        // password, vsInData15 avatar address. Each value is passed through Base64Util.getBase64,
        // while the token is added as received.
        params.addBodyParameter("token", token);
        params.addBodyParameter("vsInData0",
                Base64Util.getBase64(vsInData0));
        params.addBodyParameter("vsInData1",
                Base64Util.getBase64(vsInData1));
        params.addBodyParameter("vsInData2",
                Base64Util.getBase64(vsInData2));
        params.addBodyParameter("vsInData3",
                Base64Util.getBase64(vsInData3));
        params.addBodyParameter("vsInData15",
                Base64Util.getBase64(vsInData4));
        // The app's version name and Myurl.Area_id are added as vsInData18 and vsInData19, also
        // passed through Base64Util.getBase64.
        params.addBodyParameter("vsInData18",
                Base64Util.getBase64(GetAppInfoUtil
                        .getAppVersionName(this)));
        params.addBodyParameter("vsInData19",
                Base64Util.getBase64(Myurl.Area_id));
        MyLog.i("1vsInData0:" + Base64Util.getBase64(vsInData0));
        MyLog.i("1vsInData1:" + Base64Util.getBase64(vsInData1));
        MyLog.i("1vsInData2:" + Base64Util.getBase64(vsInData2));
        MyLog.i("1vsInData15:" + Base64Util.getBase64(vsInData4));
        MyLog.i("1vsInData18:" + Base64Util.getBase64(GetAppInfoUtil
                .getAppVersionName(this)));
        MyLog.i("1vsInData19:" + Base64Util.getBase64(Myurl.Area_id));
        HttpUtils httpUtils = new HttpUtils();
        // Posted to Myurl.URL_BASE64 with "&vsDtype=3" appended; both callbacks close the progress
        // dialog first.
        httpUtils.send(HttpRequest.HttpMethod.POST, Myurl.URL_BASE64 +
                "&vsDtype=3", params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                // 向服务器传值，修改用户头像和名称
                MyLog.i("第二次修改用户信息返回数据失败");
                // Network failure leaves stored user data untouched; the dialog only dismisses, so
                // the user can retry.
                customProgressDialog.dismiss();
                // 提交失败
                builder.setMessage("操作失败");
                builder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();

                            }

                        });

                if (!isFinishing()) {
                    builder.create().show();
                }

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                customProgressDialog.dismiss();
                String result = responseInfo.result;
                MyLog.i("第二次修改用户信息返回数据：" + result);
                if (Change_Info_Activity.this == null) {
                    return;
                } else {
                    try {
                        // The reply is parsed by MyParse.Parser_version; the server's vsResultmsg
                        // becomes the dialog message for both success and rejection.
                        update = MyParse.Parser_version(result);
                        if (update != null) {
                            builder.setMessage(update.getVsResultmsg());
                            // On result "0" the server's outputs 0, 1, 2, 3 and 15 are passed
                            // through Base64Util.getFromBase64 and replace the stored id, name,
                            // phone, password and avatar address, so other screens read the new
                            // values from SharedUtils.
                            if (update.getVnResult() != null
                                    && update.getVnResult().equals("0")) {
                                // 修改用户基本信息
                                SharedUtils
                                        .setUserId(
                                                Change_Info_Activity.this,
                                                Base64Util
                                                        .getFromBase64(update
                                                                .getVsOutData0()));
                                SharedUtils
                                        .setUserName(
                                                Change_Info_Activity.this,
                                                Base64Util
                                                        .getFromBase64(update
                                                                .getVsOutData1()));
                                SharedUtils
                                        .setUserPhone(
                                                Change_Info_Activity.this,
                                                Base64Util
                                                        .getFromBase64(update
                                                                .getVsOutData2()));
                                SharedUtils
                                        .setUserPS(
                                                Change_Info_Activity.this,
                                                Base64Util
                                                        .getFromBase64(update
                                                                .getVsOutData3()));
                                SharedUtils
                                        .setUserHeadImg(
                                                Change_Info_Activity.this,
                                                Base64Util
                                                        .getFromBase64(update
                                                                .getVsOutData15()));
                                MyLog.i("保存JM的头像："
                                        + Base64Util.getFromBase64(update
                                        .getVsOutData15()));
                                // On success, confirming the dialog also finishes the activity;
                                // the new values are already saved before it is shown.
                                builder.setPositiveButton("确定",
                                        new DialogInterface.OnClickListener() {

                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                dialog.dismiss();
                                                finish();
                                            }

                                        });
                                if (!isFinishing()) {
                                    builder.create().show();
                                }

                            } else {
                                // 提交失败
                                builder.setPositiveButton("确定",
                                        new DialogInterface.OnClickListener() {

                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                dialog.dismiss();

                                            }

                                        });
                                // A rejected submit keeps the screen open with the server's
                                // message, and its button only dismisses the dialog.
                                if (!isFinishing()) {
                                    builder.create().show();
                                }

                            }

                        } else {
                            // A null parse result gives a toast instead of a dialog, and stored
                            // data is left as it was.
                            Toast.makeText(Change_Info_Activity.this, "提示：数据异常",
                                    Toast.LENGTH_SHORT).show();

                        }

                    } catch (JSONException e) {
                        // A reply that cannot be parsed as JSON is only logged; the progress
                        // dialog was already dismissed and nothing is saved.
                        MyLog.i("更改用户信息解析异常");
                    }

                }

            }
        });
    }

}

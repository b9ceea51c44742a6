/*
 * Shows the app-update prompts and carries out the chosen download route. The routes are handing
 * the URL to a browser through ACTION_VIEW, downloading in-app with a progress dialog through
 * UpdateAppManager, or opening DownloadMainActivity. Each prompt records the user's answer through
 * SetMaidian, which sends a CHECKUPDATE count event via Monitor with type "1" for accept and "2"
 * for decline. updateOfVisible and updateOfMust both lead to onlyDownload, the second passing
 * isMustShow as true. onlyDownload picks a target directory, then lets the download callbacks
 * drive a horizontal progress dialog from start to finish or error.
 */
package com.valmelia.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.allyes.analytics.data.message.CountEvent;
import com.qq.mta.R;
import com.valmelia.download.activity.DownloadMainActivity;
import com.valmelia.request.CountEventIds;
import com.valmelia.view.HProgressDialogUtils;
import com.valmelia.view.MyHprogressDialog;
import com.valmelia.view.MyUpdateDialog;
import com.valmelia.view.dialog.MyAlertDialog;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.service.DownloadService;

import java.io.File;

/**
 * 版本更新：交给浏览器下载、非强制更新、强制更新、跳转到下载列表
 */

public class MyUpdateTypeUtils
{

	/**
	 * 交付给浏览器
	 */
	public static void loadApkOfView(final Context context, final String loadUrl) {
		// Any exception thrown while building or showing the dialog is printed, and no dialog
		// appears.
		try {
			new MyAlertDialog(context, MyAlertDialog.WARNING_TYPE)
					.setTitleText("提示")
					.setContentText("准备跳转浏览器下载")
					.setCancelText("取消")
					.setConfirmText("确定")
					.showCancelButton(true)
					.setCancelClickListener(new MyAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(MyAlertDialog sDialog) {
							sDialog.dismiss();
							SetMaidian(context, false);
						}
					})
					.setConfirmClickListener(new MyAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(MyAlertDialog sDialog) {
							// The accept event is sent before the API check. Below API 19 the
							// click only records the event and the dialog is not dismissed.
							SetMaidian(context, true);

							// 如果当前版本为4.4及以上  直接交给系统自带的浏览器去加载
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
								// 使用Intent，跳转到浏览器
								Intent intent = new Intent();
								intent.setAction(Intent.ACTION_VIEW);
								Uri content_url = Uri.parse(loadUrl);
								intent.setData(content_url);
								context.startActivity(intent);
								MyLog.i("交给自带的浏览器去处理");
								sDialog.dismiss();
							}
						}
					}).show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Shows the same flow as loadApkOfView with different texts, but without a try block, so an
	 * exception while showing the dialog reaches the caller.
	 */
	public static void updateOfView(final Context context, final String loadUrl) {

		new MyAlertDialog(context, MyAlertDialog.WARNING_TYPE)
				.setTitleText("发现新版本")
				.setContentText("发现新版本，是否更新？")
				.setCancelText("取消")
				.setConfirmText("更新")
				.showCancelButton(true)
				.setCancelClickListener(new MyAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(MyAlertDialog sDialog) {
						sDialog.dismiss();
						SetMaidian(context, false);
					}
				})
				.setConfirmClickListener(new MyAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(MyAlertDialog sDialog) {
						SetMaidian(context, true);

						// 如果当前版本为4.4及以上  直接交给系统自带的浏览器去加载
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
							// 使用Intent，跳转到浏览器
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_VIEW);
							Uri content_url = Uri.parse(loadUrl);
							intent.setData(content_url);
							context.startActivity(intent);
							MyLog.i("交给自带的浏览器去处理");
							sDialog.dismiss();
						}
					}
				}).show();

	}

	/**
	 * The confirm button starts onlyDownload with isMustShow false, so the progress dialog can be
	 * closed by an outside touch. The negative button gets an empty label, and clicking it records
	 * a decline.
	 */
	public static void updateOfVisible(final Context context, final String loadUrl, String title, String message) {
		MyUpdateDialog.Builder builder = new MyUpdateDialog.Builder(context);
		//设置标题
		builder.setMessage(message);
		builder.setTitle(title);
		//确定按钮
		builder.setPositiveButton("立即升级", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				onlyDownload(context, loadUrl, false);
				SetMaidian(context, true);
			}
		});
		//取消按钮
		builder.setNegativeButton("", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				SetMaidian(context, false);
			}
		});
		//显示对话框
		if(context != null){
			// The dialog is shown only for a non-null context, and any exception from create or
			// show is dropped without logging.
			try {
				builder.create(false).show();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 强制更新
	 */
	public static void updateOfMust(final Context context, final String loadUrl, String title, String message) {
		// Only a positive button is set, so upgrading is the only action this dialog offers.
		// Passing isMustShow as true stops the progress dialog from closing on an outside touch.
		MyUpdateDialog.Builder builder = new MyUpdateDialog.Builder(context);
		//设置标题
		builder.setMessage(message);
		builder.setTitle(title);
		//确定按钮
		builder.setPositiveButton("立即升级", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				onlyDownload(context, loadUrl, true);
				SetMaidian(context, true);
			}
		});
		//显示对话框
		if(context != null) {
            try {
                builder.create(true).show();
            } catch (Exception e) {
            }
        }
	}

	/**
	 * 跳转到列表页面进行下载：
	 */
	public static void updateOfList(final Context context, final String loadUrl, String title, String message) {
		// Instead of downloading in place, this hands the URL and a file name to
		// DownloadMainActivity through Intent extras.
		MyUpdateDialog.Builder builder = new MyUpdateDialog.Builder(context);
		//设置标题
		builder.setMessage(message);
		builder.setTitle(title);
		//确定按钮
		builder.setPositiveButton("立即升级", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(context, DownloadMainActivity.class);
				intent.putExtra("loadUrl", loadUrl);
				// The file name is the app_name string plus ".apk"; for example, an app_name of
				// "Demo" gives "Demo.apk".
				intent.putExtra("fileName", context.getResources().getString(R.string.app_name) + ".apk");
				context.startActivity(intent);
				SetMaidian(context, true);
			}
		});
		//取消按钮
		builder.setNegativeButton("", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				SetMaidian(context, false);
			}
		});
		//显示对话框
		try {
			// Unlike the two dialogs above, this show is not guarded by a context null check.
			// Exceptions are still swallowed.
			builder.create(false).show();
		} catch (Exception e) {
		}
	}


	/**
	 * 直接下载新版本
	 */
	public static void onlyDownload(final Context context, String mApkFileUrl, final boolean isMustShow) {
		// The bean carries the URL, the target directory and the HTTP manager into
		// UpdateAppManager.download. Progress is then reported through the callback below.
		final UpdateAppBean updateAppBean = new UpdateAppBean();
		updateAppBean.setApkFileUrl(mApkFileUrl);
		String path = "";

		// Uses external storage when it is mounted or is not removable. getExternalCacheDir can
		// return null, so the resulting exception is caught and path stays "". Path then falls
		// back to the public Downloads directory.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
				|| !Environment.isExternalStorageRemovable()) {
			try {
				path = context.getExternalCacheDir().getAbsolutePath();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (TextUtils.isEmpty(path)) {
				path = Environment.getExternalStoragePublicDirectory(
						Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
			}
		} else {
			// With no usable external storage, the app's internal cache directory is used instead.
			path = context.getCacheDir().getAbsolutePath();
		}
		updateAppBean.setTargetPath(path);

		updateAppBean.setHttpManager(new UpdateAppHttpUtil());
		UpdateAppManager.download(context, updateAppBean, new DownloadService.DownloadCallback() {

			// Set in onStart and shared by every later callback. It is null until onStart has run.
			MyHprogressDialog mDialog;

			@Override
			public void onStart() {
				mDialog = new MyHprogressDialog(context);
				// When isMustShow is true, an outside touch cannot close the dialog. The empty
				// cancel listener means a cancel only closes the dialog.
				mDialog.setCanceledOnTouchOutside(!isMustShow);
				mDialog.setMessage("正在下载");
				mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
					}
				});
				if(context != null){
					mDialog.show();
				}
				// Max starts at 100 * 1024 * 1024 = 104,857,600 until setMax reports the real
				// total size.
				mDialog.setMax(100 * 1024 * 1024);
				Log.d("UpdateLog", "onStart() called");
			}

			@Override
			public void onProgress(float progress, long totalSize) {
				Log.d("UpdateLog", "onProgress() called with: progress = [" + progress + "], totalSize = [" + totalSize + "]");
				// progress is a fraction of totalSize. For example, a totalSize of 20,000,000 with
				// progress 0.5 sets 10,000,000, half of a max that setMax set to totalSize.
				mDialog.setProgress((int) (totalSize * progress));
			}

			@Override
			public void setMax(long totalSize) {
				// The long size is narrowed to int to fit the dialog's max.
				mDialog.setMax((int) totalSize);
				Log.d("UpdateLog", "setMax() called with: totalSize = [" + totalSize + "]");
			}

			@Override
			public boolean onFinish(File file) {
				if(context != null){
					// The progress dialog is closed once the file is complete; the cancel is
					// skipped when context is null.
					mDialog.cancel();
				}
				Log.d("UpdateLog", "onFinish() called with: file = [" + file.getAbsolutePath() + "]");
				return true;
			}

			@Override
			public void onError(String msg) {
				// Clears both the HProgressDialogUtils dialog and this callback's own dialog. The
				// try drops any failure, such as mDialog still being null when onStart never ran.
				HProgressDialogUtils.cancel();
				try {
					mDialog.cancel();
				} catch (Exception e) {
				}
				Log.e("UpdateLog", "onError() called with: msg = [" + msg + "]");
			}

			@Override
			public boolean onInstallAppAndAppOnForeground(File file) {
				Log.d("UpdateLog", "onInstallAppAndAppOnForeground() called with: file = [" + file + "]");
				return false;
			}
		});
	}

	/**
	 * 打点：
	 *
	 * @param isUpdate 是否选择更新
	 */
	private static void SetMaidian(Context context, boolean isUpdate) {

		// Both branches build the public and private events with the CHECKUPDATE title. Path and
		// url are null, so Monitor sends no keys for them.
		if (isUpdate) {

			// Type "1" marks that the user chose to update. The event id is turned into a String
			// by concatenation with "".
			CountEvent publicEvent = Monitor.GetPublicCountEvent(CountEventIds.CHECKUPDATE.GetEventTitle(), "1", null, null);
			CountEvent privateEvent = Monitor.GetPrivateCountEvent(CountEventIds.CHECKUPDATE.GetEventTitle(), "1", null, null, null, null);
			//自定义接口
			Monitor.CountEvent(context, CountEventIds.CHECKUPDATE.GetEventId() + "", publicEvent, privateEvent);

		} else {

			// Type "2" marks that the user declined the update.
			CountEvent publicEvent = Monitor.GetPublicCountEvent(CountEventIds.CHECKUPDATE.GetEventTitle(), "2", null, null);
			CountEvent privateEvent = Monitor.GetPrivateCountEvent(CountEventIds.CHECKUPDATE.GetEventTitle(), "2", null, null, null, null);
			/*自定义接口*/
			Monitor.CountEvent(context, CountEventIds.CHECKUPDATE.GetEventId() + "", publicEvent, privateEvent);

		}
	}


}

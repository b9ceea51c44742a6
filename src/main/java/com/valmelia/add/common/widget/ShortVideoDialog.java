/*
 * Dialog with two choices: item 0 starts the system video recorder, item 1 opens a picker for any
 * video type. The chosen Intent is started without waiting for a result, and a toast is shown
 * instead of a crash when no app can handle it.
 */
package com.valmelia.add.common.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

/**
 * 短视频拍摄：录制视频或从相册选择，交给系统完成
 */
public class ShortVideoDialog extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
				.setTitle("拍摄")
				.setItems(new String[]{"录制视频", "从相册选择"}, (dialog, which) -> {
					Intent intent = which == 0 ? new Intent(MediaStore.ACTION_VIDEO_CAPTURE)
							: new Intent(Intent.ACTION_GET_CONTENT).setType("video/*");
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(getActivity(), "没有可用的应用", Toast.LENGTH_SHORT).show();
					}
				})
				.create();
	}
}

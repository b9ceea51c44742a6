/*
 * The Builder collects a title, a message, and a text and listener for each of two buttons. create
 * maps them onto a MyAlertDialog and adapts its callbacks to DialogInterface.OnClickListener,
 * passing BUTTON_POSITIVE or BUTTON_NEGATIVE as the button code. The forced flag decides both
 * whether a cancel button appears and whether the dialog can be dismissed at all.
 */
package com.valmelia.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.valmelia.view.dialog.MyAlertDialog;

/**
 * 版本更新提示框
 */
public class MyUpdateDialog {

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveText;
		private String negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		/**
		 * @param forced 强制更新：没有取消按钮，返回键和点击外部都不能关闭
		 */
		public Dialog create(boolean forced) {
			MyAlertDialog dialog = new MyAlertDialog(context)
					.setTitleText(title)
					.setContentText(message)
					.setConfirmText(positiveText)
					.setConfirmClickListener(sDialog -> positiveListener.onClick(sDialog, DialogInterface.BUTTON_POSITIVE));
			// The cancel button needs both forced false and a negative listener. When negativeText
			// is null or empty, it falls back to a default label.
			if (!forced && negativeListener != null) {
				dialog.setCancelText(TextUtils.isEmpty(negativeText) ? "以后再说" : negativeText)
						.showCancelButton(true)
						.setCancelClickListener(sDialog -> negativeListener.onClick(sDialog, DialogInterface.BUTTON_NEGATIVE));
			}
			// Example: create(true) gives a dialog that back and outside taps cannot close.
			// Confirm does not close it either unless positiveListener dismisses it, because
			// MyAlertDialog leaves closing to a registered listener.
			dialog.setCancelable(!forced);
			dialog.setCanceledOnTouchOutside(!forced);
			return dialog;
		}
	}
}

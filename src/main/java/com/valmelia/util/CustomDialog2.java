/*
 * Builds a single-button MyAlertDialog whose confirm button takes the theme color. Callers set the
 * message and the button text and listener, then call create. The listener is called with
 * BUTTON_POSITIVE, so handlers written for a standard dialog work unchanged.
 */
package com.valmelia.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.valmelia.anshan.R;
import com.valmelia.view.dialog.MyAlertDialog;

/**
 * 主题色的提示框，只有一个按钮
 */
public class CustomDialog2 {

	public static class Builder {
		private Context context;
		private int color;
		private String message;
		private String positiveText;
		private DialogInterface.OnClickListener positiveListener;

		public Builder(Context context, int color) {
			this.context = context;
			this.color = color;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public Dialog create() {
			// Captures the listener when create runs, so calling setPositiveButton later does not
			// change a dialog that is already built.
			final DialogInterface.OnClickListener listener = positiveListener;
			MyAlertDialog dialog = new MyAlertDialog(context)
					.setContentText(message)
					.setConfirmText(positiveText)
					.setConfirmClickListener(sDialog -> listener.onClick(sDialog, DialogInterface.BUTTON_POSITIVE));
			// Colors the confirm button after construction, which needs the dialog's content view
			// to contain txtBtnYes.
			dialog.findViewById(R.id.txtBtnYes).setBackgroundColor(color);
			return dialog;
		}
	}
}

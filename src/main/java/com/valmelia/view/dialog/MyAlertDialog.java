/*
 * Builds a dialog from a fixed layout with a content text, a cancel button and a confirm button,
 * set up through chained setters that each return the dialog. Both buttons share one click
 * handler. It calls the listener registered for the tapped button, or dismisses the dialog when
 * there is none, so a registered listener takes over closing. The cancel button starts hidden
 * until showCancelButton(true).
 */
package com.valmelia.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.valmelia.anshan.R;

/**
 * 提示框：标题、内容、取消和确定按钮；取消按钮默认不显示，确定按钮没有监听时关闭提示框
 */
public class MyAlertDialog extends Dialog implements View.OnClickListener {

	public static final int NORMAL_TYPE = 0;
	public static final int WARNING_TYPE = 3;

	private TextView contentText, cancelButton, confirmButton;
	private OnSweetClickListener cancelClickListener, confirmClickListener;

	public interface OnSweetClickListener {
		void onClick(MyAlertDialog sDialog);
	}

	public MyAlertDialog(Context context) {
		this(context, NORMAL_TYPE);
	}

	/**
	 * @param alertType 提示类型，WARNING_TYPE的标题前加上警示符号
	 */
	public MyAlertDialog(Context context, int alertType) {
		super(context);
		// requestWindowFeature must come before setContentView, and the icon drawable can only be
		// set after it, which is why the type is checked on both sides of the layout call.
		if (alertType == WARNING_TYPE) {
			requestWindowFeature(Window.FEATURE_LEFT_ICON);
		}
		setContentView(R.layout.bycle_layout_dialog_bycle);
		if (alertType == WARNING_TYPE) {
			setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, android.R.drawable.ic_dialog_alert);
		}
		// These views come from the layout just set. The setters use them directly, so they work
		// any time after construction, before or after show.
		contentText = (TextView) findViewById(R.id.txtContent);
		cancelButton = (TextView) findViewById(R.id.txtBtnCancel);
		confirmButton = (TextView) findViewById(R.id.txtBtnYes);
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		showCancelButton(false);
	}

	public MyAlertDialog setTitleText(String text) {
		setTitle(text);
		return this;
	}

	public MyAlertDialog setContentText(String text) {
		contentText.setText(text);
		return this;
	}

	public MyAlertDialog setCancelText(String text) {
		cancelButton.setText(text);
		return this;
	}

	public MyAlertDialog setConfirmText(String text) {
		confirmButton.setText(text);
		return this;
	}

	public MyAlertDialog showCancelButton(boolean isShow) {
		cancelButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
		return this;
	}

	public MyAlertDialog setCancelClickListener(OnSweetClickListener listener) {
		cancelClickListener = listener;
		return this;
	}

	public MyAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
		confirmClickListener = listener;
		return this;
	}

	@Override
	public void onClick(View v) {
		// Any view other than the cancel button counts as confirm; only these two buttons have
		// this class as their listener.
		OnSweetClickListener listener = v == cancelButton ? cancelClickListener : confirmClickListener;
		if (listener != null) {
			listener.onClick(this);
		} else {
			dismiss();
		}
	}
}

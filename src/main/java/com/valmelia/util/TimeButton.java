/*
 * A verification-code button: start disables it and counts down once per second, showing the
 * seconds left followed by textAfter, then restores textBefore and enables it again. The setters
 * chain and only take effect on the next start.
 */
package com.valmelia.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 获取验证码按钮：start后倒计时，期间不可点击
 */
public class TimeButton extends Button {
	private String textBefore = "获取验证码";
	private String textAfter = "秒后重新获取";
	private long lenght = 60 * 1000;
	private CountDownTimer timer;

	public TimeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TimeButton setTextBefore(String textBefore) {
		this.textBefore = textBefore;
		setText(textBefore);
		return this;
	}

	public TimeButton setTextAfter(String textAfter) {
		this.textAfter = textAfter;
		return this;
	}

	public TimeButton setLenght(long lenght) {
		this.lenght = lenght;
		return this;
	}

	public void start() {
		// Cancels any running countdown first, so restarting never leaves two timers writing the
		// text.
		clear();
		setEnabled(false);
		timer = new CountDownTimer(lenght, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Rounds up, so 59,400 ms left shows 60 and the count never shows 0 before
				// onFinish.
				setText((millisUntilFinished + 999) / 1000 + textAfter);
			}

			@Override
			public void onFinish() {
				setText(textBefore);
				setEnabled(true);
			}
		}.start();
	}

	/**
	 * Only stops the timer; the text and the disabled state stay as they were, so a button cleared
	 * mid-count stays disabled.
	 */
	public void clear() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
}

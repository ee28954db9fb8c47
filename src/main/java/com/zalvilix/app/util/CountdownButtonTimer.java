/*
 * Drives a button through a countdown. While it ticks, the button shows the remaining seconds and
 * ignores clicks. When time runs out, the retry text comes back and the button is clickable again.
 * The countdown begins with CountDownTimer's start().
 */
package com.zalvilix.app.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

import com.zalvilix.app.R;

public class CountdownButtonTimer extends CountDownTimer {

	private Context mContext;

	private Button mButton;

	public CountdownButtonTimer(Context context, long millisInFuture, long countDownInterval, Button button) {
		super(millisInFuture, countDownInterval);
		mContext = context;
		mButton = button;
	}

	@Override
	public void onFinish() {
		mButton.setText(mContext.getResources().getString(R.string.string_login_get_verify_agreen));
		mButton.setClickable(true);
		mButton.setBackgroundResource(R.drawable.icon_btn_verify_press);
		mButton.setTextColor(mContext.getResources().getColor(R.color.color_00adb4));
	}

	@Override
	public void onTick(long millisUntilFinished) {
		mButton.setClickable(false);
		mButton.setTextColor(mContext.getResources().getColor(R.color.color_00adb4));
		mButton.setBackgroundResource(R.drawable.icon_btn_verify_press);
		// Whole seconds left minus one, so 60000 ms left shows "59 s" followed by the retry
		// suffix.
		mButton.setText((millisUntilFinished / 1000) - 1 + " s 后重试");
	}

}

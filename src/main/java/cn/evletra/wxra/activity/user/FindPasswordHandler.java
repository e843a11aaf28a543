/*
 * Runs each countdown tick on the main thread.
 */
package cn.evletra.wxra.activity.user;

import android.os.Handler;
import android.os.Message;
import android.widget.Button;

/** 验证码倒计时：每秒减一，到零时停止计时并恢复发送按钮 */
public class FindPasswordHandler extends Handler {
	private final FindPasswordActivity activity;

	public FindPasswordHandler(FindPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		Button send = (Button) activity.findViewById(2131034479);
		// Decrements before testing. Starting from 60, the ticks show 59 down to 1, and the 60th
		// tick reaches 0. That tick cancels and nulls the timer, so the click listener allows a
		// new send.
		if (--activity.secondsLeft > 0) {
			send.setText(activity.secondsLeft + "秒后重发");
			return;
		}
		if (activity.countdownTimer != null)
			activity.countdownTimer.cancel();
		activity.countdownTimer = null;
		send.setEnabled(true);
		send.setText("发送验证码");
	}
}

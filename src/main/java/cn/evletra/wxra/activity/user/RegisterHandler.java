/*
 * Routes messages posted to this handler back into RegisterActivityStepTwo: what 1 and 2 pass the
 * String in obj to the register and verification-code handlers, and any other what is one
 * countdown tick.
 */
package cn.evletra.wxra.activity.user;

import android.os.Handler;
import android.os.Message;

/** 注册第二步：1 注册结果，2 验证码结果，3 倒计时一秒（到零恢复“获取验证码”） */
public class RegisterHandler extends Handler {
	private final RegisterActivityStepTwo activity;

	public RegisterHandler(RegisterActivityStepTwo activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.handleRegisterResult((String) msg.obj);
		} else if (msg.what == 2) {
			activity.handleVerifyCodeResult((String) msg.obj);
		} else if (--activity.countdownSeconds > 0) {
			// countdownSeconds is decremented before the test, so 60 shows 59秒 on the first tick;
			// on reaching 0 the timer is cancelled and cleared and the button text restored.
			activity.tvGetCode.setText(activity.countdownSeconds + "秒");
		} else {
			if (activity.countdownTimer != null)
				activity.countdownTimer.cancel();
			activity.countdownTimer = null;
			activity.tvGetCode.setText("获取验证码");
		}
	}
}

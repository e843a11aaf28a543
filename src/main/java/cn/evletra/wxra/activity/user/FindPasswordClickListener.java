/*
 * Routes every click on the find-password screen by view id. The login link closes the screen, the
 * title-left button submits a reset, and any other view sends a code. Replies come back through
 * Volley callbacks into FindPasswordActivity's static result methods. The countdown timer posts
 * what 1 each second to FindPasswordHandler, which clears countdownTimer when the count ends.
 */
package cn.evletra.wxra.activity.user;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import com.android.volley.VolleyError;

import android.view.View;
import android.widget.Button;

import cn.evletra.wxra.R;
import cn.evletra.wxra.utils.UrlUtil;
import cn.evletra.wxra.utils.VolleyInterface;

/** 找回密码页点击：发送验证码（60秒倒计时）、提交新密码（标题栏右侧按钮）、返回登录 */
public class FindPasswordClickListener implements View.OnClickListener {
	private final FindPasswordActivity activity;

	public FindPasswordClickListener(FindPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Read on every click, so all branches see the current number.
		activity.mobile = activity.mobileEdit.getText().toString().trim();
		if (v.getId() == R.id.login_link_text) {
			activity.finish();
		} else if (v.getId() == R.id.title_left_button) {
			activity.code = activity.codeEdit.getText().toString().trim();
			activity.password = activity.passwordEdit.getText().toString().trim();
			// All three fields must be non-empty after trimming before any request is sent.
			if (activity.mobile.length() == 0 || activity.code.length() == 0 || activity.password.length() == 0) {
				activity.showToast("请填写手机号、验证码和新密码");
				return;
			}
			Map<String, String> map = new HashMap<String, String>();
			map.put("phone", activity.mobile);
			map.put("password", activity.password);
			map.put("vcode", activity.code);
			UrlUtil.wxra_FindPassWord("user_FindPassWord", new VolleyInterface() {
				public void onMySuccess(String response) {
					FindPasswordActivity.onResetPasswordResult(activity, response);
				}
				public void onMyError(VolleyError error) {
					activity.showToast("服务器繁忙，请稍后再试。");
				}
			}, map);
		} else {
			// A running countdown blocks a second send until the handler nulls the timer.
			if (activity.countdownTimer != null)
				return;
			if (activity.mobile.length() == 0) {
				activity.showToast("请输入手机号");
				return;
			}
			Map<String, String> map = new HashMap<String, String>();
			map.put("phone", activity.mobile);
			UrlUtil.wxra_GetRand_SMS("user_GetCode", new VolleyInterface() {
				public void onMySuccess(String response) {
					FindPasswordActivity.onSendCodeResult(activity, response);
				}
				public void onMyError(VolleyError error) {
					activity.showToast("服务器繁忙，请稍后再试。");
				}
			}, map);
			((Button) v).setEnabled(false);
			activity.secondsLeft = 60;
			activity.countdownTimer = new Timer();
			// The first tick comes after 1 s and then every 1 s. The timer thread only posts to
			// the handler and never touches views. Sixty ticks bring secondsLeft from 60 to 0.
			activity.countdownTimer.schedule(new TimerTask() {
				public void run() {
					activity.handler.sendEmptyMessage(1);
				}
			}, 1000, 1000);
		}
	}
}

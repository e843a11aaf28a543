/*
 * Serves two registration screens through one listener. Whichever constructor ran leaves the other
 * field null, and onClick dispatches on that. On the verification screen, a click either requests
 * an SMS code or opens step two with the entered phone and password. On step two, the code and
 * register replies travel to the handler as what 2 and what 1, and a timer posts what 3 each
 * second for the countdown. A failed request only shows a message.
 */
package cn.evletra.wxra.activity.user;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import com.android.volley.VolleyError;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import cn.evletra.wxra.R;
import cn.evletra.wxra.utils.UrlUtil;
import cn.evletra.wxra.utils.VolleyInterface;

/**
 * 注册两步的点击：第一步发送验证码 / 下一步；第二步获取验证码（60秒倒计时）、提交注册、返回、立即登录。
 * 第二步的接口结果经 RegisterHandler 交给页面的 handle*Result。
 */
public class RegisterClickListener implements View.OnClickListener {
	private RegisterActivityForVerification verification;
	private RegisterActivityStepTwo stepTwo;

	public RegisterClickListener(RegisterActivityForVerification verification) {
		this.verification = verification;
	}

	public RegisterClickListener(RegisterActivityStepTwo stepTwo) {
		this.stepTwo = stepTwo;
	}

	@Override
	public void onClick(View v) {
		if (verification != null)
			onVerificationClick(v);
		else
			onStepTwoClick(v);
	}

	private void onVerificationClick(View v) {
		final RegisterActivityForVerification activity = verification;
		activity.mobile = activity.mobileEdit.getText().toString().trim();
		// The password is read on every click but is only used when opening step two.
		activity.password = ((EditText) activity.findViewById(R.id.edittext_register_userinfo_password)).getText().toString().trim();
		// An empty phone number stops both actions on the first screen.
		if (activity.mobile.length() == 0) {
			activity.showToast("请输入手机号");
			return;
		}
		if (v.getId() == R.id.button_send_authcode) {
			UrlUtil.wxra_GetRand_SMS("user_GetCode", new VolleyInterface() {
				public void onMySuccess(String response) {
					RegisterActivityForVerification.onSendCodeResult(activity, response);
				}
				public void onMyError(VolleyError error) {
					activity.showToast("服务器繁忙，请稍后再试。");
				}
			}, map("phone", activity.mobile));
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("userName", activity.mobile);
			bundle.putString("passWord", activity.password);
			// Request code 0. The phone and password travel as the userName and passWord extras
			// that step two reads.
			activity.startActivityForResult(new Intent(activity, RegisterActivityStepTwo.class).putExtras(bundle), 0);
		}
	}

	private void onStepTwoClick(View v) {
		final RegisterActivityStepTwo activity = stepTwo;
		int id = v.getId();
		// Back and login both just close step two, before any field is read.
		if (id == R.id.btnBack || id == R.id.tvLogin) {
			activity.finish();
			return;
		}
		String phone = activity.etPhone.getText().toString().trim();
		// An empty phone field falls back to the userName handed over from the first screen.
		if (phone.length() == 0)
			phone = activity.userName;
		if (id == R.id.tvGetCode) {
			// A running countdown blocks another send. The countdown must reset countdownTimer to
			// null before a new code can be requested.
			if (activity.countdownTimer != null)
				return;
			UrlUtil.wxra_GetRand_SMS("user_GetCode", callback(activity, 2), map("phone", phone));
			activity.countdownSeconds = 60;
			activity.countdownTimer = new Timer();
			// Ticks start after 1 s, with the count starting at 60. The timer thread only posts
			// what 3 and leaves the views to the handler.
			activity.countdownTimer.schedule(new TimerTask() {
				public void run() {
					activity.handler.sendEmptyMessage(3);
				}
			}, 1000, 1000);
		} else {
			activity.verifyCode = activity.etVerifyCode.getText().toString().trim();
			Map<String, String> params = map("username", phone);
			// Null fields become empty strings, so the parameter map never holds null. The phone
			// number also serves as the nickname.
			params.put("password", activity.passWord == null ? "" : activity.passWord);
			params.put("vcode", activity.verifyCode);
			params.put("nickname", phone);
			params.put("inviter", activity.referrerName == null ? "" : activity.referrerName);
			UrlUtil.wxra_Register("user_Register", callback(activity, 1), params);
		}
	}

	/**
	 * On success, the raw reply text is handed to the handler as obj under the given what. On a
	 * Volley error, a message is shown directly and nothing is posted.
	 */
	private static VolleyInterface callback(final RegisterActivityStepTwo activity, final int what) {
		return new VolleyInterface() {
			public void onMySuccess(String response) {
				Message msg = activity.handler.obtainMessage(what, response);
				activity.handler.sendMessage(msg);
			}
			public void onMyError(VolleyError error) {
				activity.showMessage("服务器繁忙，请稍后再试。");
			}
		};
	}

	/**
	 * Returns a mutable HashMap so callers can add more parameters after the first.
	 */
	private static Map<String, String> map(String key, String value) {
		Map<String, String> m = new HashMap<String, String>();
		m.put(key, value);
		return m;
	}
}

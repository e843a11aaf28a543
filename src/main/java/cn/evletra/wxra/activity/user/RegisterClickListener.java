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
		final RegisterActivityForVerification a = verification;
		a.mobile = a.mobileEdit.getText().toString().trim();
		a.password = ((EditText) a.findViewById(R.id.edittext_register_userinfo_password)).getText().toString().trim();
		if (a.mobile.length() == 0) {
			a.showToast("请输入手机号");
			return;
		}
		if (v.getId() == R.id.button_send_authcode) {
			UrlUtil.wxra_GetRand_SMS("user_GetCode", new VolleyInterface() {
				public void onMySuccess(String response) {
					RegisterActivityForVerification.onSendCodeResult(a, response);
				}
				public void onMyError(VolleyError error) {
					a.showToast("服务器繁忙，请稍后再试。");
				}
			}, map("phone", a.mobile));
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("userName", a.mobile);
			bundle.putString("passWord", a.password);
			a.startActivityForResult(new Intent(a, RegisterActivityStepTwo.class).putExtras(bundle), 0);
		}
	}

	private void onStepTwoClick(View v) {
		final RegisterActivityStepTwo a = stepTwo;
		int id = v.getId();
		if (id == R.id.btnBack || id == R.id.tvLogin) {
			a.finish();
			return;
		}
		String phone = a.etPhone.getText().toString().trim();
		if (phone.length() == 0)
			phone = a.userName;
		if (id == R.id.tvGetCode) {
			if (a.countdownTimer != null)
				return;
			UrlUtil.wxra_GetRand_SMS("user_GetCode", callback(a, 2), map("phone", phone));
			a.countdownSeconds = 60;
			a.countdownTimer = new Timer();
			a.countdownTimer.schedule(new TimerTask() {
				public void run() {
					a.handler.sendEmptyMessage(3);
				}
			}, 1000, 1000);
		} else {
			a.verifyCode = a.etVerifyCode.getText().toString().trim();
			Map<String, String> m = map("username", phone);
			m.put("password", a.passWord == null ? "" : a.passWord);
			m.put("vcode", a.verifyCode);
			m.put("nickname", phone);
			m.put("inviter", a.referrerName == null ? "" : a.referrerName);
			UrlUtil.wxra_Register("user_Register", callback(a, 1), m);
		}
	}

	private static VolleyInterface callback(final RegisterActivityStepTwo a, final int what) {
		return new VolleyInterface() {
			public void onMySuccess(String response) {
				Message msg = a.handler.obtainMessage(what, response);
				a.handler.sendMessage(msg);
			}
			public void onMyError(VolleyError error) {
				a.showMessage("服务器繁忙，请稍后再试。");
			}
		};
	}

	private static Map<String, String> map(String key, String value) {
		Map<String, String> m = new HashMap<String, String>();
		m.put(key, value);
		return m;
	}
}

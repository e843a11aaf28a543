/*
 * Closes the login screen without setting a result, so a caller waiting for one receives
 * RESULT_CANCELED.
 */
package cn.evletra.wxra.activity.user;

import android.view.View;

/** 登录页标题栏返回按钮：关闭页面 */
public class LoginBackListener implements View.OnClickListener {
	private final LoginActivity activity;

	public LoginBackListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}

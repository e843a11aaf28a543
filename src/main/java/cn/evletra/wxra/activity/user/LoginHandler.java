/*
 * Applies LoginThread's outcome on the main thread. what 1 carries the cookie in obj and the user
 * id in arg1; any other what carries an error text in obj.
 */
package cn.evletra.wxra.activity.user;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.evletra.wxra.data.SessionConfig;

/** 登录结果：成功记下会话与用户（勾选时保存手机号和密码），回到个人中心或返回；失败提示 */
public class LoginHandler extends Handler {
	private final LoginActivity activity;

	public LoginHandler(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 1) {
			activity.showToast((String) msg.obj);
			return;
		}
		// The same cookie string fills both session fields. The mobile number also serves as the
		// display name.
		SessionConfig.sessionValue = SessionConfig.cookie = (String) msg.obj;
		SessionConfig.userSession.setUserId(msg.arg1);
		SessionConfig.userSession.setMobile(activity.mobile);
		SessionConfig.userSession.setName(activity.mobile);
		// When remember is unchecked, credentials stored by an earlier login are removed.
		if (activity.rememberCheckBox.isChecked())
			activity.prefs.edit().putString("mobile", activity.mobile).putString("password", activity.password).apply();
		else
			activity.prefs.edit().remove("mobile").remove("password").apply();
		activity.showToast("登录成功");
		if (activity.isZone)
			activity.startActivity(new Intent(activity, MyZoneActivity.class));
		// The result is set even when MyZoneActivity was started, so both the waiting caller and
		// the zone screen follow the login.
		activity.setResult(1, new Intent().putExtra("mobile", activity.mobile).putExtra("password", activity.password));
		activity.finish();
	}
}

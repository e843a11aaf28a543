/*
 * Posts form-encoded credentials to UrlUtil.URL_Login on a background thread and turns the reply
 * into one message for the activity's handler. Each run sends exactly one message. what 2 covers
 * empty input, a server refusal or any exception; what 1 carries the user id and the cookie.
 */
package cn.evletra.wxra.activity.user;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

import android.os.Message;

import cn.evletra.wxra.utils.UrlUtil;

/** 登录线程：POST 用户名与密码到登录接口，把结果 {code, msg, r:{id}} 交给 LoginHandler */
public class LoginThread extends Thread {
	private final LoginActivity activity;

	public LoginThread(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Obtained up front so every path fills in and sends the same message.
		Message msg = activity.handler.obtainMessage();
		if (activity.mobile.length() == 0 || activity.password.length() == 0) {
			msg.what = 2;
			msg.obj = "请输入手机号和密码";
			activity.handler.sendMessage(msg);
			return;
		}
		try {
			// Both values are URL-encoded, so characters such as & or = in a password cannot break
			// the form body.
			String body = "username=" + URLEncoder.encode(activity.mobile, "UTF-8")
					+ "&password=" + URLEncoder.encode(activity.password, "UTF-8");
			HttpURLConnection conn = (HttpURLConnection) new URL(UrlUtil.URL_Login).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			// The loop stops once read returns -1 at the end of the stream.
			for (int n; (n = in.read(b)) > 0;)
				buf.write(b, 0, n);
			in.close();
			// Read before parsing. Only the part before the first ';' is kept, so "sid=abc;
			// Path=/" becomes "sid=abc"; a missing header gives an empty string.
			String cookie = conn.getHeaderField("Set-Cookie");
			JSONObject json = new JSONObject(buf.toString("UTF-8"));
			// A reply without a code counts as -1, which means failure.
			if (json.optInt("code", -1) == 0) {
				msg.what = 1;
				msg.arg1 = json.getJSONObject("r").optInt("id");
				msg.obj = cookie == null ? "" : cookie.split(";")[0];
			} else {
				msg.what = 2;
				msg.obj = json.optString("msg", "登录失败");
			}
		} catch (Exception e) {
			msg.what = 2;
			msg.obj = "网络异常，登录失败";
		}
		activity.handler.sendMessage(msg);
	}
}
